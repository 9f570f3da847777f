package EvriLor;

/**
 * Receives the rows of an answer, one at a time, as the context's current row.
 */
public interface RowProcessor {
	void processRow(ResultContext context) throws ProcessingException;
}
