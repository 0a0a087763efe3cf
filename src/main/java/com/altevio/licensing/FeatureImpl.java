/*
 * Holds a named feature that has its own feature codes, keyed by upper-cased name in insertion
 * order, and an ordered list of child features. Lookups for presence and removal check this
 * feature first and then search the children depth-first. getFeatureCode checks only this
 * feature's own codes. Features are equal by name alone, so list calls such as contains, indexOf
 * and remove match any feature with the same name.
 */
package com.altevio.licensing;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

class FeatureImpl extends LicensedPermission implements Feature {

    FeatureImpl(String name, String desc, Date expDate) {
        super(name, desc, expDate);
    }
    FeatureImpl(String name, String desc) {
        this(name, desc, null);
    }
    FeatureImpl(String name) {
        this(name, null);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof Feature && ((Feature)obj).getName().equals(getName()));
    }
    
    public boolean hasFeatureCode(FeatureCode featureCode) {
        return hasFeatureCode(featureCode.getName());
    }

    public boolean hasFeatureCode(String featureCodeName) {
        // Keys are upper-cased, so the match ignores case here; each child is then asked with the
        // original name.
        boolean hasFC = featureCodes.containsKey(featureCodeName.toUpperCase());
        if (!hasFC) {
            Iterator featureIter = features.iterator();
            while (!hasFC && featureIter.hasNext()) {
                hasFC = ((Feature)featureIter.next()).hasFeatureCode(featureCodeName);
            }
        }
        return hasFC;
    }
    
    public FeatureCode getFeatureCode(String fcName) {
        // Only this feature's own codes are searched, with no recursion; returns null when the
        // code is absent.
        FeatureCodeImpl fc = (FeatureCodeImpl)featureCodes.get(fcName.toUpperCase());
        
        return fc;
    }
    
    public boolean hasFeature(Feature feature) {
        boolean hasFeature = features.contains(feature);
        if (!hasFeature) {
            Iterator featureIter = features.iterator();
            while (!hasFeature && featureIter.hasNext()) {
                hasFeature = ((Feature)featureIter.next()).hasFeature(feature);
            }
        }
        return hasFeature;
    }

    public Feature getFeature(String name) {
        return getFeature(new FeatureImpl(name));
    }

    public Feature getFeature(Feature feature) {
        Feature rtnFeature = null;
        // A direct child is tried first; otherwise the first match in a depth-first search of the
        // children is returned.
        int index = features.indexOf(feature);
        if (index < 0) {
            Iterator featureIter = features.iterator();
            while (rtnFeature == null && featureIter.hasNext()) {
                rtnFeature = ((Feature)featureIter.next()).getFeature(feature);
            }
        } else {
            rtnFeature = (Feature)features.get(index);
        }
        return rtnFeature;
    }

    public Iterator featureCodeIterator() {
        return featureCodes.values().iterator();
    }

    public FeatureCode[] getFeatureCodes() {
        return (FeatureCode[])featureCodes.values().toArray(new FeatureCode[0]);
    }

    void addFeature(Feature feature, boolean replace) {
        boolean containsFeature = features.contains(feature);
        // With replace set, an existing feature of the same name is removed and the new one is
        // added at the end; without it, the existing one is kept and the call does nothing.
        if (replace) {
            if (containsFeature) {
                features.remove(feature);
            }
        } else if (containsFeature) {
            return;
        }
        features.add(feature);
    }
    
    void addFeature(Feature feature) {
        addFeature(feature, false);
    }

    void addFeatureCode(FeatureCode featureCode, boolean replace) {
        if (featureCode != null) {
            if (replace && featureCodes.containsKey(featureCode.getName().toUpperCase())) {
                featureCodes.remove(featureCode);
            }
            // put overwrites any code of the same name even when replace is false, and
            // LinkedHashMap keeps that key's original position in the order.
            featureCodes.put(featureCode.getName().toUpperCase(), featureCode);
        }
    }
    
    void addFeatureCode(FeatureCode featureCode) {
        addFeatureCode(featureCode, false);
    }
    
    boolean removeFeature(Feature feature) {
        boolean removed = features.remove(feature);
        if (!removed) {
            Iterator featureIter = features.iterator();
            while (!removed && featureIter.hasNext()) {
                // Children must be FeatureImpl instances, or the cast throws ClassCastException;
                // the search stops at the first removal.
                removed = ((FeatureImpl)featureIter.next()).removeFeature(feature);
            }
        }
        return removed;
    }
    
    boolean removeFeatureCode(FeatureCode featureCode) {
        // Removal uses the upper-cased name; if this feature does not hold the code, children are
        // searched until one removes it.
        boolean removed = (featureCodes.remove(featureCode.getName().toUpperCase()) != null);
        if (!removed) {
            Iterator featureIter = features.iterator();
            while (!removed && featureIter.hasNext()) {
                removed = ((FeatureImpl)featureIter.next()).removeFeatureCode(featureCode);
            }
        }
        return removed;
    }
    
    private String name;
    private Date expDate;
    private LinkedList features = new LinkedList();
    private LinkedHashMap featureCodes = new LinkedHashMap();
	
}
