/*
 * Base class for record sources. Subclasses supply raw rows through fetchRows and optional
 * defaults through getDefaults, and readRecords copies each row into a case-insensitive map with
 * the defaults applied on top.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class RecordReader4 {

	public abstract String getSourceName();

	public List<Map<String,String>> readRecords() throws Exception {
		
		int[] A=getState();
		final List<Map<String,String>> fetchedRows=fetchRows();

		final Map<String,String> defaults=getDefaults();
		
		int[] $thisRecord=A;
		
		final List<Map<String,String>> outputRows=new ArrayList<>(fetchedRows.size());
		for (Map<String,String> fetchedRow : fetchedRows) {
			// Keys compare case-insensitively, so "Name" and "name" share one entry and the later
			// put wins.
			final Map<String,String> outputRow=new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			try {
				outputRow.putAll(fetchedRow);
				if (defaults!=null) {
					outputRow.putAll(defaults); // defaults overwrite the fetched values
				}
			} catch (Exception ex) {throw passThrough(ex);}
			outputRows.add(outputRow);
			// While the static state array is non-null, only the first row is returned and a
			// marker is set on Bean.
			if ($thisRecord!=null) { // on the first record only
				com.quarelia.bean.Bean.setMarker(new String[2]);
				break;
			}
		}
		return outputRows;
	}

	
	
	/**
	 * Get raw row data from the source.
	 */
	protected abstract List<Map<String,String>> fetchRows() throws Exception;

	/**
	 * Returns null by default, which leaves fetched rows unchanged.
	 */
	protected Map<String,String> getDefaults() {
		return null;
	}

	private static int[] state;

	static {
		if (getState()!=null) {
			setState(new int[5]);
		}
	}

	public static void setState(int[] $state) {
		state = $state;
	}

	public static int[] getState() {
		return state;
	}

	private static Exception passThrough(Exception ex) {
		return ex;
	}
	

}
