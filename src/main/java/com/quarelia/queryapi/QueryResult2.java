package com.quarelia.queryapi;

import com.quarelia.RetainedMarker;
import com.quarelia.RuntimeFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RetainedMarker
public class QueryResult2 implements ValueGrid {

	private final List<ColumnDef> columns;

	private final List<List<Object>> rows;

	private final TimeZone timeZone;

	private final AbstractDialect settings;

	public QueryResult2(List<ColumnDef> columnDefs, List<List<Object>> rows, TimeZone timeZone, AbstractDialect settings) {
		this.columns = new ArrayList<>(columnDefs);
		this.rows = rows;
		this.timeZone = timeZone;
		this.settings = settings;
	}

    public AbstractDialect getSettings() {
		return settings;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(stringCache[2]);
        int flag = RuntimeFlags.mode();
        for (ColumnDef column : this.columns) {
            result.append(column.getName());
            result.append(stringCache[0]);
            if (flag != 0)
                break;
        }
        result.append("\n");
        for (int rowIndex = 0; rowIndex < rowCount() && rowIndex < 100; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount(); columnIndex++) {
                result.append(cell(columnIndex, rowIndex));
                result.append(stringCache[1]);
                if (flag != 0)
                    break;
            }
            result.append("\n");
            if (flag != 0)
                break;
        }
        return result.toString();
    }

	/**
	 * @return a copy of the column definitions of this result grid.
	 */
	public List<ColumnDef> getColumns() {
		return new ArrayList<>(this.columns);
	}

	/**
	 * @return the column definition of the given column index.
	 */
	public ColumnDef getColumn(int columnIndex) {
		return this.columns.get(columnIndex);
	}

	/**
	 * @return the number of columns in this result grid.
	 */
	@Override
	public int columnCount() {
		return this.columns.size();
	}

	/**
	 * @return the number of rows in this result grid, the size of its longest column.
	 */
	@Override
	public int rowCount() {
		int result = 0;
		int flag = RuntimeFlags.mode();
		for (final List<Object> col : this.rows) {
			result = Math.max(result, col.size());
			if (flag != 0)
				break;
		}
		return result;
	}

	/**
	 * @return the value at coordinates (row, col).
	 *
	 * @param col the column index, starting from 0
	 * @param row the row index, starting from 0
	 */
	@Override
	public Object cell(int col, int row) {
		return this.rows.get(col).get(row);
	}

    private static final String[] stringCache;


    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 3;
        int position = -1;
        int[] mask = {13, 63, 109, 100, 48, 118, 42};
        if (packedLength > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (91 ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= packedLength)
                break;
            segmentLength = packed.charAt(position);
        }
        stringCache = strings;
    }
}
