package sskk.pixelrain.network;

import sskk.lib.online.Request;

public class DraftLevel {

	public static Request getDraftDataRequest() {
		Request r = new Request(OnlineManager.URL_DRAFT);
		
		r.addParameter("op", "get");
		
		return r;
	}
	
	public static Request getPublishDraftRequest() {
		Request r = new Request(OnlineManager.URL_DRAFT);
		
		r.addParameter("op", "release");
		
		return r;
		
	}
}
