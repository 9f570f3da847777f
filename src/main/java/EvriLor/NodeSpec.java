package EvriLor;

import java.sql.Types;
import java.util.List;

/**
 * A parsed INSERT: the table, the column names, and the rows of values (one per VALUES row and
 * parameter set).
 */
public class NodeSpec implements QueryModel {
	private final TableRef target;
	private final List<String> columnNames;
	private final List<Literal[]> rows;

	public NodeSpec(TableRef target, List<String> columnNames, List<Literal[]> rows) {
		this.target = target;
		this.columnNames = columnNames;
		this.rows = rows;
	}

	@Override
	public String getTableName() {
		return target.getName();
	}

	public TableRef getTarget() {
		return target;
	}

	/**
	 * The columns with the values of the first row, as ContextKeys whose alias is the name.
	 */
	public SqlItemList<ColumnSpec> getColumns() {
		SqlItemList<ColumnSpec> columns = new SqlItemList<ColumnSpec>();
		for (int i = 0; i < columnNames.size(); i++) {
			columns.add(new ColumnReference(columnNames.get(i), columnNames.get(i), rows.get(0)[i]));
		}
		return columns;
	}

	/**
	 * A new reader over all rows, before the first.
	 */
	public RowSource getRows() {
		return new RowSource(rows);
	}

	/**
	 * Each column at its position in the rows, typed by the first row that gives it a value.
	 */
	public ColumnMap getColumnMap() {
		ColumnInfo[] columns = new ColumnInfo[columnNames.size()];
		int[] positions = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			ResultRow row = new ResultRow();
			row.put("ColumnName", columnNames.get(i));
			row.put("TableName", getTableName());
			row.put("DataTypeName", typeName(i));
			row.put("internalcolumnname", columnNames.get(i));
			columns[i] = new ColumnInfo(row);
			positions[i] = i;
		}
		return new ColumnMap(columns, positions);
	}

	/**
	 * A type name that ColumnTypeMap.sqlType reads back; "string" when no row has a value.
	 */
	private String typeName(int position) {
		for (Literal[] row : rows) {
			if (row[position].getText() == null) {
				continue;
			}
			switch (row[position].getSqlType()) {
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
				case Types.BIGINT:
					return "integer";
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE:
				case Types.DECIMAL:
				case Types.NUMERIC:
					return "double";
				case Types.BIT:
				case Types.BOOLEAN:
					return "boolean";
				case Types.DATE:
					return "date";
				case Types.TIME:
				case Types.TIME_WITH_TIMEZONE:
					return "time";
				case Types.TIMESTAMP:
				case Types.TIMESTAMP_WITH_TIMEZONE:
					return "datetime";
				default:
					return "string";
			}
		}
		return "string";
	}
}
