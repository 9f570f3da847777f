/*
 * Holds a parsed DELETE's target table and WHERE condition; as a MatchSpec it shares the alias
 * lookup UPDATE uses.
 */
package EvriLor;

/**
 * A parsed DELETE: the table and the WHERE.
 */
public class DeleteQuery implements MatchSpec {
	private final TableRef target;
	/**
	 * Null when the DELETE has no WHERE.
	 */
	private final Condition where;

	public DeleteQuery(TableRef target, Condition where) {
		this.target = target;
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

	@Override
	public Condition getWhere() {
		return where;
	}
}
