/*
 * A dict literal that maps key nodes to value nodes in insertion order. Both ObjectifyVisitor and
 * toString walk it in that order.
 */
package net.pelvimex.serpent.ast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dict literal: key and value nodes in insertion order.
 */
public class DictNode implements INode {

	public final Map<INode, INode> elements = new LinkedHashMap<INode, INode>();

	/**
	 * Returns this so that calls can be chained. Putting an equal key again replaces its value but
	 * keeps its first position.
	 */
	public DictNode put(INode key, INode value) {
		elements.put(key, value);
		return this;
	}

	@Override
	public void accept(INodeVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<INode, INode> e : elements.entrySet()) {
			// A comma goes before every entry except the first, since only the brace is in the
			// builder at the start.
			if (sb.length() > 1) sb.append(',');
			sb.append(e.getKey()).append(':').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
