/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.platform.common.util;

import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.ServiceException;

/**
 * The host's Unix commands.
 */
public class GenericUnixCommands
{
	/**
	 * Makes the symbolic link name point at path (ln -s); followLink is not used here.
	 */
	public static void createSymbolicLink(String name, String path, boolean followLink) throws ServiceException
	{
		run("ln", new String[] { "-s", path, name });
	}

	public static void removeSymbolicLink(String linkPath) throws ServiceException
	{
		run("rm", new String[] { linkPath });
	}

	/**
	 * The mounted file systems, a line each, as mount prints them.
	 */
	public static String getMountPoints() throws ServiceException
	{
		return run("mount", new String[0]);
	}

	private static String run(String command, String[] args) throws ServiceException
	{
		CommandResult result = CommandUtils.executeCommand(command, args);
		if (result.getExitCode() != 0)
			throw new ServiceException(result.getExitCode(), command + ": " + result.getStderr());
		return result.getStdout();
	}
}
