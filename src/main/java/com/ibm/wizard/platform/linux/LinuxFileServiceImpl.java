package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.ibm.wizard.platform.linux.utils.UnixShellInterface;
import com.installshield.boot.CoreFileUtils;
import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.common.util.GenericUnixCommands;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File Service implementation for linux
 * 
 */
public class LinuxFileServiceImpl extends PureJavaFileServiceImpl
{
	private static final String copyright = "(C) Copyright Example Corporation 2000, 2001.";
	
	private static String UX="u+x";
	// Used to convert date Longs to the right format for the native methods
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
	//Used for getAttributeObject and getMode
	private static int S_ISUID = 04000; /* set user id on execution */
	private static int S_ISGID = 02000; /* set group id on execution */
	private static int S_ISVTX = 01000; /* sticky bit: save swapped text even after use */

	private static int S_IRWXU = 00700; /* RWX mask for owner */
	private static int S_IRUSR = 00400; /* R for owner */
	private static int S_IWUSR = 00200; /* W for owner */
	private static int S_IXUSR = 00100; /* X for owner */

	private static int S_IRWXG = 00070; /* RWX mask for group */
	private static int S_IRGRP = 00040; /* R for group */
	private static int S_IWGRP = 00020; /* W for group */
	private static int S_IXGRP = 00010; /* X for group */

	private static int S_IRWXO = 00007; /* RWX mask for other */
	private static int S_IROTH = 00004; /* R for other */
	private static int S_IWOTH = 00002; /* W for other */
	private static int S_IXOTH = 00001; /* X for other */

	// GenericLinuxCommands instance to use with class
	GenericLinuxCommands commandLineInterface;

	// Variable to keep track of initialization success/failure
	private boolean initialized = false;

	public LinuxFileServiceImpl()
	{
		commandLineInterface = new GenericLinuxCommands();
	}
	public void cleanup() throws ServiceException
	{
		UnixShellInterface.shutDown();
	}
    private static String convertDate(long date) {
        Date d = new Date(date);
        return sdf.format(d);
    }

	/**
	 * @see com.installshield.wizard.service.file.FileService.
	 *   createSymbolicLink(String,String,boolean)
	 */
	public void createSymbolicLink(String name, String path, boolean followLink) throws ServiceException
	{
		// Delegates to GenericUnixCommands
		GenericUnixCommands.createSymbolicLink(name, path, followLink);
	}

	/**
	 * debug routine
	 * @param str the string to be printed to <code>System.out</code>
	 */
	private void debug(String str)
	{
		// Any value of the property, even an empty one, turns output on.
		if(System.getProperty("linux.gusupport") != null)
		{
			System.out.println(str);
		}
	}

