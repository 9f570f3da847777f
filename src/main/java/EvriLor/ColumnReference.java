package EvriLor;

/**
 * A column named in a statement: a column reference, qualified by its table, or a property
 * assignment of INSERT and UPDATE, carrying the assigned value.
 */
public class ColumnReference extends ColumnSpec {
	private final TableRef table;
	private final Literal value;

	public ColumnReference(TableRef table, String name, String alias) {
		super(name, alias, true);
		this.table = table;
		this.value = null;
	}

	public ColumnReference(String name, String alias, Literal value) {
		super(name, alias, true);
		this.table = null;
		this.value = value;
	}

	@Override
	public TableRef getTable() {
		return table;
	}

	/**
	 * The assigned value; null for a column reference.
	 */
	public Literal getValue() {
		return value;
	}

	@Override
	public boolean matches(String colName) {
		return ConfigUtils.equalsIgnoreCase(getName(), colName);
	}
}
