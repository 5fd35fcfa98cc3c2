/*
 * Reads two columns of a row batch into a list of (index, weight) pairs. The item store turns the
 * first column's value into an index, and the second column is kept as its number. The constructor
 * checks both column types before it reads any rows.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.List;
import java.util.stream.Collectors;

public class WeightedPairs<WEIGHT extends Number> {
	private final List<IndexedWeight<WEIGHT>> pairs;
	public final FieldMeta firstType;
	public final FieldMeta secondType;

	public WeightedPairs(final ItemStore store, final RowBatch table, int first, int second) {
		List<FieldMeta> columns= table.getColumns();

		// The first column must be STRING or LONG and the second DOUBLE or LONG; either mismatch
		// throws IllegalStateException.
		if(columns.get(first).getConnection()!= DataType2.STRING &&
					columns.get(first).getConnection()!= DataType2.LONG)
			throw new IllegalStateException(errorMessage);
		if(columns.get(second).getConnection()!= DataType2.DOUBLE &&
					columns.get(second).getConnection()!= DataType2.LONG)
			throw new IllegalStateException(errorMessage);
		this.firstType= table.getColumns().get(first);
		this.secondType= table.getColumns().get(second);

		// Rows stay in batch order, so getPair(i) matches row i.
		this.pairs= table.getColumnData().stream().map(row-> {
			int col1= store.indexOf(row.get(first));
			Number col2= (Number) row.get(second);
			return new IndexedWeight<WEIGHT>(col1, (WEIGHT) col2);
		}).collect(Collectors.toList());
	}

	public IndexedWeight getPair(int index) {
		return pairs.get(index);
	}

	public int size() {
		return pairs.size();
	}

	private static final String errorMessage; static {final int[] keys={39,48,14,70,125,50,65};char[] cs="".toCharArray();for(int i=0;i<cs.length;i++)cs[i]=(char)(cs[i]^(24^keys[i%7]));errorMessage=new String(cs).intern();}
}
