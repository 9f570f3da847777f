package EvriLor;

/**
 * Two expressions joined by a comparison operator: a = 1, a IN (1, 2), a IS NULL, a LIKE 'x%'.
 */
public class ComparisonExpression extends Condition {
	private final Expression left;
	private final Operator operator;
	private final Expression right;

	public ComparisonExpression(Expression left, Operator operator, Expression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}
}
