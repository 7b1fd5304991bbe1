package lg.uplusbox.controller.mymusicalbum;

/**
 * 뮤직 플레이어 호출하고 플레이어 레이어가 종료되고 리턴된 값을 전달하기 위한 리스너
 *
 */
public interface OnResultListener {

    /**
     * 뮤직 플레이어 레이어가 종료되고 리턴된 값을 전달하는 콜백
     *
     * @param resultCode 뮤직 플레이어가 리턴한 값
     */
    public void onResult(long resultCode);
}
