/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

/**
 * A product or a component of it.
 */
public class GenericSoftwareObject extends ProductBean implements SoftwareObject
{
	private SoftwareObjectKey key;
	private GenericSoftwareObject parent;
	private String vendor;
	private String vendorWebsite;

	public SoftwareObjectKey getKey()
	{
		return key;
	}

	public void setKey(SoftwareObjectKey key)
	{
		this.key = key;
	}

	public GenericSoftwareObject getParent()
	{
		return parent;
	}

	public void setParent(GenericSoftwareObject parent)
	{
		this.parent = parent;
	}

	public String getVendor()
	{
		return vendor;
	}

	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}

	public String getVendorWebsite()
	{
		return vendorWebsite;
	}

	public void setVendorWebsite(String vendorWebsite)
	{
		this.vendorWebsite = vendorWebsite;
	}
}
