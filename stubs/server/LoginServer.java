package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's login server, on this machine's loopback address. It answers POST /login with
 * LOGIN_ACCEPTED:<new random token> for a user name and password listed in the users file (name:password
 * lines), else LOGIN_REJECTED, a newline and {"error_msg": ...}; started disabled, SITE_DISABLED likewise.
 * Run: java stubs/server/LoginServer.java PORT USERS_FILE [disabled]
 */
public class LoginServer {
	public static HttpServer start(int port, Path usersFile, boolean disabled) throws IOException {
		Map<String, String> users = new HashMap<>();
		for(String line : Files.readAllLines(usersFile)) {
			int colon = line.indexOf(':');
			if(colon > 0)
				users.put(line.substring(0, colon), line.substring(colon + 1));
		}
		
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/login", exchange -> {
			Map<String, String> form = new HashMap<>();
			for(String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if(field.length == 2)
					form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
			
			String answer;
			if(disabled)
				answer = "SITE_DISABLED\n{\"error_msg\": \"The site is closed for now.\"}";
			else if(form.get("password") != null && form.get("password").equals(users.get(form.get("username"))))
				answer = "LOGIN_ACCEPTED:" + UUID.randomUUID();
			else
				answer = "LOGIN_REJECTED\n{\"error_msg\": \"Unknown user name or wrong password.\"}";
			
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 && args[2].equals("disabled"));
	}
}
