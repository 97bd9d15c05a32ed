/*
 * Starts security, registry, file and product services in one WizardServices host, then prints
 * what the file service reports for the file named by the first argument. It then builds a
 * one-product, one-component tree whose component name is the package named by the second
 * argument. It installs that tree, uninstalls it through the product service and prints the rpm
 * query result after each step. Finally the host is cleaned up.
 */
import com.ibm.wizard.platform.linux.LinuxFileServiceImpl;
import com.ibm.wizard.platform.linux.LinuxProductComponentExtra;
import com.ibm.wizard.platform.linux.LinuxProductServiceImpl;
import com.ibm.wizard.platform.linux.LinuxRegistryServiceImpl;
import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.security.UnixSecurityServiceImpl;

/**
 * Example: does the ISMP host's part with the Linux services.
 * Prints the file service's answers for FILE, then installs and uninstalls
 * a product of one component whose RPM package is PACKAGE.
 *
 * Usage: java -cp target/classes InstallExample FILE PACKAGE
 */
public class InstallExample
{
	public static void main(String[] args) throws Exception
	{
		// All four services are started on this one host, and the cleanup call at the end is made
		// on it.
		WizardServices services = new WizardServices();
		services.startService("securityService", new UnixSecurityServiceImpl());
		services.startService("registryService", new LinuxRegistryServiceImpl());
		LinuxFileServiceImpl fileService = new LinuxFileServiceImpl();
		// Prints the value that startService returns for the file service; the product service's
		// value is printed the same way below.
		System.out.println("file service compatibility: " + services.startService("fileService", fileService));
		LinuxProductServiceImpl productService = new LinuxProductServiceImpl();
		System.out.println("product service compatibility: " + services.startService("productService", productService));

		// Both arguments are read, so a run with fewer than two arguments throws here, after the
		// services have started and before cleanup is reached.
		String file = args[0];
		// getGUMode is static and takes the attributes object that getFileAttributes returns, not
		// a path.
		System.out.println(file + " permissions: " + LinuxFileServiceImpl.getGUMode(fileService.getFileAttributes(file)));
		System.out.println(file + " owner: " + fileService.getFileOwner(file) + ":" + fileService.getFileOwnerGroup(file));
		System.out.println(file + " partition free space: " + fileService.getPartitionFreeSpace(file) + " bytes");

		GenericSoftwareObject product = new GenericSoftwareObject();
		product.setKey(new SoftwareObjectKey("Example Product", new SoftwareVersion("1", "0", "1")));
		product.setVendor("Example Corporation");
		ProductComponent component = new ProductComponent();
		// The component's key name is the RPM package name, with all three version parts empty;
		// queryRPMDB below asks for this same name.
		component.setKey(new SoftwareObjectKey(args[1], new SoftwareVersion("", "", "")));
		component.setParent(product);
		LinuxProductComponentExtra extra = new LinuxProductComponentExtra();
		extra.setSummary("Example component");
		// The extra is stored under the key "linux", the key LinuxProductComponentExtra's own
		// comment names.
		component.getExtendedProperties().put("linux", extra);
		ProductTree tree = new ProductTree();
		tree.add(component);

		productService.install(tree);
		// print rather than println, so the line ends with whatever rpm -q itself prints.
		System.out.print("RPM database after install: " + RPM.queryRPMDB(args[1]));
		// Uninstall takes the same tree object that install used.
		productService.uninstall(tree);
		System.out.print("RPM database after uninstall: " + RPM.queryRPMDB(args[1]));
		services.cleanup();
	}
}
