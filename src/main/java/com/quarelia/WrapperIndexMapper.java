package com.quarelia;

/** Maps a row of a view to its row in the table that the view wraps. */
class WrapperIndexMapper implements IntMapper {

	final AbstractModelWrapper wrapper;

	WrapperIndexMapper(AbstractModelWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public int map(int i) {
		return wrapper.toParentIndex(i);
	}
}
