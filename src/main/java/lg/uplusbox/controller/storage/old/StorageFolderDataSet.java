/*
 * Models one node of a folder tree: a display name, a depth, a full path, an ordered list of child
 * nodes and an open flag that starts out true. Children are inserted at a position and read back
 * by index.
 */
package lg.uplusbox.controller.storage.old;

import java.util.ArrayList;

public class StorageFolderDataSet 
{
	private String mName;
	private int mDepth;
	private String mFullPath;
	private ArrayList<StorageFolderDataSet> mSubFolder;
	private boolean mIsOpen;

	/**
	 * Leaves the child list null, so the sub-folder methods work only on nodes built with the
	 * three-argument constructor.
	 */
	public StorageFolderDataSet() {}
	
	public StorageFolderDataSet(String name, int depth, String fullPath)
	{
		mName = name;
		mDepth = depth;
		mFullPath = fullPath;
		mSubFolder = new ArrayList<StorageFolderDataSet>();
		mIsOpen = true;
	}

	public void setName(String name)
	{
		mName = name;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setDepth(int depth)
	{
		mDepth = depth;
	}
	
	public int getDepth()
	{
		return mDepth;
	}
	
	public void setFullPath(String fullpath)
	{
		mFullPath = fullpath;
	}
	
	public String getFullPath()
	{
		return mFullPath;
	}
	
	/**
	 * Inserts rather than replaces: the index must lie between 0 and the current count, and later
	 * children shift up by one.
	 */
	public void setSubFolder(int index, StorageFolderDataSet subFolderDataSet) 
	{
		mSubFolder.add(index, subFolderDataSet);
	}
	
	public StorageFolderDataSet getSubFolder(int index)
	{
		return mSubFolder.get(index);
	}
	
	public void setIsOpen(boolean isOpen)
	{
		mIsOpen = isOpen;
	}
	
	public boolean isOpen()
	{
		return mIsOpen;
	}
	
	public int getSubFolderCount()
	{
		return mSubFolder.size();
	}
}
