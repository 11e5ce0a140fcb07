/*
 * Stands in for the graph library's grouping information: a group node is one that the provider
 * under GROUP_KEY marks true. The group nodes are taken when the info is made, until dispose.
 */
package app.layout.grouping;

import app.graph.DataProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

import java.util.HashSet;
import java.util.Set;

public class GroupInfo {
	/** Key of the provider marking the group nodes. */
	public static final Object GROUP_KEY = "GroupInfo.GROUP_KEY";
	private final Set<Node> groupNodes = new HashSet<Node>();

	public GroupInfo(LayoutGraph graph) {
		DataProvider groups = graph.getDataProvider(GROUP_KEY);
		for (NodeCursor c = graph.nodes(); groups != null && c.isValid(); c.next())
			if (groups.getBool(c.current()))
				groupNodes.add(c.current());
	}

	/** Whether the graph has no group node. */
	public static boolean isFlat(LayoutGraph graph) {
		return new GroupInfo(graph).groupNodes.isEmpty();
	}

	public boolean isGroupNode(Node node) {
		return groupNodes.contains(node);
	}

	public void dispose() {
		groupNodes.clear();
	}
}
