package app.login;

/**
 * Request of a {@link LoginTask}, which adds its parameters to the POST body.
 */
public interface LoginRequest {
}
