/*
 * Shows one page of a two-page coaching guide for either backup or restore, chosen by matching
 * type against UTBackupMainActivity's service constants. The page index and type come in through
 * the constructor and are also stored in the arguments, so onCreate can restore them after a
 * rebuild through the no-argument constructor. onCreateView picks the page layout, with separate
 * layouts for a 1280 by 960 display. onViewCreated then fills the images and wires the controls.
 * The second page has a check box and a close button; closing with the box checked turns the guide
 * off for that type, then finishes the host activity.
 */
package lg.uplusbox.UBoxTools.backup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;

@SuppressLint("ValidFragment")
public class UTBackupRestoreCoachingFragment extends UTCommonFragment implements Animation.AnimationListener{

	/**
	 * Host context; after a rebuild it stays null until onCreate takes it from getActivity.
	 */
	private Context context;
	private int type;
	/**
	 * 0 is the first page; any other value inflates the second-page layout, but init sets up only
	 * pages 0 and 1.
	 */
	private int position = 0;
	/**
	 * Tracks the check box; it starts unchecked to match the normal background that init sets.
	 */
	private boolean isCheck = false;
	
	LinearLayout mCheck;
	Button mClosebBtn;
	
	/** Optimus Vu3 series screen size */
	private final int OPIMUSVU3_SERISE_HEIGHT = 1280;
	private final int OPIMUSVU3_SERISE_WIDTH = 960;
	
	/**애니메이션*********************************************/
	Animation animFadein;
	
	/**
	 * Keeps the values in fields for immediate use, and in the arguments Bundle under position and
	 * type so they survive a rebuild.
	 */
	public UTBackupRestoreCoachingFragment(Context context, int arg, int t) {
		super();
		this.context = context;
		this.position = arg;
		type = t;
		Bundle args = new Bundle();
		args.putInt("position", arg);
		args.putInt("type", t);
		setArguments(args);
	}

	/** Used when the host is made again: page and type come back from the arguments in onCreate. */
	public UTBackupRestoreCoachingFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null context marks the rebuilt path, where the three-argument constructor never set
		// the fields.
		if (context == null) {
			context = getActivity();
			position = getArguments().getInt("position");
			type = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mView = null;
		 
		// Both height and width must match exactly; the swapped orientation and all other sizes
		// use the default layouts.
		if(UTUtils.getDisplayHeight(context) == OPIMUSVU3_SERISE_HEIGHT && UTUtils.getDisplayWidth(context) == OPIMUSVU3_SERISE_WIDTH){
			if(position == 0){
				mView = inflater.inflate(R.layout.ut_backup_restore_coaching_fragment1_1280x960, container, false);
			}else{
				mView = inflater.inflate(R.layout.ut_backup_restore_coaching_fragment2_1280x960, container, false);
			}
		}else{
				
			if(position == 0){
				mView = inflater.inflate(R.layout.ut_backup_restore_coaching_fragment1, container, false);
				
			}else{
				mView = inflater.inflate(R.layout.ut_backup_restore_coaching_fragment2, container, false);
			}
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		init(view);
	}

	private void init(View view) {
		
		if(position == 0){
			ImageView mainImage = (ImageView)view.findViewById(R.id.main_image);
			
			// A type that matches neither constant leaves the image unset.
			if(type == UTBackupMainActivity.BACKUP_SERVICE_BACKUP){
				mainImage.setBackgroundResource(R.drawable.app_backup_info_01);
			}else if(type == UTBackupMainActivity.BACKUP_SERVICE_RESTORE){
				mainImage.setBackgroundResource(R.drawable.app_restore_info_01);
			}
			
		}else if(position == 1){
			ImageView imageView1 = (ImageView)view.findViewById(R.id.second_main_image);
			ImageView imageView2  = (ImageView)view.findViewById(R.id.second_sub_image);
			
			if(type == UTBackupMainActivity.BACKUP_SERVICE_BACKUP){
				imageView1.setBackgroundResource(R.drawable.app_backup_info_03);
				imageView2.setBackgroundResource(R.drawable.app_backup_info_03_slide);
			}else if(type == UTBackupMainActivity.BACKUP_SERVICE_RESTORE){
				imageView1.setBackgroundResource(R.drawable.app_restore_info_03);
				imageView2.setBackgroundResource(R.drawable.app_restore_info_03_slide);
			}
			
			// Checks for 480 by 320 in either orientation and, only there, gives the two
			// second-page images fixed dp sizes.
			if((UTUtils.getDisplayHeight(context) == 480 && UTUtils.getDisplayWidth(context) == 320) || (UTUtils.getDisplayHeight(context) == 320 && UTUtils.getDisplayWidth(context) == 480)){
				ViewGroup.LayoutParams imageView1Param = imageView1.getLayoutParams();
				imageView1Param.height 	= UTUtils.getdpToPx(context, 168.96f);
				imageView1Param.width 	= UTUtils.getdpToPx(context, 218.24f);
				imageView1.setLayoutParams(imageView1Param);
				
				ViewGroup.LayoutParams imageView2Param = imageView2.getLayoutParams();
				imageView2Param.height  = UTUtils.getdpToPx(context, 172f);
				imageView2Param.width 	= UTUtils.getdpToPx(context, 218.24f);
				imageView2.setLayoutParams(imageView2Param);
			}
			
			/**애니메이션			***********************************************/
			animFadein = AnimationUtils.loadAnimation(context,R.anim.ut_docviewer_bottomtoup);
			// This fragment is the animation's listener, but its three callbacks do nothing.
			animFadein.setAnimationListener(this);
			
			imageView2.setVisibility(View.VISIBLE);
			imageView2.startAnimation(animFadein);
			
			mCheck = (LinearLayout)view.findViewById(R.id.backup_home_common_check);
			mCheck.setBackgroundResource(R.drawable.common_check_nor);
			// Each tap flips isCheck and swaps the background between the normal and focused check
			// drawables.
			mCheck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(isCheck){
						mCheck.setBackgroundResource(R.drawable.common_check_nor);
						isCheck = false;
					}else{
						mCheck.setBackgroundResource(R.drawable.common_check_foc);
						isCheck = true;
					}
				}
			});
			
			mClosebBtn = (Button)view.findViewById(R.id.backup_bt_close);
			mClosebBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// The setting is written only when checked; an unchecked close leaves the
					// guide setting as it was.
					if(isCheck){
						if(type == UTBackupMainActivity.BACKUP_SERVICE_BACKUP){
							// Each service type has its own guide key, so turning off the backup
							// guide does not affect the restore guide.
							UTBackupSettingManager.getInstance(context).setCoachGuide("AGAIN_BACKUP_GUIDE", false);
						}else if(type == UTBackupMainActivity.BACKUP_SERVICE_RESTORE){
							UTBackupSettingManager.getInstance(context).setCoachGuide("AGAIN_RESTORE_GUIDE", false);
						}
					}
						
					((Activity)context).finish();
				}
			});
		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
