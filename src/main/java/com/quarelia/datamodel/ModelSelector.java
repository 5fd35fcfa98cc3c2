/*
 * Picks the best matching result cursor from a stream of imported tables and reports it against a
 * data session. Each non-null table is forwarded to the session, pushed into the collector and
 * matched by a per-grid ResultCursor2; the cursor with the highest position becomes best. A null
 * table ends the stream: best releases its final row, its state becomes the result, reportBest
 * checks the session, and the selector is marked done so later calls do nothing.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.dm.BlockOutputState;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.SilentException;

public class ModelSelector {
	final AbstractReader reader;
	final BlockOutputState collector;
	private boolean done = false;
	private boolean loaded = false;
	/**
	 * One cursor per grid, created lazily in update; set to null once the stream ends.
	 */
	private HashMap<Grid, ResultCursor2> candidates = new HashMap<Grid, ResultCursor2>();
	final CursorRegistry registry = new CursorRegistry(candidates);
	ResultCursor2 best = null;
	private DisplayValue result = null;
	private AbstractDataSession source;
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 8;
		int base = 122;
		boolean last = false;
		int pos = -1;
		if (packed.length() > 0) while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch(j % 7) {
					case 0: key = 26; break;
					case 1: key = 65; break;
					case 2: key = 9; break;
					case 3: key = 76; break;
					case 4: key = 11; break;
					case 5: key = 84; break;
					default: key = 127; break;
				}
				chars[j] = (char)(chars[j] ^ (base ^ key));
				j++;
			} while(chars.length > j);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if(last) break;
			// the second packed block uses another base key
			last = true;
			packed = "";
			packedLength = "".length();
			chunkLength = 'I';
			base = 32;
			pos = -1;
		}
		STRINGS = decoded;
	}
	
	public ModelSelector(AbstractReader reader, BlockOutputState collector, AbstractDataSession source) {
		super();
		this.reader = reader;
		this.collector = collector;
		this.source = source;
	}
	
	/**
	 * Returns true only on the terminating call with a null table; every other call, including any
	 * after completion, returns false.
	 */
	public boolean update(Position2 position, String sourceName, ImportResult table) throws Exception {
		if(done) return false;
		if(table != null) {
			if(source != null) {
				source.handleMessage(position, table.table);
			}
			if(!loaded) {
				// Column definitions are sent to the collector only for the first table.
				collector.setFields(table.table.getColumns());
				loaded = true;
			}
			// Each column's cells, in row order, become one list passed to addRow; a false reply
			// stops the remaining columns, but matching below still runs.
			for(int i=0; i<table.table.getColumnCount(); i++) {
				ArrayList values = new ArrayList<>();
				for(int j=0; j<table.table.getRowCount(); j++) {
					values.add(table.table.getCell(j, i));
				}
				if(!collector.addRow(values)) break;
				
			}
			
			ResultCursor2 candidate = candidates.get(position.grid);
			if(candidate == null) {
				candidate = new ResultCursor2(this, position.grid);
				candidates.put(position.grid, candidate);
			}
			// A failed match leaves best unchanged.
			if(!candidate.tryMatch(position, table)) return false;
			// Strictly greater, so on a tie the earlier best is kept.
			if(best == null || candidate.getPosition() > best.getPosition()) {
				best = candidate;
			}
			// Only the current best releases a row, passing false because the stream has not
			// ended.
			if(candidate == best) candidate.releaseRow(false);
			return false;
		}
		
		if(best != null) {
			best.releaseRow(true);
			result = best.state;
			best = null;
		}
		// Must run before candidates is cleared, because reportBest looks up the session's key in
		// that map.
		reportBest();
		
		candidates = null;
		done = true;
		return true;
	}
	
	private void reportBest() throws IOException {
		if(source != null && source.isStarted()) {
			ResultCursor2 rc = candidates.get(source.getKey());
			if(rc != null) {
				long vers = source.getCurrentVersion().getValue();
				// A matching version means the session is already current, so pending work is
				// cleared without finishing; a newer session version only adds a warning before
				// finishing.
				if(vers == rc.getPosition()) {
					source.clearPending();
					return;
				} else if(vers > rc.getPosition()) {
					ErrorReporter2.warn((Object) (STRINGS[2] + vers + STRINGS[1] + rc.getPosition()));
				}
				source.finish();
				System.err.println(STRINGS[4] + reader.context.getName() + STRINGS[0] + collector.getSourceName() + STRINGS[3] + source.getSourceFingerprint());
			}
		}
	}

	Double getBestScore() {
		// Null before any match succeeds and again after the stream ends, since best is cleared
		// then.
		if(best == null) return null;
		return best.lastValue;
	}
	
	DisplayValue getResult() {
		// Prefers the final result; while still streaming, falls back to the current best cursor's
		// state.
		return result != null? result : (best == null? null : best.state);
	}
	
	void release() {
		if(source != null) {
			try {
				source.finish();
			} catch(SilentException e) {}
			catch(Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
