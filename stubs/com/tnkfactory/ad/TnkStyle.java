// Stand-in for the Tnk ad SDK: the ad wall's look.
package com.tnkfactory.ad;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class TnkStyle {
	public static class AdWall {
		public static int dividerDrawable = 0;
		public static int dividerHeight = 1;

		public static void setStyle(View view) {
			view.setBackgroundColor(Color.WHITE);
		}

		public static class Header {
			public static int height = 50;

			public static void setStyle(TextView view) {
				view.setBackgroundColor(Color.rgb(0x2E, 0x9E, 0x44));
				view.setTextColor(Color.WHITE);
				view.setText(Resources.getResources().title);
			}
		}

		public static class CopyRight {
			public static void setStyle(TextView view) {
				view.setTextColor(Color.DKGRAY);
			}
		}
	}
}
