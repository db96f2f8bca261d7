// Stand-in for the publisher's servers (passport, pay, game, ad, activity) and the Facebook graph,
// none of which can be had here. One com.sun.net.httpserver server on loopback; its port comes from
// the LOGINRELEASE_URL string setting, where the other address settings point too. Accounts,
// orders and activity data live in memory, seeded from standin/seed.json.
package standin;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	private static StandInServer running;

	private final HttpServer server;
	private JSONObject seed;
	/** State a test may read and change. */
	public final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	public final Map<String, String> enteredServers = new HashMap<String, String>();
	/** Permission name to "granted" or "declined"; a test adds names to refusedPermissions. */
	public final Map<String, String> permissions = new LinkedHashMap<String, String>();
	public final Set<String> refusedPermissions = new HashSet<String>();
	public final Set<String> claimedLevels = new HashSet<String>();
	public final List<JSONObject> awards = new ArrayList<JSONObject>();
	public final List<String> invited = new ArrayList<String>();
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	public boolean cancelDialogs = false;
	/** Paths a test makes fail: they answer 404, as an address with no route does. */
	public final Set<String> failing = new HashSet<String>();
	/** Paths whose answers wait until the test calls release(). */
	private final Set<String> held = new HashSet<String>();
	private int nextUserId = 1000;
	private int nextOrderId = 1;
	private String facebookAppId;

	/** Starts the server once, on the port of the app's LOGINRELEASE_URL setting, and resets its state. */
	public static synchronized StandInServer start(Context context) throws IOException {
		if (running == null) {
			int id = context.getResources().getIdentifier("LOGINRELEASE_URL", "string", context.getPackageName());
			running = new StandInServer(Uri.parse(context.getString(id)).getPort());
		}
		running.facebookAppId = context.getString(context.getResources().getIdentifier("Facebook_app_id", "string", context.getPackageName()));
		running.reset();
		return running;
	}

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange));
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public synchronized void reset() throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			accounts.clear();
			JSONArray list = seed.getJSONArray("accounts");
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.getJSONObject(i);
				a.put("userId", String.valueOf(nextUserId++));
				accounts.put(a.getString("loginName"), a);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		orders.clear();
		enteredServers.clear();
		permissions.clear();
		refusedPermissions.clear();
		claimedLevels.clear();
		awards.clear();
		invited.clear();
		requests.clear();
		cancelDialogs = false;
		failing.clear();
		release();
	}

	public synchronized void hold(String path) {
		held.add(path);
	}

	public synchronized void release() {
		held.clear();
		notifyAll();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		InputStream body = exchange.getRequestBody();
		form.putAll(parse(new String(body.readAllBytes(), "UTF-8")));
		int status = 200;
		String answer;
		try {
			synchronized (this) {
				while (held.contains(path)) {
					wait();
				}
				Map<String, String> logged = new HashMap<String, String>(form);
				logged.put("path", path);
				requests.add(logged);
				JSONObject json = failing.contains(path) ? null : route(path, form);
				if (json == null) {
					status = 404;
					answer = "{\"error\":\"no route " + path + "\"}";
				} else {
					answer = json.toString();
				}
			}
		} catch (Exception e) {
			status = 500;
			answer = "{\"error\":\"" + e + "\"}";
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject route(String path, Map<String, String> f) throws JSONException {
		if (path.startsWith("/passport/")) {
			return passport(path.substring("/passport/".length()), f);
		} else if (path.startsWith("/pay/")) {
			return pay(path.substring("/pay/".length()), f);
		} else if (path.startsWith("/game/")) {
			String route = path.substring("/game/".length());
			if (route.equals("add_server")) {
				enteredServers.put(f.get("loginName"), f.get("gameServerId"));
				return new JSONObject().put("code", f.get("gameServerId") == null ? 0 : 1);
			}
			return route.equals("add_token") ? new JSONObject().put("code", 1) : null;
		} else if (path.equals("/ad/installInfo")) {
			return new JSONObject().put("code", 1);
		} else if (path.startsWith("/activity/")) {
			return activity(path.substring("/activity/".length()), f);
		} else if (path.startsWith("/graph/")) {
			return graph(path.substring("/graph/".length()).replaceAll("/+$", ""), f);
		}
		return null;
	}

	private JSONObject profile(JSONObject account) throws JSONException {
		String token = md5(account.getString("loginName") + System.nanoTime());
		return new JSONObject().put("userId", account.getString("userId")).put("loginName", account.getString("loginName"))
				.put("userName", account.getString("loginName")).put("email", account.optString("email"))
				.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("isBind", account.optInt("isBind"))
				.put("GAME_TOKEN", token);
	}

	/** Login answers: result/code, msg/message, data (the profile), sign, and the profile at the top level. */
	private JSONObject loggedIn(JSONObject account) throws JSONException {
		JSONObject profile = profile(account);
		JSONObject answer = new JSONObject(profile.toString());
		return answer.put("result", 1).put("code", 1).put("msg", "ok").put("message", "ok").put("data", profile)
				.put("sign", profile.getString("GAME_TOKEN"));
	}

	private static JSONObject failure(String message) throws JSONException {
		return new JSONObject().put("result", 0).put("code", 0).put("msg", message).put("message", message);
	}

	private JSONObject guestAccount(String kind, String id) throws JSONException {
		String name = kind + "_" + id;
		JSONObject account = accounts.get(name);
		if (account == null) {
			account = new JSONObject().put("loginName", name).put("password", "").put("email", "")
					.put("userId", String.valueOf(nextUserId++)).put("isBind", 0);
			accounts.put(name, account);
		}
		return account;
	}

	private JSONObject passport(String route, Map<String, String> f) throws JSONException {
		String name = f.get("loginName");
		JSONObject account = name == null ? null : accounts.get(name);
		switch (route) {
		case "login":
			if (account == null) {
				return failure("帳號不存在");
			}
			return account.getString("password").equals(f.get("loginPwd")) ? loggedIn(account) : failure("密碼錯誤");
		case "direct_login":
			return f.get("loginId") == null || f.get("loginId").equals("null") ? failure("缺少裝置資訊") : loggedIn(guestAccount("mac", f.get("loginId")));
		case "facebook":
			if (f.getOrDefault("accessToken", "null").equals("null") || f.getOrDefault("loginId", "null").equals("null")) {
				return failure("Facebook 授權無效");
			}
			return loggedIn(guestAccount("fb", f.get("loginId")));
		case "register":
			if (account != null) {
				return failure("帳號已被使用");
			}
			account = new JSONObject().put("loginName", name).put("password", f.get("loginPwd")).put("email", f.getOrDefault("email", ""))
					.put("userId", String.valueOf(nextUserId++)).put("isBind", 1);
			accounts.put(name, account);
			return loggedIn(account).put("msg", "註冊成功");
		case "bind": {
			String newName = f.get("newLoginName");
			if (account == null) {
				return failure("帳號不存在");
			}
			if (accounts.containsKey(newName)) {
				return failure("帳號已被使用");
			}
			accounts.remove(name);
			account.put("loginName", newName).put("password", f.get("loginPwd")).put("email", f.getOrDefault("email", "")).put("isBind", 1);
			accounts.put(newName, account);
			JSONObject answer = loggedIn(account);
			return answer.put("GAME_TOKEN", answer.getJSONObject("data").getString("GAME_TOKEN"));
		}
		case "changePwd":
			if (account == null) {
				return failure("帳號不存在");
			}
			if (!account.getString("password").equals(f.get("loginPwd"))) {
				return failure("密碼錯誤");
			}
			account.put("password", f.get("newPwd"));
			return new JSONObject().put("result", 1).put("msg", "密碼修改成功");
		case "bind_email":
			if (account == null) {
				return failure("帳號不存在");
			}
			account.put("email", f.get("email"));
			return new JSONObject().put("result", 1).put("msg", "信箱綁定成功");
		case "findPwd.do":
			if (account == null || !account.optString("email").equals(f.get("email"))) {
				return new JSONObject().put("code", 0).put("message", "帳號與信箱不符");
			}
			return new JSONObject().put("code", 1).put("message", "新密碼已寄至信箱");
		default:
			return null;
		}
	}

	private JSONObject pay(String route, Map<String, String> f) throws JSONException {
		if (route.equals("submit")) {
			String orderId = "SO" + (nextOrderId++);
			JSONObject order = new JSONObject().put("orderId", orderId);
			for (String key : new String[] { "productId", "gamePay", "stone", "cpOrderId", "serverId", "roleName", "roleId", "roleLevel", "remark" }) {
				order.put(key.equals("serverId") ? "serverCode" : key, f.getOrDefault(key, ""));
			}
			order.put("userId", f.get("userId")).put("state", "submitted");
			orders.put(orderId, order);
			return new JSONObject().put("result", 1).put("data", order);
		} else if (route.equals("callback")) {
			JSONObject order = orders.get(f.get("orderId"));
			if (order == null || f.getOrDefault("purchaseData", "").isEmpty()) {
				return new JSONObject().put("result", 0).put("msg", "訂單不存在");
			}
			JSONObject purchase = new JSONObject(f.get("purchaseData"));
			if (!f.get("orderId").equals(purchase.optString("developerPayload"))) {
				return new JSONObject().put("result", 0).put("msg", "訂單不符");
			}
			order.put("state", "delivered").put("purchaseData", f.get("purchaseData"));
			return new JSONObject().put("result", 1).put("data", new JSONObject().put("orderId", order.getString("orderId")));
		}
		return null;
	}

	private JSONObject activity(String route, Map<String, String> f) throws JSONException {
		switch (route) {
		case "fBOperator/createFBOperator.do":
		case "fBInvite/addFBInvite.do":
		case "fBGiftDonate/createFBGiftDonate.do":
			if (route.startsWith("fBInvite")) {
				invited.add(f.getOrDefault("invitedfacebookId_list", ""));
			}
			return new JSONObject().put("code", 1000).put("message", "ok");
		case "fBGift/fetchFBGiftList.do":
			return new JSONObject().put("code", 1000).put("list", seed.getJSONArray("articles"));
		case "fBInvite/countInviteNum.do": {
			int num = 0;
			for (String list : invited) {
				num += list.isEmpty() ? 0 : list.split(",").length;
			}
			return new JSONObject().put("code", 1000).put("num", num).put("list", seed.getJSONArray("tiers"));
		}
		case "fBGetAward/fetchFBGetAwardList.do":
			return new JSONObject().put("code", 1000).put("list", new JSONArray(awards));
		case "fBGetAward/getGetAwardOrderId.do": {
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			return new JSONObject().put("code", 1000).put("timestamp", timestamp).put("sign", md5(f.get("id") + timestamp));
		}
		case "fBGetAward/gainGetAwardFinal.do":
			for (int i = 0; i < awards.size(); i++) {
				if (awards.get(i).optString("id").equals(f.get("id"))) {
					awards.remove(i);
					return new JSONObject().put("code", 1000);
				}
			}
			return new JSONObject().put("code", 0).put("message", "獎勵不存在");
		case "getActivity.do": {
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String ptcode = md5(f.getOrDefault("ptCode", ""));
			JSONObject answer = new JSONObject().put("code", 1).put("timeStamp", time);
			String[] names = { "activityOne", "activityTwo", "activityThree", "activityFour", "activityFive" };
			for (int level = 1; level <= 5; level++) {
				String got = claimedLevels.contains(f.get("userId") + ":" + level) ? "1" : "0";
				answer.put(names[level - 1], md5(ptcode + level + got + time));
			}
			return answer;
		}
		case "modifyActivity.do":
			claimedLevels.add(f.get("userId") + ":" + f.get("activityId"));
			return new JSONObject().put("code", 1);
		default:
			return null;
		}
	}

	private JSONObject graph(String route, Map<String, String> f) throws JSONException {
		JSONObject me = seed.getJSONObject("me");
		switch (route) {
		case "me":
			return new JSONObject(me.toString()).put("token_for_business", md5("business" + me.getString("id")));
		case "me/ids_for_business":
			return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", "app-user-" + me.getString("id"))
					.put("app", new JSONObject().put("id", facebookAppId))));
		case "me/permissions":
			if (f.containsKey("permission")) {
				for (String permission : f.get("permission").split(",")) {
					permissions.put(permission, refusedPermissions.contains(permission) ? "declined" : "granted");
				}
				return new JSONObject().put("success", true);
			}
			JSONArray data = new JSONArray();
			for (Map.Entry<String, String> permission : permissions.entrySet()) {
				data.put(new JSONObject().put("permission", permission.getKey()).put("status", permission.getValue()));
			}
			return new JSONObject().put("data", data);
		case "me/friends":
			return new JSONObject().put("data", seed.getJSONArray("friends"));
		case "me/invitable_friends": {
			JSONArray list = new JSONArray();
			JSONArray all = seed.getJSONArray("invitable");
			for (int i = 0; i < all.length(); i++) {
				JSONObject friend = new JSONObject(all.getJSONObject(i).toString());
				friend.put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://127.0.0.1/pic/" + friend.getString("id"))));
				list.put(friend);
			}
			return new JSONObject().put("data", list);
		}
		case "me/feed":
			// Unlike the Graph API, which answers a permission error object, a missing or declined
			// publish_actions grant here gives the route's 404 "no route" answer.
			return "granted".equals(permissions.get("publish_actions")) ? new JSONObject().put("id", me.getString("id") + "_" + UUID.randomUUID()) : null;
		case "dialog/feed":
			return cancelDialogs ? new JSONObject() : new JSONObject().put("post_id", me.getString("id") + "_" + UUID.randomUUID());
		case "dialog/apprequests": {
			if (cancelDialogs) {
				return new JSONObject();
			}
			JSONObject answer = new JSONObject().put("request", UUID.randomUUID().toString());
			String[] to = f.getOrDefault("to", "").split(",");
			for (int i = 0; i < to.length; i++) {
				if (!to[i].isEmpty()) {
					answer.put("to[" + i + "]", to[i]);
				}
			}
			return answer;
		}
		default:
			if (route.endsWith("/picture")) {
				// Any id's picture answers a JSON data.url here, and the redirect query is
				// ignored; the Graph API's picture edge instead redirects to the image itself
				// unless redirect=false is given.
				return new JSONObject().put("data", new JSONObject().put("url", "http://127.0.0.1/pic/" + route.substring(0, route.indexOf('/'))));
			}
			return null;
		}
	}
}
