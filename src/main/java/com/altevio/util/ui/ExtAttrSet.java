/*
 * Builds Swing text attribute sets through chained calls. Each setter stores a StyleConstants
 * attribute on the set itself and returns the same instance, so a caller can write
 * newInstance().red().bold().pts(12). Color shortcuts go through setColor, font shortcuts go
 * through setFontFamily, and findColor maps loose color names to AWT colors. The CJK font helpers
 * share one search position over the system font list, so repeated calls step through successive
 * matching fonts.
 */
package com.altevio.util.ui;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.util.logging.Logger;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 *
 *  SimpleAttributeSet with specialized functions for setting font attributes
 *
 */

public class ExtAttrSet extends SimpleAttributeSet {
    /**
     * Package-private, so code outside this package gets instances through newInstance.
     */
    ExtAttrSet() { }

    /**
     * Shared by all instances and filled on the first lookup only, so fonts installed after that
     * are not seen.
     */
    private static String[] _fontFamilies = null;

    private void getFontFamilies() {
        if (_fontFamilies == null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            _fontFamilies = ge.getAvailableFontFamilyNames();
        }
    }

    /**
     * Index in _fontFamilies where the next search resumes; each instance keeps its own.
     */
    private int _fontIndex = 0;
    /**
     * Tells which search owns the position: 1 Japanese, 2 Korean, 3 Chinese, -1 free-form. No
     * caller passes 0, so after a reset the next search restarts from the top.
     */
    private int _fontLookupLanguage = 0; // none

    /**
     * Matches case-insensitively by substring and returns the first family at or after the
     * position that contains any of the names. With families Arial, MS Mincho, MS PMincho,
     * japanese() gives MS Mincho, then MS PMincho, then null, and the fourth call gives MS Mincho
     * again.
     */
    private String findNextFont(int _lang, String[] names) {
        getFontFamilies();
        // Switching to another language code starts from the top. Free-form searches all use -1,
        // so the position carries over between different search strings.
        if (_fontLookupLanguage != _lang) _fontIndex = 0;
        _fontLookupLanguage = _lang;
        for (int i = _fontIndex; i < _fontFamilies.length; i++) {
            // The position moves past each family before it is tested, so a match's successor is
            // where the next call begins.
            _fontIndex = i + 1;
            String ffName = _fontFamilies[i].toUpperCase();
            for (int n = 0; n < names.length; n++) {
                String name = names[n].toUpperCase();
                if (ffName.indexOf(name) >= 0) return _fontFamilies[i];
            }
        }
        // Running off the end rewinds, so the call after a null result wraps around to the start.
        _fontIndex = 0;
        return null;
    }

    public static ExtAttrSet newInstance() {
        return new ExtAttrSet();
    }

    public ExtAttrSet setColor(Color c) {
        addAttribute(StyleConstants.Foreground, c);
        return this;
    }

    public ExtAttrSet setColor(int rgb) {
        addAttribute(StyleConstants.Foreground, new Color(rgb));
        return this;
    }

    public ExtAttrSet setColor(int r, int g, int b) {
        addAttribute(StyleConstants.Foreground, new Color(r, g, b));
        //  new throws:  IllegalArgumentException - if the values are not in the range 0 to 255.
        // the above exception is not caught here
        return this;
    }

    public ExtAttrSet setColor(int r, int g, int b, int a) {
        addAttribute(StyleConstants.Foreground, new Color(r, g, b, a));
        //  new throws:  IllegalArgumentException - if the values are not in the range 0 to 255.
        // the above exception is not caught here
        return this;
    }

    /**
     * Holds the last name passed in, even null. getFontFamily reports this value, not the stored
     * attribute.
     */
    private String _currentFontFamily = null;

    public ExtAttrSet setFontFamily(String s) {
        _currentFontFamily = s;
        // A null name leaves the previous family attribute in place while getFontFamily returns
        // null, for example after japanese() finds no matching font.
        if (s != null) StyleConstants.setFontFamily(this, s);
        return this;
    }

    public String getFontFamily() { return _currentFontFamily; }

    public ExtAttrSet setFontSize(int i) {
        StyleConstants.setFontSize(this, i);
        return this;
    }

    public ExtAttrSet setBold(boolean b) {
        StyleConstants.setBold(this, b);
        return this;
    }

    public ExtAttrSet setItalic(boolean b) {
        StyleConstants.setItalic(this, b);
        return this;
    }

    public ExtAttrSet setUnderline(boolean b) {
        StyleConstants.setUnderline(this, b);
        return this;
    }

    public ExtAttrSet setStrikeThrough(boolean b) {
        StyleConstants.setStrikeThrough(this, b);
        return this;
    }

    public ExtAttrSet setSuperscript(boolean b) {
        StyleConstants.setSuperscript(this, b);
        return this;
    }

    public ExtAttrSet setSubscript(boolean b) {
        StyleConstants.setSubscript(this, b);
        return this;
    }

    public ExtAttrSet color(Color c) { return setColor(c); }
    public ExtAttrSet color(int rgb) { return setColor(rgb); }
    /**
     * Never fails on the name: null or an unknown word gives black through findColor.
     */
    public ExtAttrSet color(String s) { return setColor(findColor(s)); }

