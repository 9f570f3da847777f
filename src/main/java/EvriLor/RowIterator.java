package EvriLor;

/**
 * The rows of a statement's answer, read through its executor.
 */
public class RowIterator {
	public final RequestExecutor rows;

	public RowIterator(RequestExecutor executor) {
		this.rows = executor;
	}
}
