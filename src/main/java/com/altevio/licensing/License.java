package com.altevio.licensing;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  Represents license.
 *  Uses SAX to parse the file.
 *
 */
public class License
{

    private static final Logger logger = Logger.getLogger(License.class.getName());

    License() throws SAXException, IOException, ParserConfigurationException {
        this(getDefaultLicense());
    }

    private License(License parent, String systemId) {
        this.systemId = systemId;
        this.isUpgradeLicense = true;
        upgradeFeatureCodes = new Vector();
        buildInfo = parent.buildInfo;
    }

    public License(InputSource licenseSource) throws SAXException, IOException, ParserConfigurationException {
        setRootFeature(new FeatureImpl("LICENSEROOT"));
        systemId = licenseSource.getSystemId();
        if (systemId == null)
            systemId = DEFAULT_SYSTEM_ID;
        upgradeLicenses = new LinkedList();
        populate(licenseSource);
    }

    public static License getLicense() {
        return getLicense(getDefaultLicense());
    }

    public static License getLicense(InputSource licenseSource) {
        if (licenseMap == null) {
            licenseMap = new HashMap();
        }

        if (licenseSource == null) {
            throw new LicenseException(LicenseException.NULL_LICENSE_SOURCE);
        }

        License license = null;
        String key = licenseSource.getSystemId();

        try {
            // check cache for the License
            if (key != null) {
                license = (License)licenseMap.get(key);
            }
            // cache miss or no key name to look up
            if (license == null) {
                license = new License(licenseSource);
                if(!license.isSignatureValid()) {
                    throw new LicenseException(LicenseException.LICENSE_SIGNATURE_INVALID, licenseSource, license);
                }

                // put into cache
                if (key != null) {
                    licenseMap.put(key, license);
                }
            }
        } catch (IOException ioEx) {
            logger.log(Level.SEVERE, "License not found at " + licenseSource.getSystemId(), ioEx);
            throw new LicenseException(LicenseException.LICENSE_NOT_FOUND, licenseSource);
        } catch (SAXException saxEx) {
            logger.log(Level.SEVERE, "Unable to parse license at " + licenseSource.getSystemId(), saxEx);
            throw new LicenseException(LicenseException.LICENSE_PARSE_ERROR, licenseSource, saxEx);
        } catch (LicenseException lEx) {
            throw lEx;
        } catch (Exception exc) {
            logger.log(Level.SEVERE, "Unexpected error encountered while parsing " + licenseSource.getSystemId(), exc);
            throw new LicenseException(LicenseException.LICENSE_ERROR_OTHER, licenseSource, exc);
        }
        return license;
    }

    // Overrides the license file used by getDefaultLicense()
    public static void setDefaultLicense(String licFileName)
    {
    	_externallySetDefaultLicenseFileName = licFileName;
    }

    public void setBuildInfo(String appVersion, String appType, String buildId, String buildDate) {
        if (appVersion != null)
            this._app_version = appVersion;
        if (appType != null)
            this._app_type = appType;
        if (buildId != null)
            this._build_id = buildId;
        if (buildDate != null)
            this._build_date = buildDate;

        buildInfo = new BuildInfo(this, this._app_version, this._app_type, this._build_id, this._build_date);
    }

    /**
     * Getter method for license owner.
     *
     */
    public String getOwner() {

        return owner;
    }

    /**
     * Getter method for the organization.
     *
     */
    public String getOrganization() {

        return organization;
    }

    /**
     * Getter method for serial number.
     *
     */
    public String getSerialNumber() {

        return serialNumber;
    }

    /**
     * Getter method for origin date.
     *
     */
    public Date getOriginDate() {
        return originDate;
    }

    /**
     * Getter method for the product name.
     *
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Getter method for the type of license.
     *
     */
    public String getType() {

        return licenseType;
    }

    public boolean isSignatureValid()
    {
        return signatureValid;
    }

    /**
     * Getter method to get the feature containing
     * the given feature code.
     *
     */
    public Feature getFeature(String name) {
        if (!isSignatureValid()) {
            throw new LicenseException(LicenseException.LICENSE_SIGNATURE_INVALID);
        }
        if (buildInfo != null)
            buildInfo.checkBuildInfo(name);
        return rootFeature.getFeature(name);
    }

