package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;

/**
 * The kind of the web page text step: the pages whose text a {@link WebPageTextQuery} reads, set up in a
 * {@link RemoveHtmlOptionsPanel} into a {@link DataAction} (as {@link ConnectionType} is for the connection step).
 */
public class WebPageTextType extends ActionContext2<WebPageTextType, DataAction, RemoveHtmlOptionsPanel, WebPageTextQuery> {

	public static final WebPageTextType WEB_PAGE_TEXT = new WebPageTextType();

	private WebPageTextType() {
	}
}
