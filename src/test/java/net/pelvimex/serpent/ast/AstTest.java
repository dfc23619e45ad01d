/*
 * Builds a small tree of dict, string, integer, boolean and double nodes, then checks it both as
 * nested Java maps and values from getData and as serpent text from toString.
 */
package net.pelvimex.serpent.ast;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class AstTest {

    @Test public void getDataTurnsTheTreeIntoJavaValues() {
        Ast ast = new Ast();
        ast.root = new DictNode()
                .put(new StringNode("name"), new StringNode("it's"))
                .put(new StringNode("floor"), new IntegerNode(3L))
                .put(new StringNode("open"), new BooleanNode(true))
                .put(new StringNode("area"), new DictNode().put(new StringNode("m2"), new DoubleNode(5.0)));

        Map<Object, Object> expected = new LinkedHashMap<>();
        expected.put("name", "it's");
        expected.put("floor", 3L);
        expected.put("open", true);
        expected.put("area", java.util.Collections.singletonMap("m2", 5.0));
        assertEquals(expected, ast.getData());
        // The text keeps insertion order, escapes the quote in it's and writes the boolean as
        // True, all after the header line.
        assertEquals("# serpent utf-8 .net\n{'name':'it\\'s','floor':3,'open':True,'area':{'m2':5.0}}", ast.toString());

        // The converter makes objects of the dicts it knows and keeps the others.
        Object data = ast.getData(dict -> dict.containsKey("m2") ? Arrays.asList("area", dict.get("m2")) : null);
        // The outer dict has no m2 key, so the converter gave null for it, it stayed a map and the
        // cast holds.
        assertEquals(Arrays.asList("area", 5.0), ((Map<?, ?>) data).get("area"));
    }
}
