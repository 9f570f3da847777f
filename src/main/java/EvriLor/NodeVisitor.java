package EvriLor;

/**
 * Visits the columns of a parsed statement.
 */
public interface NodeVisitor {
	void visit(ColumnSpec column) throws Exception;
}
