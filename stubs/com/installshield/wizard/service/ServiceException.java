/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service;

public class ServiceException extends Exception
{
	private int code;

	public ServiceException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public ServiceException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}

	public int getCode()
	{
		return code;
	}
}
