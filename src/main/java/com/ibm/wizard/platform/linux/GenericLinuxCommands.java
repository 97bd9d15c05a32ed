package com.ibm.wizard.platform.linux;

import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.ServiceException;

/**
 * Linux commands used by the Linux services
 */
public class GenericLinuxCommands
{
	/**
	 * Returns the output of "df -PT" for the mount point: a header line, then
	 * the file system with its type in the second column
	 */
	public String fileSystemType(String mountPoint) throws ServiceException
	{
		return execute("df", new String[] { "-PT", mountPoint });
	}

	/**
	 * Returns the output of "df -Pk" for the mount point: a header line, then
	 * the file system with its free 1K-blocks in the fourth column
	 */
	public String fileSystemInfo(String mountPoint) throws ServiceException
	{
		return execute("df", new String[] { "-Pk", mountPoint });
	}

	/**
	 * Prints the message when the system property 'EnableLinuxPPKLogger' is set
	 */
	public static void linuxPPKDebugPrint(String message)
	{
		if (System.getProperty("EnableLinuxPPKLogger") != null)
		{
			System.out.println(message);
		}
	}

	/**
	 * Runs the command and returns its output
	 * @exception ServiceException with the error output if the command fails
	 */
	public static String execute(String command, String[] args) throws ServiceException
	{
		CommandResult result = CommandUtils.executeCommand(command, args);
		if (result.getExitCode() != 0)
		{
			throw new ServiceException(result.getExitCode(), command + " failed: " + result.getStderr());
		}
		return result.getStdout();
	}
}
