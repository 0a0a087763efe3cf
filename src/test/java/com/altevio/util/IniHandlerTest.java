/*
 * Checks that IniHandlerImpl serves one or several ini files as one key space. A key is found in
 * any section or file without regard to case. Puts and save() write back to the file that holds
 * the key, and a new key goes to the first file. Missing files and licence entries give readable
 * exception messages.
 */
package com.altevio.util;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.licensing.LicenseException;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniHandlerTest {
	@TempDir File tmp;

	File ini(String name, String text) throws Exception {
		File f = new File(tmp, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	void getPutAndSaveAcrossSectionsAndFiles() throws Exception {
		File a = ini("a.ini", "[UserInfo]\nLicenseFile=nothere.slc\nCount=3\n");
		File b = ini("b.ini", "[Other]\nName=x\n[More]\nSize=big\n");
		IniHandler h = IniHandlerImpl.getIniHandler(new String[] { a.getPath(), b.getPath() });
		assertEquals(2, h.getIniFileNames().length);
		// Name is found in b's [Other] section without a section being given, and size matches
		// Size regardless of case.
		assertEquals("x", h.getString("Name"));
		assertEquals("big", h.getString("size"));
		assertEquals(3, h.getInt("Count"));
		// A value that is not a number reads as -1, and an absent key as null.
		assertEquals(-1, h.getInt("Name"));
		assertNull(h.getString("None"));
		assertTrue(h.putString("Name", "y"));
		assertTrue(h.putInt("Count", 4));
		// Fresh is in neither file; after save() it turns up in a, the first file, while Name is
		// updated in b, where it already was.
		assertTrue(h.putString("Fresh", "new"));
		h.save();
		assertEquals("y", IniHandlerImpl.getIniHandler(b).getString("Name"));
		IniHandler ha = IniHandlerImpl.getIniHandler(a.getPath());
		assertEquals(4, ha.getInt("Count"));
		assertEquals("new", ha.getString("Fresh"));
		// Key names are listed in lower case.
		assertTrue(ha.getKeyNames().contains("fresh"));
	}

	@Test
	void missingFilesGiveReadableMessages() throws Exception {
		IniHandlerException e = assertThrows(IniHandlerException.class, () -> IniHandlerImpl.getIniHandler("missing.ini"));
		assertEquals("The ini file missing.ini cannot be found or is not valid.", e.getMessage());
		// A list in which every file is missing also throws.
		assertThrows(IniHandlerException.class, () -> IniHandlerImpl.getIniHandler(new String[] { "missing.ini", "none.ini" }));
		IniHandler a = IniHandlerImpl.getIniHandler(ini("a.ini", "[UserInfo]\nLicenseFile=nothere.slc\n"));
		e = assertThrows(IniHandlerException.class, a::getLicenseInputSource);
		// A licence file that cannot be found is named as the ini file gives it.
		assertEquals("The license file nothere.slc cannot be found or is not valid.", e.getMessage());
		IniHandler b = IniHandlerImpl.getIniHandler(ini("b.ini", "[UserInfo]\nName=x\n"));
		e = assertThrows(IniHandlerException.class, b::getLicenseInputSource);
		// Without a LicenseFile entry, the message names the ini file by its absolute path.
		assertEquals("The ini file " + new File(tmp, "b.ini").getAbsolutePath() + " has no LicenseFile entry.", e.getMessage());
	}

	@Test
	void licenceErrorsAreTurnedIntoText() throws Exception {
		IniHandler h = IniHandlerImpl.getIniHandler(ini("a.ini", "[UserInfo]\nName=x\n"));
		// Each licence exception code maps to its own phrase, followed by the exception's detail
		// text.
		assertEquals("The license was not found: x.slc",
				h.getLicenseErrorText(new LicenseException(LicenseException.LICENSE_NOT_FOUND, "x.slc")));
		assertEquals("The license signature is not valid: bad",
				h.getLicenseErrorText(new LicenseException(LicenseException.LICENSE_SIGNATURE_INVALID, "bad")));
	}
}
