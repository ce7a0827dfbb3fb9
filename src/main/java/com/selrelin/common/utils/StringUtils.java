/*
 * Joins strings, and encrypts or decrypts text with a key string. Both encrypt and decrypt build
 * their Cipher through cipher, which turns the key text into a 256-bit AES key, so decrypt needs
 * the same key text. Each result carries its own IV, so decrypt needs nothing else besides the
 * key.
 */
package com.selrelin.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Joining, and text encryption keyed by a string.
 */
public class StringUtils {
	/**
	 * This is the 12-byte GCM nonce size. decrypt reads exactly this many leading bytes back as
	 * the IV.
	 */
	private static final int IV_LENGTH = 12;

	private StringUtils() {
	}

	public static String makeString(Collection<String> parts, char separator) {
		return TextUtils.join(String.valueOf(separator), parts);
	}

	/**
	 * parts joined with ','.
	 */
	public static String makeString(String[] parts) {
		return TextUtils.join(",", parts);
	}

	/**
	 * AES-GCM with the SHA-256 of key; Base64 of a random IV followed by the cipher text.
	 */
	public static String encrypt(String key, String plain) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		// A new random IV is made on every call, so the same text and key give different output
		// each time.
		new SecureRandom().nextBytes(iv);
		byte[] text = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// The layout is the IV, then the cipher text with its 16-byte tag. For "abc" that is 12 +
		// 3 + 16 = 31 bytes, which is 44 Base64 characters.
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + text.length);
		System.arraycopy(text, 0, out, IV_LENGTH, text.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Reverses encrypt. Another key throws AEADBadTagException, a BadPaddingException.
	 */
	public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
		byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
		// Splits the decoded bytes at IV_LENGTH. doFinal checks the tag before any text is
		// returned.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH)).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// A 128-bit tag, which is the 16 bytes counted in encrypt.
		cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
