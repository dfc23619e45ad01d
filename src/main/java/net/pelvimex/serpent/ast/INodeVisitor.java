package net.pelvimex.serpent.ast;

/**
 * Visits the nodes of a serpent literal tree.
 */
public interface INodeVisitor {
	void visit(PrimitiveNode<?> node);

	void visit(DictNode node);
}
