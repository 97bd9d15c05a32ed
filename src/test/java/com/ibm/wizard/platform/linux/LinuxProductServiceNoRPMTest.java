/*
 * Installs a one-component tree where the product service must not record the component in the RPM
 * database. In one test the registry service is a class other than LinuxRegistryServiceImpl; in
 * the other the security service says the user is not an admin. The first test also checks that a
 * DesktopIcon's "linux.desktop.extra" showTerminal flag ends up as a WizardServices value. After
 * each test the package is removed, in case it was recorded after all.
 */
package com.ibm.wizard.platform.linux;

import static org.junit.Assert.*;
import static com.ibm.wizard.platform.linux.ProductServiceTestSupport.*;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.DesktopIcon;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.security.UnixSecurityServiceImpl;

import org.junit.After;
import org.junit.Test;

/**
 * Installs that leave the RPM database alone, and the Linux extra of a desktop icon
 */
public class LinuxProductServiceNoRPMTest
{
	private static final String PACKAGE = "zz-linuxppk-test-c";

	/**
	 * A registry service of a different class than LinuxRegistryServiceImpl, with no behaviour of
	 * its own.
	 */
	public static class OtherRegistryServiceImpl extends AbstractServiceImplementor implements RegistryService
	{
	}

	public static class NonAdminSecurityServiceImpl extends AbstractServiceImplementor implements SecurityService
	{
		/**
		 * The only override, so the admin check always fails.
		 */
		public boolean isCurrentUserAdmin()
		{
			return false;
		}
	}

	@After
	public void removePackage() throws Exception
	{
		// executeCommand does not throw on a non-zero exit, so this passes when the package was
		// never installed.
		CommandUtils.executeCommand("rpm", new String[] { "-e", PACKAGE });
	}

	private static ProductTree tree()
	{
		GenericSoftwareObject product = new GenericSoftwareObject();
		product.setKey(new SoftwareObjectKey("product", new SoftwareVersion("1", "0", "1")));
		ProductTree tree = new ProductTree();
		// Empty version parts for the component, under a product of version 1.0.1.
		tree.add(component(PACKAGE, new SoftwareVersion("", "", ""), product));
		return tree;
	}

	@Test
	public void otherRegistryServiceLeavesTheRPMDatabase() throws Exception
	{
		WizardServices services = new WizardServices();
		LinuxProductServiceImpl productService = new LinuxProductServiceImpl();
		start(services, new UnixSecurityServiceImpl(), new OtherRegistryServiceImpl(), productService);
		ProductTree tree = tree();
		DesktopIcon icon = new DesktopIcon();
		LinuxDesktopIconExtra extra = new LinuxDesktopIconExtra();
		extra.setShowTerminal(true);
		icon.getExtendedProperties().put("linux.desktop.extra", extra);
		tree.add(icon);
		productService.install(tree);
		assertFalse(isRegistered(PACKAGE));
		// showTerminal set to true on the extra is expected back as Boolean.TRUE under the
		// flattened key.
		assertEquals(Boolean.TRUE, services.getValue("linux.desktop.extra.showTerminal"));
	}

	@Test
	public void nonAdminLeavesTheRPMDatabase() throws Exception
	{
		LinuxProductServiceImpl productService = new LinuxProductServiceImpl();
		start(new WizardServices(), new NonAdminSecurityServiceImpl(), new LinuxRegistryServiceImpl(), productService);
		productService.install(tree());
		assertFalse(isRegistered(PACKAGE));
	}
}
