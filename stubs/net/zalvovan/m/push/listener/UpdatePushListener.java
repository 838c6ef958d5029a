// Stand-in for the publisher's push SDK: update's answer.
package net.zalvovan.m.push.listener;

import net.zalvovan.m.common.Result;

public interface UpdatePushListener {
	void onUpdated(Result result);
}
