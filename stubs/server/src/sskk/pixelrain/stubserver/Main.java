// Stand-in for the game's online server (test scope): command line entry of StubServer.
// Options: --port N (0 = free port, default 8080), --data DIR (default stubs/server/data),
// --credits NAME=N[,NAME=N...] (may repeat), --min-client N (default 1).
package sskk.pixelrain.stubserver;

import java.io.File;

public class Main {
	public static void main(String[] args) throws Exception {
		int port = 8080;
		String data = "stubs/server/data";
		String credits = "";
		int minClient = 1;
		for (int i = 0; i < args.length; i += 2) {
			switch (args[i]) {
			case "--port": port = Integer.parseInt(args[i + 1]); break;
			case "--data": data = args[i + 1]; break;
			case "--credits": credits += "," + args[i + 1]; break;
			case "--min-client": minClient = Integer.parseInt(args[i + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		StubServer server = new StubServer(new File(data));
		for (String grant : credits.split(",")) {
			int eq = grant.indexOf('=');
			if (eq > 0)
				server.grantCredits(grant.substring(0, eq), Integer.parseInt(grant.substring(eq + 1)));
		}
		server.setMinClient(minClient);
		server.start(port);
		System.out.println(server.getRootUrl());
	}
}
