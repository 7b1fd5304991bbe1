/*
 * Wraps the bottom action bar of a music list: it finds six image buttons inside the bar,
 * registers itself as their click handler and forwards each click to one BottomMenuClickListener
 * as a MUSIC_LIST_BOTTOM_MENU_* mode constant. After forwarding, the bar hides itself. Some
 * buttons are hidden at construction from static flags in UBUtils and a stored preference, and
 * setMyAlbumBottomType changes the visible set for a my-album list. setClickListener has to be
 * called before the user can tap, since onClick calls the stored listener directly.
 */
package lg.uplusbox.controller.cloud.music.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class MusicListBottomMenuLayout implements View.OnClickListener {

	// BottomMenu 모드
	// 듣기
	public static final int MUSIC_LIST_BOTTOM_MENU_LISTEN = 1;
	// 다운로드,받기
	public static final int MUSIC_LIST_BOTTOM_MENU_DOWN = 2;
	// 곡추가
	public static final int MUSIC_LIST_BOTTOM_MENU_ADDMUSIC = 3;
	// 삭제
	public static final int MUSIC_LIST_BOTTOM_MENU_DELETE = 4;
	// 재생목록
	public static final int MUSIC_LIST_BOTTOM_MENU_PLAYLIST = 5;
	// 마이앨범
	public static final int MUSIC_LIST_BOTTOM_MENU_MYALBUM = 6;

	public Activity mActivity;
	public LinearLayout mBottomMenuLayout;
	public ImageButton mBottomMenuListen;
	public ImageButton mBottomMenuDown;
	public ImageButton mBottomMenuAddMusic;
	public ImageButton mBottomMenuDelete;
	public ImageButton mBottomMenuPlaylist;
	public ImageButton mBottomMenuMyalbum;
	
	/**
	 * 하단 메뉴 버튼 클릭을 전달받는 리스너
	 */
	public interface BottomMenuClickListener {
		void onBottomMenuClicked(int mode);
	}

	/**
	 * Only one listener is held; each setClickListener call replaces the previous one.
	 */
	public BottomMenuClickListener mViewListener;

	/**
	 *  
	 * @param activity
	 * @desc 하단 메뉴 버튼들을 찾아 OnClickListener로 이 객체를 등록한다.
	 */
	public MusicListBottomMenuLayout(Activity activity) {
		mActivity = activity;
		mBottomMenuLayout = (LinearLayout) mActivity
				.findViewById(R.id.music_list_bottom_menu);

		// 듣기 버튼 설정
		mBottomMenuListen = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_listen);
		// INVISIBLE keeps the button's space in the bar so the remaining buttons do not shift,
		// unlike GONE used for delete below.
		if(UBUtils.mUboxServiceEnd11)
			mBottomMenuListen.setVisibility(View.INVISIBLE);

		// 내려받기 버튼 설정
		mBottomMenuDown = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_down);

		// 곡추가 버튼 설정
		mBottomMenuAddMusic = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_addmusic);

		if(UBUtils.mUboxServiceEnd11)
			mBottomMenuAddMusic.setVisibility(View.INVISIBLE);

		// 삭제 버튼
		mBottomMenuDelete = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_delete);

		// 재생목록 버튼
		mBottomMenuPlaylist = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_playlist);
		// 마이앨범 버튼
		mBottomMenuMyalbum = (ImageButton) mBottomMenuLayout
				.findViewById(R.id.music_list_bottom_menu_myalbum);

		// 버튼의 OnClickListener 등록
		mBottomMenuListen.setOnClickListener(this);
		// Each button shares this object as its handler; onClick tells them apart by view ID.
		mBottomMenuDown.setOnClickListener(this);
		mBottomMenuAddMusic.setOnClickListener(this);
		mBottomMenuDelete.setOnClickListener(this);
		mBottomMenuPlaylist.setOnClickListener(this);
		mBottomMenuMyalbum.setOnClickListener(this);
	
		// Delete is removed from the layout when the stored migration-complete preference is set
		// or the mUboxServiceEnd flag is true.
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd)
			mBottomMenuDelete.setVisibility(View.GONE);
	}

	public int getLayoutVisibility() {
		return mBottomMenuLayout.getVisibility();
	}

	public void show() {
		// Guards against the bar view not being found in the activity.
		if(mBottomMenuLayout!=null){
			mBottomMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if(mBottomMenuLayout!=null){
			mBottomMenuLayout.setVisibility(View.GONE);
		}
	}

	// 클릭 이벤트 리스너 등록 메소드
	public void setClickListener(BottomMenuClickListener listener)
	{
		mViewListener = listener;
	}
	
	// 버튼 클릭에 대한 처리 메소드
	@Override
	public void onClick(View v) {
		// Each known button ID maps to one mode constant; an unmatched ID forwards nothing but
		// still reaches hide below.
		switch (v.getId()) {
		case R.id.music_list_bottom_menu_listen:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_LISTEN);
			break;
		case R.id.music_list_bottom_menu_down:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_DOWN);			
			break;
		case R.id.music_list_bottom_menu_addmusic:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_ADDMUSIC);
			break;
		case R.id.music_list_bottom_menu_delete:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_DELETE);
			
			break;
		case R.id.music_list_bottom_menu_playlist:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_PLAYLIST);
			break;
		case R.id.music_list_bottom_menu_myalbum:
			mViewListener.onBottomMenuClicked(MUSIC_LIST_BOTTOM_MENU_MYALBUM);
			break;
		}
		// The bar closes after every click, once the listener has returned.
		hide();
	}
	
	public void setMyAlbumBottomType() {
		// Playlist and my-album are forced visible while download and add-music are removed;
		// listen and delete keep whatever state the constructor left.
		mBottomMenuPlaylist.setVisibility(View.VISIBLE);
		mBottomMenuMyalbum.setVisibility(View.VISIBLE);

		mBottomMenuDown.setVisibility(View.GONE);
		mBottomMenuAddMusic.setVisibility(View.GONE);		
	}
}
