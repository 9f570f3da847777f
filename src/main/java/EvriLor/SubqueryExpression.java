package EvriLor;

/**
 * An expression tested against the rows of a subquery: a IN (SELECT b FROM t). NOT IN is a
 * NotExpression around one with IN.
 */
public class SubqueryExpression extends Condition {
	private final Expression left;
	private final SelectQuery query;
	private final Operator operator;

	public SubqueryExpression(Expression left, SelectQuery query, Operator operator) {
		this.left = left;
		this.query = query;
		this.operator = operator;
	}

	/**
	 * A column, or an ExpressionList for a tuple.
	 */
	public Expression getLeft() {
		return left;
	}

	public SelectQuery getQuery() {
		return query;
	}

	public Operator getOperator() {
		return operator;
	}
}
