/*
 * Checks Cmd's parsing: parameters, flags, aliases, long names, name=value, case handling and
 * groups, and that help and man pages go to stdout.
 */
package com.altevio.util;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.Programs;

import org.junit.jupiter.api.Test;

class CmdTest {

	@Test
	void flagsParametersAliasesAndLongNames() {
		Cmd cmd = CmdFactory.getCmdInstance("t");
		Option f = cmd.option("f").paramName("file");
		Option flag = cmd.option("flag");
		Option list = cmd.option("list").alias("l");
		Option unused = cmd.option("unused");
		// parseArgs returns the number of arguments it used: -f with x.ini, -FLAG and --list make
		// 4, and it stops at "rest", so the later -flag is not counted. By default names match
		// regardless of case and take a double dash.
		assertEquals(4, cmd.parseArgs(new String[] { "-f", "x.ini", "-FLAG", "--list", "rest", "-flag" }, 0));
		assertEquals("x.ini", f.getString());
		assertTrue(flag.isSet());
		assertTrue(list.isSet());
		assertFalse(unused.isSet());

		cmd = CmdFactory.getCmdInstance("t");
		f = cmd.option("f").text("default");
		// text gives the value getString returns before any parsing.
		assertEquals("default", f.getString());
		Option n = cmd.option("n").paramName("count");
		list = cmd.option("list").alias("l");
		// name=value forms each count as one argument, -l reaches list through its alias, and
		// parsing stops at the unknown -flagged.
		assertEquals(3, cmd.parseArgs(new String[] { "-f=y", "-n=7", "-l", "-flagged" }, 0));
		assertEquals("y", f.getString());
		assertEquals(7, n.getInt());
		assertTrue(list.isSet());
		// -fx is not split into -f plus x, so nothing is used.
		assertEquals(0, cmd.parseArgs(new String[] { "-fx" }, 0));
	}

	@Test
	void caseSensitiveCommandsAndGroups() {
		Cmd cmd = CmdFactory.getCmdInstance("t").caseSensitive();
		Option q = cmd.option("Q").group(2);
		// Once caseSensitive() is set, -q no longer matches Q, and group 2 stays unset.
		assertEquals(0, cmd.parseArgs(new String[] { "-q" }, 0));
		assertFalse(cmd.isGroupSet(2));
		assertEquals(1, cmd.parseArgs(new String[] { "-Q" }, 0));
		assertTrue(q.isSet());
		assertTrue(cmd.isGroupSet(2));
		// Group 3 holds no options, so it is never set.
		assertFalse(cmd.isGroupSet(3));
	}

	@Test
	void helpAndManPages() {
		Cmd cmd = CmdFactory.getCmdInstance("tool").description("A tool.").usage("java tool [arguments]").addDefaults(false)
				.author("Jane Doe");
		cmd.option("f").paramName("file").usage("The file.");
		cmd.option("secret").usage("Hidden.").hidden();
		// Help goes to stdout, is captured, and leaves out options marked hidden.
		String help = Programs.capture(() -> cmd.parseArgs(new String[] { "-?" }, 0));
		assertTrue(cmd.helpDisplayed());
		assertTrue(help.contains("Usage:\n  java tool [arguments]"), help);
		assertTrue(help.contains("-f [file]"), help);
		assertTrue(help.contains(": The file."), help);
		assertFalse(help.contains("Hidden."), help);
		// The man page prints a NAME section built from the command's name and description.
		String man = Programs.capture(() -> cmd.parseArgs(new String[] { "-man" }, 0));
		assertTrue(man.contains("NAME\n       tool - A tool."), man);
		assertTrue(man.contains("Written by Jane Doe."), man);
	}
}
