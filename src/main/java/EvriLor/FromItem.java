package EvriLor;

/**
 * An item of a FROM clause: a table, or a join that hangs off the table before it.
 */
public abstract class FromItem {
}
