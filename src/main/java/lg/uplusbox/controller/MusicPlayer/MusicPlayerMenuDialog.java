/*
 * Shows a small dialog menu with download, upload and my-album rows and reports the tapped row to
 * a callback supplied by the caller. initMenu must be called before the dialog is first shown:
 * onCreate reads the storage flag to decide which rows to hide, and the click listener calls the
 * stored callback without a null check. In storage mode only the upload row stays visible;
 * otherwise the download and my-album rows stay visible. Each handled click reports one of the
 * item constants and then dismisses the dialog.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class MusicPlayerMenuDialog extends Dialog {

	/**
	 * Item codes passed to onMenuItemClicked; the click listener maps each row's view id to one of
	 * these.
	 */
	public static final int MUSIC_PLAYER_MENU_ITME_DOWN		= 1;
	public static final int MUSIC_PLAYER_MENU_ITME_UPLOAD	= 2;
	public static final int MUSIC_PLAYER_MENU_ITME_MYALBUM	= 3;

	public LinearLayout mMenuDownBtn;
	public LinearLayout mMenuUploadBtn;
	public LinearLayout mMenuAlbumBtn;

	public MusicPlayerMenuDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public MusicPlayerMenuDialog(Context context) {
		super(context);
	}

	/**
	 * Set by initMenu and called directly by the click listener, so a click before initMenu would
	 * throw a NullPointerException.
	 */
	public MusicPlayerMenuEvent mEvent;
	/**
	 * Read only in onCreate, so calling initMenu again after creation does not change which rows
	 * are shown.
	 */
	private boolean mIsStorage = false;

	/**
	 * Package-private, so only classes in this package can implement the callback.
	 */
	interface  MusicPlayerMenuEvent{
		public void onMenuItemClicked(int selectedMenuItem);
	}

	/**
	 * Call before show(), since onCreate runs on the first show and reads mIsStorage at that
	 * point.
	 */
	public void initMenu(MusicPlayerMenuEvent event, boolean isStorage) {
		mEvent = event;
		mIsStorage = isStorage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.music_player_menu_dialog_layout);

		mMenuDownBtn = (LinearLayout) findViewById(R.id.music_player_menu_down);
		mMenuUploadBtn = (LinearLayout) findViewById(R.id.music_player_menu_up);
		mMenuAlbumBtn = (LinearLayout) findViewById(R.id.music_player_menu_myalbum);

		mMenuDownBtn.setOnClickListener(ocl);
		mMenuAlbumBtn.setOnClickListener(ocl);
		mMenuUploadBtn.setOnClickListener(ocl);
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(),
				(TextView) findViewById(R.id.menu_down_text),
				(TextView) findViewById(R.id.menu_up_text),
				(TextView) findViewById(R.id.menu_myalbum_text));
		// Storage mode keeps only the upload row. Otherwise upload is hidden, and download and
		// my-album remain.
		if (mIsStorage) {
			mMenuDownBtn.setVisibility(View.GONE);
			mMenuAlbumBtn.setVisibility(View.GONE);
		} else {
			mMenuUploadBtn.setVisibility(View.GONE);
		}

	}

	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.music_player_menu_down:
				mEvent.onMenuItemClicked(MUSIC_PLAYER_MENU_ITME_DOWN);
				break;
			case R.id.music_player_menu_up:
				mEvent.onMenuItemClicked(MUSIC_PLAYER_MENU_ITME_UPLOAD);
				break;
			case R.id.music_player_menu_myalbum:
				mEvent.onMenuItemClicked(MUSIC_PLAYER_MENU_ITME_MYALBUM);
				break;
			}

			// Runs for every click; a view id outside the three cases sends no event but still
			// closes the dialog.
			dismiss();
		}
	};
}
