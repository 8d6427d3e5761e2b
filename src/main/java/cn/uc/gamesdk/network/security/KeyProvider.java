/*
 * Generates one 2048-bit RSA key pair when the class is initialized and gives out its public and
 * private halves through one shared instance. The pair is only held in memory, so each process
 * gets a new one.
 */
package cn.uc.gamesdk.network.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The RSA key pair that protects the exchange keys, made once per process.
 */
public class KeyProvider {
	private static final KeyProvider INSTANCE = new KeyProvider();
	private final KeyPair keyPair;

	private KeyProvider() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keyPair = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			// This runs during static initialization, so a missing RSA provider surfaces as
			// ExceptionInInitializerError on first use of the class.
			throw new IllegalStateException(e);
		}
	}

	public static KeyProvider getInstance() {
		return INSTANCE;
	}

	public PublicKey getPublicKey() {
		return keyPair.getPublic();
	}

	public PrivateKey getPrivateKey() {
		return keyPair.getPrivate();
	}
}
