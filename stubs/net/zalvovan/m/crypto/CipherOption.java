// Stand-in for the publisher's crypto helper: a transformation with its key and iv.
package net.zalvovan.m.crypto;

public class CipherOption {
	private final String transformation;
	private final String key;
	private final String iv;

	public CipherOption(String transformation, String key, String iv) {
		this.transformation = transformation;
		this.key = key;
		this.iv = iv;
	}

	public String getTransformation() {
		return transformation;
	}

	public String getKey() {
		return key;
	}

	public String getIv() {
		return iv;
	}
}
