/*
 * Binds the top info panel of the cloud music screen (photo, artist name, song title, album and
 * song counts, blurred background with an overlay) to views found by ID in the given activity, and
 * updates them on request. Because every view is looked up in the activity at construction, its
 * content view must already hold them. init resets the contents and applies a font, and hiding the
 * panel through setLayoutVisibility also calls init. setArtistPhoto picks one of two looks: a
 * blurred copy of the bitmap behind light text, or a flat panel color with dark text chosen
 * through setDefaultText.
 */
package lg.uplusbox.controller.cloud.music.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;

public class MusicInfoLayout {

	private static final int FLIPPING_ANIM_DURATION = 400;
	public Activity mActivity;
	public LinearLayout mArtistInfoLayout;
	public LinearLayout mArtistInfoCountLayout;
	public ImageView mArtistInfoPhoto;
	public TextView mArtistInfoName;
	public TextView mArtistInfoTitle;
	public TextView mArtistInfoAblumText;
	public TextView mArtistInfoAblumCount;
	public TextView mArtistInfoSongText;
	public TextView mArtistInfoSongCount;
	public ImageView mArtistBackground;
	public View mArtistInfoBackgroundAlpha;

	/**
	 *  MusicInfoLayout
	 * @param activity
	 * @desc	클라우드 뮤직 상단 인포 레이아웃 초기화 메소드
	 */
	public MusicInfoLayout(Activity activity)
	{
		// The activity is kept so init can pass it to the font utility later.
		mActivity = activity;
		
		mArtistInfoLayout = (LinearLayout)mActivity.findViewById(R.id.music_artist_info);
		mArtistInfoCountLayout = (LinearLayout)mActivity.findViewById(R.id.music_artist_info_count_layout);
		mArtistInfoPhoto = (ImageView)mActivity.findViewById(R.id.music_artist_info_photo);
		mArtistInfoName = (TextView)mActivity.findViewById(R.id.music_artist_info_artist_name);
		mArtistInfoTitle = (TextView)mActivity.findViewById(R.id.music_artist_info_album_title);
		mArtistInfoAblumText = (TextView)mActivity.findViewById(R.id.music_artist_info_album_count_text);
		mArtistInfoAblumCount = (TextView)mActivity.findViewById(R.id.music_artist_info_album_count);
		mArtistInfoSongText = (TextView)mActivity.findViewById(R.id.music_artist_info_song_count_text);
		mArtistInfoSongCount = (TextView)mActivity.findViewById(R.id.music_artist_info_song_count);
		mArtistBackground = (ImageView)mActivity.findViewById(R.id.music_artist_background);
		mArtistInfoBackgroundAlpha = mActivity.findViewById(R.id.music_info_background_alpha);

		// The selected state is what lets a TextView set to marquee ellipsizing scroll long names
		// and titles.
		mArtistInfoName.setSelected(true);
		mArtistInfoTitle.setSelected(true);
	}
	
