package net.pelvimex.serpent;

import java.util.Map;

/**
 * Turns a dict of the data tree into an object; returns null to keep the dict as a Map.
 */
public interface IDictToInstance {
	Object convert(Map<Object, Object> dict);
}
