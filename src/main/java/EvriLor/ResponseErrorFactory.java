package EvriLor;

/**
 * Makes ProcessingExceptions whose message is a pattern with {0}-style arguments.
 */
public class ResponseErrorFactory {
	public static ProcessingException create(ErrorCategory category, int code, String message, Object... arguments) {
		return ExceptionFactory.create(new ErrorDetail(category, code, ConfigUtils.format(message, arguments)));
	}
}
