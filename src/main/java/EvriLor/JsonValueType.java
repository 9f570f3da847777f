package EvriLor;

/**
 * The JSON type a value is written as.
 */
public enum JsonValueType {
	STRING, NUMBER, BOOLEAN, NULL
}
