/*
 * Keeps one node of an undirected graph: its neighbors, an object per connection, and one
 * assignment object. A node belongs to at most one Adjacency, and links form only between distinct
 * nodes of the same one. Each change to a link or its object is mirrored onto the neighbor by a
 * call back into it, which stops once both sides agree.
 */
package graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdjacencyNode {

	
	/**
	 * A neighbor mapped to null is still connected, which is why connectedTo uses containsKey.
	 */
	protected HashMap<AdjacencyNode, Object> adjacentNodes = new HashMap<AdjacencyNode, Object>();
	protected Object assignment;
	
	private Adjacency adjacency;
	

	public AdjacencyNode() {
		super();
	}

	public AdjacencyNode(Adjacency adjacency) {
		super();
		attachToAdjacency(adjacency);
	}
	
	
	/**
	 * Moving to a different Adjacency detaches first, and that drops every connection.
	 */
	public void attachToAdjacency(Adjacency adjacency) {

		// wenn bereits angebunden
		if (this.isAttachedToAdjacency()) {
			// bei anderem Adjacency zuerst vom bisherigen abmelden
			if (!this.adjacency.equals(adjacency)) {
				detachFromAdjacency();
			}
		}
		
		this.adjacency = adjacency;
		this.adjacency.addNode(this);
		
	}
	
	
	public void detachFromAdjacency() {
		
		if (this.isAttachedToAdjacency()) {
			disconnectAllNodes();
			Adjacency adjacency = this.adjacency;
			// Cleared before removeNode, so a call back into detachFromAdjacency during removal
			// does nothing.
			this.adjacency = null;
			adjacency.removeNode(this);
		}
	
	}
	
	
	public Adjacency getAdjacency() {
		if (this.isAttachedToAdjacency()) {
			return this.adjacency;
		}
		return null;
	}


	public boolean isAttachedToAdjacency() {
		return (adjacency != null);
	}
	
	
	public boolean inSameAdjacency(AdjacencyNode node) {
		return (this.isAttachedToAdjacency() && node.isAttachedToAdjacency() && node.getAdjacency().equals(this.adjacency));
	}
	
	
	
	public void addAssignment(Object assignment) {
		this.assignment = assignment;
	}
	
	public Object removeAssignment() {
		Object assignment = this.assignment;
		this.assignment = null;
		return assignment;
	}
	
	public boolean hasAssignment() {
		return (this.assignment != null);
	}
	
	
	

	public boolean connectNode(AdjacencyNode node) {
		return connectNode(node, null);
	}
	
	/**
	 * Example a.connectNode(b, x): a maps b to x; b is not yet linked, so b.connectNode(a, x) maps
	 * a to x; then b's object is set to x again. Reconnecting a linked pair just replaces the
	 * object on both sides.
	 */
	public boolean connectNode(AdjacencyNode node, Object object) {
		if (inSameAdjacency(node) && !node.equals(this)) {	// nicht zu sich selbst oder an anderen Adjacency verbinden
			// Verbindung zum Verbindungsknoten schreiben
			this.adjacentNodes.put(node, object);
			
			// Verbindungsknoten auf Gegenseite schreiben
			if (!node.connectedTo(this)) {
				node.connectNode(this, object);
			}
			
			// Objekt auf Gegenseite für Verbindung eintragen
			node.addObjectToConnection(this, object);
			
			return true;
		}
		return false;
	}
	
	public boolean connectedTo(AdjacencyNode node) {
		return this.adjacentNodes.containsKey(node);
	}
	
	public void disconnectNode(AdjacencyNode node) {
		// Verbindung aus Liste entfernen
		if (this.connectedTo(node)) {
			this.adjacentNodes.remove(node);
		}
		
		// abgemeldete Verbindung auf Gegenseite ebenfalls lösen
		if (node.connectedTo(this)) {
			// The neighbor's own call finds this side already removed and stops.
			node.disconnectNode(this);
		}
		
	}
	
	public void disconnectAllNodes() {
		// Loops over a copy, since disconnectNode changes the map during the loop.
		for (AdjacencyNode node : this.getAdjacentNodes()) {
			this.disconnectNode(node);
		}
	}
	
	public ArrayList<AdjacencyNode> getAdjacentNodes() {
		return new ArrayList<AdjacencyNode>(this.adjacentNodes.keySet());
	}
	
	
	public ArrayList<Object> getAdjacentObjects() {
		return new ArrayList<Object>(this.adjacentNodes.values());
	}
	
	/**
	 * Live view of the map, unlike the copied lists above; setValue changes this side only.
	 */
	public Set<Map.Entry<AdjacencyNode, Object>> getAdjacentMappings() {
		return this.adjacentNodes.entrySet();
	}
	

	public boolean addObjectToConnection(AdjacencyNode node, Object object) {
		if (this.connectedTo(node)) {
			this.adjacentNodes.put(node, object);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null both when there is no connection and when a connection has no object.
	 */
	public Object getObjectAtConnection(AdjacencyNode node) {
		if (this.connectedTo(node)) {
			return this.adjacentNodes.get(node);
		}
		return null;
	}

	public Object removeObjectFromConnection(AdjacencyNode node) {
		if (this.connectedTo(node) && this.hasObjectAtConnection(node)) {
			Object object = this.adjacentNodes.get(node);
			// The key stays, so the link survives; the neighbor's call back then fails
			// hasObjectAtConnection here, which ends the recursion.
			this.adjacentNodes.put(node, null);
			node.removeObjectFromConnection(this);
			return object;
		}
		return null;
	}
	
	
	public boolean hasObjectAtConnection(AdjacencyNode node) {
		if (this.connectedTo(node)) {
			return (this.adjacentNodes.get(node) != null);
		}
		return false;
	}
	
	
	
	public int getIndex() {
		if (this.isAttachedToAdjacency()) {
			return this.adjacency.getNodeIndex(this);
		}
		return -1;
	}
	
	
	public String toString() {
		
		String string = new String();
		
		string += "Knoten #" +this.getIndex()+ "";
			
		if (this.hasAssignment()) {
			string += ", attached "+this.assignment.toString();
		}
		
		string += ", links to: ";
		
		
		
		// Example: Knoten #0, links to: 2 (x), 3, with a separator after every neighbor, in
		// HashMap order.
		for (AdjacencyNode node : this.getAdjacentNodes()) {
			string += node.getIndex();
			
			Object object = this.getObjectAtConnection(node);
			if (object != null) {
				string += " ("+object.toString()+")";
			}
			
			string += ", ";
		}
	
		
		return string;
	}
	

}
