/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.util.Vector;

/**
 * The host's product service: installs and uninstalls a product tree,
 * calling the hooks that platform packs override.
 */
public class PureJavaProductServiceImpl extends AbstractServiceImplementor implements ProductServiceImplementor
{
	public void install(ProductTree tree) throws ServiceException, ProductException
	{
		ProductActionSupport support = new ProductActionSupport();
		Vector beans = tree.getBeans();
		for (int i = 0; i < beans.size(); i++)
		{
			ProductBean bean = (ProductBean) beans.elementAt(i);
			bean.setServices(getServices());
			if (bean instanceof ProductAction)
				installProductAction((ProductAction) bean, support);
			else if (bean instanceof ProductComponent)
				preInstallProductComponent(bean, support);
		}
		postInstallProduct(tree, support);
	}

	public void uninstall(ProductTree tree) throws ServiceException
	{
		ProductActionSupport support = new ProductActionSupport();
		Vector beans = tree.getBeans();
		for (int i = 0; i < beans.size(); i++)
		{
			if (beans.elementAt(i) instanceof ProductComponent)
				uninstallProductComponent((ProductBean) beans.elementAt(i), support, 0);
		}
	}

	protected boolean preInstallProductComponent(ProductBean bean, ProductActionSupport actionSupport) throws ServiceException
	{
		return true;
	}

	protected void installProductAction(ProductAction action, ProductActionSupport paSupport) throws ProductException
	{
	}

	protected void postInstallProduct(ProductTree tree, ProductActionSupport paSupport) throws ServiceException
	{
	}

	protected void uninstallProductComponent(ProductBean bean, ProductActionSupport actionSupport, int level) throws ServiceException
	{
	}
}
