/*
 * Static helpers for the store screens: an access check that decides whether the user is abroad,
 * guide dialogs shown when access is denied, filters and tests for adult-flagged music, and view
 * utilities. The access check reads permission state first, then the network operator code, then
 * the device timezone. It reports foreign only when all permissions are granted, the operator code
 * does not start with 450, and the zone is not Asia/Seoul. The animation helpers build an
 * Animation that rewrites a view's width or height layout param on every frame. startAnim cancels
 * whatever is running on the view before installing a listener and starting the new animation.
 */
package lg.uplusbox.controller.store;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.permission.UBPermission;

public class StoreUtils {
    public static final String STATS_MS_MY_MUSIC = "411";

    public static final boolean LOG_MUSIC_STORE_API_REQUEST = UBUtils.LOGV;
    public static final boolean LOG_MUSIC_STORE_API_RESPONSE = UBUtils.LOGV;

    /* 썸네일 이미지 캐시 파일명 접두어 */
    public static final String MUSIC_STORE_THUMB_FILE_CACHE_PREFIX = "MS";

    /**
     * Without every permission granted this returns false, so the user is treated as domestic
     * rather than blocked. The TelephonyManager is only queried after that check passes.
     */
    public static boolean isForeignLocation(Context context) {
        if ( UBPermission.isAcceptedAllPermission(context) == false )
            return false;

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator code skips the domestic test and falls through to the timezone check.
        String networkOSMCC = telManager.getNetworkOperator();
        if ( TextUtils.isEmpty(networkOSMCC) == false && networkOSMCC.startsWith("450") == true ) {
            // 국내 OSMCC 코드 : 450XX
            return false;
        }

        // The timezone is the fallback when the operator code is missing or does not match. For
        // example, an empty operator code with zone Asia/Seoul yields false.
        if ( "Asia/Seoul".equals(Time.getCurrentTimezone()) == true )
            return false;

        return true;
    }

    /**
     * Builds a guide dialog with a single OK button and the foreign-country product text. The
     * dismiss listener is attached only when one is given, and the dialog is shown at once.
     */
    public static void showStoreProductAccessDeniedDialog(final Context context, DialogInterface.OnDismissListener listener) {
        UBCommonDialogTextType accessDenDialog = new UBCommonDialogTextType(context, R.string.guide, new int[]{R.string.ok});
        accessDenDialog.addTextView(R.string.store_product_access_deny_description_for_foreign_country);
        if ( listener != null )
            accessDenDialog.setOnDismissListener(listener);
        accessDenDialog.show();
    }

    /**
     * A null or empty id gives null. Otherwise the id is prefixed, so id 123 becomes MS123.
     */
    public static String mkMusicThumbCacheName(String musicCid) {
        if ( TextUtils.isEmpty(musicCid) == true )
            return null;

        return MUSIC_STORE_THUMB_FILE_CACHE_PREFIX + musicCid;
    }

