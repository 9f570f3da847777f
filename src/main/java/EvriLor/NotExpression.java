package EvriLor;

/**
 * NOT in front of a condition.
 */
public class NotExpression extends Condition {
	private final Expression expression;

	public NotExpression(Expression expression) {
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}
}
