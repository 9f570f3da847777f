package EvriLor;

/**
 * What kind of value a literal holds, which decides how it is written in Cypher.
 */
public enum ValueKind {
	NULL, STRING, NUMBER, BOOLEAN, DATETIME
}
