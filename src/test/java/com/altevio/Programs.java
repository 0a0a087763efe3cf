package com.altevio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the programs as their users do and returns what they print. */
public final class Programs {

	/** Runs the code in this JVM and returns what it printed to System.out and System.err. */
	public static String capture(Runnable code) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf, true, StandardCharsets.UTF_8);
		System.setOut(ps);
		System.setErr(ps);
		try {
			code.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	/** Starts the class's main in a new JVM in the folder; returns the exit code, a newline, then the output. */
	public static String run(File dir, String className, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), className));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
		pb.environment().remove("DJLIB");
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor() + "\n" + out;
	}
}
