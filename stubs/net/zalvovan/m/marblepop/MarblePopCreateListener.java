// Stand-in for the publisher's notice SDK: create's answer.
package net.zalvovan.m.marblepop;

import net.zalvovan.m.common.Result;

public interface MarblePopCreateListener {
	void onCreate(Result result);
}