    /**
     * Getter method to retrieve the FeatureCode with the given name.
     *
     */
    public FeatureCode getFeatureCode(String name) {
        if (!isSignatureValid()) {
            throw new LicenseException(LicenseException.LICENSE_SIGNATURE_INVALID);
        }
        if (buildInfo != null)
            buildInfo.checkBuildInfo(name);
        return rootFeature.getFeatureCode(name);
    }

    /**
     * Getter method to retrieve all FeatureCodes in this
     * license.
     *
     */
    public FeatureCode[] getFeatureCodes() {
        return rootFeature.getFeatureCodes();
    }


    /**
     * Main method, for quick testing.
     * If critical errors occur, error is printed to System.err.
     *
     */
    public static void main(String args[]) {

        try {
            if( args.length > 0 )
            {
                setDefaultLicense( args[0] );
            }

            //...attempt to load license...//
            License lic = new License();

            //...print data...//
            System.out.println("License Product Name:  " + lic.getProductName());
            System.out.println("License Owner:         " + lic.getOwner());
            System.out.println("License Serial Number: " + lic.getSerialNumber());
            System.out.println("License Organization:  " + lic.getOrganization());
            System.out.println("License Type:          " + lic.getType());
            System.out.println("License Origin Date:   " + lic.getOriginDate());
        }
        catch(Exception exc) {   //catch any problems
            exc.printStackTrace(System.err);
        }

    } // end main


    // +++++ Package Level +++++

