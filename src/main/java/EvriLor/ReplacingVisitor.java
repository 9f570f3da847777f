/*
 * Swaps one condition for another by identity: where the exact from object appears, visiting
 * returns to, and elsewhere it defers to the base traversal.
 */
package EvriLor;

public class ReplacingVisitor extends ExpressionVisitor {
	private final Condition from;
	private final Condition to;
	
	public ReplacingVisitor(Condition from, Condition to) {
		this.from = from;
		this.to = to;
	}
	
	@Override
	protected Condition visitCondition(Condition expn) throws Exception {
		if (expn == this.from) {
			return this.to;
		} else {
			return super.visitCondition(expn);
		}
	}
}
