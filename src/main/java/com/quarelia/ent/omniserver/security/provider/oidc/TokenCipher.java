package com.quarelia.ent.omniserver.security.provider.oidc;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Seals the sign-in token of OpenID Connect (see data.OidcToken) for the browser: AES-GCM under a key made when the
 * server starts, so a token is good for the run of the server that issued it and can be neither read nor forged.
 */
public final class TokenCipher {

	/** The cipher of this server run. */
	public static final TokenCipher INSTANCE = new TokenCipher();

	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final SecretKey key;
	private final SecureRandom random = new SecureRandom();

	private TokenCipher() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			key = generator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text sealed: a URL-safe Base64 of the nonce and the cipher text. */
	public String encrypt(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text that {@link #encrypt} sealed; fails when the text was not sealed by this server run or was altered. */
	public String decrypt(String sealedText) throws GeneralSecurityException {
		byte[] in;
		try {
			in = Base64.getUrlDecoder().decode(sealedText);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException(e);
		}
		if (in.length <= IV_LENGTH) {
			throw new GeneralSecurityException("token too short");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}
}
