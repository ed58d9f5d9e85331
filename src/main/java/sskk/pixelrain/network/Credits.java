package sskk.pixelrain.network;

import sskk.lib.online.Request;
import sskk.lib.online.Response;
import sskk.pixelrain.Util.sskkAndroidLog;

public class Credits {
	public static final String TAG = "Credits";
	
	public static Request getWithdrawRequest() {
		Request r = new Request(OnlineManager.URL_CREDITS);
		
		r.addParameter("op", "withdraw");
		
		return r;
	}
	
	public static int getCreditsFromResponse(Response resp) {
		int ret = 0;
		try {
			String[] elements = resp.getBodyString().split("\n");
			if(elements[0].equalsIgnoreCase("withdraw")) {
				ret = Integer.parseInt(elements[1]);
			}
		} catch (Exception e) {
			sskkAndroidLog.eLog(TAG, "Cannot extract the number of credits!", e);
		}
		return ret;
	}
}
