/*
 * Describes one typed license value with a name, description, type, license class, expiry and
 * typed getters; BuildInfo reads SUBDATE through getDateValue and VERSION through getNumberValue.
 */
package com.altevio.licensing;

import java.util.Date;

public interface FeatureCode
{
  public static final int CLASS_CONNECTOR = 1;
  public static final int CLASS_BROWSER = 2;
  public static final int CLASS_VALIDATOR = 3;
  public static final int CLASS_QUEUE = 4;
  public static final int CLASS_MISC = 5;
  public static final int CLASS_MDSUB = 6;

  public static final int TYPE_BOOLEAN = 1;
  public static final int TYPE_NUMBER = 2;
  public static final int TYPE_DATE = 3;
  public static final int TYPE_CONNECTOR = 4;
  public static final int TYPE_UNKNOWN = 5;
  public static final int TYPE_UNSUPPORTED = 6;

  /**
   * Each CONNECTOR_ value is a distinct power of two, so several can be combined in one int with
   * bitwise OR and tested with AND.
   */
  public static final int CONNECTOR_IMPORT = 1;
  public static final int CONNECTOR_EXPORT = 2;
  public static final int CONNECTOR_BROWSE = 4;
  public static final int CONNECTOR_IMPORT_PRIMARY = 8;
  public static final int CONNECTOR_EXPORT_PRIMARY = 16;

  public static final int OP_REPLACE = 1;
  public static final int OP_ADD = 2;
  public static final int OP_REMOVE = 3;
  public static final int OP_JOIN = 4;

  public String getName();
  public String getDescription();
  /**
   * The typed getters declare IllegalStateException, so callers of getBooleanValue, getNumberValue
   * or getDateValue should expect it to be thrown.
   */
  public boolean getBooleanValue() throws IllegalStateException;
  public long getNumberValue() throws IllegalStateException;
  public Date getDateValue() throws IllegalStateException;
  public String getValueAsString();
  public String getStringValue();
  public int getType();
  public String getTypeAsString();
  public int getLicenseClass();
  public Date getExpirationDate();
  public boolean isExpired();
}
