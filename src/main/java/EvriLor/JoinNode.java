package EvriLor;

/**
 * A joined table with its kind and ON condition; further joins hang off its table.
 */
public class JoinNode extends FromItem {
	private final JoinType type;
	private final TableRef table;
	private final Condition condition;

	public JoinNode(JoinType type, TableRef table, Condition condition) {
		this.type = type;
		this.table = table;
		this.condition = condition;
	}

	public JoinType getType() {
		return type;
	}

	public TableRef getTable() {
		return table;
	}

	public String getTableName() {
		return table.getName();
	}

	/**
	 * The ON condition; null for a CROSS join.
	 */
	public Condition getCondition() {
		return condition;
	}
}
