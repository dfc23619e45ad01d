package net.pelvimex.serpent.ast;

import net.pelvimex.serpent.IDictToInstance;
import net.pelvimex.serpent.ObjectifyVisitor;

/**
 * An abstract syntax tree class that can convert parts of its resulting data tree
 * directly into objects using the provided IDictToInstance instance.  
 */
public class Ast {

	public INode root;
	
	@Override
	public String toString() {
		// The header line comes before the serialized root; root must be set, or this throws.
		return "# serpent utf-8 .net\n" + root.toString();
	}
	
	public Object getData() {
		ObjectifyVisitor visitor = new ObjectifyVisitor();
		accept(visitor);
		return visitor.getObject();
	}
	
	public Object getData(IDictToInstance dictToInstance) {
		ObjectifyVisitor visitor = new ObjectifyVisitor(dictToInstance);
		accept(visitor);
		return visitor.getObject();
	}
	
	/**
	 * Both getData overloads walk the tree through this method, so root must be set first.
	 */
	public void accept(INodeVisitor visitor) {
		root.accept(visitor);
	}
}
