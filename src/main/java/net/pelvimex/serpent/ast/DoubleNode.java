/*
 * A primitive node holding a Double, which visitors receive through visit(PrimitiveNode).
 */
package net.pelvimex.serpent.ast;

public class DoubleNode extends PrimitiveNode<Double> {

	public DoubleNode(Double value) {
		super(value);
	}

	@Override
	public void accept(INodeVisitor visitor) {
		visitor.visit(this);
	}
}
