/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.util;

import com.installshield.wizard.service.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommandUtils
{
	/**
	 * Runs the command with its arguments and waits for it to end.
	 */
	public static CommandResult executeCommand(String command, String[] args) throws ServiceException
	{
		String[] commandLine = new String[args.length + 1];
		commandLine[0] = command;
		System.arraycopy(args, 0, commandLine, 1, args.length);
		try
		{
			Process process = Runtime.getRuntime().exec(commandLine);
			process.getOutputStream().close();
			StreamReader stderr = new StreamReader(process.getErrorStream());
			stderr.start();
			String stdout = StreamReader.read(process.getInputStream());
			int exitCode = process.waitFor();
			stderr.join();
			return new CommandResult(exitCode, stdout, stderr.text);
		}
		catch (IOException e)
		{
			throw new ServiceException(e);
		}
		catch (InterruptedException e)
		{
			throw new ServiceException(e);
		}
	}

	/**
	 * Reads the error output while the standard output is read, so that neither blocks the process.
	 */
	private static class StreamReader extends Thread
	{
		private InputStream in;
		private String text = "";

		StreamReader(InputStream in)
		{
			this.in = in;
		}

		public void run()
		{
			try
			{
				text = read(in);
			}
			catch (IOException e)
			{
				text = e.getMessage();
			}
		}

		static String read(InputStream in) throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString();
		}
	}
}
