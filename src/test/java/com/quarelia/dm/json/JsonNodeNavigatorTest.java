/*
 * Walks parsed JSON with JsonNodeNavigator, built over an AppContext2 that reads the text from a
 * stream. getChildKey(state, previousKey) returns the first child key for null, the key after the
 * given one, and null after the last. getChild steps into a child and returns a state carrying the
 * node, its path and its trail.
 */
package com.quarelia.dm.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.quarelia.datamodel.NodePath;

class JsonNodeNavigatorTest {

	private static JsonNodeNavigator navigator(String json) throws Exception {
		return new JsonNodeNavigator(new AppContext2(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	void walksObjectsAndArraysInOrderWithTheirPaths() throws Exception {
		JsonNodeNavigator nav = navigator("{\"a\":[10,20],\"b\":{\"c\":\"x\"}}");
		JsonNavState root = nav.getRoot();
		assertEquals("a", nav.getChildKey(root, null));
		assertEquals("b", nav.getChildKey(root, "a"));
		assertNull(nav.getChildKey(root, "b"));

		JsonNavState a = nav.getChild(root, "a");
		assertEquals(0, nav.getChildKey(a, null));
		assertEquals(1, nav.getChildKey(a, 0));
		assertNull(nav.getChildKey(a, 1));

		JsonNavState second = nav.getChild(a, 1);
		// At a/1 the node is the number 20. Its path keeps the index 1, while its trail puts
		// NodePath.SENTINEL in place of the array index.
		assertEquals(20, second.node.intValue());
		assertEquals(Arrays.asList("a", 1), second.path);
		assertEquals(Arrays.asList("a", NodePath.SENTINEL), second.trail);
		// A number has no children, so even the first key is null.
		assertNull(nav.getChildKey(second, null));
	}

	@Test
	void emptyArrayHasNoChildren() throws Exception {
		JsonNodeNavigator nav = navigator("[]");
		// An empty root array yields no first key.
		assertNull(nav.getChildKey(nav.getRoot(), null));
	}
}
