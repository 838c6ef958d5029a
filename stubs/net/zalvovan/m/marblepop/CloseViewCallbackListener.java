// Stand-in for the publisher's notice SDK: told which view closed.
package net.zalvovan.m.marblepop;

public interface CloseViewCallbackListener {
	void onCreate(MarblePop.CloseViewType closeViewType);
}
