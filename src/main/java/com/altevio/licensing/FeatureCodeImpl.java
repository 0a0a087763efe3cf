/*
 * Holds one licensed feature code and turns its string value into a typed value when it is built:
 * boolean (1), number (2), date (3), connector (4), unknown (5) or unsupported (6). A static block
 * loads base code definitions from an XML resource on the context class loader, using a SAX
 * handler, into a shared map keyed by code name. Each constructor looks the code's name up in that
 * map to pick its type and, for connectors, to narrow the suffix bit mask. A later code with the
 * same name is folded in through update, which adds or subtracts according to its op and may
 * replace the expiration date.
 */
package com.altevio.licensing;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FeatureCodeImpl extends LicensedPermission implements FeatureCode {

    private final static Logger logger = 
        Logger.getLogger(FeatureCodeImpl.class.getName());

    private static final long  SECOND_IN_MILLIS      = 1000;
    private static final long  MINUTE_IN_MILLIS      = 60 * SECOND_IN_MILLIS;
    private static final long  HOUR_IN_MILLIS        = 60 * MINUTE_IN_MILLIS;
    private static final long  DAY_IN_MILLIS         = 24 * HOUR_IN_MILLIS;
    /**
     * One day minus one millisecond, so the whole expiration day still counts as valid: an
     * expiration at midnight expires only after 23:59:59.999 of that day.
     */
    private static final long  GRACE_DAY_IN_MILLIS   = DAY_IN_MILLIS - 1;
    
    FeatureCodeImpl(String name, String value, int op) {
        this(name, value, op, LicensedPermission.NO_EXPIRATION);
    }

    FeatureCodeImpl(String name, String value, int op, Date expDate) {
          super(name, expDate);
          this.stringValue = value;
      this.op = op;
      // associate reads stringValue and op, so both must be set first; type is still -1 here, so
      // associate infers it.
      associate();
    }

    FeatureCodeImpl(String name, String value, int op, Date expDate, int type) {
        super(name, expDate);
        this.stringValue = value;
        this.op = op;
        this.type = type;
        // A preset type skips the lookup in associate, because only a negative type triggers it;
        // with no base code, a connector passed in this way gets the wildcard mask 31.
        associate();
    }

    /**
     * @return Type of this feature code.
     */
    public int getType() {
        return type;
    }

    /**
     * @return Returns the value as a String.
     */
    public String getValueAsString() {
        return this.stringValue;
    }

    /**
     * @return Returns the completely resolved value for this feature code; returns a 
     * String of the value.
     */
    public String getStringValue() {
        return this.stringValue;
    }

    /**
     * @return Returns a string representation of the type.
     */
    public String getTypeAsString () {
        // Type 4 (connector), and any code not listed here, returns null.
        String rtnType = null;

        int type = getType();
        if (type == 1) {
            rtnType = BOOLEAN_TYPE_STRING;
        } else if (type == 3) {
            rtnType = DATE_TYPE_STRING;
        } else if (type == 2) {
            rtnType = NUMBER_TYPE_STRING;
        } else if (type == 5) {
            rtnType = UNKNOWN_TYPE_STRING;
        } else if (type == 6) {
            rtnType = UNSUPPORTED_TYPE_STRING;
        }

        return rtnType;
    }

    /**
     * @return Returns the value as a boolean.
     */
    public boolean getBooleanValue() {
        // Each typed accessor returns its field only when the type matches and otherwise throws
        // IllegalStateException; for example, getNumberValue on a boolean code throws.
        if (getType() == 1) {
            return this.booleanValue;
        } else {
            throw new IllegalStateException();
        }
    }
    
    /**
     * @return Returns the value as a long.
     */
    public long getNumberValue() {
        if (getType() == 2) {
            return this.numberValue;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @return Returns the date value.
     */
    public Date getDateValue() {
        if (getType() == 3) {
            return this.dateValue;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Not supported.
     * @throws UnsupportedOperationException always.
     */
    public int getLicenseClass() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return Returns whether the FeatureCode has been expired.
     */
    public boolean isExpired() {
        // For example, with an expiration at midnight, a call made 23 hours later is still
        // unexpired, and one made 24 hours later is expired.
        return (System.currentTimeMillis() > getExpirationDate().getTime()+GRACE_DAY_IN_MILLIS);
    }
    
    int getOp() {
        return this.op;
    }
    
    public boolean remove() { 
    	return remove;
    }

    // absorb the value of updateFc into this featurecode
    void update(FeatureCodeImpl updateFc) {
        // Op 2 adds or grants; every other op is handled as subtraction.
        int updateOp = updateFc.getOp();
        switch (this.getType()) {
            
            case 1: // boolean
                if (updateOp == 2) {
                    this.booleanValue = true;
                } else {// assume subtraction, remove, etc...
                    this.booleanValue = false;
                }
                this.stringValue = Boolean.toString(this.booleanValue);
                break;
            
            case 2: // number
                if (updateOp == 2) {
                    // updateFc must itself be typed as a number, or getNumberValue throws
                    // IllegalStateException.
                    numberValue += (updateFc.getNumberValue());
                } else { // assume subtraction, remove, etc...
                    this.numberValue -= updateFc.getNumberValue();
                    // The count is clamped at zero, so 5 minus 8 gives 0 and not -3.
                    if (numberValue < 0) {
                        numberValue = 0;
                    }
                }
                this.stringValue = Long.toString(numberValue);
                break;
                
            case 3: // date
                // The update's value is read as a yyyyMMdd-shaped offset of years, months and
                // days, not as an absolute date.
                updateDate(updateFc.getStringValue(), updateOp);
                break;

            case 4: // connector
                updateConnector(updateFc.getStringValue(), updateOp);
                break;
                
            default:
                // noop   
        
        }
        
        // Whenever the update carries an expiration before NO_EXPIRATION, that date replaces the
        // current one, whether it is earlier or later; an update with no expiration leaves the
        // date unchanged.
        Date updateExpDate = updateFc.getExpirationDate();
        
        if (updateExpDate != null && updateExpDate.compareTo(LicensedPermission.NO_EXPIRATION) < 0) {
            this.setExpirationDate(updateExpDate);
        }
        
    }

    /**
     * Determines of this FeatureCode is equal to the provided object -- the name is the same.
     * @param obj The FeatureCode to check the equality with.
     * @return <code>true</code> if the the two instances have the same name.
     */
    public boolean equals(Object obj) {
        // Equality compares names only, and is case-sensitive; value, type and expiration are
        // ignored.
        return ( obj instanceof FeatureCode && ((FeatureCode)obj).getName().equals(getName()) );
    }
    
    /**
     * Copies the name, value, op, expiration and description into new objects; the four-argument
     * constructor runs associate again, so the type is re-derived rather than copied.
     */
    FeatureCodeImpl shallowClone() {
        
        String dupName = String.valueOf(this.getName());
        
        String dupValue = null;
        if (this.getValueAsString() != null)
            dupValue = String.valueOf(this.getValueAsString());
        
        int dupOp = this.getOp();
        // getExpirationDate must be non-null here, or getTime throws NullPointerException.
        Date dupExp = new Date(this.getExpirationDate().getTime());
        
        String dupDesc = null;
        if (this.getDescription() != null)
            dupDesc = String.valueOf(this.getDescription());

        // Here we use the package-private constructor
        FeatureCodeImpl dupFC = new FeatureCodeImpl(dupName, dupValue, dupOp, dupExp);
        dupFC.setDescription(dupDesc);

        return dupFC;
    }
        
    /**
     * Returns null after logging a warning when parsing fails; a new formatter on each call keeps
     * calls from sharing mutable formatter state.
     */
    static Date parseExpirationString(String expDateStr) {
        Date expirationDate = null;
        try {
            SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd");
            expirationDate = dateFmt.parse(expDateStr);
        } catch (ParseException pEx) {
            logger.log(Level.WARNING, "Invalid date format in expires attribute", pEx);
        }
        return expirationDate;
    }

    static String formatExpirationDate(Date expDate) {
        String dateStr = null;
        SimpleDateFormat dateFmt = new SimpleDateFormat ("yyyyMMdd");
        dateStr = dateFmt.format(expDate);
        return dateStr;
    }

    private void associate () {
        BaseCode bc = null;

        // The base-code lookup and inference run only when no type was given to the constructor.
        if (type < 0) {
            if (baseFeatureCodes != null) {
                // baseFeatureCodes stays null if the static load failed; then every code is typed
                // from its value and name.
                bc = (BaseCode)baseFeatureCodes.get(getName());
            }
            // bc == null means that no matching BaseFeatureCode was found.
            if (bc == null) {
                type = 1; // boolean by default
                
                if (stringValue != null && stringValue.length () > 0) {
                    try {
                        // "12" becomes a number and "abc" becomes unknown; a null or empty value
                        // stays boolean. A value too large for an int also becomes unknown here.
                        Integer.parseInt(stringValue);
                        type = 2; // number
                    } catch (NumberFormatException nfEx) {
                        type = 5; // unknown
                    }
                }
                
                // Non-numeric values are typed by the name prefix: DA is a connector, QA, MA and VA are boolean.
                if (type == 5) {
                    // The prefix checks are case-sensitive; an unknown value whose name matches no
                    // prefix stays type 5.
                    if (getName ().startsWith("DA"))
                        type = 4;
                    else if (getName ().startsWith("QA"))
                        type = 1;
                    else if (getName ().startsWith("MA"))
                        type = 1;
                    else if (getName ().startsWith("VA"))
                        type = 1;
                }
            }
            else {
                // A matching base definition always decides the type, whatever the value looks
                // like.
                type = bc.getType();
            }
        }

        switch (type) {
            case 1: // boolean
                // A missing boolean value means true; Boolean.valueOf gives true only for "true"
                // in any case, so "yes" becomes false.
                if (stringValue == null) stringValue = "true";
                booleanValue = Boolean.valueOf(stringValue);
                // Op 3 forces the code off and sets its expiration to the epoch, so isExpired
                // returns true.
                if (op == 3) {
                    booleanValue = false;
                    setExpirationDate(new Date(0));
                }
                break;
            case 2: // number
                if (stringValue == null)
                    stringValue = "0";
                // When the type came from a base code, a non-numeric value makes Long.valueOf
                // throw NumberFormatException.
                numberValue = Long.valueOf(stringValue);
                break;
            case 3: // date
                if (stringValue == null)
                    stringValue = "0";
                // If parsing fails, dateValue is left null.
                dateValue = parseExpirationString(stringValue);
                break;
            case 4: // connector
                // For example, "BST" gives 4|1|2 = 7.
                permissionsMask = createPermissionsMask(stringValue);
            
                if (bc != null) {
                    // The mask is intersected with the base mask: "BSPT" (21) against a base mask
                    // of 7 leaves 5, which is rewritten as "BS".
                    permissionsMask &= bc.getPermissionsMask();
                } else {
                    // bc was null, implying this is a FC that we don't know about.  Give it a
                    // wildcard mask so that it won't block any requests.  
                    permissionsMask = 31;
                }
                
                // Regenerate the string value w/o the unsupported suffixes.
                stringValue = createPermissionsString(permissionsMask);
                // Types 5 and 6 take no branch, so only stringValue is kept.
                break;
        }
    }
    
    private void updateDate(String dateStr, int updateOp) {
        int mult = 1;
        
        // Op 3 subtracts the offset; every other op adds it.
        if (updateOp == 3) {
            mult = -1;
        }
        
        try {
            Calendar c = new GregorianCalendar();
            c.setTime(dateValue);
            // The offset string is split into a four-digit year, a two-digit month and the rest as
            // days, so "00010203" is 1 year, 2 months and 3 days, applied in that order.
            int years = mult * Integer.parseInt(dateStr.substring(0, 4));
            int mons = mult * Integer.parseInt(dateStr.substring(4, 6));
            int days = mult * Integer.parseInt(dateStr.substring(6));
            c.add(Calendar.YEAR, years);
            c.add(Calendar.MONTH, mons);
            c.add(Calendar.DAY_OF_MONTH, days);
            dateValue = c.getTime();
            // The stored string is re-rendered as yyyyMMdd, so after an update it holds the new
            // absolute date.
            stringValue = formatExpirationDate(this.dateValue);
        } catch (NumberFormatException nfEx) {
            logger.log(Level.WARNING, "Unable to update feature code date value.  Invalid format encountered in new value '" + dateStr + "'", nfEx);
        }
    }
    
    private void updateConnector(String permissions, int updateOp) {
        // Op 2 ORs the update's bits in; any other op XORs them, which flips each bit named: 7 ^ 1
        // = 6, so "BST" becomes "BT".
        int updatePermissions = createPermissionsMask(permissions);
        
        if (updateOp == 2) {
            permissionsMask |= updatePermissions;
        } else {
            permissionsMask ^= updatePermissions;
        }
        // Regenerate the stringValue w/o the unsurpported suffixes.
        stringValue = createPermissionsString(permissionsMask);
    }

    /**
     * @param perm A String which may contain the letters S, T, and B, which represent the suffixes
     *   allowed by the feature code which contains this particular String.
     * @return A bit mask which represents what suffixes this FeatureCode allows.
     */
    static int createPermissionsMask(String perm) {
        if (perm == null)
            return 0;
        
        int mask = 0;
        int i;
        // Upper-casing the string lets lowercase suffix letters count as well.
        perm = perm.toUpperCase();
        // B -> 4, S -> 1, PS -> 8, T -> 2, PT -> 16
        if (perm.indexOf("B") >= 0) { 
            mask |= 4;
        }
        // Every S is scanned; an S directly after a P sets 8, and any other S sets 1, so "PSS"
        // gives 8|1 = 9. The i++ moves the search past the match.
        for (i = 0; (i = perm.indexOf("S", i)) >= 0; i++ ) {
            if (i > 0 && perm.charAt(i-1) == 'P') {
                mask |= 8;                
            } else {
                mask |= 1;
            }
        }
        

        // Works like the S loop: PT sets 0x10 and a plain T sets 2, so "PT" alone gives 16.
        for (i = 0; (i = perm.indexOf("T", i)) >= 0; i++) {
            if (i > 0 && perm.charAt(i-1) == 'P') {
                mask |= 0x10;                
            } else {
                mask |= 2;
            }
        }
        
        return mask;
    }
 
    /**
     * Create a permissions string based on the provided bitfield.
     * @param mask The mask to convert into a permissions string
     * @return A String containing concatenated permissions suffixes, i.e. "BST" or "PSPT".
     */
    static String createPermissionsString(int mask) {
        // Letters come out in the fixed order B, S, T, PS, PT whatever the input order, so "TSB"
        // (mask 7) becomes "BST"; bits above 0x10 are ignored.
        StringBuffer buf = new StringBuffer();
        if ((mask & 4) != 0) buf.append("B");
        if ((mask & 1) != 0) buf.append("S");
        if ((mask & 2) != 0) buf.append("T");
        if ((mask & 8) != 0) buf.append("PS");
        if ((mask & 0x10) != 0) buf.append("PT");
        
        return buf.toString();
    }
    
    private int permissionsMask = 0;
    private boolean remove;
    private int op;
    private String stringValue;
    private long numberValue;
    
    private boolean booleanValue;
    private Date    dateValue;
    /**
     * -1 marks a type not yet decided, which makes associate infer it.
     */
    private int type = -1;
    
    private static final String  BOOLEAN_TYPE_STRING          = "BOOLEAN";
    private static final String  NUMBER_TYPE_STRING           = "NUMBER";
    private static final String  DATE_TYPE_STRING             = "DATE";
    private static final String  UNKNOWN_TYPE_STRING          = "UNKNOWN TYPE";
    private static final String  UNSUPPORTED_TYPE_STRING      = "UNSUPPORTED TYPE";
    
    
    /**
     * One base feature code definition read from the XML resource; it supplies the type and the
     * allowed connector mask for codes with the same name.
     */
    private static class BaseCode {
        private static final int BEGIN_TYPE = 0;
        private static final int END_TYPE = 7;
        
        BaseCode(String name, int type, String codeClass, String permissions) { 
            if (name != null) {
                    this.name = name;
            } else {
                throw new IllegalArgumentException("Name cannot be null"); 
            }
            
            // Only types 1 through 6 are accepted, so 0, 7 and negative values throw.
            if (type > BEGIN_TYPE && type < END_TYPE) {
                this.type = type;
            } else { 
                throw new IllegalArgumentException("Type not valid"); 
            }
            
            
            this.codeClass = codeClass;
            
            // Only connectors get a mask; every other type keeps 0.
            if (type == 4) {
                this.permissionsMask = FeatureCodeImpl.createPermissionsMask(permissions);
            }
        }

        int getType() { return type; }
        String getName() { return name; }
        String getCodeClass() { return codeClass; }
        void   setPermissionsMask(int permissions) { this.permissionsMask = permissions; }
        void   setDescription(String description) { this.description = description; }
        int    getPermissionsMask() { return this.permissionsMask; }
        String getDescription() { return description; }
        public String toString() {
            StringBuffer buf = new StringBuffer("{BaseCode ");
            buf.append("{name=").append(getName()); 
            buf.append(", type=").append(getType()); 
            buf.append(", permissions=").append(createPermissionsString(getPermissionsMask()));
            buf.append(", class=").append(getCodeClass()); 
            buf.append(", description=").append(getDescription()).append("}}");

            return buf.toString();
        }
        
        private String name;
        private int type;
        private String typeString;
        private String codeClass;
        private String description;
        private int permissionsMask = 0;
        
    }

    private static class BaseFeatureCodeLoader {
        
        static Map load(Map map) throws SAXException, IOException, ParserConfigurationException {
            
            // codeMap is static, so the SAX handler fills the same map that is returned; a map
            // passed in receives the entries and is returned itself.
            codeMap = null == map ? new HashMap() : map;
            
            InputSource fcCodeSrc = 
                new InputSource(Thread.currentThread().getContextClassLoader()
                                .getResourceAsStream(BASE_FC_FILE));
            
            SAXParser parser = 
                SAXParserFactory.newInstance().newSAXParser();       
            
            parser.parse(fcCodeSrc, new FCContentHandler());
            
            return codeMap;
        }
        
        static Map load() throws SAXException, IOException, ParserConfigurationException {
            return load(null);
        }
        
        private static class FCContentHandler extends DefaultHandler {

            private static final String CODE = "Code";

            private BaseCode bc = null; 
            
            FCContentHandler()  { super(); }

            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // Matching is on the qualified name, so only elements named exactly "Code" are
                // handled.
                if (qName.equals(CODE)) {
                    String name = attributes.getValue("name");
                    int type = getTypeFromString(attributes.getValue("type"));
                    String codeClass = attributes.getValue("class");
                    String permissions = attributes.getValue("suffixes");
                    
                    // A boolean declared with suffixes is turned into a connector, so its mask
                    // gets built.
                    if (type == 1 && permissions != null) {
                        // Convert a boolean into a connector if we can find permissions in the suffix.
                        type = 4;
                    }
                    // The BaseCode constructor throws IllegalArgumentException when the name
                    // attribute is missing, and that ends the parse.
                    bc = new BaseCode(name, type, codeClass, permissions);
                }
            }
            
            public void characters(char[] ch, int start, int length) throws SAXException {
                String content = String.valueOf(ch, start, length);
                
                // Content outside a Code element is ignored; otherwise it is taken as the description.
                if (bc != null) {
                    // A chunk made only of word characters (letters, digits, underscore),
                    // including an empty one, is skipped; any other chunk, such as text with
                    // spaces, replaces the description, so the last such chunk inside the element
                    // wins.
                    if (!content.matches("^\\w*$")) {
                        bc.setDescription(content);
                    }
                }
            }
            
            public void endElement(String uri, String localName, String qName) throws SAXException {
                if (qName.equals(CODE)) {
                    // A later Code element with the same name replaces the earlier entry.
                    codeMap.put(bc.getName(), bc);
                    bc = null;
                }
            }
            
            public void ignorableWhitespace(char[] ch, int start, int length) 
                throws SAXException {
                // noop
            }
            
            int getTypeFromString (String type) {
                // A missing type attribute means boolean.
                int intType = 1;
                
                if (type == null) {
                } else if (type.equalsIgnoreCase(BOOLEAN_TYPE_STRING)) {
                    intType = 1;
                } else if (type.equalsIgnoreCase(DATE_TYPE_STRING)) {
                    intType = 3;
                } else if (type.equalsIgnoreCase(NUMBER_TYPE_STRING)) {
                    intType = 2;
                } else {
                    // the BaseFeatureCodes.xml file contains an undeclared type!
                    // it should be treated as unsupported.  Connectors are typically
                    // declared as boolean, but we will bump them up to connector later.
                    intType = 6;
                }
                
                return intType;
            }
        }
        
        private static Map codeMap;
        private static final String BASE_FC_FILE = 
            "com/altevio/licensing/data/BaseFeatureCodes.xml";
        
    }

    private static boolean loadedBaseFeatureCodes = false;
    static Map baseFeatureCodes;

    static {
        // Runs once, when the class is loaded. A failure is logged and leaves baseFeatureCodes
        // null, since the assignment never happens, and associate then falls back to inference.
        try {
            baseFeatureCodes = BaseFeatureCodeLoader.load();        
            loadedBaseFeatureCodes = true;
        }
        catch (Exception exc) {
            logger.log(Level.WARNING, "Exception " + exc.getClass().getName() + " occurred while attempting to load base featurecodes. baseFeatureCodes = " + baseFeatureCodes, exc);
        }
    }
    
}
