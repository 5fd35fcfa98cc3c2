package com.quarelia.dm.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * A JSON document read from a stream: its tree, and the mapper that read it.
 */
class AppContext2 {

	private final ObjectMapper mapper;
	private final JsonNode root;

	AppContext2(InputStream json) throws JsonProcessingException, IOException {
		this.mapper = new ObjectMapper();
		this.root = mapper.readTree(json);
	}

	ObjectMapper mapper() {
		return mapper;
	}

	JsonNode root() {
		return root;
	}

}
