/*
 * Base for a full-screen ad overlay. show adds it over an activity's content, optionally plays an
 * entry animation and reports onShow. Clicks, the back key and the static removeCurrentAdView all
 * detach it and report onClose with a type code: 1 for a click, 0 for back, caller-chosen
 * otherwise. The static helpers find the overlay by ID_AD_VIEW, so the view must carry that id.
 * Subclasses supply requestServerOnClick and may override the animation-end hooks.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public abstract class AbstractAdView extends RelativeLayout implements View.OnClickListener {

	protected static final int ID_AD_VIEW = 99;
	
	protected Context context = null;
	protected TnkAdListener listener = null;
	/**
	 * Animation codes; any value of 1 or less means no animation, as both show and
	 * removeFromParent require more than 1.
	 */
	protected int showAnimationType = 2;
	protected int hideAnimationType = 2;
	protected int featuredLogicId = 1;
	
	AbstractAdView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns null when nothing has ID_AD_VIEW or the view with that id is some other type.
	 */
	public static AbstractAdView getCurrentAdView(Activity activity) {
		View v = activity.findViewById(ID_AD_VIEW);
		
		AbstractAdView adView = null;
		
		if(v != null && (v instanceof AbstractAdView)) {
			adView = (AbstractAdView)v;
		}
		
		return adView;
	}
	
	public void setListener(TnkAdListener listener) {
		this.listener = listener;
	}
	
	public void setLogicId(int logicId) {
		this.featuredLogicId = logicId;
	}
	
	public static void removeCurrentAdView(Activity activity, boolean isAnim) {
		AbstractAdView curAdView = getCurrentAdView(activity);
		if(curAdView != null) {
			// Reports close type 0 before detaching, the same code the back key uses.
			curAdView.removeFromParentWithCloseEvent(isAnim, 0);
		}
	}

	public void setAnimationType(int animTypeShow, int animTypeHide) {
		// 0 picks a random animation type
		if(animTypeShow == 0) {
			// Picks a code from 1 to 8 from the clock; e.g. millis ending in ...013 gives 13 % 8 =
			// 5, then 6. A result of 1 means no animation.
			this.showAnimationType = (int)(System.currentTimeMillis() % 8L) + 1;
		} else {
			this.showAnimationType = animTypeShow;
		}
		
		if(animTypeHide == 0) {
			this.hideAnimationType = (int)(System.currentTimeMillis() % 8L) + 1;
		} else {
			this.hideAnimationType = animTypeHide;
		}
	}
	
	public void show(Activity activity) {
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		if(showAnimationType > 1) {
			Animation am = AnimationBuilder.animationForShowing(showAnimationType);
			am.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Focus is taken only after the animation, or at once when there is none, so
					// that onKeyDown receives the back key.
					AbstractAdView.this.requestFocus(); 
					
					onShowAnimationEnd();
				}
			});
			startAnimation(am); 
		} else {
			requestFocus();
		}
		
		// onShow fires right after the view is added, without waiting for the entry animation to
		// finish.
		if(listener != null) {
			listener.onShow();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onClose(1);
		}
		// The listener hears onClose(1) before the view is detached and before the subclass's
		// server request runs.
		removeFromParent(true);
		requestServerOnClick();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Only the back key's down action closes the view and consumes the event; other keys
		// return false.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			removeFromParent(true);
			
			if(listener != null) {
				listener.onClose(0);
			}
			
			handle = true;
		}
		return handle;
	}

	public void removeFromParentWithCloseEvent(boolean isAnim, int type) {
		if(listener != null) {
			listener.onClose(type);
		}
		removeFromParent(isAnim);
	}

	public void removeFromParent(boolean isAnim) {
		// A view without a ViewGroup parent is left alone, so a second removal call does nothing.
		if(this.getParent() != null && this.getParent() instanceof ViewGroup) {
			
			if(isAnim && hideAnimationType > 1) {
				Animation am = AnimationBuilder.animationForClosing(hideAnimationType);
				am.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						onHideAnimationEnd();
					}
				});
				this.startAnimation(am);
			}
			
			((ViewGroup)this.getParent()).removeView(this);
		}
	}
	protected void onShowAnimationEnd() { }
	protected void onHideAnimationEnd() { }
	protected abstract void requestServerOnClick();
}
