package lg.uplusbox.controller.home.listener;

/**
 * 
 * 서버에 요청하지 않고, 이미 요청한 데이터를 사용하기 위한 인터페이스
 * 이 때 사용되는 데이터는 Object가 되며,
 * - 사용하는 쪽에서 데이터를 가져오는 쪽의 데이터 구조를 알아야 한다. -
 * 데이터 구조는 getServerData 메서드의 리턴타입으로 명시되어야 하며,
 * 해당 변수에 담겨서 사용되어야 한다. 
 *
 */
public interface UBAccessServerDataListener {

	/**
	 *  리턴 타입 Object  
	 * 0 : MainBanner Data 
	 * 
	 **/
	public static final int TYPE_MAIN_BANNER_DATA = 0;
	
	/**
	 * type picks which already-fetched data to return; the caller must cast the Object to the
	 * structure the provider stores for that type.
	 */
	public Object getServerData(int type);
}
