package logging.core;

import android.util.Log;

import timber.log.Timber;

/**
 * The app's logging facade. Every call goes to Timber at the level its name tells; the message is
 * a format string for the arguments that follow it, and a throwable given first, or last after a
 * message, is logged with it.
 */
public final class Logger {

	private Logger() {
	}

	public static void d(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public static void d(Throwable t, String message, Object... args) {
		Timber.log(Log.DEBUG, t, message, args);
	}

	public static void debug(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public static void log(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public static void logMessage(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public static void i(String message, Object... args) {
		print(Log.INFO, message, args);
	}

	public static void info(String message, Object... args) {
		print(Log.INFO, message, args);
	}

	public static void info(Throwable t, String message, Object... args) {
		Timber.log(Log.INFO, t, message, args);
	}

	public static void warn(String message, Object... args) {
		print(Log.WARN, message, args);
	}

	public static void warn(Throwable t, String message, Object... args) {
		Timber.log(Log.WARN, t, message, args);
	}

	public static void warning(String message, Object... args) {
		print(Log.WARN, message, args);
	}

	public static void warning(Throwable t, String message, Object... args) {
		Timber.log(Log.WARN, t, message, args);
	}

	public static void logWarning(String message, Object... args) {
		print(Log.WARN, message, args);
	}

	public static void logWarning(Throwable t, String message, Object... args) {
		Timber.log(Log.WARN, t, message, args);
	}

	public static void error(String message, Object... args) {
		print(Log.ERROR, message, args);
	}

	public static void error(Throwable t, String message, Object... args) {
		Timber.log(Log.ERROR, t, message, args);
	}

	public static void logError(String message, Object... args) {
		print(Log.ERROR, message, args);
	}

	public static void logError(Throwable t, String message, Object... args) {
		Timber.log(Log.ERROR, t, message, args);
	}

	public static void logException(String message, Object... args) {
		print(Log.ERROR, message, args);
	}

	public static void logException(Throwable t, String message, Object... args) {
		Timber.log(Log.ERROR, t, message, args);
	}

	public static void logThrowable(Throwable t, String message, Object... args) {
		Timber.log(Log.ERROR, t, message, args);
	}

	private static void print(int priority, String message, Object[] args) {
		if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
			Timber.log(priority, (Throwable) args[args.length - 1], message, args);
		} else {
			Timber.log(priority, message, args);
		}
	}
}
