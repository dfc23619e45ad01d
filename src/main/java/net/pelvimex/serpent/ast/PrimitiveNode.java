/*
 * Wraps one value as a tree node and derives hashing, equality and a source-style text form from
 * it, while subclasses supply accept for visitor dispatch. toString writes strings as
 * single-quoted literals with escapes, booleans as True or False, floating values with a decimal
 * or exponent marker, and anything else through the value's own toString.
 */
package net.pelvimex.serpent.ast;

/**
 * The base class for primitive nodes.
 */
public abstract class PrimitiveNode<T> implements INode, Comparable<T> {
	
	public T value;
	
	public PrimitiveNode(T v) {
		value = v;
	}
				
	public int hashCode() {
		// A null value hashes to 0.
		return (value != null) ? value.hashCode() : 0;
	}
	
	public boolean equals(Object other) {
		return other instanceof PrimitiveNode && value.equals(((PrimitiveNode<?>)other).value);
	}
	
	public boolean equals(PrimitiveNode<T> other) {
		return value.equals(other.value);
	}
	
	public abstract void accept(INodeVisitor visitor);
	
    public int compareTo(T other) {
    	return 0;
    }
    
	public String toString() {
		if(value instanceof String) {
			StringBuilder literal = new StringBuilder();
			literal.append('\'');
			// Each newline, form feed, carriage return, tab, backspace, quote and backslash
			// becomes a two-character escape, so a'b is written as 'a\'b'.
			for(char c: ((String)value).toCharArray()) {
				switch(c) {
					case '\n':
						literal.append("\\n");
						break;
					case '\f':
						literal.append("\\f");
						break;
					case '\r':
						literal.append("\\r");
						break;
					case '\t':
						literal.append("\\t");
						break;
					case '\b':
						literal.append("\\b");
						break;
					case '\'':
						literal.append("\\'");
						break;
					case '\\':
						literal.append("\\\\");
						break;
					default:
						literal.append(c);
						break;
				}
			}
			literal.append('\'');
			return literal.toString();
		} else if(value instanceof Boolean) {
			return value.equals(Boolean.TRUE) ? "True" : "False";
		} else if(value instanceof Float || value instanceof Double) {
			String floatStr = this.value.toString();
			
			int decimalPos = floatStr.indexOf('.');
	        int exponentPos = floatStr.indexOf('e');
	        int capExponentPos = floatStr.indexOf('E');
	        
	        // Appends .0 only when none of '.', 'e' or 'E' appears after the first character, so
	        // the text reads as a floating literal.
	        if(decimalPos <= 0 && exponentPos <= 0 && capExponentPos <= 0) {
	        	floatStr = floatStr + ".0";
	        }
	        
	        return floatStr;
		} else {
			return value.toString();
		}
	}
}
