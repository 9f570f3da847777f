package EvriLor;

/**
 * A value as text with its kind, filled by MetadataRegistry.readLiteral and readComparison.
 */
public class Holder {
	public String value;
	public ValueKind type;
}
