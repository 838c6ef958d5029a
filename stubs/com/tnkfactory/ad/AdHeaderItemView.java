// Stand-in for the Tnk ad SDK: the ad list's header, a line of text.
package com.tnkfactory.ad;

import android.content.Context;
import android.widget.TextView;

class AdHeaderItemView extends TextView {
	AdHeaderItemView(Context context) {
		super(context);
	}

	static AdHeaderItemView inflate(Context context) {
		AdHeaderItemView header = new AdHeaderItemView(context);
		header.setPadding(5, 5, 5, 5);
		header.setText("Today's ads");
		return header;
	}
}
