// Stand-in for the publisher's push SDK: what the app implements to hear of registrations,
// messages and errors. The manifest names the app's class under the meta-data
// net.zalvovan.m.push.service.
package net.zalvovan.m.push;

import android.content.Context;
import android.content.Intent;

public interface PushService {
	void onError(Context context, String errorId);

	void onMessage(Context context, Intent intent);

	void onRegistered(Context context, String registrationId);

	void onUnregistered(Context context, String registrationId);
}
