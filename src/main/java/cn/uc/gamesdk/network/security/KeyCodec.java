/*
 * Makes a new random AES key and IV for each call, using one SecureRandom per instance.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.key.ExchangeKeySpec;

import java.security.SecureRandom;

/**
 * Makes the AES key and IV of one exchange.
 */
public class KeyCodec {
	/**
	 * 16 bytes serves both as an AES-128 key and as the 16-byte block size a CBC IV needs.
	 */
	private static final int SIZE = 16;
	private final SecureRandom random = new SecureRandom();

	public ExchangeKeySpec getKeySpec() {
		byte[] key = new byte[SIZE];
		byte[] iv = new byte[SIZE];
		random.nextBytes(key);
		random.nextBytes(iv);
		return new ExchangeKeySpec(key, iv);
	}
}
