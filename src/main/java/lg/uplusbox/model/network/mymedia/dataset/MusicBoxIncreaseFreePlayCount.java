/*
 * Holds the result code and message of a request to raise a free play count, storing keys only
 * while the current element is "Self". isValid then checks the code.
 */
package lg.uplusbox.model.network.mymedia.dataset;

public class MusicBoxIncreaseFreePlayCount extends DataSet
{
	enum Element { code, msg, value } // Element
		
	/**
	 * True only when code equals "10000"; a missing code, or an exception from getValue, gives
	 * false.
	 */
	public boolean isValid() {
		try {
			String code = getValue(Element.code.name());
			if ("10000".equals(code))
				return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public String getMsg() {
		try {
			return getValue(Element.msg.name());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void addValue(String aKey, String aVal) {
		// Values that arrive under other elements are ignored.
		if (getCurrentElement().compareTo("Self") == 0)
			super.addValue(aKey, aVal);
	}
		
	// base DataSet virtual functions
	@Override
	public int getElementIndex(String anElementName) {
		return Element.valueOf(anElementName).ordinal();
	}	
	
	@Override
	public Enum[] getElementList() {
		return Element.values();
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	@Override
	public String endCurrentElemen(String aCurrentElement) {
		return null;
	}
	@Override
	public boolean startCurrentElement(String aCurrentElement) {
		return false;
	}
}
