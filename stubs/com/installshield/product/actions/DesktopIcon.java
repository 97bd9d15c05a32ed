/* Stand-in for the ISMP framework (InstallShield MultiPlatform), which no registry serves. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

public class DesktopIcon extends ProductAction
{
}
