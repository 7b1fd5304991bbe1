/*
 * Holds one folder's level, id, name and parent id, plus an optional root folder id and a
 * string-to-string map written through add and read through get.
 */
package lg.uplusbox.controller.ServiceSend;

import java.util.HashMap;

public class UBFolderIdDataSet
{
	public UBFolderIdDataSet()
	{
	}

	public UBFolderIdDataSet(int level, long id, String name, String parentId)
	{
		super();
		mLevel = level;
		mId = id;
		mName = name;
		mParentId = parentId;
	}

	public int getLevel()
	{
		return mLevel;
	}

	public long getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public String getParentId()
	{
		return mParentId;
	}

	public String getRootFolderId()
	{
		return mRootFolderId;
	}

	public void setRootFolderId(String rootFolderId)
	{
		this.mRootFolderId = rootFolderId;
	}

	/**
	 * A repeated key replaces the earlier value, as HashMap.put does.
	 */
	public void add(String key, String value)
	{
		if (mFolderMap != null) {
			mFolderMap.put(key, value);
		}
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public String get(String key)
	{
		if (mFolderMap != null) {
			return mFolderMap.get(key);
		}
		return null;
	}

	public int getType()
	{
		return mType;
	}

	private int mType;
	int mLevel;
	long mId;
	String mName;
	String mParentId;
	private String mFolderType = "";
	private String mRootFolderId = null;
	private HashMap<String, String> mFolderMap = new HashMap<String, String>();

}
