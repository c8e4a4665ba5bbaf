/*
 * Turns Serializable objects into bytes with Java serialization and back, either plain or sealed.
 * The keyed methods wrap the plain ones. serializedObjectToArray(object, key) serializes first,
 * then encrypts and prefixes salt and IV. deserializeObjectFromArray(bytes, key) splits those off,
 * decrypts and then deserializes. secretKey serves both directions, so its algorithm, iteration
 * count and key size must stay the same for old output to open; instances hold no state.
 */
package com.evravan.base.security;

import com.evravan.appplatform.exception.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Objects to bytes and back. Keyed with a code (the org's licence code), the bytes are sealed with AES-GCM under a
 * key drawn from that code and a random salt: they open only with the same code, and any change shows.
 * Layout: salt (16 bytes), IV (12 bytes), sealed serialized object.
 */
public class ObjectUtils {

	/**
	 * The salt is drawn fresh on each sealing call, so sealing the same object twice gives
	 * different bytes under a different derived key.
	 */
	private static final int SALT_LENGTH = 16;

	/**
	 * 12 bytes is the usual GCM IV size; it is read back from the data, so the reader needs no
	 * other copy of it.
	 */
	private static final int IV_LENGTH = 12;

	public byte[] serializedObjectToArray(Serializable object) throws AppException {
		try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(bytes)) {
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			return bytes.toByteArray();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "serializedObjectToArray", exception.getMessage(),
					exception);
		}
	}

	public Object deserializeObjectFromArray(byte[] serializedObject) throws AppException {
		try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(serializedObject))) {
			return objectInputStream.readObject();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "deserializeObjectFromArray", exception.getMessage(),
					exception);
		}
	}

	public byte[] serializedObjectToArray(Serializable object, String key) throws AppException {
		try {
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			SecureRandom random = new SecureRandom();
			random.nextBytes(salt);
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// 128 is the tag length in bits; doFinal appends the 16-byte tag to the ciphertext, so
			// sealed is the serialized length plus 16.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key, salt), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(serializedObjectToArray(object));
			// Example: 500 serialized bytes seal to 516, and 16 + 12 + 516 gives 544 bytes
			// returned.
			return ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + sealed.length).put(salt).put(iv).put(sealed).array();
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "serializedObjectToArray", exception.getMessage(),
					exception);
		}
	}

	public Object deserializeObjectFromArray(byte[] serializedObject, String key) throws AppException {
		try {
			// Input of 28 bytes or fewer cannot hold salt, IV and any sealed part, so it is
			// refused before any key is derived.
			if (serializedObject == null || serializedObject.length <= SALT_LENGTH + IV_LENGTH) {
				throw new AppException(this.getClass().getName(), "deserializeObjectFromArray", "Not an export file");
			}
			ByteBuffer buffer = ByteBuffer.wrap(serializedObject);
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			byte[] sealed = new byte[serializedObject.length - SALT_LENGTH - IV_LENGTH];
			// Read in the order written: salt, then IV, then everything left.
			buffer.get(salt).get(iv).get(sealed);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key, salt), new GCMParameterSpec(128, iv));
			return deserializeObjectFromArray(cipher.doFinal(sealed));
		} catch (AEADBadTagException badTagException) {
			throw new AppException(this.getClass().getName(), "deserializeObjectFromArray",
					"The file was not exported under this licence code, or it was changed", badTagException);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "deserializeObjectFromArray", exception.getMessage(),
					exception);
		}
	}

	private static SecretKeySpec secretKey(String key, byte[] salt) throws Exception {
		if (key == null || key.isEmpty()) {
			// Thrown as a plain exception; the callers' generic catch wraps it into an
			// AppException.
			throw new IllegalArgumentException("No licence code to key the file with");
		}
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// PBKDF2 with HMAC-SHA256, 65536 iterations and 256 output bits gives an AES-256 key;
		// changing any of these makes earlier output unreadable.
		byte[] keyBytes = factory.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 65536, 256)).getEncoded();
		return new SecretKeySpec(keyBytes, "AES");
	}
}
