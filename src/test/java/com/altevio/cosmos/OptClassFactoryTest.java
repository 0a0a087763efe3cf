/*
 * Compiles a Greeter class while the test runs and packs it into a jar under the ini's LibraryPath
 * in jars/opt. The test's own class loader cannot see that class, so OptClassFactory has to load
 * it. It is then reached through a proxy for Supplier, an interface both sides know.
 */
package com.altevio.cosmos;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptClassFactoryTest {
	@TempDir static File tmp;

	@BeforeAll
	static void setUp() throws Exception {
		File ini = new File(tmp, "cosmos.ini");
		// InstallPath names a folder that does not exist; only LibraryPath leads to the jar.
		Files.writeString(ini.toPath(), "[UserInfo]\nInstallPath=" + tmp + "/none\nLibraryPath=" + tmp + "/lib\n");
		System.setProperty("cosmos.config.inifile", ini.getPath());
		// a class that only the opt directory holds
		File src = new File(tmp, "Greeter.java");
		Files.writeString(src.toPath(), "public class Greeter implements java.util.function.Supplier<String> {"
				+ " public String get() { return \"hello from opt\"; } }");
		// The compiler returns 0 on success and writes Greeter.class into tmp.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.getPath(), src.getPath()));
		File opt = new File(tmp, "lib/jars/opt");
		opt.mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(opt, "greeter.jar")))) {
			// Greeter has no package, so its entry sits at the jar's root under its plain name.
			jar.putNextEntry(new JarEntry("Greeter.class"));
			jar.write(Files.readAllBytes(new File(tmp, "Greeter.class").toPath()));
		}
	}

	@Test
	void loadsAClassFromTheLibraryPathOptDirectoryBehindAProxy() throws Exception {
		// The cast works because the proxy implements Supplier; the test expects both an empty and
		// a null argument array to be accepted.
		Supplier s = (Supplier) OptClassFactory.getInstance(null)
				.getOptInstanceProxy("Greeter", new String[0], new Class[] { Supplier.class });
		assertEquals("hello from opt", s.get());
		s = (Supplier) OptClassFactory.getInstance(null).getOptInstanceProxy("Greeter", null, new Class[] { Supplier.class });
		assertEquals("hello from opt", s.get());
	}

	@Test
	void withoutAnOptDirectoryTheClassIsNotFound() {
		OptClassFactory f = OptClassFactory.getInstance(null);
		// Pointing the factory at a folder that does not exist is expected to make the same lookup
		// fail with ClassNotFoundException.
		f.setOptDir(new File(tmp, "nowhere"));
		assertThrows(ClassNotFoundException.class, () -> f.getOptClass("Greeter", new String[0]));
	}
}
