package com.evravan.base.security;

import com.evravan.base.constants.BaseConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords that the platform stores (AES, Base64 text), with the platform's key or a
 * given one.
 */
public final class StringEncrypter {

	/** The node's serial number: Echain and BI decrypt the stored passwords with it. */
	private static final String PLATFORM_KEY = BaseConstants.SERIAL_NUMBER;

	private StringEncrypter() {
	}

	public static String encrypt(String text) throws Exception {
		return encrypt(text, PLATFORM_KEY);
	}

	public static String encrypt(String text, String key) throws Exception {
		if (text == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) throws Exception {
		return decrypt(text, PLATFORM_KEY);
	}

	public static String decrypt(String text, String key) throws Exception {
		if (text == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
