package com.ibm.wizard.platform.linux.utils;

/**
 * Logger of the Linux platform pack, turned on by the system property 'EnableLinuxPPKLogger'
 */
public class SimpleLinuxPPKLogger
{
	public static void log(Throwable thr)
	{
		if (System.getProperty("EnableLinuxPPKLogger") != null)
		{
			thr.printStackTrace();
		}
	}
}
