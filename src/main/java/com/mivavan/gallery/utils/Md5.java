/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, or "" if MD5 is
 * unavailable.
 */
package com.mivavan.gallery.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public static final String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) 
			{
				// Masking with 0xFF turns the signed byte into 0-255, and the loop pads it to two
				// digits. Byte -1 becomes "ff" and byte 10 becomes "0a", so the 16 digest bytes
				// give 32 characters. getBytes uses the platform default charset.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
