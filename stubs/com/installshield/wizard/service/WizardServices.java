/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The services of one installer run: the host starts each implementor here.
 */
public class WizardServices
{
	private Hashtable services = new Hashtable();
	private Hashtable values = new Hashtable();

	/**
	 * Hands the implementor its services, asks its system compatibility,
	 * then tells it that it is initialized.
	 *
	 * @return the implementor's system compatibility
	 */
	public int startService(String id, AbstractServiceImplementor implementor)
	{
		implementor.setServices(this);
		services.put(id, implementor);
		int compatibility = implementor.getSystemCompatibility();
		implementor.initialized();
		return compatibility;
	}

	public Object getService(String id) throws ServiceException
	{
		Object service = services.get(id);
		if (service == null)
			throw new ServiceException(404, "Unknown service: " + id);
		return service;
	}

	public void setValue(String key, Object value)
	{
		values.put(key, value);
	}

	public Object getValue(String key)
	{
		return values.get(key);
	}

	public void logEvent(Object source, String type, String message)
	{
		System.err.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	public String resolveString(String text)
	{
		return text;
	}

	/**
	 * Ends the run: every implementor cleans up.
	 */
	public void cleanup() throws ServiceException
	{
		for (Enumeration e = services.elements(); e.hasMoreElements();)
			((AbstractServiceImplementor) e.nextElement()).cleanup();
	}
}
