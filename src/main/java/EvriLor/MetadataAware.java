package EvriLor;

/**
 * Receives the column names and errors of an answer apart from its data rows.
 */
public interface MetadataAware {
	void readMetadataRow(ResultContext context) throws ProcessingException;
}
