/*
 * Wraps request bodies in an envelope and unwraps responses. encrypt needs an ExchangeKeySpec: it
 * encrypts the body with aesSecurity, encrypts the spec's key and IV with rsaSecurity using the
 * stored KeyMaterial, and Base64-encodes all three. It then emits a JSON object with keys k, d and
 * i, plus the key version as v. decrypt expects a JSON reply holding a code c and a Base64 body d,
 * and passes the decoded d to aesSecurity with the spec given. getKeySpec exposes keyCodec's spec
 * for these calls.
 */
package cn.uc.gamesdk.network.security;

import android.text.TextUtils;

import cn.uc.gamesdk.util.Base64Codec;
import cn.uc.gamesdk.util.JsonUtils;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.security.key.ExchangeKeySpec;
import cn.uc.gamesdk.network.security.key.KeyMaterial;

import java.security.spec.KeySpec;

import org.json.JSONObject;

public class HttpSecurity implements Security {
	private static final String TAG = "HttpSecurity";
	/**
	 * Built at class load, so KeyProvider must supply both keys by then.
	 */
	private static final HttpSecurity INSTANCE = new HttpSecurity();
	private KeyCodec keyCodec;
	private AesSecurity aesSecurity;
	private RsaSecurity rsaSecurity;
	private KeyMaterial keyMaterial;

	private HttpSecurity() {
		this.keyCodec = new KeyCodec();
		this.aesSecurity = new AesSecurity();
		this.rsaSecurity = new RsaSecurity();
		this.keyMaterial = new KeyMaterial(
				KeyProvider.getInstance().getPublicKey(), KeyProvider
						.getInstance().getPrivateKey());
	}

	public final static HttpSecurity getInstance() {
		return INSTANCE;
	}

	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		// Any spec other than ExchangeKeySpec is rejected before any work, since the key and IV
		// come from it.
		if (!(keySpec instanceof ExchangeKeySpec)) {
			throw new SecurityException("加密失败，keyspec错误");
		}
		ExchangeKeySpec spec = (ExchangeKeySpec) keySpec;
		String keyData = encodeKey(spec);
		String bodyData = encryptBody(data, spec);
		String ivData = encodeIv(spec);
		EncryptedPayload payload = new EncryptedPayload();
		payload.data = bodyData;
		payload.key = keyData;
		payload.iv = ivData;
		// The key material's version travels with the payload so the receiver can tell which key
		// pair was used.
		payload.version = keyMaterial.getVersion();
		// String.getBytes() here uses the platform default charset.
		return payload.toString().getBytes();
	}

	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		// A body that is empty, not JSON, or lacks c leaves code at -1 and is rejected.
		ResponseEnvelope envelope = new ResponseEnvelope(data);
		if (!envelope.isValid()) {
			throw new SecurityException("HttpSecurity 解密失败");
		}
		// Only presence of a code is checked, not its value; the d field is Base64-decoded before
		// decryption.
		return aesSecurity.decrypt(Base64Codec.decode(envelope.data), keySpec);
	}

	public ExchangeKeySpec getKeySpec() {
		return keyCodec.getKeySpec();
	}

	private String encodeKey(ExchangeKeySpec spec) throws Exception {
		return Base64Codec.encode(rsaSecurity.encrypt(spec.getKey(),
				keyMaterial));
	}

	private String encryptBody(byte[] data, ExchangeKeySpec spec)
			throws Exception {
		return Base64Codec.encode(aesSecurity.encrypt(data, spec));
	}

	private String encodeIv(ExchangeKeySpec spec) throws Exception {
		return Base64Codec.encode(rsaSecurity.encrypt(spec.getIv(), keyMaterial));
	}

	private static class EncryptedPayload extends Params {
		@Key("k")
		String key;

		@Key("v")
		int version;

		@Key("d")
		String data;

		@Key("i")
		String iv;

		@Override
		public String toString() {
			return toJsonObject().toString();
		}
	}

	private static class ResponseEnvelope extends Params {
		@Key("c")
		int code = -1;
		@Key("d")
		String data = "";

		public ResponseEnvelope(String str) {
			if (!TextUtils.isEmpty(str)) {
				JSONObject jobj = JsonUtils.parse(str);
				if (jobj != null) {
					this.code = jobj.optInt("c", -1);
					this.data = jobj.optString("d", "");
				}
			}
		}

		public ResponseEnvelope(byte[] data) {
			// Bytes are decoded with the platform default charset.
			this(new String(data));
		}

		public boolean isValid() {
			return code != -1;
		}
	}
}
