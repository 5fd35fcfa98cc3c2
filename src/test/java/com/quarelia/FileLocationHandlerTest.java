package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileLocationHandlerTest {

	@Test
	void givingAnAddressANewPathKeepsItsCredentialsAndQuery() {
		final UrlLocationOptions location = new UrlLocationOptions();
		location.address = "ftp://user:secret@example.org:2121/in/data.csv?mode=a";

		FileLocationHandler.INSTANCE.setPath(location, "out/data.json");

		assertEquals("ftp://user:secret@example.org:2121/out/data.json?mode=a", location.address);
	}
}
