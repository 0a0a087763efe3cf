/*
 * Checks that JavaCommand builds a java command line from the ini's JVMArgs and a JDK folder taken
 * from env.java_home, and that it runs that command. The JDK folder's path contains a space, which
 * is why the expected java path is quoted. setUp creates only an empty bin folder; the run test
 * links a real java into it so that the command can start.
 */
package com.altevio.cosmos;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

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
		// Arguments in order: JVM arguments (empty), class path, main class, YES to ask for
		// -server, then the program's arguments.
		String out = Programs.capture(() -> JavaCommand.main(new String[] { "", "app.jar", "my.Main", "YES", "two words", "x" }));
		String java = "\"" + new File(tmp, "my jdk/bin/java").getAbsolutePath() + "\"";
		// The empty JVM argument leaves a double space, the class path ends with a separator, and
		// "two words" is quoted.
		assertEquals(java + " -server -Xmx64m -cp app.jar" + File.pathSeparator + " my.Main  \"two words\" x", out.trim());
		// Any answer other than YES leaves out -server, and an empty class path gives "-cp"
		// followed by two spaces.
		assertEquals(java + "  -Xss1m -cp  my.Main ", new JavaCommand("-Xss1m", "", "my.Main", "no", "").toString());
	}

	public static class Noisy {
		public static void main(String[] args) {
			// One MiB goes to stderr before anything reaches stdout, so run has to drain stderr,
			// or the child could block on a full pipe; the timeout turns such a hang into a
			// failure.
			System.err.print("x".repeat(1 << 20));
			System.out.println(args.length + ":" + args[0]);
		}
	}

	@Test
	void runPassesQuotedPiecesWholeAndIsNotBlockedByErrorOutput() throws Exception {
		Files.createSymbolicLink(new File(tmp, "my jdk/bin/java").toPath(), Path.of(System.getProperty("java.home"), "bin", "java"));
		// An argument that arrives already quoted is expected to reach the child as one argument,
		// hence "1:two words".
		JavaCommand cmd = new JavaCommand("", System.getProperty("java.class.path"), Noisy.class.getName(), "", "\"two words\"");
		String out = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> Programs.capture(cmd::run));
		assertTrue(out.contains("1:two words\n"), () -> out.replaceAll("x+", "x"));
	}

	@Test
	void exitsWithoutAConfig() throws Exception {
		// The child starts inside the JDK folder without the properties from setUp, so it finds no
		// config.
		String out = Programs.run(new File(tmp, "my jdk"), JavaCommand.class.getName(), "", "", "my.Main");
		// The test expects exit code 154 when no config can be found.
		assertTrue(out.startsWith("154\n"), out);
		assertTrue(out.contains("CONFIG ERROR"), out);
	}
}
