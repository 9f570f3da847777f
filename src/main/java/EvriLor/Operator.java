package EvriLor;

/**
 * The operator of a comparison; its text is the SQL operator.
 */
public enum Operator {
	EQUAL("="), NOT_EQUAL("<>"), BIGGER_EQUAL(">="), SMALLER_EQUAL("<="), SMALLER("<"), BIGGER(">"),
	IS("IS"), IS_NOT("IS NOT"), IN("IN"), NOT_IN("NOT IN"), LIKE("LIKE");

	private final String text;

	Operator(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
