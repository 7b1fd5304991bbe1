/*
 * Keeps one lazily created PlaylistManager that holds the Context from the first getInstance call;
 * later contexts are ignored.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;

public class PlaylistManager {
	private static PlaylistManager __instance;
	private Context mContext;


	public static PlaylistManager getInstance(Context context) {
		if (__instance == null) __instance = new PlaylistManager(context);
		return __instance;
	}

	private PlaylistManager(Context context)  {
		mContext = context;


	}
}
