/*
 * Shared helpers for the product-service tests: start the security, registry and product services
 * in that order, build a component under a parent, and ask the RPM database whether a package is
 * there. The security and registry implementors are passed in, so each test chooses which ones the
 * product service sees.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductComponent;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * Starts the product service as the host does, and builds test products
 */
class ProductServiceTestSupport
{
	/**
	 * The product service is started last, after the other two; only its compatibility value is
	 * returned.
	 */
	static int start(WizardServices services, AbstractServiceImplementor security, AbstractServiceImplementor registry, LinuxProductServiceImpl productService)
	{
		services.startService("securityService", security);
		services.startService("registryService", registry);
		return services.startService("productService", productService);
	}

	static ProductComponent component(String uid, SoftwareVersion version, GenericSoftwareObject parent)
	{
		ProductComponent component = new ProductComponent();
		component.setKey(new SoftwareObjectKey(uid, version));
		// The parent supplies the product's version and vendor, which the RPM tests expect to see
		// in the component's package.
		component.setParent(parent);
		return component;
	}

	static boolean isRegistered(String name) throws ServiceException
	{
		// When a package is installed, rpm -q prints its full name-version-release.arch, which
		// starts with the name asked for. Otherwise it prints a "not installed" line that does not
		// start with the name.
		return RPM.queryRPMDB(name).startsWith(name);
	}
}
