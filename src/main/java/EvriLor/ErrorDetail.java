/*
 * An immutable error record that ExceptionFactory turns into a ProcessingException.
 */
package EvriLor;

/**
 * An error's category, code and message.
 */
public class ErrorDetail {
	private final ErrorCategory category;
	/**
	 * 0 when no code applies; HttpRequestHandler stores the HTTP status here.
	 */
	private final int code;
	private final String message;

	public ErrorDetail(ErrorCategory category, int code, String message) {
		this.category = category;
		this.code = code;
		this.message = message;
	}

	public ErrorCategory getCategory() {
		return category;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
