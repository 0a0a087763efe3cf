package com.altevio.licensing;

import org.xml.sax.InputSource;

/**
 * A LicenseException may be thrown for a number of reasons.  Be sure to check the error code and
 * if appropriate, the referenced InputSource.
 *
 */
public class LicenseException extends RuntimeException {

    /* Exception Codes: */
    private static final short BEGIN_EXCEPTION_CODES = -1;
    public static final short LICENSE_NOT_FOUND = 0;
    public static final short LICENSE_PARSE_ERROR = 1;
    public static final short LICENSE_SIGNATURE_INVALID = 2;
    public static final short NULL_LICENSE_SOURCE = 3;
    public static final short LICENSE_ERROR_OTHER = 4;
    private static final short END_EXCEPTION_CODES = 5;

    private short exceptionCode;
    private InputSource licenseReference;
    private License license;

    public LicenseException(String message) {
        super(message);
        assignExceptionCode(LICENSE_ERROR_OTHER);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
        assignExceptionCode(LICENSE_ERROR_OTHER);
    }

    public LicenseException(short exceptionCode) {
        assignExceptionCode(exceptionCode);
    }

    public LicenseException(short exceptionCode, Throwable cause) {
        super(cause);
        assignExceptionCode(exceptionCode);
    }

    public LicenseException(short exceptionCode, String message) {
        super(message);
        assignExceptionCode(exceptionCode);
    }

    /**
     * Create a LicenseException including a reference to the InputSource that led to the failure.
     *
     * Note that the InputSource is not cloned prior to being passed to a LicenseException.
     * For this reason, the caller is responsible for maintaining the InputSource
     * should the caller expect it to change after the fact.
     *
     */
    public LicenseException(short exceptionCode, InputSource licRef) {
        this(exceptionCode);
        this.licenseReference = licRef;
    }

    public LicenseException(short exceptionCode, InputSource licRef, Throwable cause) {
        this(exceptionCode, cause);
        this.licenseReference = licRef;
    }

    public LicenseException(short exceptionCode, InputSource licRef, License license) {
        this(exceptionCode, licRef);
        this.license = license;
    }

    public short getCode() {
        return exceptionCode;
    }

    public InputSource getInputSource() {
                return this.licenseReference;
    }

    private void assignExceptionCode(short exceptionCode) {
        if (exceptionCode > BEGIN_EXCEPTION_CODES && exceptionCode < END_EXCEPTION_CODES) {
            this.exceptionCode = exceptionCode;
            return;
        }
        throw new IllegalArgumentException("INVALID EXCEPTION CODE");
    }
}
