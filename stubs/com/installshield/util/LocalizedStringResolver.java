/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class LocalizedStringResolver
{
	/**
	 * The text of the key in the bundle, with the arguments put in.
	 */
	public static String resolve(String bundle, String key, Object[] args)
	{
		return MessageFormat.format(ResourceBundle.getBundle(bundle).getString(key), args);
	}
}
