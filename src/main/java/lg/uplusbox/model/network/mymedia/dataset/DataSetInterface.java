package lg.uplusbox.model.network.mymedia.dataset;

interface DataSetInterface {
	
	/**
	 * XML 데이터를 파싱하여 각 엘리먼트의 값을 저장할 때 쓰는 엘리먼트 목록
	 * @return Basecode Enum
	 */
	public Enum[] getElementList();

	/**
	 * Maps an element name to its slot in the value array. It must agree with the ordinal order of
	 * getElementList.
	 */
	public int getElementIndex(String element);
	
    public void addValue(String element, String text);
    
    public String endCurrentElemen(String element);
    
    public boolean startCurrentElement(String element);
}
