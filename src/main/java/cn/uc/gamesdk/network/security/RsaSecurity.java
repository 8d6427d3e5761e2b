/*
 * Encrypts with the public key and decrypts with the private key of the given KeyMaterial under
 * RSA, ECB and PKCS1 padding, creating a new Cipher for each call.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.key.KeyMaterial;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding: a KeyMaterial's public key encrypts, its private key decrypts.
 */
public class RsaSecurity implements Security {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, ((KeyMaterial) keySpec).getPublicKey());
		// PKCS1 padding takes 11 bytes, so a 2048-bit key accepts at most 245 input bytes. A
		// 16-byte AES key or IV fits easily.
		return cipher.doFinal(data);
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, ((KeyMaterial) keySpec).getPrivateKey());
		return cipher.doFinal(data);
	}
}
