/*
 * Runs Config's report, options and lookups inside this JVM, with system properties pointing it at
 * an ini file, a licence, a user home and a build file, all written by setUp. setUp has to finish
 * before any test runs: the user file is written before the first Config.getInstance() call,
 * because the tests expect that call to read it at start. The first report is captured at that
 * point, so later tests cannot change what it shows. All tests share this JVM's static state and
 * its system properties. One test starts a separate JVM to see how a fresh process finds the ini
 * file that sits beside its classes.
 */
package com.altevio.cosmos;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;
import com.altevio.util.io.IniFile;
import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
	/**
	 * Static, so every test in the class shares one folder, which JUnit deletes once they all
	 * finish.
	 */
	@TempDir static File tmp;
	static File ini, userIni, licence, buildIni;
	static IniFile userIniAtStart;
	static String firstReport;

	/**
	 * Creating the parent folders first lets callers pass nested paths such as sys/cosmos.ini;
	 * Files.writeString replaces any earlier content.
	 */
	static File write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@BeforeAll
	static void setUp() throws Exception {
		// The Signature element does not sign this content, so the report and checkFeatureCode are
		// both expected to refuse the licence.
		licence = write(new File(tmp, "cosmos.slc"), "<License><Owner>Me</Owner><SerialNumber>1</SerialNumber>"
				+ "<OriginDate>2026-01-01</OriginDate><Signature serial=\"1\">QUJD</Signature></License>");
		// The -Xsys JVMArgs here is meant to be hidden by the user file's -Xuser, while
		// LicenseFile and InstallPath are found only in this file.
		ini = write(new File(tmp, "sys/cosmos.ini"), "[UserInfo]\nInstallPath=" + tmp + "\nLicenseFile=" + licence
				+ "\nJVMArgs=-Xsys\n");
		System.setProperty("cosmos.config.inifile", ini.getPath());
		// the user's file is .cosmosrc in ~/.<the class directory without a leading /opt/ or /usr/>
		String classDir = new File(Config.getClassLoadPath(Config.class).toURI()).getAbsolutePath();
		File home = new File(tmp, "home");
		// Moving user.home into the temporary folder keeps the test away from the real home
		// directory.
		System.setProperty("user.home", home.getPath());
		// For example, a class directory of /usr/lib/x/classes loses its leading /usr/ to the
		// regex, and the user file becomes home/.lib/x/classes/.cosmosrc.
		userIni = write(new File(home, "." + classDir.replaceFirst("^/(opt/|usr/)?", "") + "/.cosmosrc"),
				"[UserInfo]\nJVMArgs=-Xuser\n");
		// This file goes into the real class output directory rather than into tmp, so tearDown
		// has to delete it; the -info report reads its version and date.
		buildIni = write(new File(classDir, "build.ini"), "BuildInstallVersion=9.9.9\nBuildInstallDate=2026-02-03T04:05:06Z\n");
		// Kept from the first getInstance() call, before any test can change a property.
		userIniAtStart = Config.getInstance().getUserIniFile();
		firstReport = config();
	}

	@AfterAll
	static void tearDown() {
		// build.ini is the only file written outside the temporary folder.
		buildIni.delete();
	}

	/**
	 * Runs main in-process and returns what it printed to stdout and stderr together.
	 */
	static String config(String... args) {
		return Programs.capture(() -> Config.main(args));
	}

	@Test
	void reportSaysWhereTheIniFilesCameFromAndRefusesTheLicence() {
		String out = firstReport;
		// The report names the property as the place the ini file came from.
		assertTrue(out.contains("- Read .ini file from cosmos.config.inifile."), out);
		assertTrue(out.contains("- Current .ini file is " + ini.getAbsolutePath() + "."), out);
		assertTrue(out.contains("- User .ini file is " + userIni.getAbsolutePath() + "."), out);
		// Because the licence is refused, the test expects no "Current license is" line.
		assertTrue(out.contains("*** The license specified is not valid: " + licence), out);
		assertFalse(out.contains("Current license is"), out);
	}

	@Test
	void userFileIsReadAtStartAndLooksFirstWithoutHidingTheSystemEntries() {
		Config c = Config.getInstance();
		assertNotNull(userIniAtStart);
		// A key set in both files resolves to the user file's value.
		assertEquals("-Xuser", c.getProperty("UserInfo", "JVMArgs"));
		assertEquals(licence.getPath(), c.getProperty("LicenseFile"));
		// The check fails because the licence is invalid; reading LicenseFile again afterwards
		// shows that the failed check leaves the system file's entries reachable.
		assertFalse(c.checkFeatureCode("SUBDATE"));
		assertEquals(licence.getPath(), c.getProperty("LicenseFile"));
	}

	@Test
	void optionsShowInfoJarsClassPathPropertiesAndHelp() throws Exception {
		String info = config("-info");
		// Version and date come from the build.ini written in setUp.
		assertTrue(info.contains("- Application Version: 9.9.9"), info);
		assertTrue(info.contains("- Build Date: 2026-02-03T04:05:06Z"), info);
		assertTrue(config("-jars").contains("- Adding jars from"));
		assertTrue(config("-jp").contains("- Property java.version="));
		assertTrue(config("-help").contains("-cp          : Display full Cosmos ClassPath."));
		assertTrue(config("-man").contains("NAME"));

		File lib = new File(tmp, "lib"), inst = new File(tmp, "inst");
		write(new File(lib, "jars/a.jar"), "");
		write(new File(inst, "b.jar"), "");
		String prefix = "config.com.pervasive.cosmos.userinfo.";
		// With only the ini's settings, building the class path stops early and says so.
		assertTrue(config("-cp").contains("Aborted adding class paths."));
		// Properties under this prefix override the ini's LibraryPath, InstallPath and ClassPath;
		// the test expects jars from lib/jars and from directly in inst to be listed.
		System.setProperty(prefix + "librarypath", lib.getPath());
		System.setProperty(prefix + "installpath", inst.getPath());
		System.setProperty(prefix + "classpath", "/x/y.jar");
		String cp = config("-cp");
		// Cleared straight away so later tests fall back to the ini's values.
		for (String k : new String[] { "librarypath", "installpath", "classpath" }) System.clearProperty(prefix + k);
		assertTrue(cp.contains("--- adding class jar: " + new File(lib, "jars/a.jar").getAbsolutePath()), cp);
		assertTrue(cp.contains("--- adding class jar: " + new File(inst, "b.jar").getAbsolutePath()), cp);
		// The explicit ClassPath entry comes out followed by the path separator.
		assertTrue(cp.contains("/x/y.jar" + File.pathSeparator), cp);

		// Any jar on the test class path will do here, since it only needs a manifest carrying
		// Manifest-Version 1.0.
		File jar = new File(IniEditor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String manifest = Programs.capture(() -> {
			try (JarFile j = new JarFile(jar)) { Config.getInstance().displayManifest(j); } catch (Exception e) { fail(e); }
		});
		assertTrue(manifest.contains("--- Manifest-Version:\"1.0\"."), manifest);
	}

	@Test
	void iniFileIsFoundThroughDjlibAndNeedsAnInstallPath() throws Exception {
		Config c = Config.getInstance();
		File other = write(new File(tmp, "other/cosmos.ini"), "[UserInfo]\nInstallPath=/opt/x\n");
		// initfile.nam holds the ini file's path on its first line.
		write(new File(tmp, "djlib/initfile.nam"), other.getPath() + "\n");
		// With the property cleared, the lookup is expected to go to the folder named by
		// env.djlib.
		System.clearProperty("cosmos.config.inifile");
		System.setProperty("env.djlib", new File(tmp, "djlib").getPath());
		try {
			assertEquals(other.getAbsolutePath(), c.getCurrentIniFile().getAbsolutePath());
		} finally {
			System.clearProperty("env.djlib");
			// Restores the setUp ini for the tests that follow.
			System.setProperty("cosmos.config.inifile", ini.getPath());
		}
		File noInstall = write(new File(tmp, "noinstall.ini"), "[UserInfo]\nLicenseFile=x.slc\n");
		// An ini file without InstallPath is refused, and the reason is kept in the load status
		// message.
		assertNull(c.validCosmosIniFile(noInstall.getPath()));
		assertTrue(c.getLoadStatusMessage().startsWith("No InstallPath."));
		// Passing false lets the same file through without an InstallPath; a file that does not
		// exist is still refused.
		assertNotNull(c.validCosmosIniFile(noInstall.getPath(), false));
		assertNull(c.validCosmosIniFile(new File(tmp, "none.ini").getPath()));
	}

	@Test
	void iniFileIsFoundBesideTheClassesInAFolderWithASpace() throws Exception {
		// The compiled classes are copied under a folder name containing a space, so the class
		// location's URL holds an escaped space that Config must turn back into a usable path.
		File from = new File(Config.getClassLoadPath(Config.class).toURI()), classes = new File(tmp, "my dir/classes");
		classes.getParentFile().mkdirs();
		try (var files = Files.walk(from.toPath())) {
			for (var p : (Iterable<java.nio.file.Path>) files::iterator) Files.copy(p, classes.toPath().resolve(from.toPath().relativize(p)));
		}
		File found = write(new File(classes, "cosmos.ini"), "[UserInfo]\nInstallPath=" + tmp + "\n");
		// The child's class path holds only the copied classes and the jar of the ini library.
		String cp = classes + File.pathSeparator + new File(IniEditor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
				Config.class.getName()).directory(tmp).redirectErrorStream(true);
		// Removing DJLIB keeps the environment from steering the child to another ini file.
		pb.environment().remove("DJLIB");
		// readAllBytes returns once the child closes its output, which happens when it exits.
		String out = new String(pb.start().getInputStream().readAllBytes());
		assertTrue(out.contains("- Current .ini file is " + found.getAbsolutePath() + "."), out);
	}

	@Test
	void expandMacrosTakesEnvThenPlainPropertiesAndKeepsUnknownOnes() {
		System.setProperty("env.cosmos_home", "/opt/c");
		System.setProperty("my.key", "v");
		// $(COSMOS_HOME) resolves through the lower-cased env.cosmos_home property, $(my.key)
		// through the plain property, and the unknown macro is left as written.
		assertEquals("/opt/c/bin:v:$(nope)", Config.getInstance().expandMacros("$(COSMOS_HOME)/bin:$(my.key):$(nope)"));
	}

	@Test
	void classPathHelpersDropEntriesWithTheSameFileName() {
		Config c = Config.getInstance();
		String ps = File.pathSeparator;
		// Entries are compared by file name without regard to case, so /b/X.JAR is dropped as a
		// repeat of /a/x.jar and the first one is kept.
		ArrayList list = c.pathStringToArrayList("/a/x.jar" + ps + "/b/X.JAR" + ps + "/c/y.jar");
		assertEquals(Arrays.asList("/a/x.jar", "/c/y.jar"), list);
		// Every entry, the last one included, is followed by the path separator.
		assertEquals("/a/x.jar" + ps + "/c/y.jar" + ps, c.arrayListToPathString(list));
	}
}
