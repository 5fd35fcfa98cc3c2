package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The web addresses of a message made links (InfoPane's footer). */
class DialogSupportTest {

	@Test
	void anAddressInAngleBracketsLinksToTheAddressAlone() {
		assertEquals("see &lt;<a href=\"https://example.com/help\">https://example.com/help</a>&gt;",
				DialogSupport.getUrlPath("see <https://example.com/help>"));
	}
}
