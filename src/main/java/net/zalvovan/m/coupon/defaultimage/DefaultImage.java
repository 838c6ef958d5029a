package net.zalvovan.m.coupon.defaultimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The web view's close button images, made for DENSITY_XHIGH, shipped as class-path resources
 * beside this class.
 */
public class DefaultImage {
	public static Bitmap getWebViewCloseButtonResource() {
		return decode("close.png");
	}

	public static Bitmap getWebViewCloseButtonPressedResource() {
		return decode("close_pressed.png");
	}

	private static Bitmap decode(String name) {
		return BitmapFactory.decodeStream(DefaultImage.class.getResourceAsStream(name));
	}
}
