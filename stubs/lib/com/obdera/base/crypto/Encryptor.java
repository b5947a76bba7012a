// Stand-in for the maker's crypto library (com.obdera.base.crypto): MD5 as lower-case hex.
package com.obdera.base.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Encryptor {
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
