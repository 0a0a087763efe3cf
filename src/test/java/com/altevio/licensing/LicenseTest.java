/*
 * Checks that License.getLicense refuses an unsigned licence or a missing file, each with its own
 * code, and the messages IniLicenseHandler builds from these failures. FeatureCodeImpl gets its
 * type from the code's name or value. An update adds or subtracts depending on the third
 * constructor argument, and permission suffixes map to bit masks.
 */
package com.altevio.licensing;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.util.IniLicenseHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class LicenseTest {
	/**
	 * Not static, so each test writes its licence into a fresh folder.
	 */
	@TempDir File tmp;

	/** A licence as the real ones are laid out, signed by nobody. */
	File licence() throws Exception {
		File f = new File(tmp, "cosmos.slc");
		Files.writeString(f.toPath(), "<?xml version=\"1.0\"?>\n<License><ProductName>Cosmos</ProductName><Owner>Me</Owner>"
				+ "<SerialNumber>123</SerialNumber><OriginDate>2026-01-01</OriginDate>"
				+ "<Feature name=\"base\"><FeatureCode value=\"SUBDATE:20301231\"/></Feature>"
				+ "<Signature serial=\"1\">" + Base64.getMimeEncoder().encodeToString(new byte[512]) + "</Signature></License>");
		return f;
	}

	@Test
	void aLicenceMadeHereIsRefusedForItsSignature() throws Exception {
		// The InputSource gets the file path as its system id.
		LicenseException e = assertThrows(LicenseException.class, () -> License.getLicense(new InputSource(licence().getPath())));
		assertEquals(LicenseException.LICENSE_SIGNATURE_INVALID, e.getCode());
		e = assertThrows(LicenseException.class, () -> License.getLicense(new InputSource(new File(tmp, "none.slc").getPath())));
		assertEquals(LicenseException.LICENSE_NOT_FOUND, e.getCode());
	}

	@Test
	void checkFeatureCodeThrowsAReadableMessage() throws Exception {
		File ini = new File(tmp, "cosmos.ini");
		Files.writeString(ini.toPath(), "[UserInfo]\nLicenseFile=" + licence() + "\n");
		// The licence file exists but is refused, and the message calls it unreadable.
		LicenseException e = assertThrows(LicenseException.class, () -> IniLicenseHandler.checkFeatureCode(ini.getPath(), "SUBDATE"));
		assertEquals("The license file " + licence() + " cannot be read.", e.getMessage());
		// A missing ini file gives the same wording as IniHandlerImpl uses.
		e = assertThrows(LicenseException.class, () -> IniLicenseHandler.checkFeatureCode("missing.ini", "SUBDATE"));
		assertEquals("The ini file missing.ini cannot be found or is not valid.", e.getMessage());
	}

	@Test
	void featureCodesAreTypedByTheBaseCodesOrTheirValues() {
		FeatureCodeImpl subdate = new FeatureCodeImpl("SUBDATE", "20301231", 1);
		// SUBDATE is typed as a date, and the first four digits of its value give the year.
		assertEquals("DATE", subdate.getTypeAsString());
		Calendar c = Calendar.getInstance();
		c.setTime(subdate.getDateValue());
		assertEquals(2030, c.get(Calendar.YEAR));
		assertEquals(42, new FeatureCodeImpl("ROWS", "42", 1).getNumberValue());
		// With no value, a flag is true for the argument 1 and false for 3.
		assertTrue(new FeatureCodeImpl("FLAG", null, 1).getBooleanValue());
		assertFalse(new FeatureCodeImpl("FLAG", null, 3).getBooleanValue());
		// The QA prefix makes the code BOOLEAN whatever its value; an unrecognised name is UNKNOWN
		// TYPE.
		assertEquals("BOOLEAN", new FeatureCodeImpl("QAFOO", "abc", 1).getTypeAsString());
		assertEquals("UNKNOWN TYPE", new FeatureCodeImpl("ZZ", "abc", 1).getTypeAsString());
		// Reading a number-typed code as a date throws.
		assertThrows(IllegalStateException.class, () -> new FeatureCodeImpl("ROWS", "42", 1).getDateValue());
		// a connector nobody knows allows every suffix
		assertEquals("BSTPSPT", new FeatureCodeImpl("DAXYZ", "B", 1).getStringValue());
	}

	@Test
	void connectorSuffixesMapToMasks() {
		// Letters are matched regardless of case: b is 4, s is 1 and PT is 0x10, giving 0x15; the
		// string form lists them as BSPT.
		assertEquals(4 | 1 | 0x10, FeatureCodeImpl.createPermissionsMask("bsPT"));
		assertEquals(0, FeatureCodeImpl.createPermissionsMask(null));
		assertEquals("BSPT", FeatureCodeImpl.createPermissionsString(4 | 1 | 0x10));
	}

	@Test
	void updatesAddAndSubtract() {
		FeatureCodeImpl rows = new FeatureCodeImpl("ROWS", "10", 1);
		// An update with argument 2 adds: 10 plus 5 gives 15. One with argument 3 subtracts, and
		// the result stops at zero, so 15 minus 20 gives 0 rather than -5.
		rows.update(new FeatureCodeImpl("ROWS", "5", 2));
		assertEquals("15", rows.getStringValue());
		rows.update(new FeatureCodeImpl("ROWS", "20", 3));
		assertEquals("0", rows.getStringValue());

		FeatureCodeImpl subdate = new FeatureCodeImpl("SUBDATE", "20301231", 1);
		// Date updates work on the same digits: adding 00000100 moves the date one month on, and
		// the argument-3 update then takes 31 days off, back to the starting value.
		subdate.update(new FeatureCodeImpl("SUBDATE", "00000100", 2));
		assertEquals("20310131", subdate.getStringValue());
		subdate.update(new FeatureCodeImpl("SUBDATE", "00000031", 3));
		assertEquals("20301231", subdate.getStringValue());

		FeatureCodeImpl flag = new FeatureCodeImpl("MAFLAG", "false", 1);
		// An update with argument 2 and no value sets the flag to true.
		flag.update(new FeatureCodeImpl("MAFLAG", null, 2));
		assertEquals("true", flag.getStringValue());
	}
}
