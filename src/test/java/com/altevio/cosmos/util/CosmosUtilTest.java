/*
 * Checks that V9Encoder.decrypt undoes Util.encrypt, and that it returns null on bad input. Also
 * checks the name and number lookups on Encoding and LogLevel, and SharedStaticObjectManager's
 * keyed store.
 */
package com.altevio.cosmos.util;

import static org.junit.jupiter.api.Assertions.*;

import com.altevio.cosmos.Util;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class CosmosUtilTest {

	@Test
	void encryptedPasswordDecryptsBack() {
		// MIME encoding with 8-character lines and CRLF breaks makes decrypt deal with wrapped
		// input.
		String encoded = Base64.getMimeEncoder(8, "\r\n".getBytes()).encodeToString(Util.encrypt("Secret pw 1!"));
		assertEquals("Secret pw 1!", V9Encoder.decrypt(encoded));
		// A single encoded byte is expected to decrypt to an empty string.
		assertEquals("", V9Encoder.decrypt(Base64.getEncoder().encodeToString(new byte[] { 1 })));
	}

	@Test
	void badBase64OrAWrongFirstByteGivesNull() {
		// A lone character is not valid Base64, so the test expects null.
		assertNull(V9Encoder.decrypt("Q"));
		assertNull(V9Encoder.decrypt("QUJD"));
	}

	@Test
	void encodingsAreFoundByNameDescriptionNumberOrPart() {
		assertSame(Encoding.UTF8, Encoding.getByName("utf-8"));
		// Descriptions match regardless of case; 1252 matches by number and uk by part of a name.
		assertSame(Encoding.CP1252, Encoding.getByName("ascii - windows"));
		assertSame(Encoding.CP1252, Encoding.getByName("1252"));
		assertSame(Encoding.CP285, Encoding.getByName("uk"));
		assertSame(Encoding.ISO8859_1, Encoding.getByCosmosName("djenc_iso8859_1"));
		assertNull(Encoding.getByCosmosValue(9999));
	}

	@Test
	void logLevelsAreFoundByNameOrValue() {
		assertSame(LogLevel.LT_WARN, LogLevel.getByName("lt_warn"));
		assertSame(LogLevel.LT_SEVERE, LogLevel.getByValue(8));
		assertNull(LogLevel.getByName("nope"));
	}

	@Test
	void sharedObjectsAreCreatedOnceAndRemoved() {
		Object first = SharedStaticObjectManager.getOrCreate("k", Object::new);
		assertSame(first, SharedStaticObjectManager.getOrCreate("k", Object::new));
		assertSame(first, SharedStaticObjectManager.remove("k"));
		assertNull(SharedStaticObjectManager.get("k"));
		// With no factory given for an absent key, null comes back.
		assertNull(SharedStaticObjectManager.getOrCreate("k", null));
	}
}
