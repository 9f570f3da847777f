package EvriLor;

/**
 * The kind of a JOIN; a comma between tables is a CROSS join.
 */
public enum JoinType {
	CROSS, INNER, LEFT, RIGHT, FULL
}
