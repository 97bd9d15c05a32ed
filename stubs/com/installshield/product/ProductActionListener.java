/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

public interface ProductActionListener
{
	void productActionPerformed(ProductActionEvent evt);
}
