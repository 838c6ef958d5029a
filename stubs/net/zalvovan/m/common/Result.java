// Stand-in for the publisher SDK's common Result: the outcome of an SDK call.
package net.zalvovan.m.common;

public class Result {
	private final boolean success;
	private final String message;

	public Result(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
