package EvriLor;

/**
 * Names the driver gives to parts of a node.
 */
public class Neo4jConstants {
	/**
	 * The column that holds a node's id.
	 */
	public static final String INTERNAL_ID_NAME = "Id_";
}
