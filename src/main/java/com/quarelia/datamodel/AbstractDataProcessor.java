/*
 * Holds a list of named items whose display names must be unique, and exports data blocks to an
 * Output2 sink page by page. Subclasses supply openData, which returns a PagedQueryReader for a
 * block name, and the export methods build on it. exportTo streams one block: it writes a header
 * of de-duplicated column names, then every row of every page. exportWithOffset joins each page
 * from an outside PageCursor with the matching page of a block, side by side. The default input
 * and output are blocks opened under fixed names held in STRINGS.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Throttle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractDataProcessor<OBJECT extends AbstractNamedPair> {
	public static final String BLANK = "";
	public static final String EMPTY = "";
	/**
	 * Mirrors the display names in items so addItem can reject duplicates; subclasses that change
	 * it directly change what counts as a duplicate.
	 */
	protected HashSet<String> seenIds = new HashSet<String>();
	private List<OBJECT> items = new ArrayList<OBJECT>();
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[8];
		// The first call fills from index 0 and returns the next free index, so the second call
		// appends after it.
		int count = unpack("", '\u001f', 98, decoded, 0);
		unpack("", '\r', 89, decoded, count);
		STRINGS = decoded;
	}

	/** Splits a packed string into length-prefixed chunks and unmasks each one into {@code out}. */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char is XORed with the key combined with a position mask that repeats every
				// seven characters.
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) return count;
			// After the first chunk, whose length is passed in, each following chunk is preceded
			// by one char holding its length.
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 127;
			case 1: return 76;
			case 2: return 45;
			case 3: return 83;
			case 4: return 30;
			case 5: return 82;
			default: return 15;
		}
	}

	protected void addItem(OBJECT i) {
		// The name is checked before either collection changes, so a rejected item leaves both
		// seenIds and items as they were.
		if (seenIds.contains(i.getDisplayName())){
			throw new IllegalArgumentException(i.getDisplayName() + STRINGS[4]);
		}
		seenIds.add(i.getDisplayName());
		items.add(i);
	}

    public List<OBJECT> getItems() {
        // The view is read-only, so additions must go through addItem, which keeps seenIds in step
        // with items.
        return Collections.unmodifiableList(items);
    }

    public List<String> getItemIds() {
        // Names come back in the order the items were added.
        return items.stream()
        		.map(item -> item.getDisplayName())
        		.collect(Collectors.toList());
    }

    public abstract void addOutputByName(String id);

    public void addOutputConnectorsAsOutputs(List<ConnectorParameter> list) {
		list.forEach(c -> addOutputByName(c.name));
	}

    public abstract PagedQueryReader openData(String blockName) throws Exception;

    public PagedQueryReader getDefaultOutput() throws Exception {
        return openData(STRINGS[6]);
    }

    public PagedQueryReader getDefaultInput() throws Exception {
    	return openData(STRINGS[3]);
    }

    public abstract String getName();

    public abstract void save() throws IOException;


    public abstract void reset();

    public void exportTo(String id, Output2 sink) throws Exception {
        PagedQueryReader reader = openData(id);
        // A null reader or one with no items writes nothing and leaves the sink open.
        if (reader==null) return;
        if (reader.getItems().size()==0) return;

        // The list is copied so that ensureUniqueNames can rename entries without touching the
        // reader's own list.
        List columnNames = new ArrayList<>(reader.getPrettifiedItems());
        TableUtils.ensureUniqueNames(columnNames);
        sink.writeHeader(columnNames);

        Position2 ic = Position2.atOrigin(Grid.DEFAULT);
        DataTable columns;
        Throttle throttle = new Throttle();
        // Pages are read from the origin, moving on with next() until readPage returns null.
        while ((columns = reader.readPage(ic)) != null) {
        	throttle.tick();
            writeBatch(columns, sink);
            ic = ic.next();
        }

        sink.close();
    }

    public void exportWithOffset(PageCursor dataSource, String blockName, Output2 sink) throws Exception {
        PagedQueryReader reader = openData(blockName);
        if (reader == null) return;

        // The position is taken before nextPage so that the block page read at it matches the
        // cursor's current page.
        Position2 ic = dataSource.getPosition();
        DataTable tmpColumns = dataSource.nextPage();
        if (tmpColumns == null) return;

        List newColumns = new ArrayList<>();
		newColumns.addAll(dataSource.nextPage().getColumns());
		newColumns.addAll(reader.getPrettifiedItems());
        // The header lists the cursor's columns first, then the block's columns.
        TableUtils.ensureUniqueNames(newColumns);
        sink.writeHeader(newColumns);

        do {
            final DataTable columns = reader.readPage(ic);
			// Both pages must have the same column count before joining; on a mismatch the export
			// stops with an exception and the sink is not closed.
			if (tmpColumns.getColumnCount()!=columns.getColumnCount()) {
                throw new IllegalStateException(STRINGS[2] + tmpColumns.getColumnCount()
                        + STRINGS[0]+ columns.getColumnCount() + "");
            }

            final DataTable combined = TableUtils.joinColumns(tmpColumns, columns);
            writeBatch(combined, sink);

            dataSource.advance();
            ic = dataSource.getPosition();
            tmpColumns = dataSource.nextPage();
        } while (tmpColumns != null);

        sink.close();
    }

    private void writeBatch(DataTable batch, Output2 sink) throws Exception {
    	Throttle throttle = new Throttle();
    	for(List row : batch.getColumnData()) {
        	throttle.tick();
            sink.writeRow(row);
        }
    }

    @Override
    public String toString() {
        // Both default blocks are opened; any failure is reported and a fixed fallback text is
        // returned instead of throwing.
        try {
            return	STRINGS[7] + getDefaultInput() + STRINGS[5] + getDefaultOutput();
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            return STRINGS[1];
        }
    }
}
