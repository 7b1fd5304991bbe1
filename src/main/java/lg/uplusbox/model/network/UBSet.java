package lg.uplusbox.model.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * hash map, list 의 부모
 * @see    UBSparseArray
 *
 */
public abstract class UBSet implements Serializable {
	/**
	 * Serialized forms depend on this value, so changing it makes older serialized data
	 * unreadable.
	 */
	private static final long serialVersionUID = 2872480859922071349L;
	
	protected transient UBSparseArray mUBSparseArray 	= null;

	/**
	 * 부모 (hash map, list에 해당하는  element를 등록한다.)
	 * @param - elements
	 */
	public UBSet(Enum[] elements) {
		mUBSparseArray = new UBSparseArray(elements);
	}	//UBSet(Enum[] items)

	/**
	 * @brief    등록된 Enum 목록 반환
	 * @return   Enum[]
	 */
	public Enum[] getElements() {
		return mUBSparseArray.getElements();
	}//getElements

	/**
	 * UBSparseArray로 전환하여 set 처리
	 * @param - index
	 * @param - obj
	 */
	public void setHash(int index, Object obj) {
		// An index that was not registered from the enums is logged and ignored.
		mUBSparseArray.set(index, obj);
	}//setHash

	/**
	 * UBSparseArray로 전환하여 get 처리
	 * @param - index
	 */
	public Object getHash(int index) {
		return mUBSparseArray.get(index);
	}//getHash
	
	/**
	 * UBSparseArray로 전환하여 remove 처리
	 * @param - index
	 */
	public void remove(int index) {
		mUBSparseArray.remove(index);
	}//remove

	/**
	 * @brief    내부 UBSparseArray 반환
	 * @return   UBSparseArray
	 */
	public UBSparseArray getHashSet() {
		return mUBSparseArray;
	}//getHashSet

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		Enum[] elements = mUBSparseArray.getElements();
		out.writeObject(elements);
		for(Enum item : elements) {
			out.writeObject(mUBSparseArray.get(item.ordinal()));
		}
	}//writeObject

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Enum[] elements = (Enum[]) in.readObject();
		mUBSparseArray = new UBSparseArray(elements);
		for(Enum item : elements) {
			Object value = in.readObject();
			if(value != null) {
				mUBSparseArray.set(item.ordinal(), value);
			}
		}
	}//readObject

	/**
	 * @brief    (Enum) key-(Object) value 출력
	 * @return   String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Every entry ends with ", ", including the last one. A value that was never set prints as
		// "null".
		for(Enum item : mUBSparseArray.getElements()) {
			sb.append(item.name());
			sb.append(":");
			sb.append(mUBSparseArray.get(item.ordinal()));
			sb.append(", ");
		}
		return sb.toString();
	}//toString

}//UBSet
