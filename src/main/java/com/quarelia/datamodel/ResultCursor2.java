package com.quarelia.datamodel;

/**
 * Tracks the rows matched for one grid and combines their display values.
 */
class ResultCursor2 {

	DisplayValue state;
	final ModelSelector context;
	Double lastValue;
	
	private final UsageTracker tracker = new UsageTracker();
	
	private final Grid key;
	public ResultCursor2(ModelSelector selectorPtr, Grid key) {
		this.context = selectorPtr;
		this.state = null;
		this.key = key;

		this.tracker.addListener(key);
	}
	
	
	/**
	 * Probes to see if this is exactly (match) or definitely not (fail) the row we seek
	 */
	final boolean tryMatch (Position2 probePos, ImportResult table) {
		String[] flags = CursorFlags.flags();
		
		if (!probePos.grid.equals(this.key)) {
			throw new IllegalStateException();
		}
		
		if ( !tracker.accept(probePos, table.table) ) {
			// fail - not a row of this cursor
			return false;
		}
		
		this.lastValue = table.ratio;
		
		// match
		if (table.options!=null) {
			if (this.state==null) {
				this.state = table.options;
				if (flags==null) {
					return true;
				}
			}
			
			this.state = context.reader.merge(this.state, table.options);
			if (this.state==null) {
				String name = context.reader.context.getName();
				throw new RuntimeException(errorPrefix+name);
			}
		}
		
		return true;
	}

	final void releaseRow(boolean delete) {
		if (context.best==null) {
			return;
		}
		
		context.registry.release(context.best.getId());
		if (delete == true) {
			context.registry.remove(context.best.getId());
		}
	}
	
	/** The cursor's grid: the version of the output it reads, as the data session counts its versions. */
	long getPosition() {
		return key.getValue();
	}

	/** The grid that the cursor's rows are matched on: its key in the selector's registry. */
	Grid getId() {
		return key;
	}

	long totalBytes() {
		return tracker.getTotalBytes();
	}
	
	private static final String errorPrefix;
	static {
		char[] salt = "".toCharArray();
		int len = Math.max(salt.length, 1);
		if (salt.length > 0) for (int x = 0; x < len; ++x)
			switch (x % 7) {
			case 0 : salt[x] ^= 0x72 ^ 0x69; break;
			case 1 : salt[x] ^= 0x38 ^ 0x69; break;
			case 2 : salt[x] ^= 0x30 ^ 0x69; break;
			case 3 : salt[x] ^= 0x38 ^ 0x69; break;
			case 4 : salt[x] ^= 0x4e ^ 0x69; break;
			case 5 : salt[x] ^= 0x15 ^ 0x69; break;
			default : salt[x] ^= 0x3f ^ 0x69;
			}
		errorPrefix = (new String(salt)).intern();
	}

}
