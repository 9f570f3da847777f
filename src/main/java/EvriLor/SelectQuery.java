package EvriLor;

/**
 * A parsed SELECT: select list, DISTINCT, the FROM table with its joins, WHERE, GROUP BY, ORDER BY,
 * LIMIT and OFFSET. The translator may change the FROM table, WHERE and ORDER BY in place.
 */
public class SelectQuery implements QueryModel {
	private TableRef from;
	private final SqlItemList<ColumnSpec> columns;
	private final boolean distinct;
	private Condition where;
	private final SqlItemList<Expression> groupBy;
	private SqlItemList<OrderItem> orderBy;
	private final int limit;
	private final int offset;

	public SelectQuery(TableRef from, SqlItemList<ColumnSpec> columns, boolean distinct, Condition where, SqlItemList<Expression> groupBy, SqlItemList<OrderItem> orderBy, int limit, int offset) {
		this.from = from;
		this.columns = columns;
		this.distinct = distinct;
		this.where = where;
		this.groupBy = groupBy;
		this.orderBy = orderBy;
		this.limit = limit;
		this.offset = offset;
	}

	/**
	 * The first table of the FROM clause; the joined tables hang off it.
	 */
	public TableRef getFrom() {
		return from;
	}

	public void setFrom(TableRef from) {
		this.from = from;
	}

	@Override
	public String getTableName() {
		return from == null ? null : from.getName();
	}

	public SqlItemList<ColumnSpec> getColumns() {
		return columns;
	}

	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * The WHERE condition; null when there is none.
	 */
	public Condition getWhere() {
		return where;
	}

	public void setWhere(Condition where) {
		this.where = where;
	}

	/**
	 * The GROUP BY columns; empty when there are none.
	 */
	public SqlItemList<Expression> getGroupBy() {
		return groupBy;
	}

	/**
	 * The ORDER BY items; empty when there are none.
	 */
	public SqlItemList<OrderItem> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(SqlItemList<OrderItem> orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * The LIMIT; 0 when there is none.
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * The OFFSET; 0 when there is none.
	 */
	public int getOffset() {
		return offset;
	}
}
