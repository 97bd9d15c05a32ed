/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.i18n;

import java.util.ListResourceBundle;

public class WizardResources extends ListResourceBundle
{
	protected Object[][] getContents()
	{
		return new Object[][] {
			{ "FileServiceImpl.invalidCharacters", "A file name cannot contain any of the following characters: {0}" } };
	}
}
