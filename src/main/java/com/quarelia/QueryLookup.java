/*
 * Static lookup helpers over workflow data. They find tables by reference, key tables into
 * reference-ordered maps, find output blocks by case-insensitive name, and resolve a query
 * reference for a table. Query resolution checks the table's own queries first, then the single
 * TabQueries entry for that table, which can supply its default definition, a new selection query
 * or a user query. The class also holds a process-wide active flag, which class initialisation
 * sets to false.
 */
package com.quarelia;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.queryapi.FieldList;
import com.quarelia.util.ValueUtils;

public class QueryLookup {
	/**
	 * Process-wide flag, written by setActive and read by isActive and isInactive.
	 */
	private static boolean active;
	/**
	 * Error message parts for findQueryInTable, filled once by the static block.
	 */
	private static final String[] STRINGS;

	// Decodes the message texts used below
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Runs during class initialisation, so the flag is false whenever the class is first
		// loaded.
		setActive(false);
		char chunkLength = '%';
		int offset = -1;
		if (encodedLength == 0) STRINGS = decoded; else while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 109;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 19;
					break;
				}
				chunk[pos] = (char) (chunk[pos] ^ (53 ^ mask));
				pos++;
			} while (pos < chunk.length);
			String text = new String(chunk).intern();
			decoded[count++] = text;
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}

	public static TableData findTableByRef(Output2 db, DataTableRef ref) {
		return findTableInCollection(db.tables, ref);
	}

	/**
	 * Matches with ref.equals and returns the first match in iteration order, or null.
	 */
	public static TableData findTableInCollection(Collection<TableData> c, DataTableRef ref) {
		return c.stream()
				.filter(t -> t.ref.equals(ref))
				.findFirst()
				.orElse(null);
	}

	/**
	 * A TreeMap orders entries by DataTableRef's natural ordering, so the refs must be Comparable;
	 * a duplicate ref keeps the later table.
	 */
	public static SortedMap<DataTableRef,TableData> toRefMap(Stream<TableData> tables) {
		SortedMap<DataTableRef,TableData> map = new TreeMap<>();
		tables.forEach(t -> map.put(t.ref, t));
		return map;
	}

	public static SortedMap<DataTableRef,TableData> toSortedRefMap(List<TableData> tables) {
		return toRefMap(tables.stream());
	}

	/**
	 * getSchemaDefinition is called once per table, and for duplicate refs the last table's field
	 * list wins.
	 */
	public static Map<DataTableRef,FieldList> toQueryMap(List<TableData> tables) {
		Map<DataTableRef,FieldList> queryMap = new TreeMap<>();
		tables.forEach(tbl -> {
			queryMap.put(tbl.ref, tbl.getSchemaDefinition());
		});
		return queryMap;
	}

	/**
	 * Only blocks whose content is an Output2 qualify; the name match ignores case, and the first
	 * qualifying block in list order is returned.
	 */
	public static Optional<Block<?>> findBlockByName(Workflow w, String blockName) {
		return w.blocks
				.stream()
				.filter( b -> {
					if ( !(b.getContent() instanceof Output2) ) {
						return false;
					}
					if ( !ValueUtils.equalIgnoreCase(b.name, blockName) ) {
						return false;
					}
					return true;
				} )
				.findFirst();
	}

	/**
	 * Throws IllegalArgumentException with no message when no output block has that name.
	 */
	public static Block<?> getBlockByName(Workflow w, String blockName) {
		return findBlockByName(w, blockName)
				.orElseThrow(IllegalArgumentException::new);
	}

	public static DeviceQuery findQueryForTable(QueryRef ref, DataTableRef tableRef, List<TableData> tables, List<TabQueries> tabQueries) {
		TableData table = findTableForRef(tableRef, tables);
		return findQueryInTable(ref, tabQueries, table);
	}

	public static DeviceQuery findQueryInTable(QueryRef ref, List<TabQueries> tabQueries, TableData table) {
		// Search the table's own queries
		DeviceQuery tableQuery = table.queries
				.stream()
				.filter(tq -> ValueUtils.equalObjects(tq.ref, ref))
				.findFirst()
				.orElse(null);
		if ( tableQuery != null ) {
			// A match among the table's own queries must be a USER query; any other type throws
			// instead of falling through to TabQueries.
			if ( tableQuery.ref.type == ReadFlags.USER ) {
				return tableQuery;
			}
			throw new IllegalStateException(STRINGS[0]+tableQuery.ref.name);
		}

		// Search the TabQueries list for the table
		if ( tabQueries == null ) {
			return null;
		}

		// Get a list of matching TabQueries
		List<TabQueries> tqList = tabQueries
				.stream()
				.filter(tq -> ValueUtils.equalObjects(tq.table, table.ref))
				.collect(Collectors.toList());
		if ( tqList.isEmpty() ) {
			return null;
		}
		// More than one TabQueries entry for the same table is treated as inconsistent, so it
		// throws instead of picking one.
		if ( tqList.size() > 1 ) {
			throw new IllegalStateException();
		}
		
		// Get the only result
		TabQueries tq = tqList.get(0);
		if ( !ValueUtils.equalObjects(tq.table, table.ref) ) {
			throw new IllegalStateException(tq.table +""+ table.ref +STRINGS[2]);
		}
		if ( tq.def == null ) {
			throw new IllegalStateException(STRINGS[1]);
		}

		// Get the query from the TabQueries def, a new selection query, or the user queries
		DeviceQuery qresult;
		// Order matters: the def's own ref wins, then a SELECTION ref yields a new DeviceQuery
		// with only its ref set, and only then are the user queries searched; for example, a
		// SELECTION ref equal to tq.def.ref returns the def, not a new query.
		if ( ValueUtils.equalObjects(tq.def.ref, ref) ) {
			qresult = tq.def;
		} else if ( ref.type == ReadFlags.SELECTION ) {
			DeviceQuery newq = new DeviceQuery();
			newq.ref = ref;
			qresult = newq;
		} else {
			qresult = tq.user.stream()
					.filter( q -> ValueUtils.equalObjects(q.ref, ref) )
					.findFirst()
					.orElse(null);
		}
		if ( qresult == null ) {
			return null;
		}

		return qresult;
	}

	/**
	 * Compares with ValueUtils.equalObjects, unlike findTableInCollection's equals, and returns
	 * null when no table matches.
	 */
	public static TableData findTableForRef(DataTableRef table, List<TableData> tables) {
		TableData tres = tables.stream()
			.filter( t -> ValueUtils.equalObjects(t.ref, table) )
			.findFirst()
			.orElse(null);
		if ( tres == null ) {
			return null;
		}
		return tres;
	}

	/**
	 * The root table is the one at input index 0.
	 */
	public static DataTableRef newRootRef() {
		return DataTableRef.ofInputIndex(0);
	}

	public static void setActive(boolean active) {
		QueryLookup.active = active;
	}

	public static boolean isActive() {
		return QueryLookup.active;
	}

	public static boolean isInactive() {
		return !isActive();
	}

}
