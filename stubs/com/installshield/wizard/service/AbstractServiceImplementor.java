/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service;

import java.io.InputStream;

public abstract class AbstractServiceImplementor
{
	private WizardServices services;

	public WizardServices getServices()
	{
		return services;
	}

	void setServices(WizardServices services)
	{
		this.services = services;
	}

	/**
	 * Opens the named resource of this service on the class path.
	 */
	protected InputStream getServiceResource(String name) throws ServiceException
	{
		InputStream resource = getClass().getClassLoader().getResourceAsStream(name);
		if (resource == null)
			throw new ServiceException(404, "Service resource not found: " + name);
		return resource;
	}

	/**
	 * Called by the host once the services are handed over.
	 */
	protected void initialized()
	{
	}

	/**
	 * 0 when the implementor cannot run here; generic implementors run anywhere.
	 */
	public int getSystemCompatibility()
	{
		return 1;
	}

	public void cleanup() throws ServiceException
	{
	}
}
