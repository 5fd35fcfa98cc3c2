package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The format that reads a whole file into one cell as Base64 text ({@link BinaryReaderOptions}).
 * It is chosen by its options, not by an extension.
 */
public class BinaryFileType extends DataFormat<BinaryReaderOptions> {

	public static final BinaryFileType INSTANCE = new BinaryFileType();

	/** The largest file that is read, as for text read into one cell */
	private static final int MAX_LENGTH = 100000000;

	private BinaryFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[0];
	}

	@Override
	public BinaryReaderOptions createOptions(String name) {
		return new BinaryReaderOptions();
	}

	@Override
	public void validate(BinaryReaderOptions options) {
	}

	/** Binary files are read through {@link #createReader} only. */
	@Override
	public AbstractDataReader2 getSerializer() {
		return null;
	}

	@Override
	public DataLoaderBase<?> createReader(BinaryReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new BinarySource(options, source, settings);
	}

	@Override
	public FormatHandler<BinaryReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(BinaryReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		return BinaryReaderOptions.TITLE;
	}

	/** Reads the file as one page of one record and one field, named after the file. */
	static class BinarySource extends BaseSource<BinaryReaderOptions> {

		BinarySource(BinaryReaderOptions options, DataSource2 source, FormatSettings settings) {
			super(options, source, settings);
		}

		@Override
		protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
			if (!position.isZero()) {
				return null;
			}
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = config.open()) {
				final byte[] buffer = new byte[8192];
				int n;
				while (bytes.size() < MAX_LENGTH && (n = in.read(buffer, 0, Math.min(buffer.length, MAX_LENGTH - bytes.size()))) > 0) {
					bytes.write(buffer, 0, n);
				}
			}
			final List<FieldMeta> columns = Collections.singletonList(new FieldMeta(sourceName, DataType2.STRING, ExtendedMetaUtils.ofSource(sourceName)));
			final String text = bytes.size() == 0 ? null : Base64.getEncoder().encodeToString(bytes.toByteArray());
			final List<List<Object>> data = Collections.singletonList(Arrays.<Object>asList(text));
			return new WeightedKey(new DataTable(columns, data, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY), 1.0);
		}
	}
}
