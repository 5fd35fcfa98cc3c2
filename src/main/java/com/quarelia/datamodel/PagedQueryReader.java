package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class PagedQueryReader {

	protected String name;
	protected int limit = 0;

    protected final List<FieldMeta> items = new ArrayList<FieldMeta>();

	
	public PagedQueryReader(String name) {
		this.name = name;
	}
	
    /**
     * Return one "page" of rows from the start offset.
     * @param p
     * @return Rows up to the next page boundary (or end)
     * @throws Exception 
     */
    public abstract DataTable readNextPage(Position2 p) throws Exception;
    
    /**
     * Return one "page" of rows from the start offset.
     * @param p
     * @return Rows up to the next page boundary (or end)
     * @throws Exception 
     */
    public DataTable readPage(Position2 p) throws Exception {
		try {

			// With no limit, return the fields only, on the first page
			if (this.limit == 0 && this.items.size() > 0)
				return p.isZero() ? new DataTable(this.items, Collections.EMPTY_LIST) : null;
			if (this.limit == 0)
				return null;

			long remaining = Math.min(p.grid.getValue(), this.limit - p.getStartOffset());
			if (remaining <= 0)
				return null;
			
			return readNextPage(p);
			
		} catch (Exception ex) {
			throw wrapException(ex);
		}
	}
    
    /**
     * Read all pages
     * @return
     * @throws Exception 
     */
	public List<List> readAll() throws Exception {
		int[] tableCopy = AbstractNamedPair.getTable();
		Position2 p = Position2.atOrigin(Grid.DEFAULT);
		List<List> data = new ArrayList<List>(getLimit());

		for (;;) {
			DataTable page = readPage(p);
			if (page == null)
				break;
			data.addAll(page.getColumnData());
			p = p.next();
			if (tableCopy == null)
				break;
		}

		return data;
	}
	
	/**
	 * Make a result
	 * @return
	 * @throws Exception
	 */
	public DataTable getResult() throws Exception {
		return new DataTable(items, readAll());
	}
	
	public String getName() {
		return name;
	}
	
	public int getLimit() {
		return limit;
	}

	public List<FieldMeta> getItems() {
		return Collections.unmodifiableList(items);
	}
	
	public List<FieldMeta> getPrettifiedItems() {
		
		List<FieldMeta> nameSpacedItems = items.stream().map(f-> {
			
			String nameToken = f.name;
			
			FieldMeta ff = new FieldMeta(trimSpaces(nameToken), f.dataType,
					f.formatOptions, f.customOrder, ExtendedMetaUtils.nullRecord());
			
			return ff;
				
		}).collect(Collectors.toList());

		return Collections.unmodifiableList(nameSpacedItems);

	}

	private String trimSpaces(String  data) {
		return data.replaceAll(labels[0], " ").trim();
	}
	
	@Override
	public String toString() {
		return this.name + labels[1] + this.items;
	}
	
	private static Exception wrapException(Exception ex) {
		return ex;
	}

    private static final String[] labels;
    static {
        String[] L = new String[2];
        int i = 0;
        // Decode the packed labels: each segment is preceded by its length
        String s = "";
        int len = s.length();
        int n = 5;
        int p = -1;
        if (len > 0) for (;;) {
            p++;
            char[] cs = s.substring(p, p + n).toCharArray();
            int k = 0;
            do {
                int x;
                switch (k % 7) {
                    case 0: x = 57; break;
                    case 1: x = 8; break;
                    case 2: x = 118; break;
                    case 3: x = 74; break;
                    case 4: x = 111; break;
                    case 5: x = 57; break;
                    default: x = 10; break;
                }
                cs[k] = (char) (cs[k] ^ (50 ^ x));
            } while (++k < cs.length);
            L[i++] = new String(cs).intern();
            if ((p += n) < len) {
                n = s.charAt(p);
                continue;
            }
            break;
        }
        labels = L;
    }
}
