/*
 * Describes a named licensed feature that can be queried for its feature codes, and for nested
 * features by object or by name.
 */
package com.altevio.licensing;

public interface Feature
{
  public String getName();
  public String getDescription();
  public boolean hasFeatureCode(FeatureCode fc);
  public boolean hasFeatureCode(String name);
  public FeatureCode getFeatureCode(String name);
  public boolean hasFeature(Feature feature);
  public Feature getFeature(String name);
  public Feature getFeature(Feature feature);
}
