package com.quarelia.pub;

import com.quarelia.util.ThreadSnapshot2;

/**
 * A thread as an item of the thread list that {@link MainFrame} checks and {@link ItemTree} shows: the snapshot it
 * was taken from. Items of the same thread are equal, so a list captured again compares equal while the same
 * threads run.
 */
final class ForwardingInfo {

	final ThreadSnapshot2 source;

	ForwardingInfo(final ThreadSnapshot2 source) {
		this.source = source;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof ForwardingInfo && ((ForwardingInfo) obj).source.threadId == source.threadId;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(source.threadId);
	}

	@Override
	public String toString() {
		return source.getShortName();
	}
}
