package net.pelvimex.serpent.ast;

/**
 * A node of the serpent literal tree.
 */
public interface INode {
	void accept(INodeVisitor visitor);
}
