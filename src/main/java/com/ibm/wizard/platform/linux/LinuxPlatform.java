package com.ibm.wizard.platform.linux;

import java.util.StringTokenizer;

/**
 * Tells whether the running system is Linux of a given version
 */
public class LinuxPlatform
{
	/**
	 * @return <code>true</code> on Linux whose kernel version is at least major.minor
	 */
	public static boolean isCompatibleWith(int major, int minor)
	{
		if (!"Linux".equals(System.getProperty("os.name")))
		{
			return false;
		}
		StringTokenizer version = new StringTokenizer(System.getProperty("os.version"), ".-");
		int osMajor = Integer.parseInt(version.nextToken());
		int osMinor = version.hasMoreTokens() ? Integer.parseInt(version.nextToken()) : 0;
		return osMajor > major || (osMajor == major && osMinor >= minor);
	}
}
