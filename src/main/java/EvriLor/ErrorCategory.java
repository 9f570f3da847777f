package EvriLor;

/**
 * Where an error comes from: the data source (the server or the connection), the metadata, or the
 * SQL text.
 */
public enum ErrorCategory {
	DATA_SOURCE, METADATA, SQL
}