    /* 리스트가 null이거나 비어있는지 확인한다. */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty() == true;
    }

    /*애니메이션 모두 제거*/
    public static void clearAnim(View target, boolean isClearListener) {
        if (target == null)
            return;

        // The view's current Animation is cancelled and reset before clearAnimation detaches it.
        // With isClearListener true, the listener is dropped first, so cancelling does not deliver
        // an end callback to it.
        clearAnim(target.getAnimation(), isClearListener);
        target.clearAnimation();
    }

    /**
     * Null-safe. cancel stops the animation and reset returns it to its unstarted state.
     */
    public static void clearAnim(Animation target, boolean isClearListener) {
        if (target != null) {
            if (isClearListener == true)
                target.setAnimationListener(null);
            target.cancel();
            target.reset();
        }
    }

    /**
     * 바를 원하는 길이만큼 늘려주는 애니메이션 설정
     *
     * @param duration 애니메이션 시간
     * @return 애니메이션
     */
    private static Animation makeWidthAnim(final View v, final int startW, final int endW, int duration) {
        // Each frame interpolates the width linearly and snaps to endW once interpolatedTime
        // reaches 1. For example, 100 to 300 at 0.5 gives 200.
        Animation width = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (1 <= interpolatedTime) {
                    v.getLayoutParams().width = endW;
                } else {
                    v.getLayoutParams().width = startW + (int) ((endW - startW)
                            * interpolatedTime);
                }

                // Changing the layout params alone does not resize the view; requestLayout makes
                // the new width apply on the next layout pass.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that the animation alters the view's bounds,
                // not just how it is drawn.
                return true;
            }
        };
        width.setDuration(duration);

        return width;

    }

    /**
     * 레이아웃을 세로로 변하게 만드는 만들기
     */
    private static Animation makeHeightAnim(final View v, final int startH, final int endH, int duration) {
        // Uses the same interpolation as the width version but on height. For example, 0 to 400 at
        // 0.25 gives 100, and the int cast truncates toward zero.
        Animation height = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (1 <= interpolatedTime) {
                    v.getLayoutParams().height = endH;
                } else {
                    v.getLayoutParams().height = startH + (int) ((endH - startH)
                            * interpolatedTime);
                }

                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        height.setDuration(duration);
        return height;
    }

    /**
     * 애니매잇션 실행
     *
     * @param v 애니메이션 효과를 줄 뷰
     */
    private static void startAnim(Animation anim, final View v, Animation.AnimationListener listener, final Handler.Callback ncb) {
        // A null view is ignored. Any running animation on v is cleared with its listener first,
        // so a previous slide's end callback cannot fire over the new one.
        if (v == null)
            return;

        clearAnim(v, true);

        // A caller's listener replaces the default one entirely, so in that case ncb is not called
        // and the view is not cleared at the end. Every public caller passes at most one of the
        // two.
        if (listener != null) {
            anim.setAnimationListener(listener);
        } else {
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the view's animation is cleared, then ncb runs with a null
                    // Message, so callbacks must not read the message.
                    clearAnim(v, true);
                    if (ncb != null)
                        ncb.handleMessage(null);
                }
            });
        }
        // setFillAfter keeps the final transformation after the end. The layout params already
        // hold the end size from the last frame.
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    public static void slideVertical(View v, int startH, int endH) {
        // Equal start and end sizes skip the animation entirely, so no listener or callback fires
        // in that case. Vertical slides take 300 ms.
        if (v == null || startH == endH)
            return;
        startAnim(makeHeightAnim(v, startH, endH, 300), v, null, null);
    }

    public static void slideVertical(View v, int startH, int endH, Animation.AnimationListener listener) {
        if (v == null || startH == endH)
            return;
        startAnim(makeHeightAnim(v, startH, endH, 300), v, listener, null);
    }

    public static void slideVertical(View v, int startH, int endH, Handler.Callback ncb) {
        if (v == null || startH == endH)
            return;
        startAnim(makeHeightAnim(v, startH, endH, 300), v, null, ncb);
    }

    public static void slideHorizontal(View v, int startW, int endW, Handler.Callback ncb) {
        if (v == null || startW == endW)
            return;
        // Horizontal slides last 1000 ms, compared with 300 ms for the vertical ones.
        startAnim(makeWidthAnim(v, startW, endW, 1000), v, null, ncb);
    }

    /**
     * Always returns a new list, empty for null or empty input. Null members and adult-flagged
     * members are skipped, and the input list is only read.
     */
    public static ArrayList<MusicBoxContentsListMemberDataSet> removeAdultMusic(ArrayList<MusicBoxContentsListMemberDataSet> itemCheckAry) {
        ArrayList<MusicBoxContentsListMemberDataSet> retVal = new ArrayList<MusicBoxContentsListMemberDataSet>();

        if ( itemCheckAry == null || itemCheckAry.isEmpty() == true )
            return retVal;

        for ( MusicBoxContentsListMemberDataSet member : itemCheckAry ) {
            if ( member == null || member.isAdultMusic() == true )
                continue;

            retVal.add(member);
        }

        return retVal;
    }

    public static boolean isMusicStoreAccessDeniedForeign(Context context) {
        // Music access uses exactly the same permission, operator and timezone rules as product
        // access.
        return isForeignLocation(context);
    }

    public static void showMusicStoreAccessDeniedDialog(Context context) {
        showMusicStoreAccessDeniedDialog(context, null);
    }

    /**
     * Same dialog shape as the product version but with the music text. The one-argument overload
     * passes a null listener.
     */
    public static void showMusicStoreAccessDeniedDialog(Context context, DialogInterface.OnDismissListener listener) {
        UBCommonDialogTextType accessDenDialog = new UBCommonDialogTextType(context, R.string.guide, new int[]{R.string.ok});
        accessDenDialog.addTextView(R.string.music_access_deny_description_for_foreign_country);
        if ( listener != null )
            accessDenDialog.setOnDismissListener(listener);
        accessDenDialog.show();
    }

    /**
     * Returns true at the first non-null adult-flagged entry. Null lists, empty lists and lists
     * holding only nulls give false.
     */
    public static boolean hasAdultMyAlbumMusic(ArrayList<IMyMusicAlbumMusic> myAlbumMuiscList) {
        if ( myAlbumMuiscList == null || myAlbumMuiscList.isEmpty() == true )
            return false;

        for ( IMyMusicAlbumMusic member : myAlbumMuiscList ) {
            if ( member == null )
                continue;

            if ( member.isAdultMusic() == true )
                return true;
        }

        return false;
    }

    public static boolean hasAdultMusicPlayList(ArrayList<MusicPlaybackDataSet> playlist) {
        return MusicPlayerMgr.hasAdultMusic(playlist);
    }

    /**
     * With flag true, a listener that returns true consumes every touch, so the view's own touch
     * and click handling never sees them. With flag false, any touch listener is removed,
     * including one set elsewhere.
     */
    public static void touchLock(View lockTarget, boolean flag) {
        if ( lockTarget == null )
            return;

        if ( flag == true ) {
            lockTarget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            lockTarget.setOnTouchListener(null);
        }
    }
}
