package com.altevio.cosmos;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaCommandTest {
	@TempDir static File tmp;

	@BeforeAll
	static void setUp() throws Exception {
		File ini = new File(tmp, "cosmos.ini");
		Files.writeString(ini.toPath(), "[UserInfo]\nInstallPath=" + tmp + "\nJVMArgs=-Xmx64m\n");
		System.setProperty("cosmos.config.inifile", ini.getPath());
		System.setProperty("user.home", tmp.getPath());
		new File(tmp, "my jdk/bin").mkdirs();
		System.setProperty("env.java_home", new File(tmp, "my jdk").getPath());
	}

	@Test
	void printsTheCommandLineWithConfigJvmArgsServerAndQuoting() {
		String out = Programs.capture(() -> JavaCommand.main(new String[] { "", "app.jar", "my.Main", "YES", "two words", "x" }));
		String java = "\"" + new File(tmp, "my jdk/bin/java").getAbsolutePath() + "\"";
		assertEquals(java + " -server -Xmx64m -cp app.jar" + File.pathSeparator + " my.Main  \"two words\" x", out.trim());
		assertEquals(java + "  -Xss1m -cp  my.Main ", new JavaCommand("-Xss1m", "", "my.Main", "no", "").toString());
	}

	@Test
	void exitsWithoutAConfig() throws Exception {
		String out = Programs.run(new File(tmp, "my jdk"), JavaCommand.class.getName(), "", "", "my.Main");
		assertTrue(out.startsWith("154\n"), out);
		assertTrue(out.contains("CONFIG ERROR"), out);
	}
}
