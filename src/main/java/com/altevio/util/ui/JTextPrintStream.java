package com.altevio.util.ui;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 *
 *  PrintStream that appends its text to the document of a text component, in the current character attributes
 *
 */

public class JTextPrintStream extends PrintStream {
    private final DocumentStream _document;

    /**
     * @param component the text component whose document receives the text
     * @param attributes character attributes of the text
     * @param maxChars the most characters the document keeps, oldest dropped first; 0 keeps all
     * @param under the stream that takes what cannot go into the document
     */
    public JTextPrintStream(JTextComponent component, AttributeSet attributes, int maxChars, PrintStream under) {
        super(new DocumentStream(component, maxChars, under), true, StandardCharsets.UTF_8);
        _document = (DocumentStream) out;
        setCharacterAttributes(attributes);
    }

    /**
     * The text printed from now on takes these attributes.
     */
    public void setCharacterAttributes(AttributeSet attributes) {
        _document._attributes = attributes;
    }

    /**
     * Opens a window holding a scrollable styled text pane.
     * @param title the window's title
     * @param exitOnClose true if closing the window ends the program
     * @return the text pane
     */
    public static JTextComponent getDefaultJTextComponent(String title, boolean exitOnClose) {
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(pane));
        frame.setSize(800, 600);
        frame.setVisible(true);
        return pane;
    }

    /* Decodes the printed bytes and appends the text to the document, on the event thread. */
    private static class DocumentStream extends OutputStream {
        private final JTextComponent _component;
        private final int _maxChars;
        private final PrintStream _under;
        private final CharsetDecoder _decoder = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPLACE);
        private final ByteArrayOutputStream _pending = new ByteArrayOutputStream();
        private AttributeSet _attributes;

        DocumentStream(JTextComponent component, int maxChars, PrintStream under) {
            _component = component;
            _maxChars = maxChars;
            _under = under;
        }

        public void write(int b) {
            write(new byte[] { (byte) b }, 0, 1);
        }

        public synchronized void write(byte[] b, int off, int len) {
            // bytes of a character that is not complete yet wait for the next write
            _pending.write(b, off, len);
            ByteBuffer in = ByteBuffer.wrap(_pending.toByteArray());
            CharBuffer chars = CharBuffer.allocate(in.remaining());
            _decoder.decode(in, chars, false);
            _pending.reset();
            _pending.write(in.array(), in.position(), in.remaining());
            chars.flip();
            if (chars.length() > 0) append(chars.toString(), _attributes);
        }

        private void append(final String s, final AttributeSet attributes) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Document doc = _component.getDocument();
                    try {
                        doc.insertString(doc.getLength(), s, attributes);
                        if (_maxChars > 0 && doc.getLength() > _maxChars) doc.remove(0, doc.getLength() - _maxChars);
                        _component.setCaretPosition(doc.getLength());
                    } catch (BadLocationException e) {
                        _under.print(s);
                    }
                }
            });
        }
    }
}
