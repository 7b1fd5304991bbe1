package lg.uplusbox.controller.home.listener;

/**
 * viewpager에서 사용하고 있는 활성화 표시자 변경 이벤트 처리
 */
public interface UBViewPagerListener 
{
	/**
	 * position is the index of the page whose activity indicator should show.
	 */
	void tabVisibleHint(int position);
}
