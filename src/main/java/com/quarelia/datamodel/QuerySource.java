/*
 * Anomaly-detection routine that trains a NoveltyScorer and then scores tables with it. calculate
 * reads every chunk from the reader, keeping only the numeric fields chosen from fieldsToUse, and
 * builds a record set from them. It then rewinds to the first position and feeds each chunk's
 * matrix to the scorer. applyFilter masks a table the same way, computes probabilities and appends
 * them as one double column. A static table of strings supplies the output column name, the reject
 * message and the required-column key.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.DataException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class QuerySource extends SplitDataRoutine<AnomalyDetectionOptions, NoveltyScorer, AnomalyState> {
	private static final String RESERVED_TEXT;
	/**
	 * Created on the first applyFilter and reused, so every chunk gets the same output column.
	 */
	private FieldMeta queryCache = null;
	/**
	 * Fixed from the first chunk read in calculate and reused for all later masking, including
	 * applyFilter.
	 */
	private List<String> fieldNames = null;
	private static int depth;
	private static final String[] strings;

	// Decodes the stored texts.
	static {
		String[] decoded = new String[4];
		setDepth(98);
		// unpack returns the next free slot, so the second call keeps filling decoded after the
		// first call's entries.
		int count = unpack("", 127, decoded, 0);
		unpack("", 37, decoded, count);
		strings = decoded;
		RESERVED_TEXT = strings[3];
	}

	/**
	 * Splits packed into chunks: the first is 13 chars long ('\r'), and after each chunk the next
	 * char gives the following chunk's length. For example, pos goes from -1 to 0, takes chars 0
	 * to 12, moves to 13, and reads the next length at 13. Each chunk is decoded and stored at
	 * out[count++], and the updated count is returned; empty input leaves count unchanged.
	 */
	private static int unpack(String packed, int key, String[] out, int count) {
		int length = packed.length();
		int chunk = '\r';
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			out[count++] = decode(packed.substring(pos, pos + chunk), key);
			pos += chunk;
			if (pos >= length) return count;
			chunk = packed.charAt(pos);
		}
	}

	/**
	 * XORs each char with key combined with a mask that cycles every seven positions.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	protected QuerySource(ExecutionContext2<AnomalyDetectionOptions> context) {
		super(context);
	}
	
	@Override
	protected void reset() {
		// Nothing to do
	}

	
	@Override
	public AnomalyState createState() {
		return new AnomalyState();
	}

	@Override
	public NoveltyScorer calculate(Reader2 reader, Grid dataSamplingOrder, TaskNode task)
			throws Exception {
		Position2 pos = Position2.atOrigin(dataSamplingOrder);
		RecordSetBuilder rb = new RecordSetBuilder(context.getOptions2().fieldsToUse);
		int size = getDepth();

		DataTable t0 = reader.read(pos);
		if (t0==null) return null;

		// Only LONG and DOUBLE fields among fieldsToUse are kept, and the selection is made once
		// from the first chunk.
		if (fieldNames==null) fieldNames = 
			// Only numeric fields are used.
			t0.selectRows(context.getOptions2().fieldsToUse, DataType2.LONG, DataType2.DOUBLE)
				.stream().map(c->c.getName()).collect(Collectors.toList());
		
		
		// One throttle paces both passes, ticking once per chunk.
		Throttle throttle = new Throttle();
		while (t0!=null) {
			throttle.tick();
			MaskedTable t1 = toRow(t0);
			rb.addRecord(t1);
			pos = pos.next();
			t0 = reader.read(pos);
		}


		Cursor3 rs = rb.build();
					
		// Iterate again to pick up those values
		NoveltyScorer q = new NoveltyScorer(rs);

		// Rewinds to the first position so the second pass sees the same chunks the record set was
		// built from.
		pos = pos.first();
		t0 = reader.read(pos);
		while (t0!=null) {
			
			throttle.tick();
			MaskedTable t1 = toRow(t0);
			DenseMatrix2 record = toColumns(t1);
			q.update(record);	
			pos = pos.next();

			if (size==0) {
				Bean.setNames(new String[1]);
				break;
			}
			t0 = reader.read(pos);
		}
		return q;	
	
	}

	private MaskedTable toRow(DataTable t0) throws DataException {
		MaskedTable t1 = new MaskedTable(t0, fieldNames);
		return t1;
	}
	
	private DenseMatrix2 toColumns(MaskedTable t1) throws DataException {
		DenseMatrix2 record = new DenseMatrix2(t1.selectColumns());
		return record;
	}

	
	@Override
	public ImportResult applyFilter(NoveltyScorer calculator, DataTable t1, String col, Position2 _ignore_pos, TaskNode task) throws Exception {
		
		if (t1 == null) return null;

		// Uses the same field mask as training, so the matrix columns line up with what the scorer
		// expects.
		MaskedTable row = toRow(t1);
		DenseMatrix2 columns = toColumns(row);
		
		
		
		if (queryCache == null) {
			// Made unique against the table's existing column names so the score column never
			// clashes with one of them.
			queryCache = new FieldMeta(com.quarelia.util.UniqueNames.makeUnique(strings[2], t1.getColumns().stream().map(f->f.name).collect(Collectors.toList()), true) , DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
		}
		List<Double> scores = calculator.computeProbabilities(columns);

		// Appends the scores to the masked table as the new double column.
		DataTable columns2 = row.withColumn(queryCache, scores);
		
		// We do not include: createExtra()
		ImportResult data = new ImportResult(columns2);
		return data;
	}
	
	
	@Override
	public ImportResult rejectRoutine(NoveltyScorer p0, String filename, Position2 p2, TaskNode task)
			throws Exception {
		// This routine has no reject path; any call fails with the stored message.
		throw new IllegalStateException(strings[1]);
	}


	@Override
	public Map<String, Integer> getRequiredColumns() {
		// Declares one required column, under the key in strings[0], at index 0.
		return ModelSourceBase.singleMap(strings[0], 0);
	}
	
	public static void setDepth(int depth) {
		QuerySource.depth = depth;
	}
	
	public static int getDepth() {
		return depth;
	}

	public static int depthCode() {
		if (getDepth() == 0) {
			return 38;
		}
		return 0;
	}

}
