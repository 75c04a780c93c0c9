/*
 * Carries the two typed strings and appends them, in order, as username and password pairs to a
 * task's form parameters.
 */
package app.login;

import android.util.Pair;

import java.util.List;

/**
 * Login request holding the entered user name and password.
 */
public class LoginListenerHolder implements LoginRequest {
	public final String username;
	public final String password;
	
	public LoginListenerHolder(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Appends rather than replaces, so earlier pairs stay first.
	 */
	public void addParams(List<Pair<String, String>> params) {
		params.add(new Pair<>("username", username));
		params.add(new Pair<>("password", password));
	}
}
