package com.quarelia.datamodel;

import java.util.List;

/**
 * One page of a mail search ({@link MailApiClient#queryMessages}): its messages and the address of the next page, null
 * on the last page.
 */
public class StackFrameChecker {

	public final List<SearchHit> fields;
	public final String nextLink;

	public StackFrameChecker(final List<SearchHit> fields, final String nextLink) {
		this.fields = fields;
		this.nextLink = nextLink;
	}
}
