/*
 * Tests whether content bytes of a MIME type are acceptable for an action context.
 */
package com.quarelia.pub;

public interface ContentChecker {

	public boolean accepts(ActionContext actionContext, byte[] content, String mimeType);

}
