/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.wizard.service.security;

import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

/**
 * The host's security service on Unix: root is the admin.
 */
public class UnixSecurityServiceImpl extends AbstractServiceImplementor implements SecurityService
{
	public boolean isCurrentUserAdmin() throws ServiceException
	{
		return CommandUtils.executeCommand("id", new String[] { "-u" }).getStdout().trim().equals("0");
	}
}
