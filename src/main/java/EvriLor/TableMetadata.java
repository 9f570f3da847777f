package EvriLor;

import java.util.List;

/**
 * One table as Neo4jTableSchema lists it (TableName, TableType, Description, other:type,
 * other:internalname, ...) and, once resolved, its columns as Neo4jColumnResolver reports them.
 */
public class TableMetadata {
	private final ResultRow row;
	private ColumnInfo[] columns;

	public TableMetadata(ResultRow row) {
		this.row = row;
	}

	public String getName() {
		return row.get("TableName");
	}

	/**
	 * A name also matches its "other:" form, so "type" reads "other:type".
	 */
	public String getAttribute(String name) {
		return ColumnInfo.attribute(row, name);
	}

	boolean hasColumns() {
		return columns != null;
	}

	void setColumns(List<ResultRow> rows) {
		columns = new ColumnInfo[rows.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ColumnInfo(rows.get(i));
		}
	}

	public ColumnInfo[] getColumns() {
		return columns;
	}

	public ColumnInfo getColumn(int index) {
		return columns[index];
	}

	/**
	 * The column by name, without regard to case; null when the table has none.
	 */
	public ColumnInfo getColumn(String name) {
		for (ColumnInfo column : columns) {
			if (column.getColumnName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public boolean hasColumn(String name) {
		return getColumn(name) != null;
	}
}
