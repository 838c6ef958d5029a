// Stand-in for the publisher's crypto helper: encrypts with javax.crypto, the key's and the iv's
// UTF-8 bytes, and gives Base64 text. The transformation comes from Bouncy Castle, which has
// PKCS7Padding where the JVM's own providers don't.
package net.zalvovan.m.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SimpleCrypto {
	public static String encrypt(String plainText, CipherOption option) throws Exception {
		String algorithm = option.getTransformation().split("/")[0];
		Cipher cipher = Cipher.getInstance(option.getTransformation(), new BouncyCastleProvider());
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(option.getKey().getBytes(StandardCharsets.UTF_8), algorithm),
				new IvParameterSpec(option.getIv().getBytes(StandardCharsets.UTF_8)));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}
}
