package app.settings;

/**
 * Flags shared between the settings dialogs and the reader.
 */
public class SettingsFlags {
	/** Raised when a setting changed; the reader lowers it and reloads its page when it resumes. **/
	public static boolean settingsChanged = false;
}
