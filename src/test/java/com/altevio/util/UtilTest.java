/*
 * Exercises one Util instance from UtilFactory for version "1.0": message formatting and padding
 * helpers, console output captured through Programs.capture, properties and preferences, the
 * program-running flag, and the self-test entry point of UtilImpl. The line indent and line-break
 * settings are set and then restored inside each captured block, since both shape everything
 * printed afterwards. The missing-library case runs through Programs.run, whose result is expected
 * to start with the line "1" and then carry the error message.
 */
package com.altevio.util;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class UtilTest {
	final Util u = UtilFactory.getInstanceUtil("1.0");

	@Test
	void formattingCalls() {
		// The locale is fixed first so that grouping uses commas and decimals use a point, as in
		// 1234.5 giving "1,234.5".
		u.setLocale(Locale.US);
		assertEquals("3 of 4", u.E("{0} of {1}", 3, 4));
		assertEquals("a costs 1,234.5", u.fmt("{0} costs {1}", "a", 1234.5));
		assertEquals("50%", u.E("{0,number,percent}", 0.5));
		assertEquals("1 file", u.Es(1, "file"));
		assertEquals("2 directories", u.Es(2, "directory"));
		// z pads on the left with zeros and n pads with spaces, so 42 at width 5 gives "00042" and
		// "   42".
		assertEquals("00042", u.z(42, 5));
		assertEquals("   42", u.n(42, 5));
		// Each character is shown as its two-digit hex code, separated by spaces: 'A' is 41 and
		// 'B' is 42.
		assertEquals("41 42", u.hex("AB"));
		assertEquals("ab  ", u.pad("ab", 4));
		assertEquals("1,234,567", u.fmt(1234567L));
		assertEquals("25%", u.percent(0.25));
		// Asking the factory for version "2.0" must fail rather than return an instance.
		assertThrows(UnsupportedClassVersionError.class, () -> UtilFactory.getInstanceUtil("2.0"));
	}

	@Test
	void lineIndentAndBreak() {
		String out = Programs.capture(() -> {
			u.pln();
			// setLineIndent returns the previous indent so that it can be put back once printing
			// is done.
			int was = u.setLineIndent(3);
			u.pln("a\nb");
			u.setLineIndent(was);
		});
		// The bare pln prints only a line break, and each line of "a\nb" gets the three-space
		// indent.
		assertEquals("\n   a\n   b\n", out);
		// 27 characters repeated 8 times make 216, far more than one 80-column line, so wrapping
		// must happen.
		String words = "lorem ipsum dolor sit amet ".repeat(8);
		out = Programs.capture(() -> {
			boolean was = u.setLineBreak(true);
			u.pln(words);
			u.setLineBreak(was);
		});
		for (String line : out.split("\n")) {
			assertTrue(line.length() <= 80, line);
			// A trimmed line followed by a space must occur in the input, which shows that breaks
			// fall only between whole words.
			assertTrue(words.contains(line.trim() + " "), line);
		}
	}

	@Test
	void charactersPrintAsCharacters() {
		// Characters print as characters, not as numeric codes; Epln ends with "\n" while Eeln
		// ends with Util.NL.
		assertEquals("a\nbc" + Util.NL, Programs.capture(() -> { u.Epln('a'); u.Ee('b'); u.Eeln('c'); }));
	}

	public static class LoadMissingLibrary {
		public static void main(String[] args) {
			// The property names a class that does not exist, and it is set before the instance is
			// created.
			System.setProperty("class.com.altevio.util.UtilImpl", "no.such.UtilImpl");
			UtilFactory.getInstanceUtil("1.0").loadLibrary("no_such_library", true);
		}
	}

	@Test
	void aFailedLibraryLoadExitsWithAnErrorStatus() throws Exception {
		String out = Programs.run(new File("."), LoadMissingLibrary.class.getName());
		assertTrue(out.startsWith("1\n"), out);
		assertTrue(out.contains("*** Failed to load no_such_library."), out);
	}

	@Test
	void propertiesPreferencesAndTheRunningIndicator() {
		u.setProperty("util.test.key", "yes");
		assertEquals("yes", u.getProperty("util.test.key"));
		assertEquals("d", u.getProperty("util.test.none", "d"));

		u.setProgramName("utiltest");
		u.setPreference("colour", "blue");
		assertEquals("blue", u.getPreference("colour", "red"));
		assertEquals("red", u.getPreference("none", "red"));

		// Clearing the flag makes isProgramRunning false, pause sets it again, and the age reads 0
		// straight after clearing.
		u.clearProgramRunning();
		assertFalse(u.isProgramRunning());
		u.pause(5);
		assertTrue(u.isProgramRunning());
		u.clearProgramRunning();
		assertEquals(0, u.getProgramRunningAge());
	}

	@Test
	void selfTestRunsWithoutAWindow() {
		String out = Programs.capture(() -> UtilImpl.main(new String[] { "-nowin", "-t" }));
		// "-t" runs the self-test: 1234 squared is 1,522,756, and the square root of 1234 is about
		// 35.128.
		assertTrue(out.contains("- [1] - 1,234 squared is 1,522,756. The square root is 35.128."), out);
		assertTrue(out.endsWith("- End.\n"), out);
		out = Programs.capture(() -> UtilImpl.main(new String[] { "-nowin", "-l", "fr", "-t" }));
		assertTrue(out.contains("- Setting Locale to fr"), out);
		// Only the locale-neutral text is checked here, because French number formatting differs
		// from the US example.
		assertTrue(out.contains("squared is"), out);
		out = Programs.capture(() -> UtilImpl.main(new String[] { "-nowin" }));
		// Without "-t" the self-test lines are not printed.
		assertFalse(out.contains("squared is"), out);
	}
}
