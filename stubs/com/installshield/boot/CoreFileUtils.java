/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.boot;

import java.io.File;
import java.io.IOException;

public class CoreFileUtils
{
	public static String appendSeparator(String path, String separator)
	{
		return path.endsWith(separator) ? path : path + separator;
	}

	/**
	 * Creates a new empty temporary file and returns its path.
	 */
	public static String createTempFile() throws IOException
	{
		return File.createTempFile("ismp", ".tmp").getPath();
	}

	public static void deleteTempFile(String path)
	{
		new File(path).delete();
	}
}
