/*
 * Checks that JTextPrintStream appends printed text to a JTextPane with the current ExtAttrSet
 * attributes, trims to a character limit, and that ExtAttrSet finds colours by name.
 */
package com.altevio.util.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

class JTextPrintStreamTest {

	static String text(JTextPane pane) throws Exception {
		// An empty invokeAndWait waits until updates already queued on the event-dispatch thread
		// have run, so the document is complete before it is read.
		SwingUtilities.invokeAndWait(() -> { });
		return pane.getDocument().getText(0, pane.getDocument().getLength());
	}

	static Color colourAt(JTextPane pane, int i) {
		return StyleConstants.getForeground(((StyledDocument) pane.getDocument()).getCharacterElement(i).getAttributes());
	}

	@Test
	void textArrivesInOrderInTheCurrentAttributes() throws Exception {
		JTextPane pane = new JTextPane();
		// A limit of 0 leaves all text in place, unlike the limit of 5 below.
		JTextPrintStream s = new JTextPrintStream(pane, ExtAttrSet.newInstance().red().bold(), 0, System.err);
		s.print("ab");
		s.println('c');
		// Non-ASCII characters printed one at a time must arrive intact.
		for (char c : "dé€".toCharArray()) s.print(c);
		s.setCharacterAttributes(ExtAttrSet.newInstance().blue());
		s.printf("%d", 7);
		assertEquals("abc\ndé€7", text(pane));
		assertEquals(Color.red, colourAt(pane, 0));
		// Index 5 is 'é', still bold from the first attributes; index 7 is '7', printed after the
		// switch to blue.
		assertTrue(StyleConstants.isBold(((StyledDocument) pane.getDocument()).getCharacterElement(5).getAttributes()));
		assertEquals(Color.blue, colourAt(pane, 7));
		assertEquals(pane.getDocument().getLength(), pane.getCaretPosition());
	}

	@Test
	void coloursByNameAndSystemTextColours() {
		assertEquals(Color.black, ExtAttrSet.findColor("black"));
		assertEquals(Color.blue, ExtAttrSet.findColor("b"));
		assertEquals(SystemColor.textInactiveText, StyleConstants.getForeground(ExtAttrSet.newInstance().textInactive()));
	}

	@Test
	void maxCharsKeepsTheNewestText() throws Exception {
		JTextPane pane = new JTextPane();
		JTextPrintStream s = new JTextPrintStream(pane, ExtAttrSet.newInstance(), 5, System.err);
		s.print("0123456789");
		s.print("ab");
		// With a limit of 5, only the last five of "0123456789ab" remain.
		assertEquals("789ab", text(pane));
	}
}
