package EvriLor;

/**
 * Receives the rows of an answer, one at a time, as the context's current row.
 */
public interface SchemaProvider {
	void processRow(ResultContext context) throws ProcessingException;
}
