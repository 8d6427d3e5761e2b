/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, taking the key and IV
 * from the given spec. Both directions build a new Cipher through one helper, so calls share no
 * cipher state.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.key.ExchangeKeySpec;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with an ExchangeKeySpec's key and IV.
 */
public class AesSecurity implements Security {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		// Any KeySpec that is not an ExchangeKeySpec fails this cast with ClassCastException
		// before any cipher work.
		return cipher(Cipher.ENCRYPT_MODE, (ExchangeKeySpec) keySpec).doFinal(data);
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, (ExchangeKeySpec) keySpec).doFinal(data);
	}

	private Cipher cipher(int mode, ExchangeKeySpec spec) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key length picks the AES variant; KeyCodec's 16 bytes give AES-128, and CBC requires
		// a 16-byte IV.
		cipher.init(mode, new SecretKeySpec(spec.getKey(), "AES"),
				new IvParameterSpec(spec.getIv()));
		return cipher;
	}
}
