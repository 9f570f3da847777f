package EvriLor;

/**
 * The SQL type of a node of a parsed statement. Only the default type is in use.
 */
public class DataType {
	private static final DataType DEFAULT = new DataType();

	private DataType() {
	}

	public static DataType defaultType() {
		return DEFAULT;
	}
}
