/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service;

public class ServiceFactory
{
	/**
	 * The class name of the implementor behind a service.
	 */
	public static String getCurrentImplementorType(Object service)
	{
		return service.getClass().getName();
	}
}
