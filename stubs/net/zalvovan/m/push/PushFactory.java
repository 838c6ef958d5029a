// Stand-in for the publisher's push SDK: makes the app's Push.
package net.zalvovan.m.push;

import android.content.Context;

public class PushFactory {
	public static Push createPush(Context context) {
		return new Push();
	}
}
