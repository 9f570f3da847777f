package EvriLor;

/**
 * Makes ProcessingExceptions from error details and from other throwables.
 */
public class ExceptionFactory {
	public static ProcessingException create(ErrorDetail detail) {
		return new ProcessingException(detail, null);
	}

	/**
	 * A ProcessingException comes back as it is; anything else is wrapped with its message.
	 */
	public static ProcessingException wrap(Throwable error) {
		if (error instanceof ProcessingException) {
			return (ProcessingException) error;
		}
		return new ProcessingException(new ErrorDetail(ErrorCategory.DATA_SOURCE, 0, ConfigUtils.errorMessage(error)), error);
	}

	public static ProcessingException wrap(Throwable error, ErrorDetail detail) {
		return new ProcessingException(detail, error);
	}
}
