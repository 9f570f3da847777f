package EvriLor;

/**
 * Numbers the node and relationship tables whose columns a connection resolves, each kind on its
 * own count.
 */
public class AliasCounter {
	private int nodes;
	private int relationships;

	public void incrementNodes() {
		nodes++;
	}

	public int getNodes() {
		return nodes;
	}

	public void incrementRelationships() {
		relationships++;
	}

	public int getRelationships() {
		return relationships;
	}
}
