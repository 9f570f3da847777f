package EvriLor;

/**
 * A parsed UPDATE: the table, the assignments (ContextKeys with their values) and the WHERE.
 */
public class SetQuery implements MatchSpec {
	private final TableRef target;
	private final SqlItemList<ColumnSpec> columns;
	private final Condition where;

	public SetQuery(TableRef target, SqlItemList<ColumnSpec> columns, Condition where) {
		this.target = target;
		this.columns = columns;
		this.where = where;
	}

	@Override
	public String getTableName() {
		return target.getName();
	}

	@Override
	public TableRef getTarget() {
		return target;
	}

	public SqlItemList<ColumnSpec> getColumns() {
		return columns;
	}

	@Override
	public Condition getWhere() {
		return where;
	}
}
