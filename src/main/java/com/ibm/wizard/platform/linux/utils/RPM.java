package com.ibm.wizard.platform.linux.utils;

import com.ibm.wizard.platform.linux.GenericLinuxCommands;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.ServiceException;

import java.io.File;

/**
 * The host's RPM database, through the rpm and rpmbuild commands
 */
public class RPM
{
	/**
	 * @return <code>true</code> if the host has rpm and rpmbuild
	 */
	public static boolean isHostRPMSupported()
	{
		try
		{
			GenericLinuxCommands.execute("rpm", new String[] { "--version" });
			GenericLinuxCommands.execute("rpmbuild", new String[] { "--version" });
			return true;
		}
		catch (ServiceException e)
		{
			return false;
		}
	}

	/**
	 * @return what "rpm -q" prints: the full package name if it is installed
	 */
	public static String queryRPMDB(String name) throws ServiceException
	{
		return CommandUtils.executeCommand("rpm", new String[] { "-q", name }).getStdout();
	}

	/**
	 * Builds the binary package of the spec file into rpmFile
	 */
	public static void createRPMPackage(String specFile, String rpmFile) throws ServiceException
	{
		File rpm = new File(rpmFile).getAbsoluteFile();
		GenericLinuxCommands.execute("rpmbuild", new String[] { "-bb",
			"--define", "_rpmdir " + rpm.getParent(),
			"--define", "_build_name_fmt " + rpm.getName(), specFile });
	}

	public static void registerRPMPackage(String rpmFile) throws ServiceException
	{
		GenericLinuxCommands.execute("rpm", new String[] { "-i", rpmFile });
	}

	public static void removeRPMPackage(String name) throws ServiceException
	{
		GenericLinuxCommands.execute("rpm", new String[] { "-e", name });
	}
}
