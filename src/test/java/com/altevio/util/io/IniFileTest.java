/*
 * Checks that IniFile parses an array of lines and that its main program lists a real file written
 * to a JUnit temporary folder. LINES mixes a heading comment, a property before any section, two
 * sections, a comment line placed before a key, a backslash continuation and a line with no equals
 * sign. The tests look up properties by key, by section and key, and by the "[section]key" form,
 * walk the section and property iterators, and compare the text that is written back.
 */
package com.altevio.util.io;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest {
	@TempDir File tmp;

	/**
	 * "key=one \\" ends in a backslash, so the next line "  two" continues its value, which reads
	 * as "one two".
	 */
	static final String[] LINES = { "# heading", "top=1", "[Sect A]", "// about key", "key=one \\", "  two", "[B]", "other = 2",
			"not a property" };

	@Test
	void parseFindsSectionsPropertiesCommentsAndContinuations() {
		IniFile f = new IniFile("unused.ini");
		f.parse(LINES);
		// Key lookup ignores case, so "TOP" finds "top=1".
		IniProperty top = f.getProperty("TOP");
		assertEquals("1", top.getValue());
		assertFalse(top.hasSection());
		IniProperty key = f.getProperty("Sect A", "key");
		assertEquals("one two", key.getValue());
		assertEquals("Sect A", key.getSectionName());
		assertTrue(key.toRawString().contains("// about key"));
		// A single "[section]key" string also works, and the section name is matched regardless of
		// case.
		assertEquals("2", f.getProperty("[b]other").getValue());
		// "# heading" is a comment, so no property named heading exists.
		assertNull(f.getProperty("heading"));
		Iterator it = f.getSectionIterator();
		assertEquals("Sect A", ((IniProperty) it.next()).getKey());
		assertEquals("B", ((IniProperty) it.next()).getKey());
		assertFalse(it.hasNext());
		int n = 0;
		// Three properties are counted (top, key, other), so "not a property" is not taken as one.
		for (it = f.getIterator(); it.hasNext(); it.next()) n++;
		assertEquals(3, n);
	}

	@Test
	void sameKeyInTwoSectionsAndQuotedValuesWriteBackOnce() {
		IniFile f = new IniFile("unused.ini");
		f.parse(new String[] { "[A]", "name=\"x y\"", "[B]", "name=z" });
		// With no section given, the first match, from [A], is returned.
		assertEquals("x y", f.getProperty("name").getValue());
		Iterator it = f.getIterator();
		// Written back, each property gets its section header and a quoted value, and "x y" keeps
		// a single pair of quotes.
		assertEquals("[A]\nname=\"x y\"", it.next().toString());
		assertEquals("[B]\nname=\"z\"", it.next().toString());
		assertFalse(it.hasNext());
		assertEquals("[C]", new IniProperty("[C]", null, "# c").toString());
	}

	@Test
	void programListsAFileOrSaysWhyItCannot() throws Exception {
		File ini = new File(tmp, "some.ini");
		Files.write(ini.toPath(), java.util.Arrays.asList(LINES));
		String out = Programs.capture(() -> IniFile.main(new String[] { "-nowin", "-f", ini.getPath() }));
		assertTrue(out.contains("- File \"some.ini\" encoded as"), out);
		// Raw lines are numbered from 0, so the continuation line "  two" (index 5 in LINES)
		// appears as "[5]".
		assertTrue(out.contains("[5]   two"), out);
		// Sections and properties are also numbered from 0: [B] is section 1, and key is property
		// 1 after top.
		assertTrue(out.contains("- Section [1] [B]"), out);
		assertTrue(out.contains("- Property [1] [Sect A]\nkey=\"one two\""), out);
		out = Programs.capture(() -> IniFile.main(new String[] { "-nowin", "-f", new File(tmp, "missing.ini").getPath() }));
		// A missing file or a directory produces a message rather than an exception.
		assertTrue(out.contains("*** File \"missing.ini\" does not exist."), out);
		out = Programs.capture(() -> IniFile.main(new String[] { "-nowin", "-f", tmp.getPath() }));
		assertTrue(out.contains("is a directory."), out);
	}
}