    public ExtAttrSet white() { return color(Color.white); }
    public ExtAttrSet yellow() { return color(Color.yellow); }
    public ExtAttrSet blue() { return color(Color.blue); }
    public ExtAttrSet cyan() { return color(Color.cyan); }
    public ExtAttrSet red() { return color(Color.red); }
    public ExtAttrSet orange() { return color(Color.orange); }
    public ExtAttrSet pink() { return color(Color.pink); }

    public ExtAttrSet green() { return color(Color.green); }
    public ExtAttrSet lightGray() { return color(Color.lightGray); }
    public ExtAttrSet gray() { return color(Color.gray); }
    public ExtAttrSet darkGray() { return color(Color.darkGray); }
    public ExtAttrSet black() { return color(Color.black); }

    /**
     * SystemColor values come from the desktop settings, so the result varies by platform.
     */
    public ExtAttrSet textColor() { return color(SystemColor.text); }
    public ExtAttrSet textHighlight() { return color(SystemColor.textHighlightText); }
    public ExtAttrSet textInactive() { return color(SystemColor.textInactiveText); }

    public ExtAttrSet font(String s) { return setFontFamily(s); }

    public ExtAttrSet timesRoman() { return font("Times New Roman"); }
    public ExtAttrSet courier() { return font("Courier New"); }
    public ExtAttrSet arial() { return font("Arial"); }
    public ExtAttrSet unicode() { return font("Lucida Sans Unicode"); }

    public ExtAttrSet pts(int n) { return setFontSize(n); } // in points
    public ExtAttrSet bold() { return setBold(true); }
    public ExtAttrSet italic() { return setItalic(true); }
    public ExtAttrSet underline() { return setUnderline(true); }
    public ExtAttrSet strikeThrough() { return setStrikeThrough(true); }

    public ExtAttrSet superscript() { return setSuperscript(true); }
    public ExtAttrSet subscript() { return setSubscript(true); }

    public ExtAttrSet japanese() { return font(findNextFont(1, new String[] { "mincho" })); }
    public ExtAttrSet korean() { return font(findNextFont(2, new String[] { "gulim", "batang" })); }
    public ExtAttrSet chinese() { return font(findNextFont(3, new String[] { "simsun", "mingli" })); }

    /**
     * Returns the matching name without applying it, and moves the same position that the CJK
     * helpers use.
     */
    public String findNextFontFamily(String s) {
        return findNextFont(-1, new String[] { s });
    }

    /**
     * Only the owner code is cleared; the next search of any kind then sees a change and restarts
     * at index 0.
     */
    public void resetFindNextFontFamily() {
        _fontLookupLanguage = 0; // none
    }

    /**
     * Full names are tried before one-letter prefixes, and all tests are startsWith, so order
     * decides the result. "grey" reaches the "gre" test and gives gray, "green" is caught earlier
     * by its full name, "gr" falls through to "g" and gives green, and "brown" gives blue through
     * "b".
     */
    public static Color findColor(String s) {
        if (s == null) return Color.black;
        String c = s.toLowerCase();
        if (c.startsWith("yellow")) return Color.yellow;
        else if (c.startsWith("blue")) return Color.blue;
        else if (c.startsWith("cyan")) return Color.cyan;
        else if (c.startsWith("red")) return Color.red;
        else if (c.startsWith("orange")) return Color.orange;
        else if (c.startsWith("pink")) return Color.pink;
        else if (c.startsWith("green")) return Color.green;
        else if (c.startsWith("lightgray")) return Color.lightGray;
        else if (c.startsWith("gray")) return Color.gray;
        else if (c.startsWith("darkgray")) return Color.darkGray;
        else if (c.startsWith("white")) return Color.white;
        else if (c.startsWith("black")) return Color.black;
        else if (c.startsWith("y")) return Color.yellow;
        else if (c.startsWith("b")) return Color.blue;
        else if (c.startsWith("c")) return Color.cyan;
        else if (c.startsWith("r")) return Color.red;
        else if (c.startsWith("o")) return Color.orange;
        else if (c.startsWith("p")) return Color.pink;
        else if (c.startsWith("ltg")) return Color.lightGray;
        else if (c.startsWith("lg")) return Color.lightGray;
        else if (c.startsWith("gy")) return Color.gray;
        else if (c.startsWith("gra")) return Color.gray;
        else if (c.startsWith("gre")) return Color.gray;
        else if (c.startsWith("l")) return Color.lightGray;
        else if (c.startsWith("d")) return Color.darkGray;
        else if (c.startsWith("g")) return Color.green;
        else if (c.startsWith("w")) return Color.white;
        else return Color.black;
    }

    /**
     * Named after the enclosing class through thisName.
     */
    private static Logger _logger = Logger.getLogger(thisName());

    private static class Dummy { }
    /**
     * Reads the name from the nested class's declaring class, which works in a static initializer
     * where no instance exists.
     */
    private static String thisName() {
        return Dummy.class.getDeclaringClass().getName();
    }
    /**
     * Set once at class load when either system property is present; changing the property
     * afterwards has no effect.
     */
    private static final boolean xTrace = (System.getProperty("debug.all.trace") != null)
            || (System.getProperty("debug." + thisName()) != null);
}
