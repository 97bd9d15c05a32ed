/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product;

public class ProductActionEvent
{
}
