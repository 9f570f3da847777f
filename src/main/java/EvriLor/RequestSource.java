package EvriLor;

/**
 * A source of rows that the engine runs for a statement or a metadata request.
 */
public interface RequestSource {
	/**
	 * Starts the source: its request is sent and its rows are written to the context.
	 */
	default void open(ResultContext context) throws ProcessingException {
	}

	/**
	 * The source's name; null for an unnamed one.
	 */
	default String getName() {
		return null;
	}

	/**
	 * The request text the source starts from; null when it builds its own.
	 */
	default String getRequestTemplate() {
		return null;
	}
}
