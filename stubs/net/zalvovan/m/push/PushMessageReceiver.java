// Stand-in for the publisher's push SDK: the receiver, declared in the manifest, that takes an
// incoming push message (a broadcast from the messaging service) to the app's PushService.
package net.zalvovan.m.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Push.service(context).onMessage(context, intent);
	}
}
