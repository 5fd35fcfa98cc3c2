package com.quarelia.entity;

import com.quarelia.util.Messages;

/**
 * The context that a served index page is built in (WorkflowPageFactory): the session it is built for and the prefix
 * of its scripts; the page's texts are the server's messages. A second class beside com.quarelia.PageContext (a
 * view's layout key), which can't serve a page request.
 */
public class PageContext2 extends Messages {

	final ItemSync session;
	final String prefix;

	public PageContext2(ItemSync session, String prefix) {
		this.session = session;
		this.prefix = prefix;
	}
}
