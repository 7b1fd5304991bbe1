/*
 * Holds one uploaded-file record, filled key by key from a parsed response, with getters for id,
 * file name, thumbnail path and file path. addValue is the only method with logic: it drops the
 * "file" key and joins relative values of four path keys onto whatever is already stored under the
 * same key. The element hooks do nothing, so this record never has nested children.
 */
package lg.uplusbox.model.network.mymedia.dataset;

public class WebHardUploadedMemberDataSet extends DataSet
{
    enum MemberDataSetElement
    {
		code, id, file_path, file_name, thumb_path, filesize
    };

    @Override
    public void addValue(String key, String value)
    {
        // Values under the "file" key never reach the base store.
        if(key.compareTo("file") != 0)
        {
        	// relative paths are prefixed with the value already stored under the same key
        	if((key.equals("thume_path1") || key.equals("thume_path2") || key.equals("img_path") || key.equals("download_path")) && (!value.startsWith("http://") && !value.startsWith("https://")))
        	{
        		try
				{
					value = getValue(key) + value;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
        	}
        	
        	super.addValue(key, value);
        }
    }

    @Override
    public int getElementIndex(String name)
    {
    	// Only the six enum names resolve. Any other name, including the four path keys handled in
    	// addValue, makes valueOf throw.
    	return MemberDataSetElement.valueOf(name).ordinal();
    }
    
    @Override
    public Enum[] getElementList() {
    	return MemberDataSetElement.values();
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

    public String getFileName()
    {
        try
        {
        	return getValue(
        			MemberDataSetElement.file_name.name()
        			);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    public String getImagePath()
    {
        try
        {
        	// Reads file_path, the same field that getDownloadPath returns.
        	String path = getValue(
        			MemberDataSetElement.file_path.name()
        			);
            
            return path;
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
        	String thumbPath = getValue(
        			MemberDataSetElement.thumb_path.name()
        			);
            return thumbPath;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getDownloadPath()
    {
        try
        {
        	String path = getValue(
        			MemberDataSetElement.file_path.name()
        			);
            
            return path;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }  	
    }
    
	@Override
	public String endCurrentElemen(String elementName)
	{
		// Returns null here, and startCurrentElement returns false, for every element name.
		return null;
	}

	@Override
	public boolean startCurrentElement(String elementName)
	{
		return false;
	}
}
