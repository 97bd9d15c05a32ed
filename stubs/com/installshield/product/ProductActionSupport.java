/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

/**
 * What the host hands the product service during an install.
 */
public class ProductActionSupport
{
}
