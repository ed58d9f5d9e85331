// Stand-in for the game's online server (test scope): serves the servlets the client calls under
// /PixelRainServer/ on 127.0.0.1, with accounts, sessions, published levels, drafts, ratings and
// credits kept in memory and loaded from a data folder at start.
package sskk.pixelrain.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

public class StubServer {
	public static final String PREFIX = "/PixelRainServer/";
	private static final String COOKIE_NAME = "JSESSIONID";

	/** A published level or a draft; ratings are kept per login as {hard, fun}, 0 = not given. */
	static class StubLevel {
		int id;
		String author, title, description, date, xml;
		int difficulty;
		int downloads;
		Map<String, int[]> ratings = new HashMap<String, int[]>();

		float average(int which) {
			int sum = 0, count = 0;
			for (int[] r : ratings.values()) {
				if (r[which] > 0) {
					sum += r[which];
					count++;
				}
			}
			if (count == 0)
				return which == 0 ? difficulty : 0;
			return (float) sum / count;
		}
	}

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Integer> credits = new HashMap<String, Integer>();
	private final TreeMap<Integer, StubLevel> levels = new TreeMap<Integer, StubLevel>();
	private final Map<String, StubLevel> drafts = new HashMap<String, StubLevel>();
	private final SecureRandom random = new SecureRandom();
	private int minClient = 1;
	private HttpServer http;

	public StubServer(File dataDir) throws IOException {
		Properties acc = load(new File(dataDir, "accounts.properties"));
		for (String name : acc.stringPropertyNames())
			accounts.put(name, acc.getProperty(name));

		Properties lv = load(new File(dataDir, "levels.properties"));
		int nextId = 1;
		for (String key : lv.stringPropertyNames()) {
			if (key.endsWith(".title")) {
				String name = key.substring(0, key.length() - ".title".length());
				StubLevel l = readLevel(lv, name, new File(dataDir, "levels/" + name + ".xml"));
				l.id = Integer.parseInt(name);
				levels.put(l.id, l);
				nextId = Math.max(nextId, l.id + 1);
			}
		}

		// A draft gets the id it will keep once released.
		Properties dr = load(new File(dataDir, "drafts.properties"));
		for (String key : new TreeSet<String>(dr.stringPropertyNames())) {
			if (key.endsWith(".title")) {
				String login = key.substring(0, key.length() - ".title".length());
				StubLevel l = readLevel(dr, login, new File(dataDir, "drafts/" + login + ".xml"));
				l.id = nextId++;
				l.author = login;
				drafts.put(login, l);
			}
		}
	}

