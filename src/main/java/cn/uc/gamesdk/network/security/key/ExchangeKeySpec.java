package cn.uc.gamesdk.network.security.key;

import java.security.spec.KeySpec;

/**
 * The AES key and IV of one request.
 */
public class ExchangeKeySpec implements KeySpec {
	private final byte[] key;
	private final byte[] iv;

	public ExchangeKeySpec(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}
}
