/*
 * Works out at construction whether a license forbids the running build, and reports it later
 * through checkBuildInfo. The constructor compares the build date with the SUBDATE feature code's
 * date, and the minor part of the app version with the VERSION feature code's number, and stores
 * the outcome in two flags. checkBuildInfo then throws LicenseException for either flag unless the
 * feature asked about is one of three exempt names.
 */
package com.altevio.licensing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

class BuildInfo
{
  private static final Logger logger = Logger.getLogger(BuildInfo.class.getName());

  BuildInfo(License license, String app_version, String app_type, String build_id, String build_date)
  {
    // These four fields are static, so each construction replaces the values for every BuildInfo
    // instance.
    _app_version = app_version;
    _app_type = app_type;
    _build_id = build_id;
    _build_date = build_date;

    // Check subscription expiration date
    FeatureCode subdate = license.getFeatureCode("SUBDATE");
    if (subdate != null)
    {
      Date expire = subdate.getDateValue();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
      Date build = null;
      try
      {
        // A date that fails to parse is only logged; build stays null, and the subscription is
        // treated as not expired.
        build = sdf.parse(_build_date);
      }
      catch (Exception e)
      {
        logger.log(Level.WARNING,  "Failed to parse build date using date format yyyy-MM-dd'T'HH:mm:ssX", e);
      }
      if (build != null && build.after(expire))
      {
        sub_expired = true;
      }
    }

    // Check product version against maximum allowed version number.
    FeatureCode minorver = license.getFeatureCode("VERSION");
    if (minorver != null)
    {
      licensed_minor_ver = minorver.getNumberValue();
      // The minor version is the text between the first and second dot: "3.12.5" and "3.12" both
      // give 12, while "3", ".5", "3." or "3..4" return early and leave minorver_bad false.
      int idx = _app_version.indexOf('.');
      if (idx <= 0) return;
      String sv = _app_version.substring(idx+1);
      if (sv == null || sv.length() == 0) return;
      idx = sv.indexOf('.');
      if (idx == 0) return;
      if (idx > 0)
      {
        sv = sv.substring(0, idx);
      }
      try
      {
        build_minor_ver = Long.parseLong(sv);
      }
      catch (NumberFormatException nfe)
      {
        logger.log(Level.WARNING, "Invalid number '" + sv + "' encountered while parsing minor version of feature code.", nfe);
        return;
      }
      // Only a build minor version above the licensed one fails; an equal version is allowed.
      if (build_minor_ver > licensed_minor_ver)
      {
        minorver_bad = true;
      }
    }
  }


  /**
   * Check for an expired subscription or an unlicensed product minor version.
   * @throws LicenseException if the subscription expired or the product version is not licensed
   */
  void checkBuildInfo(String featurename)
  {
    // The three exempt names skip both checks; a null featurename throws NullPointerException.
    if (featurename.equals(fcn_subdate) || featurename.equals(fcn_minorver) || featurename.equals(fcn_engtrial))
    {
      return;
    }

    // Subscription expiry is checked first, so its message wins when both flags are set.
    if (sub_expired)
    {
      throw new LicenseException(msg_sub_expired);
    }
    if (minorver_bad)
    {
      String msg;
      msg = "Product minor version: " + build_minor_ver + ". ";
      msg += "Licensed product minor version: " + licensed_minor_ver + ". ";
      throw new LicenseException(msg + msg_minorver);
    }
  }

  private boolean sub_expired = false;
  private static final String msg_sub_expired = "Subscription expired";

  private long licensed_minor_ver = 0;
  /**
   * Stays 0 when no VERSION code exists or the version text can't be parsed.
   */
  private long build_minor_ver = 0;
  private boolean minorver_bad = false;
  private static final String msg_minorver = "The license you are using does not support this product version. Please upgrade your license or revert to an earlier version of the software product.";

  /**
   * These hold the same strings that the constructor looks up as literals.
   */
  private static final String fcn_subdate = "SUBDATE";
  private static final String fcn_minorver = "VERSION";
  private static final String fcn_engtrial = "ENGTMOUT";

  private static String _app_version = "";
  private static String _app_type = "";
  private static String _build_id = "";
  private static String _build_date = "";

}
