/*
 * Bundles an RSA public and private key as one KeySpec, so RsaSecurity can use the same object for
 * both directions. It also carries a version number.
 */
package cn.uc.gamesdk.network.security.key;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;

/**
 * The RSA key pair that encrypts the exchange keys, and its version.
 */
public class KeyMaterial implements KeySpec {
	/**
	 * Fixed at 1, so every instance reports the same version whatever keys it holds.
	 */
	private static final int VERSION = 1;
	private final PublicKey publicKey;
	private final PrivateKey privateKey;

	public KeyMaterial(PublicKey publicKey, PrivateKey privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public int getVersion() {
		return VERSION;
	}
}
