/*
 * Loads two fonts from the app assets on first use and applies them to TextViews. Each Typeface is
 * cached in a static field shared by all methods, so whichever call loads a font first fills the
 * cache for the others. setGlobalFont walks a view tree and gives every TextView in it the 540
 * font.
 */
package lg.uplusbox.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UBFontUtils {
	public static final int FONT_YDYGO340 = 0;
	public static final int FONT_YDYGO540 = 1;
	private static Typeface mFontYDYGO340 = null;
	private static Typeface mFontYDYGO540 = null;
	
	
	/**
	 * Recurses into each child so TextViews nested in inner ViewGroups are reached as well. Unlike
	 * the other methods, a load failure here is not caught.
	 */
	public static void setGlobalFont(Context context, View view) {
		
		if(mFontYDYGO540 == null){
			mFontYDYGO540 = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		}
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView) {
						((TextView) v).setTypeface(mFontYDYGO540);
					}
					setGlobalFont(context, v);
				}
			} else if (view instanceof TextView) {
				((TextView) view).setTypeface(mFontYDYGO540);
			}
		}
	}

	
	/**
	 * Returns the cached font and loads it only once. If loading throws, the stack trace is
	 * printed and null is returned, and because the cache stays empty the next call tries again.
	 */
	public static Typeface loadFontYDYGO340_YoonGothic(Context context) {
		Typeface font = null;
		
		try{
			if(mFontYDYGO340 == null){
				mFontYDYGO340 = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO340.ttf");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		font = mFontYDYGO340;
		
		return font;
	}
	
	public static Typeface loadFontYDYGO540_YoonGothic(Context context) {
		Typeface font = null;
		
		try{
			if(mFontYDYGO540 == null){
				mFontYDYGO540 = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		font = mFontYDYGO540;
		
		return font;
	}

	
	public static void setTypeface_YDYGO340_YoonGothic(Context context, TextView... tvs) {
		try{
			if(mFontYDYGO340 == null){
				mFontYDYGO340 = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO340.ttf");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			if(mFontYDYGO340 != null){
				for (TextView tv : tvs) {
					// Null entries in tvs are skipped rather than failing the whole batch.
					if(tv != null){
						tv.setTypeface(mFontYDYGO340);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setTypeface_YDYGO540_YoonGothic(Context context, TextView... tvs) {
		try{
			if(mFontYDYGO540 == null){
				mFontYDYGO540 = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
			}
		}catch (Exception e) {
			e.printStackTrace();
			// A load failure ends the call here; the 340 variant continues and relies on its null
			// check instead.
			return;
		}

		try{
			if(mFontYDYGO540 != null){
				for (TextView tv : tvs) {
					if(tv != null){
						tv.setTypeface(mFontYDYGO540);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
