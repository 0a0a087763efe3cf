package com.altevio.util;

import com.altevio.licensing.FeatureCode;
import com.altevio.licensing.License;
import com.altevio.licensing.LicenseException;

import java.util.Date;

import org.xml.sax.InputSource;

/**
 * Handles licensing by wrapping an Ini Handler and Licensing module.
 */
public class IniLicenseHandler
{
  public static boolean checkFeatureCode(
    String iniFileName, String featureCode)
    throws LicenseException
  {
    return checkFeatureCode(iniFileName, featureCode, false);
  }

  /**
   * Returns true if the given feature code is found in the local license
   * file or the license file specified in an ini file.
   *
   * @param iniFileName    the ini file for which to search for a specific
   *                       license file and corresponding feature code.  This
   *                       argument may be null, meaning a default value
   *                       should be used to find an ini file.
   * @param featureCode    the feature code to look for.
   * @param localLicenseFileOverride    if an existing local license file
   *                       is detected, then this parameter determines
   *                       whether its feature codes are to be used
   *                       over the license file specified in the given ini
   *                       file.  If true, then the local license file's
   *                       feature codes are used; otherwise, the license
   *                       file specified in the ini file is used, falling
   *                       back to the local license file if that fails.
   *
   * @return true if the given feature code exists and hasn't expired.
   *
   * @throws LicenseException if no valid license can be read, or the
   * feature code is missing or expired.
   */
  public static boolean checkFeatureCode(
    String iniFileName,
    String featureCode,
    boolean localLicenseFileOverride)
    throws LicenseException
  {
    String msg = "";
    License license = null;
    License localLicense = null;
    String licenseFileName = null;

    // If there's a local license file, use it.
    try
    {
      localLicense = License.getLicense();
      licenseFileName = localLicense.getLicenseFileName();
    }
    catch (LicenseException ex)
    {
      localLicense = null;
    }

    // First check for the explicit override against the local license
    // file.
    if (localLicenseFileOverride && (localLicense != null))
    {
      license = localLicense;
    }

    // If licensing hasn't been performed based on the local license
    // file (given the override), then look for a valid feature code in
    // the license file specified in the ini file.
    if (license == null)
    {
      try
      {
        IniHandler iniHandler = null;
        try
        {
          iniHandler = IniHandlerImpl.getIniHandler(iniFileName);
        }
        catch (IniHandlerException ex)
        {
          msg = getMessages().getFormattedMessage(
            "ERROR_INVALID_INI_FILE",
            new Object[] {iniFileName});
          throw new LicenseException(msg, ex);
        }
        licenseFileName = iniHandler.getString("LicenseFile");

        InputSource licInput = null;
        try
        {
          licInput = iniHandler.getLicenseInputSource();
        }
        catch (IniHandlerException ex)
        {
          throw new LicenseException(ex.getLocalizedMessage());
        }

        if (licInput == null)  // license file or ini file was invalid
        {
          if (licenseFileName == null)
          {
            msg = getMessages().getFormattedMessage(
              "ERROR_INVALID_LICENSE_FILE_ENTRY",
              new Object[] {iniFileName});
            throw new LicenseException(msg);
          }
          else
          {
            msg = getMessages().getFormattedMessage(
              "ERROR_INVALID_LICENSE_FILE",
              new Object[] {licenseFileName});
            throw new LicenseException(msg);
          }
        }
        try
        {
          license = License.getLicense(licInput);
        }
        catch (Exception ex)
        {
          msg = getMessages().getFormattedMessage(
            "ERROR_READING_LICENSE_FILE",
            new Object[] {licenseFileName});
          throw new LicenseException(msg);
        }
      }
      catch (LicenseException ex)
      {
        if (localLicense == null)
        {
          // Only throw an exception if a local license wasn't found.
          throw ex;
        }
      }
    }

    // IF the local license was found, but an explicit override wasn't
    // specified, then use the exsiting local license here.
    if ((license == null) && (localLicense != null))
    {
      license = localLicense;
    }


    if (license == null)
    {
      msg = getMessages().getFormattedMessage(
        "ERROR_INVALID_LICENSE_FILE",
        new Object[] {licenseFileName});
      throw new LicenseException(msg);
    }

    FeatureCode fc = license.getFeatureCode(featureCode);
    if (fc == null)
    {
      msg = getMessages().getFormattedMessage(
        "ERROR_MISSING_FEATURE_CODE",
        new Object[] {featureCode});
      throw new LicenseException(msg);
    }

    boolean isExpired = fc.isExpired();
    if (isExpired)
    {
      Date expirationDate = fc.getExpirationDate();
      msg = getMessages().getFormattedMessage(
        "ERROR_LICENSE_EXPIRED",
        new Object[] {featureCode, expirationDate});
      throw new LicenseException(msg);
    }
    return true;
  }

  // Convenience method to return the MessageResources object.
  static IniHandlerMessages getMessages()
  {
    return IniHandlerMessages.getInstance();
  }

  private IniHandlerPrivateImpl iniHandlerImpl;
}