	private static Properties load(File f) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	private static StubLevel readLevel(Properties p, String name, File xml) throws IOException {
		StubLevel l = new StubLevel();
		l.title = p.getProperty(name + ".title");
		l.author = p.getProperty(name + ".author");
		l.description = p.getProperty(name + ".description");
		l.difficulty = Integer.parseInt(p.getProperty(name + ".difficulty"));
		l.date = p.getProperty(name + ".date");
		// The client reads the level XML as a single line.
		l.xml = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).trim().replaceAll("\\s*\\R\\s*", " ");
		return l;
	}

	/*===== API for tests and Main =====*/

	public synchronized void grantCredits(String login, int n) {
		Integer old = credits.get(login);
		credits.put(login, (old == null ? 0 : old) + n);
	}

	public synchronized void setMinClient(int minClient) {
		this.minClient = minClient;
	}

	/** Forgets every session, as if they had expired: requests that need one get 403. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Starts serving on 127.0.0.1; port 0 takes a free port. */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext(PREFIX, this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value to give the client's Server, e.g. http://127.0.0.1:8080/PixelRainServer/ */
	public String getRootUrl() {
		return "http://127.0.0.1:" + getPort() + PREFIX;
	}

	public void stop() {
		http.stop(0);
	}

	/*===== Dispatch =====*/

	private static class Reply {
		int code;
		byte[] body;
		String type = "text/plain; charset=utf-8";
		String cookie;

		Reply(int code) {
			this.code = code;
		}

		Reply(String text) {
			code = 200;
			body = text.getBytes(StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Map<String, String> p = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String token = cookieValue(ex.getRequestHeaders().getFirst("Cookie"));
			String servlet = ex.getRequestURI().getPath().substring(PREFIX.length());
			boolean post = "POST".equals(ex.getRequestMethod());
			synchronized (this) {
				reply = dispatch(servlet, post, p, token);
			}
		} catch (RuntimeException e) {
			// Missing or malformed parameters
			reply = new Reply(400);
		}
		if (reply.cookie != null)
			ex.getResponseHeaders().set("Set-Cookie", reply.cookie);
		if (reply.body == null) {
			ex.sendResponseHeaders(reply.code, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.code, reply.body.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply.body);
		}
		ex.close();
	}

	private Reply dispatch(String servlet, boolean post, Map<String, String> p, String token) throws IOException {
		String op = p.get("op"), user = token == null ? null : sessions.get(token);
		switch (servlet) {
		case "Status":
			return status();
		case "CreateAccount":
			if ("checkAvail".equals(op))
				return checkAvail(p.get("login"));
			return post ? createAccount(p) : new Reply(400);
		case "Auth":
			if ("logout".equals(op))
				return logout(token);
			return post ? login(p.get("login"), p.get("password")) : new Reply(400);
		case "Credits":
			if (!"withdraw".equals(op))
				return new Reply(400);
			return user == null ? new Reply(403) : withdraw(user);
		case "QuickPlay":
			return quickPlay(p);
		case "Level":
			return level(p.get("id"), user);
		case "Search":
			return search(p);
		case "Rate":
			return user == null ? new Reply(403) : rate(p, user);
		case "LevelDraft":
			if (user == null)
				return new Reply(403);
			if ("get".equals(op))
				return draftGet(user);
			if ("release".equals(op))
				return draftRelease(user);
			return new Reply(400);
		default:
			return new Reply(404);
		}
	}

	/*===== Servlets =====*/

	private Reply status() {
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Reply r = new Reply("{\"min_client\":" + minClient
				+ ",\"editor_url\":" + json(getRootUrl() + "Editor")
				+ ",\"credits_one_week\":0,\"credits_one_year\":0,\"credits_unlimited\":0"
				+ ",\"credits_quickplay_level\":0"
				+ ",\"server_time\":" + json(now) + "}");
		r.type = "application/json; charset=utf-8";
		return r;
	}

	// Letters, digits and _ . - only, which keeps '$' and '\' out of names the client puts in
	// String.replaceAll.
	private static boolean acceptableLogin(String login) {
		return login != null && login.matches("[A-Za-z0-9_.-]{3,20}");
	}

	private Reply checkAvail(String login) {
		if (!acceptableLogin(login))
			return new Reply(400);
		return accounts.containsKey(login) ? new Reply(409) : new Reply("available");
	}

	private Reply createAccount(Map<String, String> p) {
		String login = p.get("login"), password = p.get("password"), email = p.get("email");
		if (!acceptableLogin(login))
			return new Reply(400);
		if (accounts.containsKey(login))
			return new Reply(409);
		if (password == null || password.length() < 4 || (email != null && !email.contains("@"))
				|| !meta(login, password).equals(p.get("meta")))
			return new Reply(400);
		accounts.put(login, password);
		return new Reply("created");
	}

	// The client's meta: 50 chained MD5 hex digests of login + password + salt, each over the
	// first length() bytes of the UTF-8 string, as the client computes it.
	private static String meta(String login, String password) {
		try {
			String concat = login + password + "YOUR_APP_SALT", s = "";
			for (int i = 0; i < 50; i++) {
				String in = s + concat;
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(in.getBytes(StandardCharsets.UTF_8), 0, in.length());
				StringBuilder hex = new StringBuilder();
				for (byte b : md.digest())
					hex.append(String.format("%02x", b));
				s = hex.toString();
			}
			return s;
		} catch (Exception e) {
			return "";
		}
	}

	private Reply login(String login, String password) {
		if (login == null || password == null || !password.equals(accounts.get(login)))
			return new Reply(409);
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b)
			token.append(String.format("%02x", x));
		sessions.put(token.toString(), login);
		Reply r = new Reply("logged in");
		r.cookie = COOKIE_NAME + "=" + token + "; Path=" + PREFIX;
		return r;
	}

	private Reply logout(String token) {
		if (token != null)
			sessions.remove(token);
		return new Reply("logged out");
	}

	private Reply withdraw(String user) {
		Integer n = credits.remove(user);
		return new Reply("withdraw\n" + (n == null ? 0 : n) + "\n");
	}

	private Reply quickPlay(Map<String, String> p) throws IOException {
		int nb = Integer.parseInt(p.get("nb")), offset = Integer.parseInt(p.get("o"));
		List<Integer> ids = new ArrayList<Integer>();
		for (StubLevel l : levels.values()) {
			int hardness = Math.max(1, Math.min(5, Math.round(l.average(0))));
			if ("1".equals(p.get("h" + hardness)))
				ids.add(l.id);
		}
		List<Integer> page = ids.subList(Math.min(offset, ids.size()), Math.min(offset + nb, ids.size()));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(page.size());
		for (int id : page)
			out.writeInt(id);
		Reply r = new Reply(offset + nb >= ids.size() ? 202 : 200);
		r.body = bytes.toByteArray();
		r.type = "application/octet-stream";
		return r;
	}

	private Reply level(String id, String user) {
		StubLevel l = levels.get(Integer.parseInt(id));
		if (l == null)
			return new Reply(404);
		l.downloads++;
		return new Reply(tagged(l, user));
	}

	private static String tagged(StubLevel l, String user) {
		int[] mine = l.ratings.get(user);
		return "ID\n" + l.id
				+ "\nAUTHOR\n" + l.author
				+ "\nTITLE\n" + l.title
				+ "\nDESCRIPTION\n" + l.description
				+ "\nHARD_AVERAGE\n" + number(l.average(0))
				+ "\nFUN_AVERAGE\n" + number(l.average(1))
				+ "\nHARD\n" + (mine == null ? 0 : mine[0])
				+ "\nFUN\n" + (mine == null ? 0 : mine[1])
				+ "\nNB_VOTES\n" + l.ratings.size()
				+ "\nNB_DOWNLOADS\n" + l.downloads
				+ "\nXML\n" + l.xml + "\n";
	}

	private Reply search(Map<String, String> p) {
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").toLowerCase(Locale.ROOT);
		boolean exact = "1".equals(p.get("match"));
		int nb = Integer.parseInt(p.get("nb")), offset = Integer.parseInt(p.get("o"));
		List<StubLevel> found = new ArrayList<StubLevel>();
		// Newest first
		for (StubLevel l : levels.descendingMap().values()) {
			if (keyword.isEmpty()
					|| ("1".equals(p.get("author")) && matches(l.author, keyword, exact))
					|| ("1".equals(p.get("title")) && matches(l.title, keyword, exact))
					|| ("1".equals(p.get("desc")) && matches(l.description, keyword, exact)))
				found.add(l);
		}
		StringBuilder json = new StringBuilder("{\"total_count\":" + found.size() + ",\"levels\":[");
		for (int i = offset; i < Math.min(offset + nb, found.size()); i++) {
			StubLevel l = found.get(i);
			if (i > offset)
				json.append(',');
			json.append("{\"id\":").append(l.id)
					.append(",\"login\":").append(json(l.author))
					.append(",\"title\":").append(json(l.title))
					.append(",\"description\":").append(json(l.description))
					.append(",\"vote_number\":").append(l.ratings.size())
					.append(",\"create_date\":").append(json(l.date))
					.append(",\"fun_avg\":").append(number(l.average(1)))
					.append(",\"hard_avg\":").append(number(l.average(0)))
					.append(",\"dl_number\":").append(l.downloads).append('}');
		}
		Reply r = new Reply(json.append("]}").toString());
		r.type = "application/json; charset=utf-8";
		return r;
	}

	private static boolean matches(String field, String keyword, boolean exact) {
		String f = field.toLowerCase(Locale.ROOT);
		return exact ? f.equals(keyword) : f.contains(keyword);
	}

	private Reply rate(Map<String, String> p, String user) {
		StubLevel l = levels.get(Integer.parseInt(p.get("id")));
		if (l == null)
			return new Reply(404);
		int hard = p.get("hard") == null ? 0 : Integer.parseInt(p.get("hard"));
		int fun = p.get("fun") == null ? 0 : Integer.parseInt(p.get("fun"));
		if (hard < 0 || hard > 5 || fun < 0 || fun > 5 || hard + fun == 0)
			return new Reply(400);
		int[] mine = l.ratings.get(user);
		if (mine == null)
			l.ratings.put(user, mine = new int[2]);
		if (hard > 0)
			mine[0] = hard;
		if (fun > 0)
			mine[1] = fun;
		return new Reply("rated");
	}

	private Reply draftGet(String user) {
		StubLevel d = drafts.get(user);
		return d == null ? new Reply(404) : new Reply(tagged(d, user));
	}

	private Reply draftRelease(String user) {
		StubLevel d = drafts.remove(user);
		if (d == null)
			return new Reply(404);
		d.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		levels.put(d.id, d);
		return new Reply("released\n" + d.id + "\n");
	}

	/*===== Helpers =====*/

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static String cookieValue(String header) {
		if (header != null) {
			for (String c : header.split(";")) {
				c = c.trim();
				if (c.startsWith(COOKIE_NAME + "="))
					return c.substring(COOKIE_NAME.length() + 1);
			}
		}
		return null;
	}

	private static String number(float f) {
		return String.format(Locale.ROOT, "%.2f", f);
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}
}
