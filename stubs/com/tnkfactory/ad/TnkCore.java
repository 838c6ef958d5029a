// Stand-in for the Tnk ad SDK: its session, which knows the screen's scale.
package com.tnkfactory.ad;

import android.content.Context;

class TnkCore {
	private final SessionInfo sessionInfo = new SessionInfo();

	static TnkCore getInstance(Context context) {
		TnkCore core = new TnkCore();
		core.sessionInfo.screenScale = context.getResources().getDisplayMetrics().density;
		return core;
	}

	SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	static class SessionInfo {
		float screenScale;
	}
}
