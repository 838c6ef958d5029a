// Stand-in for the publisher's billing SDK: standard Base64, with no line breaks.
package net.zalvovan.m.billing.raven.impl.google.googleplay;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
