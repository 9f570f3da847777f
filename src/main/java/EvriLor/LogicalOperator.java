package EvriLor;

/**
 * AND or OR between two conditions; its text is the SQL keyword.
 */
public enum LogicalOperator {
	And("AND"), Or("OR");

	private final String text;

	LogicalOperator(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
