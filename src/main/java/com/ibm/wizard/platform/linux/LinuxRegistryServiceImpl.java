package com.ibm.wizard.platform.linux;

import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.AbstractServiceImplementor;

/**
 * Registry service implementor of the Linux platform pack: while it is the
 * registry service, LinuxProductServiceImpl records each installed component
 * in the RPM database
 */
public class LinuxRegistryServiceImpl extends AbstractServiceImplementor implements RegistryService
{
}
