// Stand-in for the publisher's billing SDK: a store call's response code and message.
package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
	public static final int OK = 0;
	public static final int NOT_PAID = 1;
	public static final int NOT_INITIALIZED = 2;
	public static final int STORE_UNAVAILABLE = 3;

	private final int response;
	private final String message;

	public IAPResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
