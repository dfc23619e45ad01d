/*
 * A primitive node holding a Boolean, which visitors receive through visit(PrimitiveNode).
 */
package net.pelvimex.serpent.ast;

public class BooleanNode extends PrimitiveNode<Boolean> {

	public BooleanNode(Boolean value) {
		super(value);
	}

	@Override
	public void accept(INodeVisitor visitor) {
		visitor.visit(this);
	}
}
