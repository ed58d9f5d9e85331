package sskk.pixelrain.network;

import sskk.lib.online.Response;
import sskk.lib.online.Server;
import sskk.pixelrain.Util.sskkAndroidLog;

public abstract class CallbackWithLogin implements Server.RequestCallback {
	public static final String TAG = "CallbackWithLogin";
	
	public int retryAttemptsAllowed = 1;
	
	@Override
	public void onFail(Response response) {
		retryAttemptsAllowed--;
		if(retryAttemptsAllowed < 0) {
			onRetriedAndFailed(response);
		} else {
			// The session might have expired, let's re-login first 
			if(response.code == 403) {
				sskkAndroidLog.dLog(TAG, "Lost the session, trying silent login...");
				Login.doLogin(null);				
			}
			OnlineManager.server.reqAsync(response.getOriginalRequest());
		}
	}

	public abstract void onRetriedAndFailed(Response response);

}
