package lg.uplusbox.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkCtrl;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.permission.UBPermission;

/**
 * Base fragment that removes itself on attach unless every permission is granted, and tracks the
 * network requests it starts so they can be dropped together in onDestroy.
 */
public abstract class UBBaseFragment extends Fragment {

	protected LoadingProgress mLoadingProgress;			// 기본 로딩화면
	protected ArrayList<Integer> mArrayNetworkId = new ArrayList<>();	// 현재 프래그먼트에서 발생한 네트워크 id 리스트모음
	protected UBMNetworkCtrl mUBNetworkCtrl = null;		// 네트워크 컨트롤
	public QuickButton mQuickButton = null;
	/** 컨텐츠 버블 정보 Task */
	public BubblePopUpInfoRequest mBubblePupupTask = null;
	/** 컨텐츠 버블 아이콘 보여주었는지 체크용 */
	public boolean mBubbleIconcheck = false;

	/**
	 * 기본 프래그먼트에선 프레그먼트가 붙을경우 권한을 체크하도록 한다.
	 * 권한이 모두 허용되지 않았으면 프래그먼트를 제거한다.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		UBLog.e("","onAttach ");
		
		if( getActivity() != null) {
			if (false == UBPermission.isAcceptedAllPermission(getActivity())) {
				UBLog.e("","removed fragment :"+this);	
				// commit() only schedules the removal, so later lifecycle callbacks may still run
				// before the fragment is actually gone.
				getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			}
		}
	}
	
	/**
	 * Init Variables after Activity be created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mUBNetworkCtrl = new UBMNetworkCtrl();
		// getView() is non-null here only if the subclass's onCreateView returned a view; the base
		// onCreateView below just returns whatever the superclass gives.
		mLoadingProgress = new LoadingProgress(getView());
		mLoadingProgress.setLoadingProgressView(mLoadingProgress.getLoadingProgressView());
		UBFontUtils.setGlobalFont( getActivity().getApplicationContext(), getView() );
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * 네트워크 객체 저장
	 * @param resp
	 */
	protected void addUBMNetwork(UBNetworkResp resp) {
		if( mUBNetworkCtrl != null ) {
			mUBNetworkCtrl.add(resp);
		}
		if( mArrayNetworkId != null ) {
			// resp is read without a null check, so a null resp throws here, after it has already
			// been handed to the network control.
			mArrayNetworkId.add(resp.getNetworkId());
		}
	}

	/**
	 *
	 * @param hosts 취소할 네트워크 호스트들
	 */
	protected void cancelNetworkHostApi(Object...hosts) {
		if( mUBNetworkCtrl != null && hosts.length > 0 ) {
			for (Object host : hosts) {
				mUBNetworkCtrl.cancelHost(host);
			}
		}
		if( mArrayNetworkId != null ) {
			// Every tracked id is cleared, even when no hosts are given or the network control is
			// null.
			mArrayNetworkId.clear();
		}
	}

	/**
	 * 개별 네트워크 취소
	 * @param resp
	 */
	protected void cancelNetworkAtId(UBNetworkResp resp) {
		if( mUBNetworkCtrl != null ) {
			mUBNetworkCtrl.cancelNetworkId(resp);
		}
	}

	/**
	 * 등록되어있는 모든 네트워크를 삭제한다
	 */
	protected void removeNetworkAll() {
		if( mUBNetworkCtrl != null ) {
			mUBNetworkCtrl.removeAll();
		}
		if( mArrayNetworkId != null ) {
			mArrayNetworkId.clear();
		}
	}

	/**
	 * =====================================================================
	 *  Cycle Override
	 * =====================================================================
	 */

	@Override
	public void onDestroy() {
		if( mUBNetworkCtrl != null ) {
			mUBNetworkCtrl.removeAll();
		}
		if( mArrayNetworkId != null ) {
			mArrayNetworkId.clear();
		}
		/** Quick Btn이 액티비티가 죽기 전에 해제되도록 해야함. */
		QuickButton.mInstance = null;
		mQuickButton = null;
		
		super.onDestroy();
	}

	/** preview List Item */
	public class PreviewItem
	{
		public Object dataSet;
		public int realPos;
		
		public PreviewItem(Object item, int realPos)
		{
			this.dataSet = item;
			this.realPos = realPos;
		}
	}
}
