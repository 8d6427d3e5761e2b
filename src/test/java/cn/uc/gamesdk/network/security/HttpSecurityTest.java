/*
 * Tests HttpSecurity's envelope. encrypt returns JSON whose k and i hold the AES key and IV, each
 * RSA-encrypted with KeyProvider's public key and Base64-encoded; v holds 1; d holds the Base64
 * body under AES/CBC/PKCS5Padding. decrypt accepts JSON with a code under c and Base64 AES data
 * under d, and returns the plain bytes. Each side is checked by redoing the crypto with plain JCA
 * Cipher calls and java.util.Base64, not through the SDK's classes.
 */
package cn.uc.gamesdk.network.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import cn.uc.gamesdk.network.security.key.ExchangeKeySpec;
import cn.uc.gamesdk.network.security.key.KeyMaterial;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpSecurityTest {
    private static final byte[] BODY = "{\"service\":\"account.login\",\"data\":{\"name\":\"player\"}}".getBytes(StandardCharsets.UTF_8);
    private final HttpSecurity security = HttpSecurity.getInstance();

    /**
     * Opening k and i with KeyProvider's private key works only if HttpSecurity wraps them with
     * that same per-process pair.
     */
    private static byte[] rsaOpen(String base64) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyProvider.getInstance().getPrivateKey());
        return rsa.doFinal(Base64.getDecoder().decode(base64));
    }

    private static Cipher aes(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes;
    }

    @Test
    public void encryptsBodyWithFreshKeyThatOnlyThePrivateKeyOpens() throws Exception {
        ExchangeKeySpec spec = security.getKeySpec();
        assertEquals(16, spec.getKey().length);
        // Two calls yield different keys, so each request gets a fresh key rather than a cached
        // one.
        assertFalse(Arrays.equals(spec.getKey(), security.getKeySpec().getKey()));

        JSONObject payload = new JSONObject(new String(security.encrypt(BODY, spec), StandardCharsets.UTF_8));

        byte[] key = rsaOpen(payload.getString("k"));
        byte[] iv = rsaOpen(payload.getString("i"));
        assertArrayEquals(spec.getKey(), key);
        assertArrayEquals(spec.getIv(), iv);
        // The envelope carries version 1, the same value KeyMaterial reports.
        assertEquals(1, payload.getInt("v"));
        assertArrayEquals(BODY, aes(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(payload.getString("d"))));
    }

    @Test
    public void refusesAKeySpecThatIsNotAnExchangeKeySpec() {
        KeyProvider keys = KeyProvider.getInstance();
        // Passing the RSA KeyMaterial where the exchange key belongs must raise SecurityException
        // rather than encrypt.
        assertThrows(SecurityException.class, () -> security.encrypt(BODY, new KeyMaterial(keys.getPublicKey(), keys.getPrivateKey())));
    }

    @Test
    public void decryptsTheResponseData() throws Exception {
        ExchangeKeySpec spec = security.getKeySpec();
        // java.util.Base64's standard encoder adds no line breaks, matching the NO_WRAP text that
        // Base64Codec decodes.
        String data = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, spec.getKey(), spec.getIv()).doFinal(BODY));

        // Builds a response with code 200 and the encrypted body under d, the shape decrypt must
        // accept.
        byte[] response = ("{\"c\":200,\"d\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);

        assertArrayEquals(BODY, security.decrypt(response, spec));
    }

    @Test
    public void refusesAResponseThatIsNotJsonOrHasNoCode() {
        ExchangeKeySpec spec = security.getKeySpec();
        // Non-JSON text and JSON with no c field must both be rejected with SecurityException,
        // even when d is present.
        assertThrows(SecurityException.class, () -> security.decrypt("<html>busy</html>".getBytes(StandardCharsets.UTF_8), spec));
        assertThrows(SecurityException.class, () -> security.decrypt("{\"d\":\"AAAA\"}".getBytes(StandardCharsets.UTF_8), spec));
    }
}
