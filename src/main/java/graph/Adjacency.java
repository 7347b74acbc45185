package graph;

import java.util.ArrayList;

/**
 * Graph of AdjacencyNodes. A node belongs to at most one Adjacency; links between nodes are kept
 * by the nodes themselves.
 */
public class Adjacency {

	protected ArrayList<AdjacencyNode> nodes = new ArrayList<AdjacencyNode>();

	public Adjacency() {
		super();
	}

	/**
	 * Appends the node and attaches it to this Adjacency; false if it is already held.
	 */
	public boolean addNode(AdjacencyNode node) {
		if (nodes.contains(node)) {
			return false;
		}
		nodes.add(node);
		// attachToAdjacency calls addNode back, which then finds the node held and stops.
		if (node.getAdjacency() != this) {
			node.attachToAdjacency(this);
		}
		return true;
	}

	/**
	 * Removes the node and detaches it, which drops its links; false if it was not held.
	 */
	public boolean removeNode(AdjacencyNode node) {
		if (!nodes.remove(node)) {
			return false;
		}
		// detachFromAdjacency calls removeNode back, which then finds nothing to remove.
		node.detachFromAdjacency();
		return true;
	}

	public void removeNodes() {
		for (AdjacencyNode node : getNodes()) {
			removeNode(node);
		}
	}

	public boolean hasNodeAttached(AdjacencyNode node) {
		return nodes.contains(node);
	}

	/**
	 * -1 for a node that is not held.
	 */
	public int getNodeIndex(AdjacencyNode node) {
		return nodes.indexOf(node);
	}

	/**
	 * A copy, in the order the nodes were added.
	 */
	public ArrayList<AdjacencyNode> getNodes() {
		return new ArrayList<AdjacencyNode>(nodes);
	}

	@Override
	public String toString() {
		String string = new String();
		for (AdjacencyNode node : nodes) {
			string += "  " + node.toString() + "\n";
		}
		return string;
	}

}