    /**
     * Sets the product name, on the upgrade license being loaded if any.
     *
     */
    void setProductName(String productName) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setProductName(productName);
        } else {
            this.productName = productName;
        }
    }

    /**
     * Sets the owner, on the upgrade license being loaded if any.
     *
     */
    void setOwner(String owner) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setOwner(owner);
        } else {
            this.owner = owner;
        }
    }

    /**
     * Sets the organization, on the upgrade license being loaded if any.
     *
     */
    void setOrganization(String organization) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setOrganization(organization);
        } else {
            this.organization = organization;
        }
    }

    /**
     * Sets the serial number, on the upgrade license being loaded if any.
     *
     */
    void setSerialNumber(String serialNumber) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setSerialNumber(serialNumber);
        } else {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * Parses a yyyy-MM-dd date string and sets the origin date.
     *
     */
    void setOriginDate(String originDateString) throws ParseException {
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");

        dateFmt.setLenient(true);
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setOriginDate(dateFmt.parse(originDateString));
        } else {
            setOriginDate(dateFmt.parse(originDateString));
        }
    }

    /**
     * Sets the origin date, on the upgrade license being loaded if any.
     *
     */
    void setOriginDate(Date originDate) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setOriginDate(originDate);
        } else {
            this.originDate = originDate;
        }
    }

    /**
     * Sets the license type, on the upgrade license being loaded if any.
     *
     */
    void setType(String licenseType) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.setType(licenseType);
        } else {
            this.licenseType = licenseType;
        }
    }

    /**
     * Sets the timestamp used to order upgrade licenses.
     *
     */
    void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    void setTimestamp(String timestamp) {
        try {
            this.timestamp = Integer.parseInt(timestamp);
        }
        catch (NumberFormatException e) {
            throw new LicenseException(systemId + ": invalid Signature serial");
        }
    }

    /**
     * Gets the timestamp set by setTimestamp().
     *
     */
    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Gets the license file name
     */
    public String getLicenseFileName() {
        return licenseFileName;
    }

    boolean isSlipstream() {
        return isSlipstream;
    }

    void setSlipstream(boolean tf) {
        isSlipstream = tf;
    }

    /**
     * Adds a subfeature to the list of internally maintained subfeatures.
     *
     */
    void addFeature(Feature feature) {
        if (currentUpgradeLicense != null) {
            currentUpgradeLicense.addFeature(feature);
        } else {
            rootFeature.addFeature(feature);
        }
    }

    /**
     * Upgrade licenses collect the feature code for later processing;
     * the base license applies it directly.
     *
     */
    void addFeatureCode(FeatureCode featureCode) {
        if (isUpgradeLicense) {
            addUpgradeFeatureCode(featureCode);
        }
        else {
            applyUpgradeFeatureCode((FeatureCodeImpl) featureCode);
        }
    }

    void applyUpgradeFeatureCode(FeatureCodeImpl upgradeFc) {
        String fcName = upgradeFc.getName();

        if (upgradeFc.getOp() == 1) {
            rootFeature.addFeatureCode(upgradeFc, true);
        } else if (upgradeFc.getOp() == 4) {
            // copy the feature code named by the value under the new name
            String fcValue = upgradeFc.getStringValue();

            if (rootFeature.hasFeatureCode(fcValue)) {
                FeatureCodeImpl oldFc = (FeatureCodeImpl) rootFeature.getFeatureCode(fcValue);
                FeatureCode newFc = new FeatureCodeImpl(fcName, oldFc.getStringValue(),
                        oldFc.getOp(), oldFc.getExpirationDate(), oldFc.getType());
                rootFeature.addFeatureCode(newFc, false);
            }
        } else if (rootFeature.hasFeatureCode(fcName)) {
            FeatureCodeImpl rootFc = (FeatureCodeImpl) rootFeature.getFeatureCode(fcName);
            rootFc.update(upgradeFc);
        }
    }

    void addUpgradeFeatureCode(FeatureCode featureCode) {
        upgradeFeatureCodes.add(featureCode);
    }

    void setSignatureValid( boolean signatureValid )
    {
        this.signatureValid = signatureValid;
    }


    // +++++ Private Methods +++++

    /**
     * Loads the license, then any upgrade licenses found in the
     * license file's directory, and applies the upgrades.
     *
     */
    void populate(InputSource licenseSource) throws SAXException, IOException, ParserConfigurationException {
        LicenseLoader loader = new LicenseLoader();
        loader.load(this, licenseSource);
        validateLicense();

        // get the local filename for the wider part of this application and for error reporting
        if( systemId.startsWith( SYSTEM_ID_FILE_PREFIX ) )
        {
            systemId = systemId.substring( SYSTEM_ID_FILE_PREFIX.length() );
        }
        if (!systemId.trim().equals(DEFAULT_SYSTEM_ID))
            licenseFileName = systemId;

        File licFile = new File(systemId);
        File parentDir = licFile.getParentFile();

        if (parentDir != null && parentDir.isDirectory()) {
            File[] upgradeFiles = parentDir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    if (pathname.isFile() && pathname.getName().endsWith(UPGRADE_FILE_NAME_EXTENSION)) {
                        return true;
                    }
                    return false;
                }
            });

            for (int i = 0; i < upgradeFiles.length; i++) {
                String id = upgradeFiles[i].getAbsolutePath();

                currentUpgradeLicense = new License(this, id);
                currentUpgradeLicense.setRootFeature(new FeatureImpl("LICENSEROOT"));
                upgradeLicenses.add(currentUpgradeLicense);
                loader.load(currentUpgradeLicense, new InputSource(id));
            }
        }

        processUpgradeLicenses();
    }

    private void validateLicense() {
        validateUpgradeLicense();

        // either an owner or the organization is required
        if (getOwner() == null && getOrganization() == null) {
            throw new LicenseException(systemId + ": missing required element");
        }
    }

    private void validateUpgradeLicense() {
        if ((getSerialNumber() == null) || (getOriginDate() == null)) {
            throw new LicenseException(systemId + ": missing required element");
        }

        if (!(isSignatureValid())) {
            throw new LicenseException(LicenseException.LICENSE_SIGNATURE_INVALID, systemId + ": invalid signature");
        }
    }

    private void validateSlipstreamLicense() {
        Iterator i = upgradeFeatureCodes.iterator();
        while (i.hasNext()) {
            FeatureCodeImpl fc = (FeatureCodeImpl) i.next();
            int op = fc.getOp();
            if (op != 4) {
                throw new LicenseException(systemId + ": invalid format");
            }
        }
    }

    private void processUpgradeLicenses() {
        ListIterator li = upgradeLicenses.listIterator(0);
        while (li.hasNext()) {
            License upgradeLicense = (License) li.next();
            String sn = upgradeLicense.getSerialNumber();
            try {
                int val = Integer.parseInt(sn);
                if (val == 0)
                    upgradeLicense.setSlipstream(true);
            } catch (NumberFormatException e) {
                logger.log(Level.WARNING, "Invalid serial number '" + sn + "' encountered while parsing license.", e);
            }
            upgradeLicense.validateUpgradeLicense();
            if (upgradeLicense.isSlipstream())
                upgradeLicense.validateSlipstreamLicense();
            if (!upgradeLicense.isSlipstream() &&
                !(this.serialNumber.equals(sn))) {
                li.remove();
            }
        }
        Collections.sort(upgradeLicenses, new LicenseComparator());
        li = upgradeLicenses.listIterator(0);
        while (li.hasNext()) {
            License upgradeLicense = (License) li.next();
            Iterator i = upgradeLicense.upgradeFeatureCodes.iterator();
            while (i.hasNext()) {
                FeatureCode fc = (FeatureCode) i.next();
                applyUpgradeFeatureCode((FeatureCodeImpl) fc);
            }
            li.remove();
        }
    }

    /**
     *
     * To be implemented...
     */
    void update(InputSource licenseSource) {
    }

    void setRootFeature(FeatureImpl feature) {
        rootFeature = feature;
    }

    // +++++ Private Member Variables +++++

    // Basic license information
    private String owner = null;
    private String organization = null;
    private String serialNumber = null;
    private Date originDate = null;
    private String productName = null;
    private String licenseType = null;
    private String licenseFileName;

    private FeatureImpl rootFeature;
    private LinkedList upgradeLicenses = null;
    private Vector upgradeFeatureCodes = null;
    private License currentUpgradeLicense = null;

    private BuildInfo buildInfo = null;
    
    private boolean signatureValid = false;
    private String systemId;
    private boolean isSlipstream = false;
    private boolean isUpgradeLicense = false;

    private int timestamp;

    class LicenseComparator implements Comparator  {
        public int compare(Object l1, Object l2) {
            return ((License)l2).getTimestamp() - ((License)l1).getTimestamp();
        }
    }


    // +++++ Static Utilities and Static Member Variables +++++

	// Uses the externally set license file if any, else the preferences or defaults.
	// The fileName should be the complete path, relative or otherwise
    private static InputSource getDefaultLicense() 
    {
		String licFileName = _externallySetDefaultLicenseFileName;
		if( licFileName == null )
		{
			// Get file to load from preferences/registry;
			// otherwise use default.
			String sep = System.getProperty("file.separator");
			Preferences prefs = Preferences.userNodeForPackage(License.class);
			String licName = prefs.get("license.file", DEFAULT_FILE_NAME + FILE_NAME_EXTENSION);
			String licLocation = prefs.get("license.location", DEFAULT_FILE_LOCATION);
			licFileName = licLocation + sep + licName;
		}
		return new InputSource( licFileName );
    }

    // Display usage information to System.err
    private static void usage() {

        System.err.println( "Usage:  License <licensefile>" );

    } // end usage

    private static String _app_version = "";
    private static String _app_type = "";
    private static String _build_id = "";
    private static String _build_date = "";

    // File naming and locating constants.  The "license.location" preference may change...//
    private static final String DEFAULT_FILE_NAME = "dj800";
    private static final String FILE_NAME_EXTENSION = ".slc";
    public static final String UPGRADE_FILE_NAME_EXTENSION = ".slu";
    private static final String DEFAULT_FILE_LOCATION = System.getProperty("user.dir");
    private static final String DEFAULT_SYSTEM_ID = "DEFAULT_SYSTEM_ID";
    private static final String SYSTEM_ID_FILE_PREFIX = "file:/";
    private static HashMap licenseMap;

    // Preference keys for the license file name and location
	public static final String FILE_PREFERENCE= "license.file";
    public static final String LOCATION_PREFERENCE = "license.location";

	// License file set through setDefaultLicense()
	static private String _externallySetDefaultLicenseFileName = null;

} // end License
