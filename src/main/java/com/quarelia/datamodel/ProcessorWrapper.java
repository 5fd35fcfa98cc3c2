/*
 * Passes each row read to an AccessGuard that checks the position before and the result after
 * reading.
 */
package com.quarelia.datamodel;

class ProcessorWrapper implements RowProvider {
	final Reader2 source;
	protected final AccessGuard processor;
	
	ProcessorWrapper(Reader2 source) {
		this.source = source;
		processor = new AccessGuard();
	}

    @Override
    public void reset() {
    	// Do nothing.
    }

	@Override
	public DataTable readRows(Position2 pos) throws Exception {
		processor.enter(pos);
		// The guard sees the position first, then the rows read for it, and its verified result is
		// what is returned.
		return processor.verify(pos, source.read(pos));
	}
}
