package lg.uplusbox.model.network.mymedia;

import android.content.Context;

/** 
 * Mymedia Api Class.<br><br>
 * Enum Apis에 Api 이름을 추가하면서 해당 API의 설정 수정/작업을 한다.
 */
public class UBMmHostApis extends UBMmNetwork {

	/**
	 * Each API gets a constant here. UBMmNetwork switches on it to choose the response parser.
	 */
	public enum Apis {
		None,
	}

	public enum ReqParams {
		requestUrl,
	}

	public UBMmHostApis(Context context, Apis api) {
		super(context, api, ReqParams.values());
	}

	@Override
	protected boolean doRequest() {
		return true;
	}
}