	/**
	 * Wraps a value in single quotes so that the shell takes it literally.
	 */
	private static String shellQuote(String value)
	{
		// Closes the quote, emits an escaped quote and reopens it, so a'b becomes 'a'\''b'. Any
		// character, including spaces and $, then reaches the command as one literal word.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Delete a directory.
	 *<P>
	 * Uses the "rm" command.
	 *</P>
	 * @param directory The name of the directory
	 * @param onlyIfEmpty If <code>true</code>, the directory must be empty
	 *        in order to successfully be deleted. If <code>false</code>,
	 *        an error will not occur if the directory contains files or
	 *        other directories.
	 * @param includeContents If <code>true</code>, the files and
	 *        subdirectories contained within the directory will be deleted
	 * @return The number of failures. This value might be different from
	 *         the number of files and directories deleted.
	 * @exception ServiceException if a problem occurred
	 */
	public int deleteDirectory(String directory, boolean onlyIfEmpty, boolean includeContents) throws ServiceException
	{
		int numFailures = 0;
		CommandResult result;
		// If an error occurs
		boolean error = false;
		String errMsg = "";

		// create the fully qualified directory name
		String fullPathDirectory = createFileName(getCurrentDirectory(), directory);

		// The root check applies only to an existing directory. Any other path falls through to
		// the no-op branch below.
		if (fileExists(fullPathDirectory))
		{
			if (isDirectory(fullPathDirectory))
			{
				// If parent is null, fullPathDirectory is a root directory
				if (getParent(fullPathDirectory) == null) {
					throw new ServiceException(305, "deleteDirectory cannot be used to delete the root directory");
				}
			}
		}
		// A missing path or a plain file deletes nothing, returns 0 and raises no error.
		if (isDirectory(fullPathDirectory) == false)
		{
			// Do nothing
		}
		else if (onlyIfEmpty == false && includeContents == false)
		{
			try
			{
				String contentsDirectory = CoreFileUtils.appendSeparator(fullPathDirectory, getSeparator());
				// The asterisk stays outside the quotes so that the shell expands it. rm -f
				// without -r removes only plain entries, so subdirectories and dot files remain
				// and make the following rmdir fail. When nothing matches, the literal pattern is
				// passed to rm, which -f ignores with exit code 0.
				result = CommandUtils.executeCommand( "sh", new String[] { "-c", ("rm -f " + shellQuote(contentsDirectory) + "*")});
				if (result.getExitCode() == 0)
				{
					result = CommandUtils.executeCommand( "sh", new String[] { "-c",  ("rmdir " + shellQuote(fullPathDirectory))});
					if (result.getExitCode() != 0)
					{
						error = true;
						errMsg = result.getStderr();
					}
				}
				else
				{
					error = true;
					errMsg = result.getStderr();
				}
			}
			catch (Exception e)
			{
				throw new ServiceException(e);
			}
		}
		else if (onlyIfEmpty == true && includeContents == false)
		{
			try
			{
				result = CommandUtils.executeCommand("sh",  new String[] { "-c",  ("rmdir " + shellQuote(fullPathDirectory))});
				if(result.getExitCode() != 0)
				{
					error = true;
					errMsg = result.getStderr();
				}
			}
			catch (Exception e)
			{
				throw new ServiceException(e);
			}
		}
		else if (onlyIfEmpty == false && includeContents == true)
		{
			try
			{
				result = CommandUtils.executeCommand("sh", new String[] { "-c", ("rm -rf " + shellQuote(fullPathDirectory))});
				if (result.getExitCode() != 0)
				{
					error = true;
					errMsg = result.getStderr();
				}
			}
			catch (Exception e)
			{
				throw new ServiceException(e);
			}
		}
		else
		{ // onlyIfEmpty == true && includeContents == true
			// Only this branch can report failures through the count, and it passes the caller's
			// original, unqualified name.
			numFailures = super.deleteDirectory(directory, onlyIfEmpty, includeContents);
		}


		if(error)
		{
			// Shell failures are reported as ServiceException 2 carrying stderr, never as a
			// failure count.
			throw new ServiceException(2, "Error deleting directory: "+errMsg );
		}
		return numFailures;
	}
	private static FileAttributes getAttributeObject(int mode)
	{
		FileAttributes fileAttr;

		fileAttr = new FileAttributes();

		// Only the nine rwx bits are mapped. Set-user-id, set-group-id and sticky bits are
		// dropped.
		if( (mode & S_IRUSR) == S_IRUSR)
			fileAttr.setAttributeState(FileAttributes.OWNER_READ, true);
		if( (mode & S_IRGRP) == S_IRGRP)
			fileAttr.setAttributeState(FileAttributes.GROUP_READ, true);
		if( (mode & S_IROTH) == S_IROTH)
			fileAttr.setAttributeState(FileAttributes.OTHERS_READ, true);

		if( (mode & S_IWUSR) == S_IWUSR)
			fileAttr.setAttributeState(FileAttributes.OWNER_WRITE, true);
		if( (mode & S_IWGRP) == S_IWGRP)
			fileAttr.setAttributeState(FileAttributes.GROUP_WRITE, true);
		if( (mode & S_IWOTH) == S_IWOTH)
			fileAttr.setAttributeState(FileAttributes.OTHERS_WRITE, true);

		if( (mode & S_IXUSR) == S_IXUSR)
			fileAttr.setAttributeState(FileAttributes.OWNER_EXECUTE, true);
		if( (mode & S_IXGRP) == S_IXGRP)
			fileAttr.setAttributeState(FileAttributes.GROUP_EXECUTE, true);
		if( (mode & S_IXOTH) == S_IXOTH)
			fileAttr.setAttributeState(FileAttributes.OTHERS_EXECUTE, true);

		return fileAttr;
	}

	/**
	 * Pads single-digit date/time fields with a leading 0
	 */
	private String getCalendarField(Calendar calendar, int field)
	{
		StringBuffer value = new StringBuffer();
		// Calendar.MONTH is zero-based, hence the +1. Fields other than YEAR are padded to two
		// digits, so 3 becomes "03".
		if(field == Calendar.MONTH) value.append(calendar.get(field) + 1);
		else value.append(calendar.get(field));

		if(field != Calendar.YEAR)
		{
			if (value.length() < 2)
			{
				value.insert(0, 0);
			}
		}

		return value.toString();
	}

	/**
	 * @see com.installshield.wizard.service.file.FileService.getFileAttributes(String).
	 */
	public FileAttributes getFileAttributes(String fileSpec) throws ServiceException
	{
		if(initialized)
		{
			// The native result is parsed as a decimal integer and then tested against the octal
			// masks, so "420" means 0644. Non-numeric output throws NumberFormatException.
			return getAttributeObject(Integer.parseInt(UnixShellInterface.getNativeObject().invokeMethod("getFileAttributes",new String[]{fileSpec})));
		}
		return null;
	}
	
	public String getFileOwner(String filename) throws ServiceException
	{
		if(initialized)
		{
			return UnixShellInterface.getNativeObject().invokeMethod("getFileOwner", new String[]{filename});
		}
		return null;
	}
	public String getFileOwnerGroup(String filename) throws ServiceException
	{
		if(initialized)
		{
			return UnixShellInterface.getNativeObject().invokeMethod("getFileOwnerGroup", new String[]{filename});
		}
		return null;
	}
  /**
   * Builds three octal digits for owner, group and others, for example owner rw plus group and
   * others r gives "644". Special bits are never included.
   */
  public static String getGUMode(FileAttributes fileAttr)
  {
    int userMode, groupMode, othersMode;
    StringBuffer retStr = new StringBuffer();

    userMode = groupMode = othersMode  =0;
    if(fileAttr.getAttributeState(FileAttributes.OWNER_READ))
      userMode |= 4;
    if(fileAttr.getAttributeState(FileAttributes.GROUP_READ))
      groupMode |= 4;
    if(fileAttr.getAttributeState(FileAttributes.OTHERS_READ))
      othersMode |= 4;

    if(fileAttr.getAttributeState(FileAttributes.OWNER_WRITE))
      userMode |= 2;
    if(fileAttr.getAttributeState(FileAttributes.GROUP_WRITE))
      groupMode |= 2;
    if(fileAttr.getAttributeState(FileAttributes.OTHERS_WRITE))
      othersMode |= 2;

    if(fileAttr.getAttributeState(FileAttributes.OWNER_EXECUTE))
      userMode |= 1;
    if(fileAttr.getAttributeState(FileAttributes.GROUP_EXECUTE))
      groupMode |= 1;
    if(fileAttr.getAttributeState(FileAttributes.OTHERS_EXECUTE))
      othersMode |= 1;

    retStr.append(userMode).append(groupMode).append(othersMode);
    return retStr.toString();
  }
  /**
   * Same bits as getGUMode but as an int, so "644" corresponds to 0644, which is 420.
   */
  private static int getMode(FileAttributes fileAttr)
  {
	int mode = 0;

	if(fileAttr.getAttributeState(FileAttributes.OWNER_READ))
		mode |= S_IRUSR;
	if(fileAttr.getAttributeState(FileAttributes.GROUP_READ))
		mode |= S_IRGRP;
	if(fileAttr.getAttributeState(FileAttributes.OTHERS_READ))
		mode |= S_IROTH;

	if(fileAttr.getAttributeState(FileAttributes.OWNER_WRITE))
		mode |= S_IWUSR;
	if(fileAttr.getAttributeState(FileAttributes.GROUP_WRITE))
		mode |= S_IWGRP;
	if(fileAttr.getAttributeState(FileAttributes.OTHERS_WRITE))
		mode |= S_IWOTH;

	if(fileAttr.getAttributeState(FileAttributes.OWNER_EXECUTE))
		mode |= S_IXUSR;
	if(fileAttr.getAttributeState(FileAttributes.GROUP_EXECUTE))
		mode |= S_IXGRP;
	if(fileAttr.getAttributeState(FileAttributes.OTHERS_EXECUTE))
		mode |= S_IXOTH;
	return mode;
  }

	/**
	 * Returns the name of this service implementation.
	 */
	public String getName()
	{
		return "LinuxFileServiceImpl";
	}

	/**
	 * @see com.installshield.wizard.service.file.FileService.getNamedDirectory(String).
	 */
	public String getNamedDirectory(String id) throws ServiceException
	{
		if (id.equals("home")) {
			return System.getProperty("user.home");
		} else if (id.equals("install")){
			return "/opt";
			
		} else if (id.equals("lib")) {
			return "/usr/lib";
		} else if (id.equals("log")) {
			return "/var/log";
		} else if (id.equals("temp")) {
			return "/tmp";
		} else if (id.equals("timestamp")) {
			// Returns the current time in milliseconds as text, not a directory path.
			return String.valueOf(new Date().getTime());
		}
		else {
			return super.getNamedDirectory(id);
		}
	}

	public String getPartitionFormat(String mountPoint) throws ServiceException
	{
		String s = commandLineInterface.fileSystemType(mountPoint);
		// Skips the first line, but the newline stays at the start of the remainder. Since only
		// spaces split tokens, token 2 is the second field of the next line. Output with no
		// newline makes substring(-1) throw.
		int n = s.indexOf('\n');
		s = s.substring(n);
		s = getToken(s, " ",2);
		return s;
	}
	public long getPartitionFreeSpace(String mountPoint)throws ServiceException
	{
		String strSpace;
		long space;
		// Trimming first stops a trailing newline from making the last line empty. The fourth
		// field of that line is read as 1024-byte blocks, so 2048 gives 2097152 bytes. A missing
		// newline or a short line ends up as ServiceException 200.
		String str = commandLineInterface.fileSystemInfo(mountPoint).trim();
		int pos = str.lastIndexOf('\n');
		try{
		str = str.substring(pos);
		strSpace = getToken(str," ",4);
		space = Long.valueOf(strSpace).longValue();
		space = space*1024;
		}catch(Exception e){
			throw new ServiceException(200,e.getMessage());
		}
		return space;
	}
	public String[] getPartitionNames()throws ServiceException
	{
		int pos_last=0,pos_new=0;
		String strTemp=GenericUnixCommands.getMountPoints();
		StringTokenizer st;
		String str="";
		Vector v = new Vector();

		// Only lines that end in '\n' are read, so a last line without one is ignored. Rows whose
		// first field has no '/' are skipped; for the others the third field is taken.
		while((pos_new = strTemp.indexOf('\n',pos_last))!=-1)
		{
			str = strTemp.substring(pos_last,pos_new);
			st = new StringTokenizer(str," ");
			if(st.nextToken().indexOf("/")>=0)
			{
				//This block does not check the link and attribites for partitionName.
				st.nextToken();
				v.addElement(st.nextToken());
			}
			pos_last=pos_new+1;
		}
		String s[] = new String[v.size()];
		v.copyInto(s);
		return s;
	}
	/**
	 * @see com.installshield.wizard.service.file.FileService.getPartitionType(String).
	 */
	public int getPartitionType(String mountPoint)throws ServiceException
	{
		// Trimming comes before the prefix test. The suffix is checked on the part after "/dev/",
		// so "/dev/scd" ends in "cd" and returns 2.
		mountPoint=mountPoint.trim();
		// removable devices: 2, fixed: 1
		if(mountPoint.startsWith("/dev/") &&
				(mountPoint.substring(5).endsWith("cd") ||
						mountPoint.substring(5).endsWith("fd") || mountPoint.substring(5).endsWith("rmt")))
			return 2;
		return 1;
	}
	/**
	 * Returns the file separator used on Linux.
	 */
	public String getSeparator()
	{
		return "/";
	}
	/**
	 * Returns the system compatibility value.
	 *
	 * @return Operating system compatibilty.
	 */
	public int getSystemCompatibility()
	{
		int sysCompat = 0;
		// 5 when compatible with version 1.0, otherwise 0.
		if ( LinuxPlatform.isCompatibleWith(1, 0) )
			sysCompat = 5;
		return sysCompat;

	}
	public int getSystemUMask() throws ServiceException
	{
		if (initialized)
		{
			// -1 means the shell support was not initialized, not a real mask.
			return Integer.parseInt(UnixShellInterface.getNativeObject().invokeMethod("getSystemUMask", new String[]{}));
		}
		else
		{
			return -1;
		}
	}
	/**
	 * Returns the substring between the nth number of separators with sep
	 *
	 *@param	str: String in which token is searched.
	 *@param	sep: String used as separator.
	 *@param	nth: int representing the nth occurrence of string.
	 *
	 */
	private String getToken(String str, String sep, int nth)
	{
		// nth is 1-based, and runs of separators count as one because StringTokenizer skips empty
		// tokens. With fewer than nth tokens this throws NoSuchElementException; with nth <= 0 it
		// returns null.
		StringTokenizer st = new StringTokenizer(str,sep);
		String token=null;
		for(int i=0;i<nth;i++)
			token = st.nextToken();
		return token;
	}
	protected void initialized()
	{
		super.initialized();
		try
		{
			// The flag turns true only if the shell support script starts. On failure it stays
			// false, the error is only logged, and the native-backed methods return null or -1 or
			// do nothing.
			initialized = UnixShellInterface.initialize(getServiceResource("reslib/linuxppk/gushellsupport.sh"));
		}
		catch (IOException e)
		{
			System.err.println("Error: Linux File Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
			SimpleLinuxPPKLogger.log(e);
		}
		catch (ServiceException e)
		{
			System.err.println("Error: Linux File Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
			SimpleLinuxPPKLogger.log(e);
		}
	}
	/**
	 * @see com.installshield.wizard.service.file.FileService.isPartitionWritable(String)
	 */
	public boolean isPartitionWritable(String dirname)throws ServiceException
	{
		String partitions = GenericUnixCommands.getMountPoints();
		int last_pos=0,new_pos=0;
		boolean flag=false,writable=false;

		// Stops at the first row whose third field equals dirname exactly. The row is writable if
		// its sixth field contains 'w'. With no matching row the result is false.
		while((new_pos = partitions.indexOf('\n',last_pos))!=-1 && flag==false)	//to pick the each token
		{
			String str = partitions.substring(last_pos,new_pos);	//str has the each row
			if(getToken(str," ", 3).compareTo(dirname)==0)
			{
				flag = true;
				if(getToken(str," ",6).indexOf('w')!=-1)
					writable = true;
			}
			last_pos=new_pos+1;
		}
		return writable;
	}
	/**
	 * Removes the symbolic link at the specified path.
	 *
	 *@param	linkPath	The path to the symbolic link to be removed.
	 */
	public void removeSymbolicLink(String linkPath) throws ServiceException
	{
		GenericUnixCommands.removeSymbolicLink(linkPath);
	}
  public void setFileAttributes(String filePath, FileAttributes fileAttr) throws ServiceException
  {
	try{
	  if (initialized) {
			// The mode is sent as the three-digit string from getGUMode. Any exception, including
			// a failed native call, is wrapped in a ServiceException.
			UnixShellInterface.getNativeObject().invokeMethod("setFileAttributes", new String[]{filePath,getGUMode(fileAttr)});
	  }
	}catch(Exception e){
		throw new ServiceException(e);
	}
  }
	/**
	 * Setting the creation date is not supported; this is a no-op
	 */
	public void setFileCreated(String filename, long timestamp) throws ServiceException
	{
	}
	/**
	 * @see com.installshield.wizard.service.file.FileService.setFileExecutable.
	 * 		Using setFileAttributes and FileAttributes.
	 * @param	filePath is the path of the file whose permission have to be changed.
	 */
	public void setFileExecutable(String filePath)throws ServiceException
	{
		FileAttributes attr = getFileAttributes(filePath);
		if(attr!=null)
		{
			// If the service is not initialized, attr is null and the file is left unchanged
			// without an error.
			attr.setAttributeState(FileAttributes.ALL_EXECUTE,true);
			setFileAttributes(filePath,attr);
		}
	}
	public void setFileModified(String filename, long timestamp) throws ServiceException
	{
		if (initialized) {
			// Goes through convertDate, so the time set is truncated to the minute.
			UnixShellInterface.getNativeObject().invokeMethod("setFileModified", new String[]{filename,convertDate(timestamp)});
		}
	}
	public void setFileOwner(String filename, String owner) throws ServiceException
	{
		if (initialized) {
			UnixShellInterface.getNativeObject().invokeMethod("setFileOwner", new String[]{filename, owner});
		}
	}
	public void setFileOwnerGroup(String filename, String group) throws ServiceException
	{
		if (initialized) {
			UnixShellInterface.getNativeObject().invokeMethod("setFileOwnerGroup", new String[]{filename,group});
		}
	}
	/**
	 * Set the times associated with the file
	 */
	public void setFileTimes(String filename, long created, long modified, long accessed) throws ServiceException
	{
		if (initialized) {
			UnixShellInterface.getNativeObject().invokeMethod("setFileTimes", new String[]{filename,convertDate(created),convertDate(modified),convertDate(accessed)});
		}
	}
	public void setSystemUMask(int mask) throws ServiceException
	{
		throw new ServiceException(305, "fileServiceSetting umask is not supported by Linux File Service Impl");
	}
	/**
	 * @see com.installshield.wizard.service.file.FileService.supportsLongFileNames(String).
	 */
	public boolean supportsLongFileNames(String root) throws ServiceException
	{
		String fullpath = root+"/Longfilename.test.temporary";
		File test = null;

		try
		{
			test = new File(fullpath);
			// An existing file of that name counts as success without anything being written. A
			// failed delete still returns true.
			if(test.exists() == false)
			{
				FileOutputStream fos = new FileOutputStream(test);
				fos.close();
				test.delete();
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
    public void validateFileName(String name) throws ServiceException {
        // these are the characters not allowed on common filesystems
        String invalidChars = ":*?\"<>|^!";

        for (int i = 0; i < name.length(); i++) {
            // Throws at the first listed character found. '/' is not in the list, and an empty
            // name passes.
            if (invalidChars.indexOf(name.charAt(i)) != -1) {
                throw new ServiceException(315, LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "FileServiceImpl.invalidCharacters", new String[] { invalidChars }));
            }
        }
    }
}
