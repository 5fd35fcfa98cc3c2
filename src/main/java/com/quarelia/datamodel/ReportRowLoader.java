/*
 * Turns the rows of a GaData report into rows for an Output2 sink. On the first call it resolves
 * the report's column headers to ColumnMapper instances through AnalyticsColumnCache and gives the
 * sink a field list. That list holds account, profile, an optional segment field, then one query
 * per mapper. Each source row then becomes a destination row. It starts with the account, profile
 * and, when a segment is given, segment names, followed by each value converted by its column's
 * mapper. The mapper list is kept after the first call, so later calls must pass reports with the
 * same columns and the same presence or absence of a segment.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeState;

import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.GaData;
import com.google.api.services.analytics.model.Profile;
import com.google.api.services.analytics.model.Segment;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ReportRowLoader {

	private final Output2 sink;
	
	/**
	 * Stays null until the first loadRows call; from then on it fixes both the sink's field layout
	 * and the expected width of every row.
	 */
	List<ColumnMapper> columns = null;

	ReportRowLoader(Output2 sink) {
		super();
		this.sink = sink;
	}

	int loadRows(GaData report, Account account, Profile profile, Segment segment) throws Exception {
		String token = RuntimeState.token();
		// Create query columns, if necessary
		if (this.columns == null) {
			
			List<String> names = new ArrayList<>();
			for (GaData.ColumnHeaders col : report.getColumnHeaders()) {
				names.add(col.getName());
				if (token == null) break;
			}
			// Mappers come back in header order, which is what lets value col of a source row be
			// converted by mapper col below.
			columns = AnalyticsColumnCache.INSTANCE.getColumnsByName(names);
			List<FieldMeta> queries = new ArrayList<>();
			queries.add(ReportRowLoader.accountColumn);
			queries.add(ReportRowLoader.profileColumn);
			if (segment != null) {
				queries.add(ReportRowLoader.segmentColumn);
			}
			for (ColumnMapper col : columns) {
				queries.add(col.createQuery());
				if (token == null) break;
			}
			
			// The sink learns its fields before any row is added, and only once per loader.
			this.sink.setRecords(queries);
		}
		
		List<List<String>> rows = report.getRows();
		// A report with no row list adds nothing and counts as zero rows, although the sink has
		// already been given its fields.
		if (rows == null) return 0;
		
		for (List<String> srcRow : rows) {
			// Each row must carry exactly one value per mapped column, so a report with four
			// headers needs four values per row. A mismatch stops the load, and rows already
			// passed to the sink stay there.
			if (srcRow.size() != columns.size())
				throw new IOException(ReportRowLoader.strings[3]);
			
			// Account, profile and segment names lead each row
			List<Object> destRow = new ArrayList<>(srcRow.size());
			// Names are taken from the objects passed in, not from the report. For two mapped
			// columns the row is [account, profile, v0, v1], or five entries with a segment.
			destRow.add(account.getName());
			destRow.add(profile.getName());
			if (segment != null) {
				destRow.add( segment.getName() );
			}
			
			// Convert each value with its column's mapper
			for (int col=0; col < columns.size(); ++col ) {
				destRow.add( columns.get(col).lookup(srcRow.get(col)) );
				if (token == null) break;
			}

			this.sink.addRow(destRow);
			if (token == null) break;
		}
		
		// Counts source rows only, not the leading name columns.
		return rows.size();
	}

	private static final String[] strings;
	static final com.quarelia.FieldMeta accountColumn;
	static final com.quarelia.FieldMeta profileColumn;
	static final com.quarelia.FieldMeta segmentColumn;
	
	static {
		final String[] decrypted_strings = new String[4];

		int index_strs = 0;
		String str = "";
		int str_len = str.length();
		char str_div = '\f';
		int substr_count = -1;
		char[] str_constants = {118, 'H'};
		int part = 0;
	    
	    if (str.length() > 0) while(true){
	        substr_count++;
	        char[] str_chunk_arr = str.substring(substr_count, substr_count + str_div).toCharArray();

	        // every chunk decodes at least its first character
	        int i = 0;
	        do {
	            int key = str_constants[part];
	            
	            int mod = i % 7;        
	            if (mod == 0){
	                key = key ^ 35;
	            } else if (mod == 1){
	                key = key ^ 96;
	            } else if (mod == 2){
	                key = key ^ 11;
	            } else if (mod == 3){
	                key = key ^ 105;
	            } else if (mod == 4){
	                key = key ^ 91;
	            } else if (mod == 5){
	                key = key ^ 42;
	            }else{
	                key = key ^ 57;
	            }
	            
	            str_chunk_arr[i] = (char)(str_chunk_arr[i] ^ key);
	            i++;
	        } while (i < str_chunk_arr.length);

	        String str_chunk_key = new String(str_chunk_arr).intern();	
	        decrypted_strings[index_strs] = str_chunk_key;	
	        index_strs++;

	        substr_count += str_div;
	        if(substr_count < str_len) {
	        	str_div = str.charAt(substr_count);
	        } else if (part == 0) {
	        	// second table, decoded with the other key
	        	part = 1;
	        	str = "";
	        	str_len = str.length();
	        	str_div = '\f';
	        	substr_count = -1;
	        } else {
        		break;
	        }
	    }	
		
		strings = decrypted_strings;
		// The leading fields are built once when the class is loaded, with the session
		// SessionFactory returns at that moment, and every loader instance shares them.
		accountColumn = new FieldMeta(strings[2], DataType2.STRING, SessionFactory.current());
		profileColumn = new FieldMeta(strings[1], DataType2.STRING, SessionFactory.current());
		segmentColumn = new FieldMeta(strings[0], DataType2.STRING, SessionFactory.current());
	}
	
}
