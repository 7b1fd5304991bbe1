/*
 * Loads a downloaded event package into the host activity at runtime and removes it again.
 * loadView unzips the package into the app's files directory under the event ID when that folder
 * is missing, then takes the first .jar found there. It loads the named class through a
 * DexClassLoader, builds it with the application context and the unzip folder, and lays it
 * full-screen over the window's decor view. It then passes in the statistics listener and calls
 * show reflectively. unLoadEvent detaches the view and calls hide. The two methods share
 * eventClass, eventView, dexClassLoader and mEventLoad; any reflective failure deletes the event's
 * folders, so the next load unzips again.
 */
package com.priralio.emotionguitestapp.emotionhelper.emotioguiloader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priralio.emotiongui.service.aidl.EventInfo;
import com.priralio.emotionguitestapp.emotionhelper.listener.OnIntegratedStatisticsLogListener;
import com.priralio.emotionguitestapp.emotionhelper.util.FileUtil;
import com.priralio.emotionguitestapp.emotionhelper.util.ZIPUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class EmotioGUILoader {
	
	private Context mContext = null;
	private Activity mActivity = null;
	private Class<?> eventClass = null;
	private Object eventView = null;
	private DexClassLoader dexClassLoader = null;
	private OnIntegratedStatisticsLogListener mIntegratedStatisticsLogListener = null;
	
	/**
	 * True only between a loadView that reached show and an unLoadEvent that called hide;
	 * getEventLoaded reports it.
	 */
	private boolean mEventLoad = false;
	private String mInternalStorage = null;
	/**
	 * Joins a directory and a file name; for example, <cache>/E1 and lib.jar give
	 * <cache>/E1/lib.jar.
	 */
	private final static String DEX_FILE_PATH_FORMAT = "%s/%s";
	private static final String JAR_FILE_SUFFIX = ".jar";
	/**
	 * Event ID of the latest loadView call; unLoadEvent uses it to choose which folders to delete
	 * when hide cannot be called.
	 */
	private String mEventID = null;
	
	public EmotioGUILoader(Activity activity, OnIntegratedStatisticsLogListener _integratedStatisticsLogListener){
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mInternalStorage = mContext.getFilesDir().getPath();
		this.mIntegratedStatisticsLogListener = _integratedStatisticsLogListener;
	}
	
	public boolean getEventLoaded(){
		return mEventLoad;
	}
	
	/**
	 * Returns false without touching the window when nothing is loaded. If looking up or invoking
	 * hide fails, the fields keep their values, and the event's unzip and cache folders are
	 * deleted.
	 */
	public boolean unLoadEvent(){
		ViewGroup rootView=(ViewGroup)mActivity.getWindow().getDecorView();
		boolean ret = false;
		
		if(eventClass == null){
			return false;
		}
		
		try {
			rootView.removeView((View)eventView);
			eventClass.getMethod("hide").invoke(eventView);
		
			dexClassLoader = null;
			eventClass = null;
			eventView = null;
			
			mEventLoad = false;
			ret = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			deleteEventFile(mEventID);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			deleteEventFile(mEventID);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			deleteEventFile(mEventID);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			deleteEventFile(mEventID);
		}
		
		return ret;
	}
	
	//parse event zip file and load event
	public boolean loadView(EventInfo mEventLoadedInfo){
		boolean bRet = false; //event load
		
		// For example, files dir <files> and event ID E1 give <files>/E1 as the unzip target.
		String strZipDest = mInternalStorage + File.separator + mEventLoadedInfo.getmEventId();
		mEventID = mEventLoadedInfo.getmEventId();
		
		//check path "/data/data/{STB 패키지명}/files/{이벤트 ID}/" folder is exist, is not exist unzip download zip file
		if(FileUtil.numOfFiles(new File(strZipDest)) == -1){
			File file = new File(mEventLoadedInfo.getmDownloadPath());
			if(file.isFile()){
				//Unzip Downloaded zip file
				boolean bUnziped = ZIPUtil.unzip(file.getAbsolutePath(), strZipDest);
				//check unzip ret
				if(bUnziped == false){
					return bRet;
				}
			}
		}

		// Takes the first name ending in .jar, in the order File.list returns the names.
		String strDexJar = getDexJar(strZipDest);
		
		// Each event gets its own dex cache subfolder, so deleteEventFile can remove it by event
		// ID.
		String dexCache = mContext.getCacheDir().getPath() + File.separator + mEventLoadedInfo.getmEventId();
		final String dexCacheJarPath = String.format(DEX_FILE_PATH_FORMAT, dexCache, strDexJar);

		File sourceFile = new File(String.format(DEX_FILE_PATH_FORMAT, strZipDest, strDexJar));
		File dexCacheJarFile = new File(dexCacheJarPath);
		
		if(!dexCacheJarFile.getParentFile().exists()){
			dexCacheJarFile.getParentFile().mkdir();
		}
		
		// The app's class loader is the parent, so OnIntegratedStatisticsLogListener resolves to
		// the same Class on both sides, and the setListener lookup below relies on that.
		dexClassLoader  = new DexClassLoader(sourceFile.getAbsolutePath(), dexCacheJarFile.getParent(), null, mContext.getClassLoader());
		
		try {

			eventClass  = dexClassLoader.loadClass(mEventLoadedInfo.getmClassName());
			// The loaded class needs a public (Context, String) constructor; the String is the
			// unzip folder path.
			eventView = eventClass.getConstructor(new Class[]{Context.class, String.class}).newInstance(mContext, strZipDest);
			
			ViewGroup rootView=(ViewGroup)mActivity.getWindow().getDecorView();
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootView.addView((View)eventView, params);
			
			// setListener is found by its exact parameter type and called before show; the flags
			// are set only after both return.
			eventClass.getMethod("setListener", OnIntegratedStatisticsLogListener.class).invoke(eventView,mIntegratedStatisticsLogListener);
			eventClass.getMethod("show").invoke(eventView);

			mEventLoad = true;
			bRet = true;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} catch (InstantiationException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			deleteEventFile(mEventLoadedInfo.getmEventId());
		} finally {
			// keep the loaded event when it is shown, otherwise reset the loader state
			if(!bRet){
				// The view may already be attached if setListener or show threw, so it is detached
				// before the fields are cleared.
				if(eventView instanceof View){
					((ViewGroup)mActivity.getWindow().getDecorView()).removeView((View)eventView);
				}
				dexClassLoader = null;
				eventClass = null;
				eventView = null;
				mEventLoad = false;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Removes both the unzip folder and the dex cache folder of one event; a null ID does nothing.
	 */
	private void deleteEventFile(String strEventID){

		if(strEventID != null){
			String internalStoragePath = mInternalStorage + File.separator + strEventID;
			String cacheStoragePath = mContext.getCacheDir().getPath() + File.separator + strEventID;
			
			FileUtil.deleteFile(new File(internalStoragePath));
			FileUtil.deleteFile(new File(cacheStoragePath));
		}
	}
	
	/**
	 * Returns null when the path is not a directory or holds no .jar file.
	 */
	private String getDexJar(String _strResRootPth){
		File file = new File(_strResRootPth);
		
		if (!file.isDirectory()) {
			return null;
		}
		
		String strLib = null;
		String[] strFileList = file.list();
		for (String filename : strFileList) {
			if(filename.endsWith(JAR_FILE_SUFFIX)){
				strLib = filename;
				break;
			}
		}

		return strLib;
	}
	
	public boolean isFileExists(String _strFilename){
		return FileUtil.fileExists(_strFilename);
	}
}
