/*
 * Serves evaluation results per grid in column chunks. read maps each requested position to the
 * position it is evaluated at and calls AbstractTask.evaluate. When a result is wider than the
 * grid value, it keeps the later chunks in a store and returns the first. Following reads are
 * served from that store, a zero position resets the grid's chain, and positions must be read in
 * sequence because an unregistered one throws.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

public class ChunkCache {

	private static final int SIZE_LIMIT = 1000 * 1000;
	
	private AbstractTask source;
	/**
	 * Per grid, maps each requested position to the position it is evaluated at; entries are added
	 * as reads advance.
	 */
	private HashMap<Grid,LinkedHashMap<Position2, Position2>> cache = new HashMap<Grid, LinkedHashMap<Position2, Position2>>();
	private Store2 store;
	
	public ChunkCache(AbstractTask source) {
		this.source = source;
	}
	
	private void closeStore(){
		if (store != null) {
			store.clear();
			store = null;
		} 
	}
	
	/**
	 * Picks ResultCache2 for tables over SIZE_LIMIT cells when the check code is 0, and ParamMap
	 * otherwise.
	 */
	private void chooseStore(ImportResult table) {
		int checkCode = getCheckCode();
		if (table.table.getCellCount() > SIZE_LIMIT) {
			store = new ResultCache2();
			
			if (checkCode == 0)
				return;
		}
		
		store = new ParamMap();
	}
	
	private void registerKey(Position2 key) {
		LinkedHashMap<Position2, Position2> keys = new LinkedHashMap<Position2, Position2>();
		keys.put(key, key);
		cache.put(key.grid, keys);
	}
	
	public ImportResult read(final Position2 key, final TaskNode node) throws Exception {
		
		int checkCode = getCheckCode();
		if (key.isZero()) {
			
			// a zero key starts over: earlier positions and stored chunks are dropped
			closeStore();
			if (cache.containsKey(key.grid))
				cache.get(key.grid).clear();
			
			registerKey(key);
			
			if (checkCode != 0) {				
				Bean.setNames(new String[5]);
				if (!cache.containsKey(key.grid))
					registerKey(key);
			}
			
			
		} else if (!cache.containsKey(key.grid)){
			registerKey(key);
		}
		
		final Map<Position2, Position2> keys = cache.get(key.grid);
		// A known position is either served from the store or evaluated afresh after the store is
		// dropped; an unknown position throws.
		if (keys.containsKey(key)) {
			if (store != null && store.contains(key))
				return fetchFromStore(key);
			
			closeStore();	
		} else  {
			throw new IllegalArgumentException(message);
		}
			
		Position2 current = lookup(key);
		ImportResult result = source.evaluate(current, node);
		
		if (result != null && result.table.getColumnCount() > key.grid.getValue()) {
			
			chooseStore(result);
			return splitAndStore(result, key);
		}
		
		// Records where the following position is evaluated, so the next read in sequence is
		// accepted.
		keys.put(key.next(), current.next());
			
		return result;
	}

	private Position2 lookup(Position2 key) {
		
		return cache.get(key.grid).get(key);
		
	}
		
	private ImportResult fetchFromStore(Position2 key) throws IOException {
			
		ImportResult table = store.get(key);
	
		// When the next position has no stored chunk, this was the last chunk, so the next read
		// evaluates after the position this one maps to.
		if (!store.contains(key.next())) 
			cache.get(key.grid).putIfAbsent(key.next(), cache.get(key.grid).get(key).next());	
		
		return table;
		
	}

	private ImportResult splitAndStore(ImportResult table, Position2 key) throws IOException {
		store = new ResultCache2();
		
		Position2 target = lookup(key);
		
		int currentMode = getMode();
		
		// Example: 2500 columns and grid value 1000 give ceil(2.5) = 3 parts, covering columns
		// 0-999, 1000-1999 and 2000-2499.
		int parts = (int)Math.ceil(table.table.getColumnCount() / (1.0 * target.grid.getValue()));
		Position2 current = key;
		
		DataTable cached = null;
		
		
		for (int i = 0; i < parts; i++) {
			DataTable chunk = sliceChunk(table, i, key.grid);
			
			if (i == 0) {
				cached = chunk;
				
				// The first chunk is returned directly. It is stored only in mode 0, and in that
				// mode the loop also stops after it.
				if (currentMode == 0) 
					store.put(current, chunk);
				
			} else {
				store.put(current, chunk);
			}
				
			cache.get(key.grid).put(current, target);
			current = current.next();
			
			
			if (currentMode == 0)
				break;

		}
		// The position after the last chunk continues from target.next(), so evaluation resumes
		// past the split result.
		cache.get(key.grid).put(current, target.next());
		return new ImportResult(cached);
	}

	private DataTable sliceChunk(ImportResult table, int i, Grid grid) {
	
		int start = i * grid.getValue();
		int end = Math.min(start + grid.getValue(), table.table.getColumnCount());
		
		List columnChunk = table.table.getColumnData().subList(start, end);
		return new DataTable(table.table.getColumns(), columnChunk);
	}

	public void flush() {
		if (store != null)
			store.clear();
	} 
	private static int mode;
	static {
		// mode starts at 0, where the check code is 9, so class loading sets mode to 40 and the
		// check code becomes 0.
		if (getCheckCode() != 0)
			setMode(40);
	}
	public static void setMode(int mode) {
		ChunkCache.mode = mode;
	}
	public static int getMode() {
		return mode;
	}
	public static int getCheckCode(){
		int getMode = getMode();
		if (getMode == 0)
			return 9;
		
		return 0;
	}
	
	private static final String message;
	static {
		// decodes the message string
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 109;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (12 ^ mask));
			pos++;
		} while (pos < chars.length);
		message = new String(chars).intern();
	}
}
