/*
 * A primitive node holding a Long, which visitors receive through visit(PrimitiveNode).
 */
package net.pelvimex.serpent.ast;

public class IntegerNode extends PrimitiveNode<Long> {

	public IntegerNode(Long value) {
		super(value);
	}

	@Override
	public void accept(INodeVisitor visitor) {
		visitor.visit(this);
	}
}
