/*
 * Stand-in for the app's backend, the PHP pages on its .example hosts, which can't be had here.
 * A small HTTP server (JDK only) that answers each page by its name, from its own state (users,
 * offers, clicks, recharges) seeded from stubs/backend.txt. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings, which start() points at it; the host names in the app
 * stay as they are. conversion.php stands for the advertiser's conversion report: no app code
 * calls it, only tests and tries, to mark a user's click on an offer completed.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class Backend implements HttpHandler {

	static class User {
		String password, userId, refId, regId;
		int balance;
	}

	static class Click {
		boolean completed, credited;
	}

	final Map<String, User> users = new LinkedHashMap<>(); // by mobile
	final Map<String, String[]> offers = new LinkedHashMap<>(); // by name, the seed row
	final Map<String, Click> clicks = new HashMap<>(); // by user_id|offer
	final List<String[]> recharges = new ArrayList<>();

	Backend(String seed) throws IOException {
		for (String line : Files.readAllLines(Paths.get(seed))) {
			String[] row = line.split("\\|", -1);
			if (row[0].equals("user")) {
				addUser(row[1], row[2]).balance = Integer.parseInt(row[3]);
			} else if (row[0].equals("recharge")) {
				recharges.add(row);
			} else if (row[0].equals("offer")) {
				offers.put(row[1], row);
			}
		}
	}

	/** Starts the stand-in on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new Backend("stubs/backend.txt"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	User addUser(String mobile, String password) {
		User u = new User();
		u.password = password;
		u.userId = String.valueOf(1001 + users.size());
		u.refId = "FATM" + u.userId;
		users.put(mobile, u);
		return u;
	}

	User byId(String userId) {
		for (User u : users.values()) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		byte[] body;
		String type = "application/json";
		if (page.endsWith(".png")) {
			body = Files.readAllBytes(Paths.get("stubs/offer.png"));
			type = "application/octet-stream";
		} else {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String reply;
			synchronized (this) {
				reply = answer(page, p);
			}
			body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** The page's JSON reply, or null for a page it doesn't have. */
	String answer(String page, Map<String, String> p) {
		String mobile = p.get("mobile");
		User u = mobile == null ? null : users.get(mobile);
		boolean passwordOk = u != null && u.password.equals(p.get("password"));
		switch (page) {
		case "tb_user.php":
			if (u != null) {
				return object("success", 2);
			}
			addUser(mobile, p.get("password")).balance = 20;
			return object("success", 1);
		case "register.php":
			if (!passwordOk) {
				return object("success", 2, "message", "Mobile number and password don't match.");
			}
			u.regId = p.get("regId");
			return object("success", 1, "message", "You have been registered.");
		case "tb_login.php":
			return object("success", passwordOk ? 1 : 2);
		case "changepassword.php":
			if (u == null) {
				return object("success", 2, "message", "Mobile number is not registered.");
			}
			u.password = p.get("password");
			return object("success", 1, "message", "Password changed.");
		case "tb_forget_noti.php":
			if (mobile == null || mobile.isEmpty()) {
				return object("success", 0, "message", "No mobile number came.");
			}
			if (u == null) {
				return object("success", 2, "message", "Mobile number is not registered.");
			}
			u.password = "123";
			return object("success", 1, "message", "Password reset.");
		case "tb_balance.php":
			List<String> rows = new ArrayList<>();
			for (String[] r : recharges) {
				if (r[1].equals(mobile)) {
					rows.add(object("dated", r[2], "rechargefor", r[3], "user", r[1], "forno", r[4],
							"operator", r[5], "amount", r[6], "status", r[7]));
				}
			}
			if (rows.isEmpty()) {
				return object("success", 2);
			}
			return object("success", 1, "rows", String.valueOf(rows.size()), "user", rows);
		case "tb_offers.php":
			if (u == null) {
				return object("success", 2);
			}
			List<String> list = new ArrayList<>();
			for (String[] o : offers.values()) {
				Click c = clicks.get(u.userId + "|" + o[1]);
				list.add(object("name", o[1], "price", o[2], "img_link", image(o[1]), "packagename", o[3],
						"status", c != null && c.credited ? "1" : "0"));
			}
			return object("success", 1, "user_id", u.userId, "balance", String.valueOf(u.balance),
					"ref_id", u.refId, "offers", list);
		case "tb_redirectwithpackage.php":
			String[] o = offers.get(p.get("name"));
			if (o == null) {
				return object("success", 2);
			}
			return object("success", 1, "link", o[6], "img_link", image(o[1]), "db_detail", o[8],
					"ins_teat", o[10], "ins_price", o[9], "db_web", Integer.parseInt(o[4]), "stop_url", o[7],
					"checking_click", o[5]);
		case "tb_onpressedgoandupdate.php":
			if (byId(p.get("user_id")) == null || !offers.containsKey(p.get("offer"))) {
				return object("success", 2);
			}
			clicks.putIfAbsent(p.get("user_id") + "|" + p.get("offer"), new Click());
			return object("success", 1);
		case "otheroffersauto.php":
			Click c = clicks.get(p.get("user_id") + "|" + p.get("offer_id"));
			if (c == null) {
				return object("success", 2);
			}
			if (!c.completed) {
				return object("success", 3);
			}
			String price = offers.get(p.get("offer_id"))[2];
			if (!c.credited) {
				c.credited = true;
				byId(p.get("user_id")).balance += Integer.parseInt(price);
			}
			return object("success", 1, "message", "You got ₹ " + price + " for " + p.get("offer_id") + ".");
		case "conversion.php":
			Click done = clicks.get(p.get("user_id") + "|" + p.get("offer"));
			if (done == null) {
				return object("success", 2);
			}
			done.completed = true;
			return object("success", 1);
		case "alarmfinal.php":
			return object("success", byId(p.get("user")) != null ? 1 : 2);
		default:
			return null;
		}
	}

	static String image(String offer) {
		return "http://api.example/rewards/images/" + offer.replace(' ', '_') + ".png";
	}

	/** A JSON object: a String value is quoted, a list holds objects, a number stands as it is. */
	@SuppressWarnings("unchecked")
	static String object(Object... keyValues) {
		StringJoiner obj = new StringJoiner(",", "{", "}");
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			String value = v instanceof String ? quote((String) v)
					: v instanceof List ? "[" + String.join(",", (List<String>) v) + "]" : String.valueOf(v);
			obj.add(quote((String) keyValues[i]) + ":" + value);
		}
		return obj.toString();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
