package EvriLor;

/**
 * Names and version rules of the graph that the operations share.
 */
public class Neo4jSchemaUtils {
	/**
	 * The major version from the row's "version" setting ("5.26.0" gives 5); 0 when unset.
	 */
	public static int getVersion(ResultContext context, ResultRow settings) {
		String version = settings.get("version");
		if (ConfigUtils.isNullOrEmpty(version)) {
			version = context.getSetting("version");
		}
		String major = ConfigUtils.asString(version).trim().split("\\.")[0];
		return ConfigUtils.toInt(major, 0);
	}

	/**
	 * A name in backticks, any backtick inside doubled, so any label or property name is safe in
	 * Cypher.
	 */
	public static String quote(String name) {
		return "`" + ConfigUtils.asString(name).replace("`", "``") + "`";
	}

	/**
	 * A relationship table's name split into start label, relationship type and end label.
	 */
	public static String[] splitRelationship(String tableName) {
		return tableName.split("_", 3);
	}

	/**
	 * The table as stored: its name becomes the label it stands for (a generated table's original
	 * label), its alias stays.
	 */
	public static TableRef resolveTable(ResultContext context, TableRef table) throws ProcessingException {
		TableMetadata metadata = MetadataRegistry.getTable((ConnectionConfig) context.getObject("connection"), table.getName(), true);
		if (metadata == null) {
			throw ResponseErrorFactory.create(ErrorCategory.METADATA, 0, "No table found with table name matching: {0}.", table.getName());
		}
		String label = ConfigUtils.defaultIfEmpty(metadata.getAttribute("other:internalname"), metadata.getName());
		return new TableRef(label, table.getAlias());
	}
}
