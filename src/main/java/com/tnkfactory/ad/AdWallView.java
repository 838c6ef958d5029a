/*
 * Builds the ad wall layout in code: a title bar pinned to the top and a list filling the space
 * below it. The list gets a header item view and a footer text that shows the bottom text followed
 * by "4.2". Sizes, dividers and colors come from TnkStyle. inflate wraps the constructor with
 * match-parent layout params and the wall's own style.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdWallView extends RelativeLayout {

	public static final int ID_TITLE_TEXT = 1;
	public static final int ID_AD_LIST = 2;
	public static final int ID_BOTTOM_TEXT = 3;

	private AdHeaderItemView headerView = null;

	public AdWallView(Context context) {
		super(context);
		
		init(context);
	}
	
	public static AdWallView inflate(Context context) {
		AdWallView adWallView = new AdWallView(context);
		adWallView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TnkStyle.AdWall.setStyle(adWallView);
		
		return adWallView;
	}
	
	/**
	 * Created in init, so it is set once construction finishes.
	 */
	public AdHeaderItemView getHeaderView() {
		return headerView;
	}
	
	private void init(Context context) {
		// Style heights are multiplied by the session's screenScale; e.g. a height of 50 at scale
		// 1.5 gives 75 px, and the int cast truncates any fraction.
		float scale = TnkCore.getInstance(context).getSessionInfo().screenScale;
		
		// 1. 제목
		TextView hTextView = new TextView(context);
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(TnkStyle.AdWall.Header.height * scale));
		ll.addRule(ALIGN_PARENT_TOP);
		hTextView.setLayoutParams(ll);
		hTextView.setPadding(0, 5, 0, 8);
		hTextView.setId(ID_TITLE_TEXT);
		hTextView.setGravity(Gravity.CENTER);
		TnkStyle.AdWall.Header.setStyle(hTextView);
		
		// 3. 하단 저작권 문구
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		TextView cTextView = new TextView(context);
		cTextView.setLayoutParams(lp);
		cTextView.setId(ID_BOTTOM_TEXT);
		cTextView.setPadding(5, 5, 5, 5);
		cTextView.setText(Resources.getResources().detail_bottom + " " + "4.2");
		TnkStyle.AdWall.CopyRight.setStyle(cTextView);
		
		// 2. 목록
		ListView adListView = new ListView(context);
		ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.addRule(BELOW, ID_TITLE_TEXT);
		ll.addRule(ABOVE, ID_BOTTOM_TEXT);
		adListView.setLayoutParams(ll);
		adListView.setPadding(0, 5, 0, 5);
		// A divider drawable is set only for a nonzero resource id and a positive height; the
		// height itself is applied either way.
		if(TnkStyle.AdWall.dividerDrawable != 0 && TnkStyle.AdWall.dividerHeight > 0){
			adListView.setDivider(context.getResources().getDrawable(TnkStyle.AdWall.dividerDrawable));
		}
		adListView.setDividerHeight(TnkStyle.AdWall.dividerHeight);
		adListView.setId(ID_AD_LIST);
		// A transparent cache hint keeps the list's background from being painted over with a
		// solid color while it scrolls.
		adListView.setCacheColorHint(Color.TRANSPARENT);
		adListView.addFooterView(cTextView);
		// Older ListView versions require header and footer views to be added before setAdapter,
		// so any adapter has to be set after construction.
		headerView = AdHeaderItemView.inflate(context);
		adListView.addHeaderView(headerView);
		
		this.addView(hTextView);
		this.addView(adListView);
	}

}
