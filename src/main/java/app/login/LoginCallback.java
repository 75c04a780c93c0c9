package app.login;

/**
 * Receiver of a {@link LoginTask}'s result.
 */
public interface LoginCallback {
}
