/*
 * Builds a tree of folder records from a streamed XML parse. The folder's own values go to the
 * base DataSet store, and each nested folder element gets a child WebHardFolderFolderDataSet kept
 * in mMemberDataSet. startCurrentElement, addValue and endCurrentElemen share two fields:
 * mCurrentElement decides whether incoming values land on this object or on the most recently
 * added child, and mMemberDataSetIndex points at that child. Typed getters read level, id, name
 * and thumb_path back out, and toString flattens the whole tree.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import java.util.ArrayList;

public class WebHardFolderFolderDataSet extends DataSet {
    enum MemberDataSetElement
    {
    	level,
    	id,
    	name,
    	thumb_path
    }
    
    /**
     * Children are kept in arrival order. getMemberDataSet hands out this same list object, so a
     * caller's changes alter this tree.
     */
    private ArrayList<WebHardFolderFolderDataSet> mMemberDataSet = new ArrayList<WebHardFolderFolderDataSet>();
    
    /**
     * Starts at the folder position, so values that arrive before any nested folder belong to this
     * object.
     */
    private String mCurrentElement = XmlPosition.XML_POSITION_FOLDER;
    /**
     * -1 means no child yet. It is incremented together with each append, so it stays equal to
     * mMemberDataSet.size() - 1.
     */
    private int mMemberDataSetIndex = -1;
    
    @Override
    public void addValue(String key, String value) {
    	if(mCurrentElement.compareTo(XmlPosition.XML_POSITION_FOLDER) == 0)
    	{
    		super.addValue(key, value);
    	}
    	else if(mCurrentElement.compareTo(XmlPosition.XML_POSITION_SUB_FOLDER) == 0)
    	{
    		// The SUB_FOLDER state is set only right after a child is appended, so the index here
    		// is never -1.
    		mMemberDataSet.get(mMemberDataSetIndex).addValue(key, value);
    	}
    }
    
    @Override
    public String endCurrentElemen(String elementName) {
    	
    	if(!(elementName.compareTo(XmlPosition.XML_POSITION_FOLDER) == 0))
    	{
    		// A sub_folder end is passed to the latest child. This object goes back to collecting
    		// its own values only when that child answers "END".
    		if(elementName.compareTo(XmlPosition.XML_POSITION_SUB_FOLDER) == 0 && mMemberDataSetIndex >= 0)
    		{
    			String ret = mMemberDataSet.get(mMemberDataSetIndex).endCurrentElemen(elementName);
    	    	if(ret != null && ret.compareTo("END") == 0)
    	    	{
    	    		mCurrentElement = XmlPosition.XML_POSITION_FOLDER;
    	    	}
    		}
    	}
    	else
    	{
    		// "END" tells the caller that the folder element closed; mCurrentElement is left
    		// unchanged.
    		return "END";
    	}
    	
    	return null;
    }

    @Override
    public boolean startCurrentElement(String elementName) {
    	
    	if(elementName.compareTo(XmlPosition.XML_POSITION_FOLDER) == 0)
    	{
    		// a nested folder element starts a new child data set
    		mCurrentElement = XmlPosition.XML_POSITION_SUB_FOLDER;
    		
    		// Index and list grow in step: the first nested folder gives index 0 and list size 1.
    		mMemberDataSetIndex++;
    		mMemberDataSet.add(new WebHardFolderFolderDataSet());
    	}
    	else
    	{
    		if(elementName.compareTo(XmlPosition.XML_POSITION_SUB_FOLDER) == 0 && mMemberDataSetIndex >= 0)
    		{
    			mMemberDataSet.get(mMemberDataSetIndex).startCurrentElement(elementName);
    		}    		
    	}
    	
    	// The result is false in every branch.
    	return false;
    }

    @Override
    public int getElementIndex(String name)
    {
        // A name outside the enum makes valueOf throw IllegalArgumentException. For example,
        // "name" maps to 2 and "thumb_path" maps to 3.
        return MemberDataSetElement.valueOf(name).ordinal();
    }
    
    @Override
    public Enum[] getElementList() {
    	return MemberDataSetElement.values();
    }
    
	public Integer getLevel() {
       try
       {
           return Integer.parseInt(
        		   getValue(
        				   MemberDataSetElement.level.name()
        				   ));
       }
       catch (Exception e)
       {
           // Any failure, such as a NumberFormatException for a level like "abc", is printed and
           // turned into 0. A returned 0 therefore cannot be told apart from a real level 0.
           e.printStackTrace();
           return 0;
       }
    }
    
    public String getName()
    {
        try
        {
            String ret = getValue(
            		MemberDataSetElement.name.name()
            		);
            
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getId()
    {
        try
        {
        	return getValue(
        			MemberDataSetElement.id.name()
        			);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	return null;
        }
    }
    
    public String getThumbPath()
    {
        try
        {
        	return getValue(
        			MemberDataSetElement.thumb_path.name()
        			);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	return null;
        } 	
    }

    public ArrayList<WebHardFolderFolderDataSet> getMemberDataSet()
    {
        return mMemberDataSet;
    }

    public WebHardFolderFolderDataSet getMemberDataSet(int pos)
    {
        return mMemberDataSet.get(pos);
    }
    
    public int getSize()
    {
    	// Matches the child count as long as the list returned by getMemberDataSet is not modified
    	// from outside.
    	return mMemberDataSetIndex + 1;
    }
    
	@Override
    public String toString()
    {
        String ret = "";
        
        for(int index = 0; index < mMemberDataSet.size(); index ++)
        {
        	// Each child's toString recurses into its own children, so descendants follow this
        	// folder's own text depth first.
        	ret += mMemberDataSet.get(index).toString();
        }
        
        return super.toString() + ret;
    }
}
