package com.altevio.util;

/**
 * Base64 decoding for the encoded passwords and the licence signatures.
 */
public class Base64 {

	/**
	 * Decodes Base64 data, which may be wrapped over lines.
	 * @param data the Base64 encoded bytes
	 * @return the decoded bytes
	 * @throws IllegalArgumentException if the data is not valid Base64
	 */
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
