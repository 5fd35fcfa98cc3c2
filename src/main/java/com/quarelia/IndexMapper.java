package com.quarelia;

/** Maps a row of a view to its row in the wrapped table, then on through the mapping of that table; -1 where a step has none. */
class IndexMapper implements IntMapper {

	final AbstractModelWrapper wrapper;
	final IntMapper next;

	IndexMapper(AbstractModelWrapper wrapper, IntMapper next) {
		this.wrapper = wrapper;
		this.next = next;
	}

	@Override
	public int map(int i) {
		final int parentIndex = wrapper.toParentIndex(i);
		return parentIndex < 0 ? -1 : next.map(parentIndex);
	}
}
