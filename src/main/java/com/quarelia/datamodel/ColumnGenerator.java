package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

/**
 * Makes the random fields of a test data block ({@link RandomDataReader}): each of a kind that {@link SeriesFactory}
 * draws values for, picked from the source given at construction, under a random name of lower-case letters.
 * The names may repeat; the caller makes them unique.
 */
public class ColumnGenerator {

	private static final DataType2[] TYPES = { DataType2.STRING, DataType2.DOUBLE, DataType2.DATE, DataType2.BOOLEAN };

	private final RandomSource types;
	private final long seed;

	public ColumnGenerator(RandomSource types, long seed) {
		this.types = types;
		this.seed = seed;
	}

	public List<FieldMeta> generate(RandomSource names, int length) {
		TextValueSource text = new TextValueSource(seed, length, null, 3, 10);
		List<FieldMeta> columns = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			DataType2 type = TYPES[(int) Math.floorMod(types.nextLong(), (long) TYPES.length)];
			columns.add(new FieldMeta(text.getValue(names.nextLong()), type, ExtendedMetaUtils.nullRecord()));
		}
		return columns;
	}
}
