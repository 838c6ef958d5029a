// Stand-in for the publisher's billing SDK: initialize's answer.
package net.zalvovan.m.billing.raven.listener;

import net.zalvovan.m.billing.raven.refer.IAPResult;

public interface OnInitializeListener {
	void onInitialize(IAPResult result);
}