	/**
	 * @param
	 * @return 
	 * @desc	Music에서 사용하는 View들을 초기화시킨다.
	 */
	public void init()
	{
		// Restores the default thumbnail and blanks both texts so a later display does not show
		// the previous song's data.
		mArtistInfoPhoto.setImageResource(R.drawable.thumbnail_icon_music);
		mArtistInfoName.setText("");
		mArtistInfoTitle.setText("");
		
		// 각 View들의 Font를 변경시킨다.
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, 
										mArtistInfoName, 
										mArtistInfoTitle,
										mArtistInfoAblumText,
										mArtistInfoSongText,
										mArtistInfoAblumCount,
										mArtistInfoSongCount);
	}
	
	/**
	 * @param visible
	 * @desc	false일 경우 레이아웃과 배경을 숨기고 View들을 초기화한다.
	 */
	public void setLayoutVisibility(boolean visible)
	{
		if(visible)
			mArtistInfoLayout.setVisibility(View.VISIBLE);
		else
		{
			// Hiding also removes the blurred background and its overlay, which sit outside
			// mArtistInfoLayout and would otherwise stay on screen.
			mArtistInfoLayout.setVisibility(View.GONE);
			mArtistBackground.setVisibility(View.GONE);
			mArtistInfoBackgroundAlpha.setVisibility(View.GONE);
			init();
		}
	}
	
	/**
	 * @param visible true = ArtistCountLayout을 보여준다, false = 곡 제목을 보여준다
	 * @return 
	 * @desc	곡 제목을 표시할지, 앨범/곡 수 정보를 표시할지
	 * 			결정하게 된다.
	 */
	public void setLayoutArtistCountVisibility(boolean visible)
	{
		if(visible)
		{
			// The title and the count row are mutually exclusive; exactly one of them is visible
			// after each call.
			mArtistInfoTitle.setVisibility(View.GONE);
			mArtistInfoCountLayout.setVisibility(View.VISIBLE);
		}			
		else
		{
			mArtistInfoTitle.setVisibility(View.VISIBLE);
			mArtistInfoCountLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param 
	 * @return 현재 View의 Visibility 상태
	 * @desc	
	 */
	public int getLayoutVisibility()
	{
		// Returns a View constant (VISIBLE, INVISIBLE or GONE) of the panel only, not of the
		// background views.
		return mArtistInfoLayout.getVisibility();
	}
	
	/**
	 * @param artistName
	 * @return 
	 * @desc	아타스트명을 설정하는 메소드
	 */
	public void setArtistName(String artistName)
	{
		// Null and empty names both fall back to a fixed placeholder, so the view never shows a
		// blank artist.
		if((artistName == null)
			||(artistName.isEmpty() == true))
			mArtistInfoName.setText("알 수 없는 가수");	
		else
			mArtistInfoName.setText(artistName);
	}
	
	/**
	 * @param titleName
	 * @return 
	 * @desc		곡의 이름을 표시한다.
	 * 
	 */
	public void setArtistTitle(String titleName)
	{
		if((titleName == null)
			||(titleName.isEmpty()))
			mArtistInfoTitle.setText("알 수 없는 곡");
		else
			mArtistInfoTitle.setText(titleName);
	}
	
	/**
	 * @param bmap
	 * @return 
	 * @desc	아타스트 사진을 설정한다.
	 */
	public void setArtistPhoto(Bitmap bmap)
	{
		// With no bitmap the panel gets the default thumbnail, a flat background color and the
		// dark text palette.
		if(bmap == null)
		{
			mArtistInfoPhoto.setImageResource(R.drawable.thumbnail_icon_music);
			mArtistInfoLayout.setBackgroundColor(0xfff3f3f3);
			setDefaultText(true);
		}
		else
		{
			mArtistInfoPhoto.setImageBitmap(bmap);
			Bitmap returnBmap = null;

			// A bitmap whose getConfig is null is not passed to fastblur, so returnBmap stays null
			// and the flat look below is used.
			if(bmap != null && bmap.getConfig() != null)
				returnBmap = UBUtils.fastblur(bmap, 4);
			
			if(returnBmap == null)
			{
				// When no blurred copy exists, the background image is cleared and hidden together
				// with the overlay, matching the no-bitmap case.
				mArtistBackground.setBackgroundDrawable(null);
				mArtistBackground.setVisibility(View.GONE);
				mArtistInfoBackgroundAlpha.setVisibility(View.GONE);
				mArtistInfoLayout.setBackgroundColor(0xfff3f3f3);
				setDefaultText(true);				
			}
			else	
			{
				// The panel is made transparent so the blurred image and overlay behind it show
				// through, which is why the text switches to the light palette.
				mArtistBackground.setVisibility(View.VISIBLE);
				mArtistInfoLayout.setBackgroundColor(Color.TRANSPARENT);
				mArtistBackground.setImageBitmap(returnBmap);
				mArtistInfoBackgroundAlpha.setVisibility(View.VISIBLE);
				setDefaultText(false);
			}
		}
	}
	
	/**
	 * @param isDefault
	 * @return 
	 * @desc	isDefault가 true일 경우, 기본 뮤직의 정보처럼 진하게 출력하고,
	 * 			false일 경우 흰색으로 표시한다.
	 */
	public void setDefaultText(boolean isDefault)
	{
		if(isDefault)
		{
			// Dark palette for the flat background: names and labels in one color, the count
			// numbers in a lighter one.
			mArtistInfoName.setTextColor(0xff434343);
			mArtistInfoTitle.setTextColor(0xff434343);
			mArtistInfoAblumText.setTextColor(0xff434343);
			mArtistInfoSongText.setTextColor(0xff434343);
			mArtistInfoAblumCount.setTextColor(0xff818181);
			mArtistInfoSongCount.setTextColor(0xff818181);
		}
		else
		{
			// Light palette for the blurred background: name and title white, labels dimmer,
			// counts near white.
			mArtistInfoName.setTextColor(Color.WHITE);
			mArtistInfoTitle.setTextColor(Color.WHITE);
			mArtistInfoAblumText.setTextColor(0xffb0b0b0);
			mArtistInfoSongText.setTextColor(0xffb0b0b0);
			mArtistInfoAblumCount.setTextColor(0xfffefefe);
			mArtistInfoSongCount.setTextColor(0xfffefefe);
		}
	}
	
	 public static final int MUSIC_INFO_LAYOUT_ARTIST = 1;
	 public static final int MUSIC_INFO_LAYOUT_ALBUM = 2;
	 
	 /**
	 * @param albumCount
	 * @return
	 * @desc		- 아티스트의 앨범 수 표시 (999 초과 시 999+)
	 */
	 public void setArtistAlbumCount(int albumCount)
	 {
		 // Counts above 999 are capped: 1000 shows "999+", 999 shows "999"; negative values are
		 // printed as they are, e.g. -1 shows "-1".
		 if (albumCount > 999) {			 
			 mArtistInfoAblumCount.setText("999+");
 		}
 		else {
 			mArtistInfoAblumCount.setText((Integer.toString(albumCount)));
 		}
	 }

		 /**
		 * @param songCount
		 * @return
		 * @desc		- 아티스트의 곡 수 표시 (999 초과 시 999+)
		 */
		 public void setArtistSongCount(int songCount)
		 {
			 // Same cap as the album count: 1500 shows "999+", 12 shows "12".
			 if (songCount > 999) {			 
				 mArtistInfoSongCount.setText("999+");
	 		}
	 		else {
	 			mArtistInfoSongCount.setText((Integer.toString(songCount)));
	 		}
		 }
}
