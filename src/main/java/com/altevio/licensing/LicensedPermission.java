/*
 * Holds a named license permission with an optional description and an expiration date. A null
 * date is swapped for a far-future sentinel, so the stored date is never null.
 */
package com.altevio.licensing;

import java.util.Calendar;
import java.util.Date;

class LicensedPermission {
    // Sentinel date meaning "no expiration": Dec. 31, 2199, 23:59.
    static final Date NO_EXPIRATION;

    static {
        Calendar cal = Calendar.getInstance();
        cal.set(2199, Calendar.DECEMBER, 31, 23, 59);
        NO_EXPIRATION = cal.getTime();
    }
    
    private String name;
    private Date expDate;
    private String description;
    
    LicensedPermission(String name, Date expDate) {
        this(name, null, expDate);
    }
    
    LicensedPermission(String name, String description, Date expDate) {
        this.name = name;
        this.description = description;
        setExpirationDate(expDate);
    }
    
    public Date getExpirationDate() {
        // The clone means a caller cannot change the stored expiration through the returned
        // object. Because the setter never stores null, this never fails on a null date.
        return (Date) expDate.clone();
    }
    
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    void setExpirationDate(Date date) {
        // A null date means "never expires". Storing NO_EXPIRATION instead keeps expDate non-null
        // for getExpirationDate.
        if (date != null) {
            expDate = date;
        } else {
            expDate = NO_EXPIRATION;
        }
    }
    
    void setDescription(String description) {
        this.description = description;
    }
}
