// Stand-in for the publisher's push SDK: initialize's answer.
package net.zalvovan.m.push.listener;

import net.zalvovan.m.common.Result;

public interface InitializeListener {
	void onInitialized(Result result);
}
