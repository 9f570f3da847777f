package EvriLor;

/**
 * The parts an operation's answer is framed with; each is empty unless the operation says
 * otherwise.
 */
public interface ResponseFormatter {
	default String getResponseFormat() {
		return null;
	}

	default String getSuffix() {
		return "";
	}

	default String getHeaderText() {
		return "";
	}
}
