/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.util;

/**
 * The read, write and execute flags of a file for its owner, its group and others.
 */
public class FileAttributes
{
	public static final int OWNER_READ = 1;
	public static final int OWNER_WRITE = 2;
	public static final int OWNER_EXECUTE = 4;
	public static final int GROUP_READ = 8;
	public static final int GROUP_WRITE = 16;
	public static final int GROUP_EXECUTE = 32;
	public static final int OTHERS_READ = 64;
	public static final int OTHERS_WRITE = 128;
	public static final int OTHERS_EXECUTE = 256;
	public static final int ALL_EXECUTE = OWNER_EXECUTE | GROUP_EXECUTE | OTHERS_EXECUTE;

	private int state = 0;

	public boolean getAttributeState(int attribute)
	{
		return (state & attribute) == attribute;
	}

	public void setAttributeState(int attribute, boolean on)
	{
		state = on ? state | attribute : state & ~attribute;
	}
}
