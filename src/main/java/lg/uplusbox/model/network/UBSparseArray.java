package lg.uplusbox.model.network;

import android.util.SparseArray;

import lg.uplusbox.Utils.UBLog;

/**
 * Enum의 ordinal을 key로 사용하는 SparseArray 래퍼.
 * 생성 시 등록된 key에 대해서만 set/get/remove가 가능하다.
 *
 */
public final class UBSparseArray {

	private SparseArray<Object> mSparseArray;
	private Enum[] mElements 	= null;

	/**
	 * 전달된 Enum들의 ordinal을 key로 등록하고 value들을 null로 초기화한다. 
	 * @param - elements
	 */
	public UBSparseArray(Enum[] elements) {
		mSparseArray = new SparseArray<Object>();
		mElements = elements;

		for(Enum item : elements) {
			// The enums may come in any order, because append falls back to an ordinary put when a
			// key is not the largest.
			mSparseArray.append(item.ordinal(), null);
		}
	}//UBSparseArray

	/**
	 * @brief    등록된 key에 value 설정
	 * @param  - key
	 * @param  - value
	 */
	public void set(int key, Object value) {
		// Only keys registered at construction are accepted. After remove() or clear(), the key no
		// longer exists, so later set and get calls for it are rejected.
		if(key < 0 || mSparseArray.indexOfKey(key) < 0) {
			UBLog.d(null, key  + ", Set invalid Key!!!!");
			return;
		}
		mSparseArray.append(key, value);
	}//set

	/**
	 * @brief    등록된 key의 value 반환
	 * @param  - key
	 * @return   Object (등록되지 않은 key이면 null)
	 */
	public Object get(int key) {
		if(key < 0 || mSparseArray.indexOfKey(key) < 0) {
			UBLog.d(null, key  + ", Get invalid Key!!!!");
			return null;
		}
		return mSparseArray.get(key, null);
	}//get
	
	/**
	 * @brief    등록된 key 제거
	 * @param  - key
	 */
	public void remove(int key) {
		if(key < 0 || mSparseArray.indexOfKey(key) < 0) {
			UBLog.d(null, key  + ", Remove invalid Key!!!!");
			return;
		}
		// This removes the key itself, not just its value, so this slot cannot be set again.
		mSparseArray.remove(key);
	}//remove
	
	/**
	 * @brief    All Clear
	 */
	public void clear() {
		// This removes every key while getElements still returns the enums, so every later set,
		// get and remove is rejected.
		mSparseArray.clear();
	}//clear
	
	/**
	 * @brief    index 에 해당하는 모든 Enum들을 리턴
	 * @return   모든 Enum( index에 해당하는)
	 */
	public Enum[] getElements() {
		return mElements;
	}//getElements 

	/**
	 * @brief    다른 UBSparseArray의 값들을 복사
	 * @param  - item
	 */
	public void doDeepCopy(UBSparseArray item) {
		// This uses the source's elements, so keys not registered here get added. Values are
		// stored by reference, not cloned.
		for(Enum ele : item.getElements()) {
			mSparseArray.append(ele.ordinal(), item.get(ele.ordinal()));
		}
	}//doDeepCopy

}//UBSparseArray
