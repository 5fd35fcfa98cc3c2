/*
 * Requests a performance report for one campaign, date range and data level, then adds to the
 * DataTable that the base fetcher fills. After the inherited row processing it may write two
 * fields. It then adds name columns looked up from remote id listings, plus agency and advertiser
 * columns. Last, it inserts campaign facts as constant columns after a marker field. Column ids
 * come from STRINGS by index.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.PerformanceReport;
import com.eyeblaster.api.V1.DataContracts.ReportBase;
import com.quarelia.Action4;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CampaignReportExporter extends AnalyticsReportFetcher {

	protected final String label;
	protected final Campaign3 campaign;
	protected final long startDate;
	protected final long endDate;
	protected final int dataLevel;
	protected final boolean detailed;
	/**
	 * Column ids and metadata keys, read only by index; its 25 slots are filled once when the
	 * class loads.
	 */
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[25];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		int key = 44;
		boolean lastPart = false;
		// Each pass decodes one chunk and reads the char after it as the next chunk's length. When
		// the first block runs out, the loop switches to the second block, with its own key and
		// first length, and stops when that block also runs out.
		if (encoded.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// continue with the second encoded block
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\b';
			pos = -1;
			key = 81;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by index mod 7.
	 * For example, index 8 uses the case 1 mask 45, so with key 44 that char is XORed with 1. The
	 * result is interned.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 70;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public CampaignReportExporter(String label, Campaign3 campaign, long startDate, long endDate, int dataLevel, boolean detailed) {
		super();
		this.label = label;
		this.campaign = campaign;
		this.startDate = startDate;
		this.endDate = endDate;
		this.dataLevel = dataLevel;
		this.detailed = detailed;
	}

	@Override
	protected ReportBase createReportBase(FormatSettings options) {
		PerformanceReport r = new PerformanceReport();	
		r.setCampaignID(campaign.id);
		r.setReportStartDate(ReportDates.fromMillis(startDate));
		r.setReporEndtDate(ReportDates.fromMillis(endDate));
		r.setDataLevelID(dataLevel);
		
		return r;
	}
	
	@Override
	protected void processEntries(DataTable table) throws Exception {
		// Must run first, because the steps below find fields by id and size new columns by the
		// row count this fills in.
		super.processEntries(table);
		
		if (detailed) {
			writeField(table, STRINGS[1], STRINGS[8]);
			writeField(table, STRINGS[24], STRINGS[18]);
		}
		
		// Each lookup puts its name column right after the id column, and does nothing when that
		// column is missing.
		addLookupColumn(table, STRINGS[13], STRINGS[22], RemoteListing.Advertiser);
		addLookupColumn(table, STRINGS[17], STRINGS[15], RemoteListing.Country);
		
		// A position of -1 appends the column at the end of the table.
		addStringColumn(table, STRINGS[2], -1, campaign.details.getAgencyID());
		
		addStringColumn(table, STRINGS[14], -1, campaign.details.getCampaignExtendedInfo().getAgencyName());
		
		AbstractNode advertiser = table.findField(STRINGS[16]);
		if (advertiser!=null) {
			// Placed directly after the advertiser field, so this column only appears when that
			// field exists.
			addStringColumn(table, STRINGS[20], advertiser.getIndex()+1, campaign.details.getCampaignExtendedInfo().getAdvertiserName());
		}
		
		// add info from campaign as metadata
		Map<String, Object> metadata = new LinkedHashMap<String, Object>();
		// The map keeps insertion order, which addMetadata turns into column order.
		metadata.put(STRINGS[7], campaign.name);
		metadata.put(STRINGS[19], campaign.getReference());
		metadata.put(STRINGS[4], campaign.details.getCampaignStatus().getValue());
		metadata.put(STRINGS[3], campaign.details.getBookedImpressions());
		metadata.put(STRINGS[9], campaign.details.getTotalPlacments());
		metadata.put(STRINGS[10], campaign.details.getCampaignExtendedInfo().getActualImpressions());
		metadata.put(STRINGS[0], campaign.details.getCampaignExtendedInfo().getActualStartDate());
		metadata.put(STRINGS[21], campaign.details.getCampaignExtendedInfo().getStartDate());
		metadata.put(STRINGS[23], campaign.details.getCampaignExtendedInfo().getEndDate());
		metadata.put(STRINGS[11], campaign.details.getCampaignExtendedInfo().getGlobalCampaign());
		metadata.put(STRINGS[12], campaign.details.getCampaignExtendedInfo().getTotalPlacmentsWithUnlimitedBookedImpressions());
		metadata.put(STRINGS[5], campaign.details.getCampaignExtendedInfo().getTotalSites());
		// A null value, or one that isn't a String, Long, Integer or Calendar, adds no column.
		addMetadata(table, STRINGS[6], metadata);
	}
	
	/**
	 * Makes two passes over the id column. First it gathers the distinct ids and fetches their
	 * names in one listByIds call; then it fills one label per row. For ids [5, null, 5, 7] it
	 * requests {5, 7} and writes [name5, null, name5, name7]. An id that the listing doesn't
	 * return also gets null.
	 */
	private void addLookupColumn(DataTable table, String columnId, String newColumnId, RemoteListing dictionary) throws Exception {
		
		AbstractNode f = table.findField(columnId);
		if (f==null) return;
	
		// collect the distinct ids used in the column
		Set<Integer> ids = new HashSet<Integer>();
		for (int r=0; r<table.getRowCount(); r++) {
			Number id = table.getNumber(f.getIndex(), r);
			if (id!=null) ids.add(id.intValue());
		}
		
		if (ids.size()==0) return;
		
		// get full details of returned ids, and map to id -> name
		List<NamedItem2> items = dictionary.listByIds(label, ids);
		Map<Integer, String> idToLabel = new HashMap<Integer, String>();
		// If the listing returns the same id twice, the later name wins.
		for (NamedItem2 i : items) idToLabel.put(i.id, i.name);
		
		// lookup the name of each item and add new column
		String[] labels = new String[table.getRowCount()];
		for (int r=0; r<table.getRowCount(); r++) {
			Number id = table.getNumber(f.getIndex(), r);
			if (id!=null) labels[r] = idToLabel.get(id.intValue());
		}
		
		table.insertColumn(f.getIndex()+1, newColumnId, TypeTokens.STRING, null, labels, null, false);
	}
	
	private void addMetadata(DataTable table, String columnId, Map<String, Object> metadata) {
		
		AbstractNode f = table.findField(columnId);
		if (f==null) return;
		
		// insert in reverse so the new columns end up in map order
		String[] keys = metadata.keySet().toArray(new String[0]);
		// With keys A, B, C and the marker at index i, C goes to i+1, then B takes i+1 and pushes
		// C to i+2, then A goes in, so the columns read A, B, C.
		for (int i=keys.length-1; i>=0; i--) {
			String key = keys[i];
			Object value = metadata.get(key);
			// Long and Integer both become a long column; other Number types fall through and add
			// nothing.
			if (value instanceof String) addStringColumn(table, key, f.getIndex()+1, (String) value);
			else if (value instanceof Long || value instanceof Integer) addLongColumn(table, key, f.getIndex()+1, ((Number) value).longValue());
			else if (value instanceof Calendar) addDateColumn(table, key, f.getIndex()+1, (Calendar) value);
		}
		
	}

	/**
	 * Copies one value into every row. Any negative position appends the column at the end, and a
	 * table with no rows gets an empty column.
	 */
	private void addStringColumn(DataTable table, String columnId, int position, String value) {
		String[] data = new String[table.getRowCount()];
		Arrays.fill(data, 0, data.length, value);
		table.insertColumn(position>=0 ? position : table.getColumnCount(), columnId, TypeTokens.STRING, Action4.TEXT, data, null, false);
	}

	private void addLongColumn(DataTable table, String columnId, int position, long value) {
		long[] data = new long[table.getRowCount()];
		Arrays.fill(data, 0, data.length, value);
		table.insertColumn(position>=0 ? position : table.getColumnCount(), columnId, TypeTokens.LONG, Action4.NUMBER, data, null, false);
	}

	private void addDateColumn(DataTable table, String columnId, int position, Calendar value) {
		// A null Calendar becomes Long.MIN_VALUE in every row of a DATE column.
		addTimeColumn(table, columnId, position, value!=null ? value.getTimeInMillis() : Long.MIN_VALUE);
	}

	private void addTimeColumn(DataTable table, String columnId, int position, long value) {
		long[] data = new long[table.getRowCount()];
		Arrays.fill(data, 0, data.length, value);
		table.insertColumn(position>=0 ? position : table.getColumnCount(), columnId, TypeTokens.DATE, null, data, null, false);
	}

}
