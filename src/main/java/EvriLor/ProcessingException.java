package EvriLor;

/**
 * An error of the engine. It reaches the JDBC caller as an SQLException with the same message.
 */
public class ProcessingException extends Exception {
	private final ErrorDetail detail;
	private boolean recoverable = true;

	public ProcessingException(ErrorDetail detail, Throwable cause) {
		super(detail.getMessage(), cause);
		this.detail = detail;
	}

	public ErrorDetail getDetail() {
		return detail;
	}

	public String getStatusCode() {
		return String.valueOf(detail.getCode());
	}

	public String getDescription() {
		return detail.getCategory() + ": " + detail.getMessage();
	}

	/**
	 * Marks whether the operation that raised it can go on; returns this exception.
	 */
	public ProcessingException setRecoverable(boolean recoverable) {
		this.recoverable = recoverable;
		return this;
	}
}
