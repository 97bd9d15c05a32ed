package com.ibm.wizard.platform.linux.utils;

import com.ibm.wizard.platform.linux.GenericLinuxCommands;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the functions of the shell support script (gushellsupport.sh)
 */
public class UnixShellInterface
{
	private static UnixShellInterface nativeObject = null;

	// the support script, copied out of the service's resources
	private File script;

	private UnixShellInterface(File script)
	{
		this.script = script;
	}

	/**
	 * Copies the support script to a temporary file that sh can run.
	 * @param resource the support script
	 * @return <code>true</code> once the script is ready to run
	 */
	public static synchronized boolean initialize(InputStream resource) throws IOException
	{
		try
		{
			if (nativeObject == null)
			{
				File script = File.createTempFile("gushellsupport", ".sh");
				FileOutputStream out = new FileOutputStream(script);
				byte[] buffer = new byte[4096];
				for (int n; (n = resource.read(buffer)) != -1;)
				{
					out.write(buffer, 0, n);
				}
				out.close();
				nativeObject = new UnixShellInterface(script);
			}
		}
		finally
		{
			resource.close();
		}
		return true;
	}

	public static UnixShellInterface getNativeObject()
	{
		return nativeObject;
	}

	/**
	 * Runs the script's shell function with the arguments.
	 * @return what the function prints, trimmed
	 * @exception ServiceException with the error output if the function fails
	 */
	public String invokeMethod(String function, String[] args) throws ServiceException
	{
		String[] shellArgs = new String[args.length + 2];
		shellArgs[0] = script.getPath();
		shellArgs[1] = function;
		System.arraycopy(args, 0, shellArgs, 2, args.length);
		return GenericLinuxCommands.execute("sh", shellArgs).trim();
	}

	/**
	 * Deletes the copy of the support script
	 */
	public static synchronized void shutDown()
	{
		if (nativeObject != null)
		{
			nativeObject.script.delete();
			nativeObject = null;
		}
	}
}
