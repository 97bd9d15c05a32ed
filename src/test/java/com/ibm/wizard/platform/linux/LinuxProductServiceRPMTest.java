/*
 * Runs one full install and uninstall against the host's real rpm and rpmbuild. Component a
 * carries a LinuxProductComponentExtra under "linux" whose summary, license and group, plus the
 * parent's vendor, must show in its package. Component b's package is installed beforehand and
 * must come through the install unchanged. The spec files the service records must be gone after
 * the install, and uninstall must remove both packages. Only one test lives here, because the
 * service keeps its spec files in a static field.
 */
package com.ibm.wizard.platform.linux;

import static org.junit.Assert.*;
import static com.ibm.wizard.platform.linux.ProductServiceTestSupport.*;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.security.UnixSecurityServiceImpl;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * One install per JVM: the product service keeps its spec files in statics
 */
public class LinuxProductServiceRPMTest
{
	/**
	 * The package names the test expects: a's uid has its spaces turned into underscores, and
	 * because its version parts are empty, the product's 2, 1, 3 give version 2.1, release 3. b's
	 * own 4, 5, 6 give 4.5-6.
	 */
	private static final String A = "zz-linuxppk_test_a-2.1-3";
	private static final String B = "zz-linuxppk-test-b-4.5-6";

	@After
	public void removePackages() throws Exception
	{
		// One rpm -e for both packages; the result is ignored, so cleanup also runs when nothing
		// was installed.
		CommandUtils.executeCommand("rpm", new String[] { "-e", A, B });
	}

	private static String rpmInfo(String name) throws Exception
	{
		return CommandUtils.executeCommand("rpm", new String[] { "-qi", name }).getStdout();
	}

	@Test
	public void installRegistersEachComponentAndUninstallRemovesIt() throws Exception
	{
		WizardServices services = new WizardServices();
		LinuxProductServiceImpl productService = new LinuxProductServiceImpl();
		// start returns the product service's compatibility, expected to be 5 here.
		assertEquals(5, start(services, new UnixSecurityServiceImpl(), new LinuxRegistryServiceImpl(), productService));

		GenericSoftwareObject product = new GenericSoftwareObject();
		product.setKey(new SoftwareObjectKey("product", new SoftwareVersion("2", "1", "3")));
		product.setVendor("Example Corporation");
		ProductComponent a = component("zz-linuxppk test a", new SoftwareVersion("", "", ""), product);
		LinuxProductComponentExtra extra = new LinuxProductComponentExtra();
		extra.setSummary("Component A");
		extra.setCopyright("GPL");
		extra.setGroup("Applications/System");
		a.getExtendedProperties().put("linux", extra);
		ProductComponent b = component("zz-linuxppk-test-b", new SoftwareVersion("4", "5", "6"), product);
		ProductTree tree = new ProductTree();
		tree.add(a);
		tree.add(b);

		// b's package is there already, and is left alone
		File spec = File.createTempFile("linuxppk", ".spec");
		FileWriter writer = new FileWriter(spec);
		writer.write("Name: zz-linuxppk-test-b\nVersion: 4.5\nRelease: 6\nSummary: There before\nLicense: NA\n\n%description\n\n%files\n");
		writer.close();
		File rpm = File.createTempFile("linuxppk", ".rpm");
		// Builds and installs b's package with the same name, version and release but the summary
		// "There before", so that it already exists when the tree is installed.
		RPM.createRPMPackage(spec.getPath(), rpm.getPath());
		RPM.registerRPMPackage(rpm.getPath());
		spec.delete();
		rpm.delete();

		productService.install(tree);
		String info = rpmInfo(A);
		// (?s) lets .* cross lines, and \\s* allows the padding rpm -qi puts before each colon.
		assertTrue(info, info.matches("(?s).*Summary\\s*: Component A\n.*"));
		assertTrue(info, info.matches("(?s).*License\\s*: GPL\n.*"));
		assertTrue(info, info.matches("(?s).*Group\\s*: Applications/System\n.*"));
		assertTrue(info, info.matches("(?s).*Vendor\\s*: Example Corporation\n.*"));
		assertTrue(rpmInfo(B).matches("(?s).*Summary\\s*: There before\n.*"));
		// specFiles is a private static Vector read by reflection: it must hold two paths, one per
		// component, and none of those files may still exist.
		Field specFiles = LinuxProductServiceImpl.class.getDeclaredField("specFiles");
		specFiles.setAccessible(true);
		Vector specs = (Vector) specFiles.get(null);
		assertEquals(2, specs.size());
		for (int i = 0; i < specs.size(); i++)
			assertFalse(new File((String) specs.elementAt(i)).exists());

		// Uninstall also removes b's package, even though it existed before the install.
		productService.uninstall(tree);
		assertFalse(isRegistered(A));
		assertFalse(isRegistered(B));
	}
}
