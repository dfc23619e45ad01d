package net.pelvimex.serpent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.pelvimex.serpent.ast.DictNode;
import net.pelvimex.serpent.ast.INode;
import net.pelvimex.serpent.ast.INodeVisitor;
import net.pelvimex.serpent.ast.PrimitiveNode;

/**
 * Turns a literal tree into Java values: a primitive node gives its value, a dict node a
 * LinkedHashMap of the converted keys and values, or what the IDictToInstance makes of it.
 */
public class ObjectifyVisitor implements INodeVisitor {

	private final Deque<Object> stack = new ArrayDeque<Object>();
	private final IDictToInstance dictToInstance;

	public ObjectifyVisitor() {
		this(null);
	}

	public ObjectifyVisitor(IDictToInstance dictToInstance) {
		this.dictToInstance = dictToInstance;
	}

	/** The value of the visited tree, or null before a visit. */
	public Object getObject() {
		return stack.isEmpty() || stack.peek() == NULL ? null : stack.peek();
	}

	@Override
	public void visit(PrimitiveNode<?> node) {
		stack.push(node.value == null ? NULL : node.value);
	}

	@Override
	public void visit(DictNode node) {
		Map<Object, Object> dict = new LinkedHashMap<Object, Object>();
		for (Map.Entry<INode, INode> e : node.elements.entrySet()) {
			e.getKey().accept(this);
			e.getValue().accept(this);
			Object value = pop();
			dict.put(pop(), value);
		}
		Object instance = dictToInstance != null ? dictToInstance.convert(dict) : null;
		stack.push(instance != null ? instance : dict);
	}

	private static final Object NULL = new Object();

	private Object pop() {
		Object o = stack.pop();
		return o == NULL ? null : o;
	}
}
