/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.File;

/**
 * The host's file service in plain Java, on java.io.File.
 */
public class PureJavaFileServiceImpl extends AbstractServiceImplementor
{
	public String createFileName(String directory, String name)
	{
		if (new File(name).isAbsolute())
			return name;
		return new File(directory, name).getPath();
	}

	public String getCurrentDirectory()
	{
		return System.getProperty("user.dir");
	}

	public boolean fileExists(String fileName)
	{
		return new File(fileName).exists();
	}

	public boolean isDirectory(String fileName)
	{
		return new File(fileName).isDirectory();
	}

	/**
	 * The parent folder, or null for the root.
	 */
	public String getParent(String fileName)
	{
		return new File(fileName).getParent();
	}

	/**
	 * Removes the directory if it is empty.
	 *
	 * @return the number of failures
	 */
	public int deleteDirectory(String directory, boolean onlyIfEmpty, boolean includeContents) throws ServiceException
	{
		return new File(createFileName(getCurrentDirectory(), directory)).delete() ? 0 : 1;
	}

	public String getNamedDirectory(String id) throws ServiceException
	{
		throw new ServiceException(305, "Unknown named directory: " + id);
	}
}
