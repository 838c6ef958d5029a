// Stand-in for the publisher's GMC2 (config server) client: the answer's listener.
package net.zalvovan.m.gmc2;

import java.util.Map;

import net.zalvovan.m.common.Result;

public interface OnGetGMC2Listener {
	void onGetGMC2(Result result, Map<String, String> serverInfoMap);
}
