package EvriLor;

/**
 * The catalog and schema every table of the driver belongs to.
 */
public class DefaultCatalog {
	public static String getCatalogName() {
		return "Neo4j";
	}

	public static String getSchemaName() {
		return "Neo4j";
	}
}
