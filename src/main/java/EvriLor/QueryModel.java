package EvriLor;

/**
 * A parsed SELECT, INSERT, UPDATE or DELETE.
 */
public interface QueryModel {
	/**
	 * The table the statement reads or writes: the FROM table of a select.
	 */
	String getTableName();
}
