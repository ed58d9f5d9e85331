package sskk.pixelrain.network;

import java.security.MessageDigest;

import sskk.lib.online.Request;

public class CreateAccount {

	public static Request getLoginAvailableRequest(String login) {

		Request r = new Request(OnlineManager.URL_CREATE_ACCOUNT);
		r.addParameter("op", "checkAvail");
		r.addParameter("login", login);

		return r;
	}
	
	public static Request getCreateAccountRequest(String login, String password, String email) {

		String meta = generateMeta(login, password);

		Request r = new Request(OnlineManager.URL_CREATE_ACCOUNT, "POST");
		r.addParameter("login", login);
		r.addParameter("password", password);
		r.addParameter("meta", meta);
		if(email != null && (!email.equals("")) ) {
			r.addParameter("email", email);
		}

		return r;
	}
	
	// Hashes login + password + salt 50 times in a chain
	private static String generateMeta(String login, String password) {
		
		String appID = "YOUR_APP_SALT";
		
		String concat = login + password + appID;
		String substitute = "";
		
		for(int i=0; i<50 ; i++) {
			substitute = MD5(substitute + concat);
		}
		
		return substitute;
	}
	
	
	public static String MD5(String md5) {
		   try {
		        MessageDigest md = MessageDigest.getInstance("MD5");
		        md.update(md5.getBytes("UTF-8"), 0, md5.length());
		        byte[] array = md.digest();

		        return convertToHex(array);
		   } catch (Exception e) {
		       e.printStackTrace();
		   }
		    return "";
		}
	
	
	private static String convertToHex(byte[] data) {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.length; i++) {
	        int halfbyte = (data[i] >>> 4) & 0x0F;
	        int two_halfs = 0;
	        do {
	            if ((0 <= halfbyte) && (halfbyte <= 9))
	                buf.append((char) ('0' + halfbyte));
	            else
	                buf.append((char) ('a' + (halfbyte - 10)));
	            halfbyte = data[i] & 0x0F;
	        } while(two_halfs++ < 1);
	    }
	    return buf.toString();
	}
	
}
