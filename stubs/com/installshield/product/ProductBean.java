/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * A bean of the product tree: a component or an action.
 */
public class ProductBean
{
	private Dictionary extendedProperties = new Hashtable();
	private WizardServices services;

	/**
	 * Platform packs' extras, by key.
	 */
	public Dictionary getExtendedProperties()
	{
		return extendedProperties;
	}

	public WizardServices getServices()
	{
		return services;
	}

	public void setServices(WizardServices services)
	{
		this.services = services;
	}
}
