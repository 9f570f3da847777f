package EvriLor;

/**
 * * or t.* in a select list: every column of one table.
 */
public class StarColumn extends ColumnSpec {
	private final TableRef table;

	public StarColumn(TableRef table) {
		super("*", "*", true);
		this.table = table;
	}

	@Override
	public TableRef getTable() {
		return table;
	}

	@Override
	public boolean matches(String colName) {
		return true;
	}
}
