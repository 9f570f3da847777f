/*
 * A tree node with left, right and parent links and a symbol that the constructor leaves unset.
 */
package EvriLor;

class TernaryTreeNode {
	public TernaryTreeNode left;
	public TernaryTreeNode right;
	public TernaryTreeNode parent;
	public char symbol;

	TernaryTreeNode(TernaryTreeNode parent, TernaryTreeNode left, TernaryTreeNode right) {
		this.left	= left;
		this.right	= right;
		this.parent	= parent;
	}
}
