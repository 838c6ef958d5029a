// Stand-in for the publisher's notice SDK (its notices and pages come from a server: not
// rebuilt). create answers success; the notice and the web view popup are plain dialogs that tell
// their listener when they close; the exit popup is a dialog laid out for the given ExitType with
// one labelled button whose click goes to the given listener.
package net.zalvovan.m.marblepop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalvovan.m.common.Result;
import net.zalvovan.m.gmc2.SettingConfig;

public class MarblePop {
	public enum MarblePopType { FULL_SCREEN }

	public enum MarketValuesType { MVT_GOOGLE }

	public enum CloseViewType { CLOSE_TYPE_NOTICE, CLOSE_TYPE_POPUP }

	public enum WebViewLocation { GAME_MAIN }

	public enum WebViewType { FULL_SCREEN }

	public enum ExitType { PORTRAIT, LANDSCAPE }

	private static Activity activity;
	private static Dialog exitDialog;

	public static void create(Activity activity, String gameCode, String serverId, String userId,
			SettingConfig config, MarblePopType type, MarblePopCreateListener listener, MarketValuesType marketType) {
		MarblePop.activity = activity;
		listener.onCreate(new Result(true, "marblePop created"));
	}

	public static void setClientId(String clientId) {
	}

	public static void showNotice(CloseViewCallbackListener listener) {
		showClosing("Notice", CloseViewType.CLOSE_TYPE_NOTICE, listener);
	}

	public static void showWebView(WebViewLocation location, WebViewType type, CloseViewCallbackListener listener) {
		showClosing("Event", CloseViewType.CLOSE_TYPE_POPUP, listener);
	}

	public static void showExit(ExitType type, View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(type == ExitType.PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		TextView text = new TextView(activity);
		text.setText("Quit the game?");
		layout.addView(text);
		Button exit = new Button(activity);
		exit.setText("Exit");
		exit.setOnClickListener(listener);
		layout.addView(exit);
		exitDialog = new Dialog(activity);
		exitDialog.setContentView(layout);
		exitDialog.show();
	}

	public static void closeExit() {
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog = null;
		}
	}

	private static void showClosing(String title, final CloseViewType closeType, final CloseViewCallbackListener listener) {
		Dialog dialog = new Dialog(activity);
		TextView text = new TextView(activity);
		text.setText(title);
		dialog.setContentView(text);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onCreate(closeType);
			}
		});
		dialog.show();
	}
}
