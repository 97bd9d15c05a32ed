/*
 * Records installed product components in the host's RPM database, on top of the pure-Java product
 * service. This happens only when the user is an administrator, the Linux registry service is in
 * use and the host supports rpm. Before each component installs, preInstallProductComponent writes
 * an RPM spec file into a per-run temporary directory and adds its path to a shared static list;
 * the file is built from the component's key, version, vendor and its "linux" extended property.
 * After the tree installs, postInstallProduct builds and registers a package from each listed spec
 * not already in the database. Uninstall rebuilds the same name-version-release string and removes
 * that package. The RPM-support flag is set only by getSystemCompatibility and the admin flag only
 * by initialized, so until both run the RPM steps are skipped.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.boot.CoreFileUtils;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionEvent;
import com.installshield.product.ProductActionListener;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.DesktopIcon;
import com.installshield.product.service.product.ProductServiceImplementor;
import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServiceFactory;
import com.installshield.wizard.service.security.SecurityService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class LinuxProductServiceImpl extends PureJavaProductServiceImpl implements ProductServiceImplementor, ProductActionListener
{ 
    // path where temporary specfile is  created
    private static String specFileDir = null ;
    
    // .spec extension
    private static String SPEC = ".spec";
    
    // stores the package name
    private static String packageName = new String();
    
    private static String SUCCESS = "The installation completed without errors." ;
    /**
     * Static, so paths gathered by every instance during pre-install are all processed by
     * postInstallProduct.
     */
    private static Vector specFiles = new Vector();

    // tells if rpm command is supported on the host
    private boolean isHostRPMSupported = false ; 
    GenericLinuxCommands commandLineInterface;

    /**
     * Stays false if the security service lookup in initialized fails, which turns off all RPM
     * work.
     */
    private boolean isCurrentUserAdmin = false ; 
    public LinuxProductServiceImpl()
    {
	super() ; 
	commandLineInterface = new GenericLinuxCommands() ; 
    }
    
	/*
	 * method to create the specFile
	 */
    private void createSpecFile(ProductComponent objComponent) 
    {
		// first create the specfile and copy in it.
		Vector specContent = getComponentInfo(objComponent);
		// The path depends on the static packageName, which getComponentInfo has just set, so that
		// call must come first; for UID "My App", version 2.1, release 1 the file is
		// "My_App-2.1-1.spec".
		try
		{
			// store the specfile in the spec file folder
			FileWriter specFW = new FileWriter(specFileDir + packageName + SPEC);
			for (int i = 0; i < specContent.size(); i++)
			{				
				specFW.write((String) specContent.elementAt(i));
				specFW.write("\n");
			}
			// An empty %files section follows the header and description lines.
			specFW.write("\n" + "%files" +"\n") ; 
			specFW.close();
		} catch (IOException ioexep)
		{
		    getServices().logEvent(this,"wrn","Could not create SPEC File");
		}		
		// remember the specfile name
		specFiles.addElement(specFileDir + packageName + SPEC);		
	} // createSpecFile

	/*
	 * creates a new directory with a unique name in the temporary folder
	 * to hold the specfiles, once per run
	 */
	private static synchronized void createSpecFileDir() throws IOException
	{
		// Static and synchronized, so all instances and threads share one directory created once
		// per run.
		if (specFileDir != null)
			return;
		// createTempFile reserves a unique name, which is then deleted and recreated as a
		// directory.
		File dir = File.createTempFile("specFile", "");
		if (!dir.delete() || !dir.mkdir())
			throw new IOException("Could not create directory " + dir.getPath());
		// The trailing separator lets createSpecFile append the file name directly.
		specFileDir = dir.getPath() + File.separator;
	}

	/**
	 * Builds the spec header lines in order from the component and from its "linux" extended
	 * property when that is a LinuxProductComponentExtra, otherwise from a default instance; it
	 * also sets the static packageName as a side effect.
	 */
	private Vector getComponentInfo(ProductComponent objComponent)
	{		
		Dictionary props = objComponent.getExtendedProperties() ; 
		LinuxProductComponentExtra linuxExtra = new LinuxProductComponentExtra() ; 
		for (Enumeration e = props.keys() ; e.hasMoreElements() ;) {
		    Object key = e.nextElement() ; 
		    Object val = props.get(key) ;
		    if (key.equals("linux") && (val instanceof LinuxProductComponentExtra)) {
		        linuxExtra = (LinuxProductComponentExtra) val ; 
		    }
		}
		
		// copy all info into the vector contents		
		packageName = getFullPackageName(objComponent) + "-" + getPackageVersion(objComponent) + "-" + getPackageRelease(objComponent); 		
		String vendor = getPackageVendor(objComponent) ; 
		String url = getPackageWebsite(objComponent) ; 
		
		Vector contents = new Vector() ;
		contents.addElement("Name:" + " " + getFullPackageName(objComponent));
		contents.addElement("Version:" + " " + getPackageVersion(objComponent));
		contents.addElement("Release:" + " " + getPackageRelease(objComponent));
		// An empty or "Required" summary is written as "NA"; license and group below follow the
		// same rule.
		if (linuxExtra.getSummary() != null && !linuxExtra.getSummary().equals("") && !linuxExtra.getSummary().equals("Required"))
			contents.addElement("Summary:" + " " + linuxExtra.getSummary());
		else
		    contents.addElement("Summary:" + " " + "NA") ; 
		
		// this is copyright entity
		if (linuxExtra.getCopyright() != null && !linuxExtra.getCopyright().equals("") && !linuxExtra.getCopyright().equals("Required"))
			contents.addElement("License:" + " " + linuxExtra.getCopyright());
		else 
		    contents.addElement("License:" + " " + "NA");

		if (linuxExtra.getGroup() != null && !linuxExtra.getGroup().equals("") && !linuxExtra.getGroup().equals("Required"))
		    contents.addElement("Group:" + " " + linuxExtra.getGroup());
		else
		    contents.addElement("Group:" + " " + "NA") ;
		
		// getPackageVendor and getPackageWebsite return "" when nothing is found up the tree, so
		// these lines are left out in that case.
		if (!vendor.equals("") || vendor == null)
			contents.addElement("Vendor:" + " " + getPackageVendor(objComponent));
		if (!url.equals("") || url == null)
			contents.addElement("URL:" + " " + getPackageWebsite(objComponent));
		
		// Distribution, Packager, Provides, Source and Patch lines appear only when their values
		// are non-empty.
		if (!linuxExtra.getDistribution().equals("") && linuxExtra.getDistribution() != null) {
			contents.addElement("Distribution:" + " " + linuxExtra.getDistribution());
		}
		if (!linuxExtra.getPackager().equals("") && linuxExtra.getPackager() != null) {
			contents.addElement("Packager:" + " " + linuxExtra.getPackager());
		}
		if (!linuxExtra.getProvides().equals("") && linuxExtra.getProvides() != null) {
			contents.addElement("Provides:" + " " + linuxExtra.getProvides());
		}
		// Exactly one AutoReqProv line is written, Yes or No.
		if (linuxExtra.getAutoReqProv()) {
			contents.addElement("AutoReqProv:" + " " + "Yes");
		}
		else if (!linuxExtra.getAutoReqProv()) {
			contents.addElement("AutoReqProv:" + " " + "No");
		}
		if (!linuxExtra.getSource().equals("") && linuxExtra.getSource() != null) {
			contents.addElement("Source:" + " " + linuxExtra.getSource());
		}
		if (!linuxExtra.getPatch().equals("") && linuxExtra.getPatch() != null) {
			contents.addElement("Patch:" + " " + linuxExtra.getPatch());
		}

		// The description follows a blank line and the %description heading, ending the header.
		contents.addElement("\n"+"%description" + "\n" + linuxExtra.getDescription());

		return contents;
	}
	
	private String getFullPackageName(ProductComponent objComponent)
    {
		return getPackageName(objComponent);
	} // getFullPackageName()

	/**
	 *  get the name of this service implementation
	 */
	public String getName () {
		return "LinuxProductServiceImpl" ; 
	}

	/**
	 * The component UID becomes the RPM name with spaces turned to underscores, e.g. "My App"
	 * gives "My_App".
	 */
	private String getPackageName(ProductComponent objComponent)
	{
		// get package uid
		String uid = objComponent.getKey().getUID();
		// replace blank spaces with '_'
		uid = uid.replace(' ','_');
		return uid;	
	} // end getPackageName

	/**
	 * Uses the first non-empty maintenance field found on the component, its parent, then its
	 * grandparent (if any), and falls back to "1"; e.g. component "" and parent "3" give release
	 * "3".
	 */
	private String getPackageRelease(ProductComponent objComponent)
	{
		String packageRel = null ; 
		SoftwareVersion softVer = objComponent.getKey().getVersion();
		if (softVer.getMaintenance().equals("") )
		{
			GenericSoftwareObject parGen = objComponent.getParent();
			SoftwareVersion parVer = parGen.getKey().getVersion();
			if (parVer.getMaintenance().equals("") )
			{
				GenericSoftwareObject grandParGen = parGen.getParent() ;
				if (grandParGen != null) {
					SoftwareVersion grandParVer = grandParGen.getKey().getVersion() ; 
					if (!grandParVer.getMaintenance().equals("") ) {
						packageRel = grandParVer.getMaintenance() ; 
					}
				}
			}
			else
				packageRel = parVer.getMaintenance();
		}
		else
			packageRel = softVer.getMaintenance();

		if (packageRel == null || packageRel.equals("")) {
			packageRel = "1";
		}
		return packageRel;
	}
	
	/**
	 * Takes the vendor from the component, else its parent, else its grandparent, and passes any
	 * found value through resolveString; "" means none was found.
	 */
	private  String getPackageVendor(ProductComponent objComponent)
	{
		String packageVendor = objComponent.getVendor() ; 
		if (packageVendor == null ) {
			GenericSoftwareObject parGen = objComponent.getParent() ;
			packageVendor = parGen.getVendor() ;
			if (packageVendor == null) { 
				GenericSoftwareObject grandParGen = parGen.getParent() ; 
				if (grandParGen != null) 
					packageVendor = grandParGen.getVendor() ; 
			}
		}
		if (packageVendor == null) 
			packageVendor = "" ; 
		else 
			packageVendor = getServices().resolveString(packageVendor) ;
		return packageVendor ;
	} // private String getPackageVendor(ProductComponent objComponent)
	
	/**
	 * Checks the component first, then its parent: it moves up a level only when both major and
	 * minor are empty there. So major "2" with an empty minor yields "2.". At the grandparent both
	 * must be non-empty. With component "" and "", parent "4" and "1", the result is "4.1"; with
	 * no match it is "1.0".
	 */
	private String getPackageVersion(ProductComponent objComponent)
	{
		String packageVer = null;
		SoftwareVersion softVer = objComponent.getKey().getVersion();
		// check if packageVer is empty in which case we need to go to the parent
		if (softVer.getMajor().equals("") && softVer.getMinor().equals(""))
		{
			GenericSoftwareObject parGen = objComponent.getParent();
			SoftwareVersion parVer = parGen.getKey().getVersion();
			
			if (parVer.getMajor().equals("") && parVer.getMinor().equals(""))
			{
				GenericSoftwareObject grandParGen = parGen.getParent() ;
				if (grandParGen != null) {
					SoftwareVersion grandParVer = grandParGen.getKey().getVersion() ; 
					if (!grandParVer.getMajor().equals("") && !grandParVer.getMinor().equals("")) {
						packageVer = grandParVer.getMajor() + "." + grandParVer.getMinor() ;
					}
				}
			}
			else
				packageVer = parVer.getMajor() + "."+parVer.getMinor();				
				
		}
		else
			packageVer = softVer.getMajor() + "."+softVer.getMinor();
		if (packageVer == null || packageVer.equals("")) {
			packageVer = "1.0"; 
		}				
		return packageVer ;		
	} // getPackageVersion()

	/**
	 * Same lookup order and resolveString step as getPackageVendor, applied to the vendor website.
	 */
	private String getPackageWebsite(ProductComponent objComponent)
	{
		String packageWebsite = objComponent.getVendorWebsite() ; 
		if (packageWebsite == null) {
			GenericSoftwareObject parGen = objComponent.getParent() ;
			packageWebsite = parGen.getVendorWebsite() ; 
			if (packageWebsite == null) { 
				GenericSoftwareObject grandParGen = parGen.getParent() ;
				if (grandParGen != null) {
					packageWebsite = grandParGen.getVendorWebsite() ; 
				}
			}
		}
		if (packageWebsite == null)
			packageWebsite = "" ;
		else  
			packageWebsite = getServices().resolveString(packageWebsite) ;
		return packageWebsite ;
	}

	/**
	 * Returns 5 only when the platform is Linux 1.0-compatible and rpm is usable, else 0; the
	 * cached flag gates spec creation and registration later.
	 */
	public int getSystemCompatibility()
	{
		int retval = 0 ; 
		if (LinuxPlatform.isCompatibleWith(1,0) )
		{        
			isHostRPMSupported = RPM.isHostRPMSupported() ;
			if (isHostRPMSupported)
			    retval = 5 ; 			
		}
		GenericLinuxCommands.linuxPPKDebugPrint("linux product service - host supports RPM. Returning system compatibility-" + retval) ; 
		return retval ;
	}    
	
    private String getToken(String fullPath, String separator, int count)
    {
		StringTokenizer tokens = new StringTokenizer(fullPath,separator);
		String orig = null;
		for (int j = 0;j < count;j++)
		    orig = tokens.nextToken();
	
		return orig;
    }
    /**
     * Caches whether the current user is an administrator; on a ServiceException the trace is
     * printed and the flag stays false.
     */
    protected void initialized() {
    	
	    try {
	        isCurrentUserAdmin =  ((SecurityService)getServices().getService("securityService")).isCurrentUserAdmin() ;
	    }
	    catch (ServiceException e) {
            e.printStackTrace() ; 
        }
    }
    /**
     * For an action whose class is DesktopIcon or one of its supertypes, copies the showTerminal
     * setting from its "linux.desktop.extra" property into a service value before normal
     * installation.
     */
    protected void installProductAction(ProductAction action, ProductActionSupport paSupport) throws ProductException {
		try {
			// make sure the DesktopIcon action class is available
			Class.forName("com.installshield.product.actions.DesktopIcon"); 
			if (action.getClass().isAssignableFrom(DesktopIcon.class)) {
				Object linuxDesktopIconExtraObject = action.getExtendedProperties().get("linux.desktop.extra") ;
				if (linuxDesktopIconExtraObject != null && linuxDesktopIconExtraObject.getClass().isAssignableFrom(LinuxDesktopIconExtra.class)) {
					LinuxDesktopIconExtra linuxDesktopIconExtra = (LinuxDesktopIconExtra) linuxDesktopIconExtraObject ;
					action.getServices().setValue("linux.desktop.extra.showTerminal", new Boolean(linuxDesktopIconExtra.getShowTerminal()));
				}
			}
		}
		catch (Throwable thr) {
		}
		super.installProductAction(action, paSupport);
	}
    
    /**
     * True only when the registry service implementor's type name ends with
     * LinuxRegistryServiceImpl; a lookup failure means false.
     */
    private boolean integrateWithRPM() {
        try {
	        return ServiceFactory.getCurrentImplementorType((RegistryService)getServices().getService("registryService")).endsWith("LinuxRegistryServiceImpl") ;
        }
        catch (ServiceException e) {
            return false ; 
        }
    }

    protected void postInstallProduct(ProductTree tree, ProductActionSupport paSupport)
	throws ServiceException
    {
	    // The inherited post-install runs first, so RPM registration happens only after the
	    // product itself is installed.
	    super.postInstallProduct(tree, paSupport) ; 

	    if (isCurrentUserAdmin && integrateWithRPM() )  
	    {    
	        int count = 0 ; 
	        try {
	            if (isHostRPMSupported) {
	                // One temporary file receives each built package in turn before registration.
	                String file = CoreFileUtils.createTempFile() ; 
	                String RPMDBStatus = null ; 
	                for (int pointer = 0;pointer < specFiles.size();pointer++) {
	                    String specFile = (String) specFiles.elementAt(pointer) ; 
	                    // The package name is the spec path between the last '/' and the last '.',
	                    // e.g. ".../specFile123/My_App-2.1-1.spec" gives "My_App-2.1-1".
	                    String temName = specFile.substring(specFile.lastIndexOf('/')+1,specFile.lastIndexOf('.')) ; 
	                    
	                    RPMDBStatus = RPM.queryRPMDB(temName) ;
	                    // A query result starting with the name counts as already registered, so
	                    // that package is not built again.
	                    if (! RPMDBStatus.startsWith(temName)) {
	                        RPM.createRPMPackage(specFile,file);
	                        RPM.registerRPMPackage(file);
	                        // Re-querying after registration is the only check of success.
	                        RPMDBStatus = RPM.queryRPMDB(temName) ;
	                        if (RPMDBStatus.startsWith(temName)) {
	                        	GenericLinuxCommands.linuxPPKDebugPrint("The RPM package " + temName + " entered into RPM Db"); 
	                            CoreFileUtils.deleteTempFile(file);
	                        }
	                        else 
	                            getServices().logEvent(this,"wrn","The installer could not successfully add the product information into the RPM database. Installation will continue as this is not critical to the installation of the product.") ;
	                    }
	                    else { 
	                        GenericLinuxCommands.linuxPPKDebugPrint("The RPM Package " +  temName + " is already present in the RPM DB. Duplicates can not be entered.");
	                    }
	                } 
	                // Spec files are kept for inspection when the is.debug property is set.
	                if (System.getProperty("is.debug") == null) {
		                Enumeration enume = specFiles.elements() ; 
		                while (enume.hasMoreElements()) {
		                    File specFile = new File((String)enume.nextElement()) ; 
		                    specFile.delete() ; 
		                }
	                }
	            }
	            else {
	                GenericLinuxCommands.linuxPPKDebugPrint("The RPM Package is not entered into RPM DB. RPM is not installed or not supported.");
	            }
	        }
	        catch (Exception exp){
	            if (System.getProperty("is.debug") != null) {
		            // debug
		            exp.printStackTrace() ; 
	            }
	        }
	    } 
    }

	/**
	 * A spec file is written only when the inherited check allows the bean, the user is admin, the
	 * Linux registry is in use, the bean is a ProductComponent and rpm is supported.
	 */
	protected boolean preInstallProductComponent(ProductBean bean,
			ProductActionSupport actionSupport) throws ServiceException {
	    boolean retval = super.preInstallProductComponent(bean, actionSupport) ; 
	    if (retval && isCurrentUserAdmin && integrateWithRPM())
	    {
		if (bean instanceof ProductComponent && isHostRPMSupported) {
			try {
				createSpecFileDir();
				createSpecFile((ProductComponent)bean);
			}
			catch (IOException e) {
				// A failure to create the directory is logged as a warning and does not stop
				// installation.
				getServices().logEvent(this,"wrn","Could not create SPEC File");
			}
		}
	    }
		return retval ; 
	}

	/**
	 * Product action events need no handling here.
	 */
	public void productActionPerformed(ProductActionEvent evt) {
	}

    protected void uninstallProductComponent(ProductBean bean, ProductActionSupport actionSupport, int level) throws ServiceException
    {
        String temName = null ; 
        // The inherited uninstall runs before the RPM entry is removed.
        super.uninstallProductComponent(bean,actionSupport,level) ; 
        if (integrateWithRPM())
        {
	        if (isCurrentUserAdmin && bean instanceof ProductComponent)
	        {
	            // Builds the name the same way getComponentInfo does, so it matches the package
	            // registered at install time.
	            temName = getFullPackageName((ProductComponent)bean) + "-" + getPackageVersion((ProductComponent)bean) + "-" + getPackageRelease((ProductComponent)bean) ; 		
	            GenericLinuxCommands.linuxPPKDebugPrint("querying the RPM DB for package " +  temName);
	            String result = RPM.queryRPMDB(temName); 
	            // Removal is attempted only when the query confirms the package exists, and a
	            // second query checks whether it is gone.
	            if (result.startsWith(temName))
	            { 
	                RPM.removeRPMPackage(temName);
	                if (! RPM.queryRPMDB(temName).startsWith(temName))
	                    GenericLinuxCommands.linuxPPKDebugPrint("removed the package " + temName + " from RPM DB"); 
	                else
	                    getServices().logEvent(this,"wrn","The RPM package " + temName +" could not be removed from RPM") ; 
	            }
	            else 
	                GenericLinuxCommands.linuxPPKDebugPrint("query result = " + result + " doesn't match " + temName );
	        }
        }
    }
}
