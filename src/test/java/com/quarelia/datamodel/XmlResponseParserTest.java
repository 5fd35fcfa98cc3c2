/*
 * Checks XmlResponseParser.parse, which reads a response body from a stream and returns choices
 * whose value field holds a candidate record path. The helpers wrap a string as a UTF-8 stream and
 * keep only those values. One test feeds a JSON response and an XML response and checks the
 * leading path of each. The other expects a ContextException for truncated JSON.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.ContextException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The REST source's parsing of a response (XmlResponseParser.parse): the record paths that the response offers, the most records first. */
class XmlResponseParserTest {

	private static InputStream body(final String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static List<String> paths(final FileReaderOptions options, final String response) throws Exception {
		// The last two parse arguments are passed as null.
		return XmlResponseParser.INSTANCE.parse(options, body(response), null, null).stream().map(c -> c.value).collect(Collectors.toList());
	}

	@Test
	void offersTheRecordPathsOfAJsonOrXmlResponse() throws Exception {
		final List<String> json = paths(new JsonReaderOptions(),
				"{\"data\":{\"items\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"},{\"id\":3}]},\"meta\":{\"total\":3}}");
		// Exactly two paths are offered for this JSON. The items array, with three records, leads,
		// and its elements are written as *.
		assertEquals(2, json.size());
		assertEquals("data/items/*", json.get(0));
		final List<String> xml = paths(new XmlReaderOptions(),
				"<catalog><book id=\"1\"><title>A</title></book><book id=\"2\"><title>B</title></book><note>n</note></catalog>");
		// The book element repeats, so catalog/book leads, while note occurs once.
		assertEquals("catalog/book", xml.get(0));
	}

	@Test
	void refusesABrokenResponse() {
		assertThrows(ContextException.class, () -> paths(new JsonReaderOptions(), "{\"data\":[1,"));
	}
}
