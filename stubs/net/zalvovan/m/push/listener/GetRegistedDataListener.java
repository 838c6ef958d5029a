// Stand-in for the publisher's push SDK: getRegistedData's answer.
package net.zalvovan.m.push.listener;

import org.json.JSONObject;

import net.zalvovan.m.common.Result;

public interface GetRegistedDataListener {
	void onReceived(Result result, JSONObject registedData);
}
