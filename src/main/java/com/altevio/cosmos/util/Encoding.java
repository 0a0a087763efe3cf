/*
 * Builds a fixed registry of character-set descriptors, each holding several parallel names and
 * codes for one encoding: a Java name, an NIO name, a Cosmos name and value, a RiFL name, an IBM
 * CCSID, a display name and a description. Every constant's constructor appends itself to one
 * shared static Vector, so the registry order is the declaration order below. Each lookup method
 * scans that Vector linearly and returns the first entry that matches, or null. The single-field
 * lookups compare one field each. getByName tries progressively looser matches across several
 * fields and also tries reading the input as a number.
 */
package com.altevio.cosmos.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Instances are created only through the package-private constructor, so the public constants
 * below are the entries callers normally see, and they can be compared by reference.
 */
public class Encoding
    implements Serializable
{
    static final long serialVersionUID = 3522539251922516264L;


//=======================================================================
// Constants: Encoding ID
//=======================================================================
    private static Vector all =
        new Vector(50);

    private String  javaName;
    private String  nioName;
    private String  cosmosName;
    /**
     * Numeric Cosmos code. The Unicode forms and ERROR use negative values, and every constant
     * here has a distinct value (-4 through 51), so getByCosmosValue resolves each shown value to
     * exactly one entry.
     */
    private int     cosmosValue;
    private String  riFLName;
    /**
     * Not unique across entries: 5052 appears on SHIFTJIS and WSHIFTJIS, 31 on OEM and CP037, and
     * -1 on UTF16, ERROR and CP1051. getByIbmCCSID therefore returns the earliest declared of each
     * group.
     */
    private int     ibmCCSID;
    private String  textName;
    private String  description;

    public static final Encoding UTF16 = new           // Unicode, 16-bit
        Encoding("UTF-16", "UTF-16", "DJENC_UTF16", -4, "ENC_UTF16", -1, "UTF-16", "Unicode Transformation Format-16 bit");

    public static final Encoding UTF8 = new           // compressed Unicode
        Encoding("UTF8", "UTF-8", "DJENC_UTF8", -3, "ENC_UTF8", 1208, "UTF-8", "Unicode Transformation Format-8 bit");

    public static final Encoding UCS2 = new           // Unicode x0000 - xFFFF mapped directly to indices
        Encoding("UCS-2", "ISO-10646-UCS-2", "DJENC_UCS2", -2, "ENC_UCS2", 13488, "UCS-2", "UCS-2 Unicode");

    /**
     * Shares its description with UCS2, which is declared earlier, so a description search for
     * "UCS-2 Unicode" reaches UCS2 rather than this entry.
     */
    public static final Encoding ERROR = new           // UCS2 constant for error return
        Encoding("", "", "DJENC_ERROR", -1, "ENC_ERROR", -1, "***", "UCS-2 Unicode");

    //
    // 8-bit ASCII
    //
    public static final Encoding OEM = new
        Encoding("", "", "DJENC_OEM", 0, "ENC_OEM", 31, "OEM", "Default for this platform");

    public static final Encoding ISO8859_1 = new
        Encoding("ISO8859_1", "ISO-8859-1", "DJENC_ISO8859_1", 1, "ENC_ISO8859_1", 819, "ISO-8859-1", "ISO 8859-1, Latin Alphabet No. 1");

    public static final Encoding CP1252 = new          // Windows Latin-1
        Encoding("Cp1252", "windows-1252", "DJENC_CP1252", 2, "ENC_CP1252", 1252, "CP1252", "ASCII - Windows Latin 1");

    public static final Encoding ISO8859_2 = new
        Encoding("ISO8859_2", "ISO-8859-2", "DJENC_ISO8859_2", 3, "ENC_ISO8859_2", 912,  "ISO-8859-2", "ISO 8859-2, Latin Alphabet No. 2");

    public static final Encoding ISO8859_3 = new
        Encoding("ISO8859_3", "ISO-8859-3", "DJENC_ISO8859_3", 4, "ENC_ISO8859_3", 913, "ISO-8859-3", "ISO 8859-3, Latin Alphabet No. 3");

    public static final Encoding ISO8859_4 = new
        Encoding("ISO8859_4", "ISO-8859-4", "DJENC_ISO8859_4", 5, "ENC_ISO8859_4", 914, "ISO-8859-4", "ISO 8859-4, Latin Alphabet No. 4");

    public static final Encoding ISO8859_5 = new
        Encoding("ISO8859_5", "ISO-8859-5", "DJENC_ISO8859_5", 6, "ENC_ISO8859_5", 915, "ISO-8859-5", "ISO 8859-5, Latin/Cyrillic Alphabet");

    public static final Encoding ISO8859_6 = new
        Encoding("ISO8859_6", "ISO-8859-6", "DJENC_ISO8859_6", 7, "ENC_ISO8859_6", 1089, "ISO-8859-6", "ISO 8859-6, Latin/Arabic Alphabet");

    public static final Encoding ISO8859_7 = new
        Encoding("ISO8859_7", "ISO-8859-7", "DJENC_ISO8859_7", 8, "ENC_ISO8859_7", 813, "ISO-8859-7", "ISO 8859-7, Latin/Greek Alphabet");

    public static final Encoding ISO8859_8 = new
        Encoding("ISO8859_8", "ISO-8859-8", "DJENC_ISO8859_8", 9, "ENC_ISO8859_8", 916, "ISO-8859-8", "ISO 8859-8, Latin/Hebrew Alphabet");

    public static final Encoding ISO8859_9 = new
        Encoding("ISO8859_9", "ISO-8859-9",  "DJENC_ISO8859_9", 10, "ENC_ISO8859_9", 920, "ISO-8859-9", "ISO 8859-9, Latin-9 (ECMA-128, Turkey)");

    public static final Encoding CP1250 = new        // Windows Eastern European
        Encoding("Cp1250", "windows-1250", "DJENC_CP1250", 11, "ENC_CP1250", 1250, "CP1250", "ASCII - Windows Eastern European");

    public static final Encoding CP1251 = new        // Windows Cyrillic
        Encoding("Cp1251", "windows-1251", "DJENC_CP1251", 12, "ENC_CP1251", 1251, "CP1251", "ASCII - Windows Cyrillic");

    public static final Encoding CP1253 = new        // Windows Greek
        Encoding("Cp1253", "windows-1253", "DJENC_CP1253", 13, "ENC_CP1253", 1253, "CP1253", "ASCII - Windows Greek");

    public static final Encoding CP1254 = new        // Windows Turkish
        Encoding("Cp1254", "windows-1254", "DJENC_CP1254", 14, "ENC_CP1254", 1254, "CP1254", "ASCII - Windows Turkish");

    public static final Encoding CP1255 = new        // Windows Hebrew
        Encoding("Cp1255", "windows-1255", "DJENC_CP1255", 15, "ENC_CP1255", 1255, "CP1255", "ASCII - Windows Hebrew");

    public static final Encoding CP1256 = new        // Windows Arabic
        Encoding("Cp1256", "windows-1256", "DJENC_CP1256", 16, "ENC_CP1256", 1256, "CP1256", "ASCII - Windows Arabic");

    public static final Encoding CP1257 = new        // Windows Baltic
        Encoding("Cp1257", "windows-1257", "DJENC_CP1257", 17, "ENC_CP1257", 1257, "CP1257", "ASCII - Windows Baltic");

    public static final Encoding CP1258 = new        // Windows Vietnamese
        Encoding("Cp1258", "windows-1258", "DJENC_CP1258", 18, "ENC_CP1258", 1258, "CP1258", "ASCII - Windows Vietnamese");

    public static final Encoding BIG5 = new          // Traditional Chinese table
        Encoding("Big5", "Big5", "DJENC_BIG5", 23, "ENC_BIG5", 950, "Big5", "Big5, Traditional Chinese");

    /**
     * The Java name "GBK" differs from the NIO and display name "GB2312", so
     * getByJavaName("GB2312") returns null while getByNioName and getByName both find this entry.
     */
    public static final Encoding GB2312 = new        // Simplified Chinese table
        Encoding("GBK", "GB2312", "DJENC_GB2312", 21, "ENC_GB2312", 1381, "GB2312", "GB2312, Simplified Chinese");

    public static final Encoding KSC5601 = new        // Korean table
        Encoding("EUC_KR", "EUC_KR", "DJENC_KSC5601", 22, "ENC_KSC5601", 949, "ks_c_5601", "KSC5601, Korean");

    public static final Encoding SHIFTJIS = new       // JISX0201 and JISX0208 tables
        Encoding("SJIS", "Shift_JIS", "DJENC_SHIFTJIS", 19, "ENC_SHIFTJIS", 5052, "Shift_JIS", "Shift-JIS, Japanese");

    /**
     * Shares the display name "Shift_JIS" and CCSID 5052 with SHIFTJIS, which comes first.
     * getByName("Shift_JIS") and getByIbmCCSID(5052) therefore return SHIFTJIS, and this entry is
     * reached by its Cosmos name, value 20, RiFL name or description.
     */
    public static final Encoding WSHIFTJIS = new      // windows Shift-JIS table
        Encoding("", "", "DJENC_WSHIFTJIS", 20, "ENC_WSHIFTJIS", 5052, "Shift_JIS", "Windows Shift-JIS, Japanese");

      /**
       * CCSID 31 is also used by OEM, which is declared earlier, so getByIbmCCSID(31) returns OEM,
       * not this entry.
       */
      public static final Encoding CP037 =  new         // EBCDIC US
        Encoding("Cp037", "Cp037", "DJENC_CP037", 24, "ENC_CP037", 31, "CP037", "EBCDIC - US");

    public static final Encoding CP500 = new         // EBCDIC Belgium
        Encoding("Cp500", "Cp500", "DJENC_CP500", 25, "ENC_CP500", 500, "CP500", "EBCDIC - Belgium");

    public static final Encoding CP875 = new         // EBCDIC Greek
        Encoding("Cp875", "Cp875", "DJENC_CP875", 26, "ENC_CP875", 875, "CP875", "EBCDIC - IBM Greek");

    public static final Encoding CP1026 = new         // EBCDIC Turkey
        Encoding("Cp1026", "Cp1026", "DJENC_CP1026", 27, "ENC_CP1026", 1026, "CP1026", "EBCDIC - IBM Turkey");

    public static final Encoding CP437 = new         // IBM US
        Encoding("Cp437", "Cp437", "DJENC_CP437", 28, "ENC_CP437", 437, "CP437", "ASCII - MSDOS United States");

    public static final Encoding CP737 = new
        Encoding("Cp737", "Cp737", "DJENC_CP737", 29, "ENC_CP737", 737, "CP737", "ASCII - PC Greek");

    public static final Encoding CP775 = new
        Encoding("Cp775", "Cp775", "DJENC_CP775", 30, "ENC_CP775", 775, "CP775", "ASCII - PC Baltic");

    public static final Encoding CP850= new
        Encoding("Cp850", "Cp850", "DJENC_CP850", 31, "ENC_CP850", 850, "CP850", "ASCII - MSDOS Multilingual (Latin 1)");

    public static final Encoding CP852= new
        Encoding("Cp852", "Cp852", "DJENC_CP852", 32, "ENC_CP852", 852, "CP852", "ASCII - MSDOS Multilingual (Latin 2)");

    public static final Encoding CP855= new
        Encoding("Cp855", "Cp855", "DJENC_CP855", 33, "ENC_CP855", 855, "CP855", "ASCII - IBM Cyrillic");

    public static final Encoding CP857= new
        Encoding("Cp857", "Cp857", "DJENC_CP857", 34, "ENC_CP857", 857, "CP857", "ASCII - IBM Turkish");

    public static final Encoding CP860= new
        Encoding("Cp860", "Cp860", "DJENC_CP860", 35, "ENC_CP860", 860, "CP860", "ASCII - MSDOS Portuguese");

    public static final Encoding CP861= new
        Encoding("Cp861", "Cp861", "DJENC_CP861", 36, "ENC_CP861", 861, "CP861", "ASCII - MSDOS Icelandic");

    public static final Encoding CP862= new
        Encoding("Cp862", "Cp862", "DJENC_CP862", 37, "ENC_CP862", 862, "CP862", "ASCII - PC Hebrew");

    public static final Encoding CP863= new
        Encoding("Cp863", "Cp863", "DJENC_CP863", 38, "ENC_CP863", 863, "CP863", "ASCII - MSDOS Canadian French");

    public static final Encoding CP864= new
        Encoding("Cp864", "Cp864", "DJENC_CP864", 39, "ENC_CP864", 864, "CP864", "ASCII - PC Arabic");

    public static final Encoding CP865= new
        Encoding("Cp865", "Cp865", "DJENC_CP865", 40, "ENC_CP865", 865, "CP865", "ASCII - MSDOS Nordic");

    public static final Encoding CP866= new
        Encoding("Cp866", "Cp866", "DJENC_CP866", 41, "ENC_CP866", 866, "CP866", "ASCII - MSDOS Russian");

    public static final Encoding CP869= new
        Encoding("Cp869", "Cp869", "DJENC_CP869", 42, "ENC_CP869", 869, "CP869", "ASCII - IBM Modern Greek");

    public static final Encoding CP874= new         // Thai
        Encoding("Cp874", "Cp874", "DJENC_CP874", 43, "ENC_CP874", 874, "CP874", "ASCII - IBM Thai");

    public static final Encoding CP273= new
        Encoding("Cp273", "Cp273", "DJENC_CP273", 44, "ENC_CP273", 273, "CP273", "EBCDIC - Germany");

    public static final Encoding CP277= new
        Encoding("Cp277", "Cp277", "DJENC_CP277", 45, "ENC_CP277", 277, "CP277", "EBCDIC - Norway");

    public static final Encoding CP278= new
        Encoding("Cp278", "Cp278", "DJENC_CP278", 46, "ENC_CP278", 278, "CP278", "EBCDIC - Sweden");

    public static final Encoding CP280= new
        Encoding("Cp280", "Cp280", "DJENC_CP280", 47, "ENC_CP280", 280, "CP280", "EBCDIC - Italy");

    public static final Encoding CP284= new
        Encoding("Cp284", "Cp284", "DJENC_CP284", 48, "ENC_CP284", 284, "CP284", "EBCDIC - Spain");

    public static final Encoding CP285= new
        Encoding("Cp285", "Cp285", "DJENC_CP285", 49, "ENC_CP285", 285, "CP285", "EBCDIC - UK");

    public static final Encoding CP297= new
        Encoding("Cp297", "Cp297", "DJENC_CP297", 50, "ENC_CP297", 297, "CP297", "EBCDIC - France");

    public static final Encoding CP1051= new
        Encoding("", "hp-roman8", "DJENC_CP1051", 51, "ENC_CP1051", -1, "Roman-8",  "Roman-8 ASCII");

    /**
     * Constructor
     **/
    Encoding(
        String  javaName,
        String  nioName,
        String  cosmosName,
        int     cosmosValue,
        String  riflName,
        int     ibmCCSID,
        String  textName,
        String  description)
    {
        this.javaName    = javaName;
        this.nioName     = nioName;
        this.cosmosName  = cosmosName;
        this.cosmosValue = cosmosValue;
        this.riFLName    = riflName;
        this.ibmCCSID    = ibmCCSID;
        this.textName    = textName;
        this.description = description;

        // Registration has no duplicate check. Any further instance built in this package joins
        // the registry after the constants, and wherever its keys collide with theirs it stays
        // shadowed by them.
        all.add(this);    // collect all instances for the lookups
    }

    public String getJavaName()
    {
        return javaName;
    }

    public String getNioName()
    {
        return nioName;
    }

    public String getCosmosName()
    {
        return cosmosName;
    }

    public int getCosmosValue()
    {
        return cosmosValue;
    }

    public String getRiFLName()
    {
        return riFLName;
    }

    public int getIbmCCSID()
    {
        return ibmCCSID;
    }

    public String getTextName()
    {
        return textName;
    }

    public String getDescription()
    {
        return description;
    }

    public String toString()
    {
        // Renders the fields in constructor argument order. For example, UTF8 prints as
        // Encoding("UTF8","UTF-8","DJENC_UTF8",-3,"ENC_UTF8",1208,"UTF-8","Unicode Transformation
        // Format-8 bit").
        return "Encoding(\"" + javaName + "\",\"" + nioName + "\",\"" + cosmosName + "\"," + cosmosValue + ",\"" + riFLName + "\"," + ibmCCSID + ",\"" + textName + "\",\"" + description + "\")";
    }

    /**
     * The match is case-insensitive, so "djenc_utf8" returns UTF8. A null argument throws
     * NullPointerException, because compareToIgnoreCase is called on it.
     */
    public static Encoding getByCosmosName(String cosmosName)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding) i.next();
            if (cosmosName.compareToIgnoreCase(d.getCosmosName()) == 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the first entry with an equal value; for example, 12 yields CP1251 and 100 yields
     * null.
     */
    public static Encoding getByCosmosValue(int cosmosValue)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (cosmosValue == d.getCosmosValue()) {
                return d;
            }
        }
        return null;
    }

    /**
     * The match is case-insensitive, so "cp1252" returns CP1252. A null argument throws
     * NullPointerException.
     */
    public static Encoding getByJavaName(String javaName)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (javaName.compareToIgnoreCase(d.getJavaName()) == 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * The match is case-insensitive against the NIO name, so "windows-1251" returns CP1251.
     */
    public static Encoding getByNioName(String nioName)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (nioName.compareToIgnoreCase(d.getNioName()) == 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * The match is case-insensitive against the RiFL name, so "enc_big5" returns BIG5.
     */
    public static Encoding getByRiFLName(String riFLName)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (riFLName.compareToIgnoreCase(d.getRiFLName()) == 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * Because CCSIDs repeat, the first declared holder wins, as described on the ibmCCSID field.
     */
    public static Encoding getByIbmCCSID(int ccsid)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (ccsid == d.getIbmCCSID()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Tries five stages in order and stops at the first hit: exact names, description prefix,
     * numeric code, then substring searches in the description, the display name and the RiFL
     * name. A null name throws NullPointerException at the first comparison.
     */
    public static Encoding getByName(String name)
    {
        Iterator i = all.iterator();
        Encoding d;
        while (i.hasNext()) {
            d = (Encoding)i.next();
            // The five name fields are compared per entry inside one loop. An earlier entry
            // matching on any of its names therefore beats a later entry whose Java name matches.
            if (name.compareToIgnoreCase(d.getJavaName()) == 0) {
                return d;
            }
            if (name.compareToIgnoreCase(d.getNioName()) == 0) {
                return d;
            }
            if (name.compareToIgnoreCase(d.getRiFLName()) == 0) {
                return d;
            }
            if (name.compareToIgnoreCase(d.getCosmosName()) == 0) {
                return d;
            }
            if (name.compareToIgnoreCase(d.getTextName()) == 0) {
                return d;
            }
        }

        // Exact match against a name wasn't found.
        // Look for a descripton that starts correctly.
        String ucName = name.toUpperCase().trim();
        i = all.iterator();
        while (i.hasNext()) {
            d = (Encoding)i.next();
            if (d.getDescription().toUpperCase().startsWith(ucName)) {
                return d;
            }
        }
        // Runs only after the prefix stage, and it tries the Cosmos value before the CCSID. "2"
        // yields CP1252 through Cosmos value 2. "850" has no Cosmos value, so CCSID 850 yields
        // CP850. Input that is not an integer falls through to the substring stages.
        try {
            int v = Integer.parseInt(name);
            d = getByCosmosValue(v);
            if (d != null) {
                return d;
            }
            d = getByIbmCCSID(v);
            if (d != null) {
                return d;
            }
        } catch (NumberFormatException e) {
            // not a number
        }

        // Didn't find a match as a prefix
        // Look for the name as a substring
        i = all.iterator();
        // Substring search in descriptions. For example, "Cyrillic" matches ISO8859_5's
        // "Latin/Cyrillic Alphabet" before CP1251 or CP855, because ISO8859_5 is declared first.
        while (i.hasNext()) {
            d = (Encoding)i.next();
            String ucDesc = d.getDescription().toUpperCase();
            if (ucDesc.indexOf(ucName) >= 0) {
                return d;
            }
        }

        // Substring search in display names. For example, "ks_c" fails every earlier stage but is
        // contained in "KS_C_5601", so it returns KSC5601.
        i = all.iterator();
        while (i.hasNext()) {
            d = (Encoding)i.next();
            String ucDesc = d.getTextName().toUpperCase();
            if (ucDesc.indexOf(ucName) >= 0) {
                return d;
            }
        }

        // Substring search in RiFL names. For example, "error" appears in no name, description or
        // display name, but it is contained in "ENC_ERROR", so it returns ERROR.
        i = all.iterator();
        while (i.hasNext()) {
            d = (Encoding)i.next();
            String ucDesc = d.getRiFLName().toUpperCase();
            if (ucDesc.indexOf(ucName) >= 0) {
                return d;
            }
        }

        // Didn't find anything.
        return null;
    }

    /**
     * Iterates the whole registry in declaration order. The iterator comes from Vector, so it
     * fails fast if an instance is constructed while the iteration is in progress.
     */
    public static Iterator iterator()
    {
        return all.iterator();
    }
}
