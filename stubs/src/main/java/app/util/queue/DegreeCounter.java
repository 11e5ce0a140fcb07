/*
 * Stands in for the graph library's priority queue over the nodes of a graph: integer priorities,
 * the node of least priority first (the lower index on a tie).
 */
package app.util.queue;

import app.graph.Graph;
import app.graph.Node;

import java.util.Comparator;
import java.util.TreeSet;

public class DegreeCounter {
	private final int[] priority;
	private final TreeSet<Node> queue;

	public DegreeCounter(Graph graph) {
		priority = new int[graph.nodeCount()];
		queue = new TreeSet<>(Comparator.comparingInt((Node n) -> priority[n.index()]).thenComparingInt(Node::index));
	}

	public void add(Node n, int p) {
		queue.remove(n);
		priority[n.index()] = p;
		queue.add(n);
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	public boolean contains(Node n) {
		return queue.contains(n);
	}

	public int getPriority(Node n) {
		return priority[n.index()];
	}

	public int minPriority() {
		return priority[queue.first().index()];
	}

	public Node removeMin() {
		return queue.pollFirst();
	}

	public void changePriority(Node n, int p) {
		if (queue.remove(n))
			add(n, p);
	}
}
