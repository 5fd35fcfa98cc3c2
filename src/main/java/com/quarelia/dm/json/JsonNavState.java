/*
 * Records one position reached while walking a JSON tree: the node, the keys leading to it, and a
 * parallel trail.
 */
package com.quarelia.dm.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

class JsonNavState {
	final List<Object> path;
	final List<Object> trail;
	final JsonNode node;
	
	JsonNavState(JsonNode node, List<Object> path, List<Object> trail) {
		this.node = node;
		this.path = path;
		this.trail = trail;
	}
	
}
