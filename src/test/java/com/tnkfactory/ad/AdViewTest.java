/*
 * Tests AbstractAdView's show, lookup and close paths and AdWallView's layout. The test sits in
 * the ad SDK's package so that it can reach package-private members. Before each test, a
 * TestAdView is shown on a plain Activity, with a listener that records "show" and "close <type>"
 * events in order. The ad is then closed by a click, by Back or by removeCurrentAdView, and the
 * test checks the events, the lookup through getCurrentAdView and the count of server requests.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	/** An ad view as the ad SDK makes them: it takes the ad view id. */
	static class TestAdView extends AbstractAdView {
		int serverRequests = 0;

		TestAdView(Context context) {
			super(context);
			// Gives the view the id under which getCurrentAdView is expected to find it once
			// shown.
			setId(ID_AD_VIEW);
		}

		@Override
		protected void requestServerOnClick() {
			// The click's server request must come only after the view has left its parent.
			assertNull(getParent());
			serverRequests++;
		}
	}

	private Activity activity;
	private TestAdView adView;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void showAnAd() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adView = new TestAdView(activity);
		adView.setListener(new TnkAdListener() {
			@Override
			public void onShow() {
				events.add("show");
			}

			@Override
			public void onClose(int type) {
				events.add("close " + type);
			}
		});
		adView.show(activity);
	}

	@Test
	public void aShownAdIsFoundAgainAndClosedByAClick() {
		assertSame(adView, AbstractAdView.getCurrentAdView(activity));
		// A click closes with type 1 and makes exactly one server request.
		adView.onClick(adView);
		assertNull(AbstractAdView.getCurrentAdView(activity));
		assertEquals(List.of("show", "close 1"), events);
		assertEquals(1, adView.serverRequests);
	}

	@Test
	public void onlyBackClosesTheAd() {
		assertFalse(adView.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// Menu on key down and Back on key up both return false and leave the ad showing; only
		// Back on key down closes it, with type 0 and no request.
		assertFalse(adView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertSame(adView, AbstractAdView.getCurrentAdView(activity));
		assertTrue(adView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(AbstractAdView.getCurrentAdView(activity));
		assertEquals(List.of("show", "close 0"), events);
		assertEquals(0, adView.serverRequests);
	}

	@Test
	public void removeCurrentAdViewClosesWithType0() {
		// With false as its second argument, removal reports a close of type 0.
		AbstractAdView.removeCurrentAdView(activity, false);
		assertNull(AbstractAdView.getCurrentAdView(activity));
		assertEquals(List.of("show", "close 0"), events);
	}

	@Test
	public void theAdWallHasATitleAndAListWithHeaderAndCopyright() {
		AdWallView wall = AdWallView.inflate(activity);
		TextView title = wall.findViewById(AdWallView.ID_TITLE_TEXT);
		float scale = activity.getResources().getDisplayMetrics().density;
		// The title's height is the header height in dp times the screen density, cut to an int;
		// for example 50 at density 1.5 gives 75 pixels.
		assertEquals((int) (TnkStyle.AdWall.Header.height * scale), title.getLayoutParams().height);
		ListView list = wall.findViewById(AdWallView.ID_AD_LIST);
		// The ad list carries exactly one header view and one footer view.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		TextView copyright = wall.findViewById(AdWallView.ID_BOTTOM_TEXT);
		assertTrue(copyright.getText().toString().endsWith(" 4.2"));
	}
}
