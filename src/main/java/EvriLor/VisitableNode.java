package EvriLor;

/**
 * A node of a parsed statement that a NodeVisitor can visit.
 */
public interface VisitableNode {
	void accept(NodeVisitor visitor) throws Exception;
}
