/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

public class SoftwareVersion
{
	private String major;
	private String minor;
	private String maintenance;

	public SoftwareVersion(String major, String minor, String maintenance)
	{
		this.major = major;
		this.minor = minor;
		this.maintenance = maintenance;
	}

	public String getMajor()
	{
		return major;
	}

	public String getMinor()
	{
		return minor;
	}

	public String getMaintenance()
	{
		return maintenance;
	}
}
