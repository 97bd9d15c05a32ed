/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

/**
 * What names a software object: its unique id and its version.
 */
public class SoftwareObjectKey
{
	private String uid;
	private SoftwareVersion version;

	public SoftwareObjectKey(String uid, SoftwareVersion version)
	{
		this.uid = uid;
		this.version = version;
	}

	public String getUID()
	{
		return uid;
	}

	public SoftwareVersion getVersion()
	{
		return version;
	}
}
