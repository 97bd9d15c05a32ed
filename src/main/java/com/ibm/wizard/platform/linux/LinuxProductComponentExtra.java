/*
 * Holds the spec-file values for one product component's RPM package as plain properties, each
 * read and written through its own getter and setter. No setter checks its argument.
 */
package com.ibm.wizard.platform.linux;

/**
 * Linux extra of a product component, under the key "linux" of its extended
 * properties: what goes into the spec file of its RPM package. Summary,
 * copyright and group are "Required" until they are set.
 */
public class LinuxProductComponentExtra
{
	private String summary = "Required";
	private String copyright = "Required";
	private String group = "Required";
	/**
	 * Optional text fields start as empty strings, unlike the three placeholder fields, so an
	 * unset one reads as "" rather than null.
	 */
	private String distribution = "";
	private String packager = "";
	private String provides = "";
	/**
	 * The only boolean property; it starts true unless set otherwise.
	 */
	private boolean autoReqProv = true;
	private String source = "";
	private String patch = "";
	private String description = "";

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		// Stores the value as given: null or "" are not rejected and replace the "Required"
		// placeholder just like any other text.
		this.summary = summary;
	}

	public String getCopyright()
	{
		return copyright;
	}

	public void setCopyright(String copyright)
	{
		this.copyright = copyright;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getDistribution()
	{
		return distribution;
	}

	public void setDistribution(String distribution)
	{
		this.distribution = distribution;
	}

	public String getPackager()
	{
		return packager;
	}

	public void setPackager(String packager)
	{
		this.packager = packager;
	}

	public String getProvides()
	{
		return provides;
	}

	public void setProvides(String provides)
	{
		this.provides = provides;
	}

	public boolean getAutoReqProv()
	{
		return autoReqProv;
	}

	public void setAutoReqProv(boolean autoReqProv)
	{
		this.autoReqProv = autoReqProv;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getPatch()
	{
		return patch;
	}

	public void setPatch(String patch)
	{
		this.patch = patch;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
