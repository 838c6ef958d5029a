// Stand-in for the publisher's banner SDK (an ad service: not rebuilt). create puts a hidden
// banner view into the given layout, at the top, and answers success; showBanner shows it in the
// default image's colour, closeBanner hides it.
package net.zalvovan.m.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import net.zalvovan.m.common.Result;
import net.zalvovan.m.gmc2.SettingConfig;

public class Banner {
	public enum BannerLocation { TOP_PORTRAIT }

	public enum BannerDefaultImage {
		WHITE(Color.WHITE);

		final int color;

		BannerDefaultImage(int color) {
			this.color = color;
		}
	}

	public enum MarketValuesType { MVT_GOOGLE }

	private static View bannerView;
	private static BannerDefaultImage defaultImage = BannerDefaultImage.WHITE;

	public static void create(Activity activity, BannerLocation location, ViewGroup layout, String gameCode,
			String serverId, String userId, SettingConfig config, BannerCreateListener listener,
			MarketValuesType marketType) {
		bannerView = new View(activity);
		bannerView.setVisibility(View.GONE);
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		layout.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		listener.onCreate(new Result(true, "banner created"));
	}

	public static void setBannerDefaultImage(BannerDefaultImage image) {
		defaultImage = image;
	}

	public static void showBanner() {
		bannerView.setBackgroundColor(defaultImage.color);
		bannerView.setVisibility(View.VISIBLE);
	}

	public static void closeBanner() {
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
	}
}
