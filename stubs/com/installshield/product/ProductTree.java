/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

import java.util.Vector;

/**
 * The components and actions of a product, in install order.
 */
public class ProductTree
{
	private Vector beans = new Vector();

	public void add(ProductBean bean)
	{
		beans.addElement(bean);
	}

	public Vector getBeans()
	{
		return beans;
	}
}
