/*
 * Exercises LinuxFileServiceImpl against the real host file system, comparing its answers with
 * what java.nio, File or a child shell report. Before each test a fresh WizardServices starts the
 * service as "fileService" and a new temporary directory is made. After each test the service's
 * own deleteDirectory removes that directory with its whole tree. The tests need a Linux host that
 * has the user nobody and the group nogroup, and rights to change a file's owner.
 */
package com.ibm.wizard.platform.linux;

import static org.junit.Assert.*;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LinuxFileServiceImplTest
{
	private WizardServices services;
	private LinuxFileServiceImpl fileService;
	/**
	 * What startService returned for the file service; only systemCompatibilityIsFiveOnLinux
	 * checks it.
	 */
	private int compatibility;
	private File dir;

	@Before
	public void setUp() throws Exception
	{
		services = new WizardServices();
		fileService = new LinuxFileServiceImpl();
		compatibility = services.startService("fileService", fileService);
		dir = Files.createTempDirectory("linuxppk").toFile();
	}

	@After
	public void tearDown() throws Exception
	{
		// With the second flag false and the third true, deleteDirectory removes a directory and
		// everything under it, as deleteDirectoryInEachMode shows, so files the tests leave behind
		// do not matter.
		fileService.deleteDirectory(dir.getPath(), false, true);
		services.cleanup();
	}

	/**
	 * Makes any missing parent directories and an empty file, so file("files/a").getParentFile()
	 * is a directory holding exactly one file.
	 */
	private File file(String name) throws Exception
	{
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	private String permissions(File file) throws Exception
	{
		// Gives the nine owner, group and other characters, such as "rw-r-----".
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
	}

	@Test
	public void symbolicLinkIsCreatedAndRemoved() throws Exception
	{
		File target = file("target");
		File link = new File(dir, "link");
		// The link's canonical path equals the target's only when the link resolves to it; after
		// removal the target must still exist, so only the link is deleted.
		fileService.createSymbolicLink(link.getPath(), target.getPath(), false);
		assertEquals(target.getCanonicalPath(), link.getCanonicalPath());
		fileService.removeSymbolicLink(link.getPath());
		assertFalse(link.exists());
		assertTrue(target.exists());
	}

	@Test
	public void deleteDirectoryInEachMode() throws Exception
	{
		// not only if empty, without contents: its files go, then the directory
		File files = file("files/a").getParentFile();
		fileService.deleteDirectory(files.getPath(), false, false);
		assertFalse(files.exists());
		// not only if empty, with contents: the whole tree goes
		File tree = file("tree/sub/a").getParentFile().getParentFile();
		fileService.deleteDirectory(tree.getPath(), false, true);
		assertFalse(tree.exists());
		// only if empty: a full directory stays, an empty one goes
		File full = file("full/a");
		try
		{
			// With the second flag true and the third false, a directory that still holds a file
			// is refused with code 2.
			fileService.deleteDirectory(full.getParent(), true, false);
			fail("a full directory was deleted");
		}
		catch (ServiceException e)
		{
			assertEquals(2, e.getCode());
		}
		// With both flags true, a non-empty directory is kept and 1 is returned; once its one file
		// is gone, the same call returns 0 and removes the directory.
		assertEquals(1, fileService.deleteDirectory(full.getParent(), true, true));
		full.delete();
		assertEquals(0, fileService.deleteDirectory(full.getParent(), true, true));
		assertFalse(full.getParentFile().exists());
		// Recreated empty so that the true, false mode is also shown removing an empty directory
		// without throwing.
		full.getParentFile().mkdir();
		fileService.deleteDirectory(full.getParent(), true, false);
		assertFalse(full.getParentFile().exists());
	}

	@Test
	public void deleteDirectoryRefusesTheRoot() throws Exception
	{
		try
		{
			fileService.deleteDirectory("/", true, false);
			fail("the root was taken");
		}
		catch (ServiceException e)
		{
			// The root is refused with code 305 even in the mode that deletes only empty
			// directories.
			assertEquals(305, e.getCode());
		}
	}

	@Test
	public void permissionsAreReadAndSet() throws Exception
	{
		File file = file("f");
		FileAttributes attributes = new FileAttributes();
		attributes.setAttributeState(FileAttributes.OWNER_READ, true);
		attributes.setAttributeState(FileAttributes.OWNER_WRITE, true);
		attributes.setAttributeState(FileAttributes.GROUP_READ, true);
		fileService.setFileAttributes(file.getPath(), attributes);
		// Owner read and write plus group read give rw-r-----, which as octal digits is 4+2=6, 4
		// and 0, so getGUMode returns "640".
		assertEquals("rw-r-----", permissions(file));
		assertEquals("640", LinuxFileServiceImpl.getGUMode(fileService.getFileAttributes(file.getPath())));
		fileService.setFileExecutable(file.getPath());
		// From rw-r----- the service adds execute for owner, group and other, giving rwxr-x--x, so
		// others get execute without read.
		assertEquals("rwxr-x--x", permissions(file));
		try
		{
			fileService.getFileAttributes(new File(dir, "missing").getPath());
			fail("a missing file has permissions");
		}
		catch (ServiceException e)
		{
			// The error message for a path that does not exist names that path.
			assertTrue(e.getMessage().indexOf("missing") != -1);
		}
	}

	@Test
	public void ownerAndGroupAreReadAndSet() throws Exception
	{
		String file = file("f").getPath();
		fileService.setFileOwner(file, "nobody");
		fileService.setFileOwnerGroup(file, "nogroup");
		assertEquals("nobody", fileService.getFileOwner(file));
		assertEquals("nogroup", fileService.getFileOwnerGroup(file));
		try
		{
			// An owner that does not exist fails, and the message carries the name it was given.
			fileService.setFileOwner(file, "no-such-user-linuxppk");
			fail("an unknown owner was taken");
		}
		catch (ServiceException e)
		{
			assertTrue(e.getMessage().indexOf("no-such-user-linuxppk") != -1);
		}
	}

	@Test
	public void timesAreSet() throws Exception
	{
		File file = file("f");
		SimpleDateFormat minutes = new SimpleDateFormat("yyyyMMddHHmm");
		// Both times are whole minutes, so the file system keeps them exactly and the equality
		// checks in milliseconds can hold.
		long modified = minutes.parse("202001021304").getTime();
		long accessed = minutes.parse("201905060708").getTime();
		fileService.setFileModified(file.getPath(), modified);
		assertEquals(modified, file.lastModified());
		// The assertions expect the third argument to become the modification time and the fourth
		// the access time.
		fileService.setFileTimes(file.getPath(), 0, accessed, modified);
		assertEquals(accessed, file.lastModified());
		assertEquals(modified, Files.readAttributes(file.toPath(), BasicFileAttributes.class).lastAccessTime().toMillis());
	}

	@Test
	public void umaskIsTheProcesss() throws Exception
	{
		// A child shell inherits the JVM's umask; its output is read as octal, so "0022" parses to
		// 18.
		Process shell = Runtime.getRuntime().exec(new String[] { "sh", "-c", "umask" });
		String umask = new BufferedReader(new InputStreamReader(shell.getInputStream())).readLine();
		assertEquals(Integer.parseInt(umask, 8), fileService.getSystemUMask());
	}

	@Test
	public void namedDirectories() throws Exception
	{
		assertEquals(System.getProperty("user.home"), fileService.getNamedDirectory("home"));
		assertEquals("/opt", fileService.getNamedDirectory("install"));
		assertEquals("/usr/lib", fileService.getNamedDirectory("lib"));
		assertEquals("/var/log", fileService.getNamedDirectory("log"));
		assertEquals("/tmp", fileService.getNamedDirectory("temp"));
		// "timestamp" returns the current time in milliseconds as text; a minute's slack covers
		// slow hosts.
		long timestamp = Long.parseLong(fileService.getNamedDirectory("timestamp"));
		assertTrue(Math.abs(System.currentTimeMillis() - timestamp) < 60000);
		try
		{
			fileService.getNamedDirectory("other");
			fail("the host's named directories were not asked");
		}
		catch (ServiceException e)
		{
			// An unknown name fails with a message ending in that name.
			assertTrue(e.getMessage().endsWith("other"));
		}
	}

	@Test
	public void partitions() throws Exception
	{
		// Each partition name is a mount point, so each must be an existing directory.
		String[] names = fileService.getPartitionNames();
		assertTrue(names.length > 0);
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], new File(names[i]).isDirectory());
		assertTrue(fileService.isPartitionWritable("/"));
		assertFalse(fileService.isPartitionWritable("/no/such/mount"));
		long free = new File("/").getUsableSpace();
		// Free space may differ by up to 1 percent of the usable space; with 50 GB free, 500 MB
		// either way still passes.
		assertEquals(free, fileService.getPartitionFreeSpace("/"), free / 100);
		// The format must match the file-store type reported for the root.
		assertEquals(Files.getFileStore(Paths.get("/")).type(), fileService.getPartitionFormat("/"));
		// Device paths map to type codes: the tape-like path gives 2 and the disk path gives 1.
		assertEquals(2, fileService.getPartitionType("/dev/rmt"));
		assertEquals(1, fileService.getPartitionType("/dev/vda"));
	}

	@Test
	public void systemCompatibilityIsFiveOnLinux()
	{
		// startService returned 5 for the file service on this host.
		assertEquals(5, compatibility);
	}

	@Test
	public void fileNames() throws Exception
	{
		// Spaces, hyphens and dots are allowed; a '?' fails with code 315, and the message ends
		// with the characters that are refused.
		fileService.validateFileName("a long file-name.txt");
		try
		{
			fileService.validateFileName("a?b");
			fail("an invalid name was taken");
		}
		catch (ServiceException e)
		{
			assertEquals(315, e.getCode());
			assertTrue(e.getMessage(), e.getMessage().endsWith(" :*?\"<>|^!"));
		}
		// Long names are reported for an existing directory, but not for a path that does not
		// exist.
		assertTrue(fileService.supportsLongFileNames(dir.getPath()));
		assertFalse(fileService.supportsLongFileNames(new File(dir, "missing").getPath()));
	}
}
