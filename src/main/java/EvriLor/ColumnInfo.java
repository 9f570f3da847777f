/*
 * Wraps one column row from the metadata and reads its cells by name, mapping DataTypeName to a
 * java.sql.Types code through ColumnTypeMap.
 */
package EvriLor;

/**
 * One column as Neo4jColumnResolver reports it: TableName, ColumnName, DataTypeName, IsKey,
 * IsNullable, IsReadOnly, internalcolumnname and the "other:" attributes.
 */
public class ColumnInfo {
	private final ResultRow row;

	public ColumnInfo(ResultRow row) {
		this.row = row;
	}

	static String attribute(ResultRow row, String name) {
		String value = row.get(name);
		// A name missing from the row is looked up again with an "other:" prefix, so "Label" falls
		// back to "other:Label"; a name that already starts with "other:" gets no second prefix.
		return value != null || name.startsWith("other:") ? value : row.get("other:" + name);
	}

	public String getAttribute(String name) {
		return attribute(row, name);
	}

	public String getColumnName() {
		return row.get("ColumnName");
	}

	public String getTableName() {
		return row.get("TableName");
	}

	public String getTypeName() {
		return row.get("DataTypeName");
	}

	public int getSqlType() {
		return ColumnTypeMap.sqlType(getTypeName());
	}

	public boolean isKey() {
		// A missing or empty IsKey reads as false.
		return ConfigUtils.toBoolean(row.get("IsKey"), false);
	}

	public boolean isNullable() {
		// A missing or empty IsNullable reads as true.
		return ConfigUtils.toBoolean(row.get("IsNullable"), true);
	}
}
