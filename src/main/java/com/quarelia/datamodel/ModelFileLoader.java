/*
 * Turns a project file into a TableSpec named with RemoteDataSource's default name. read first
 * tries a quick key sample for small resources and otherwise defers to the inherited reader. parse
 * opens an EditorFactory over the stream and takes the document's data table. When the document
 * yields none, it falls back to the preview table of a legacy stored model. Both build paths wrap
 * the table in a row set whose weight comes from scoreOf. openFactory exposes a configured
 * password on ContextStack only while the factory is being created.
 */
package com.quarelia.datamodel;

import com.quarelia.ConfigFileReader;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.ResourceDataSource;
import com.quarelia.dm._legacy.DataPreview;
import com.quarelia.dm._legacy.OutputBlock;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.pub.DataScope;
import com.quarelia.pub.DisplayOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;

public class ModelFileLoader extends AbstractDataReader2<OmniReaderOptions> {
	/**
	 * Name of the system property whose value openFactory resolves as the configuration resource;
	 * assigned once in the static initializer and interned.
	 */
	private static final String PROPERTY_KEY;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 56;
				break;
			case 3:
				mask = 27;
				break;
			case 4:
				mask = 5;
				break;
			case 5:
				mask = 16;
				break;
			default:
				mask = 2;
				break;
			}
			chars[index] = (char) (chars[index] ^ (28 ^ mask));
			index++;
		} while (index < chars.length);
		PROPERTY_KEY = new String(chars).intern();
	}

	@Override
	public TableSpec read(OmniReaderOptions mds, Resource resource, FormatSettings versionHash, Cache2 cache) throws Exception {

		// Try to read data now
		if (resource.size() < 5*1024*1024) {
			// 5*1024*1024 is 5,242,880 bytes, so only resources below that size get this sampled
			// attempt, which reads the resource through its own DataReader2.
			DataReader2 readerSample = new DataReader2(mds, new ResourceDataSource(resource), versionHash);
			try {
				String name = RemoteDataSource.INSTANCE.getDefaultName();
				// When readKey yields null, control leaves the try, the sampler is closed, and the
				// same resource is read again through super.read.
				WeightedKey sampleKey = readerSample.readKey(Position2.atOrigin(Grid.ofVerified(countRows(readerSample.open(), null, cache))), null);
				if (null != sampleKey)
					return new TableSpec(name, sampleKey.key, cache);
			} finally {
				// Closing in finally releases the sampler whether the key is found, missing, or an
				// exception escapes.
				readerSample.close();
			}
		}

		return super.read(mds, resource, versionHash, cache);
	}

	@Override
	public TableSpec parse(OmniReaderOptions mds, InputStream inputStream, FormatSettings versionHash, Cache2 cache, String role) throws Exception {

		// Open the factory
		EditorFactory factory = openFactory(mds, inputStream);

		// Build from the factory
		com.quarelia.datamodel.DataTable rs = buildFromFactory(factory, cache, versionHash, role);

		// Fall back to the legacy model
		if (rs == null) {
			// Reached only when the document table produced nothing; a field value that is not a
			// StoredModelValue leaves rs null, so parse returns null.
			FieldValue fv = factory.getFieldValue();
			if (fv instanceof StoredModelValue)
				rs = buildFromLegacy((StoredModelValue) fv, cache, versionHash, role);
		}

		if (rs == null)
			return null;

		// return com.quarelia.datamodel.DataTable
		String name = RemoteDataSource.INSTANCE.getDefaultName();
		return new TableSpec(name, rs, cache);
	}

	private EditorFactory openFactory(OmniReaderOptions mds, InputStream inputStream) throws IOException {

		// Read from inputStream
		FixedValue pp = null;
		try {
			// The password is pushed only for the duration of factory creation; the finally block
			// removes it even when create throws.
			if (null != mds.password) {
				pp = new FixedValue(mds.password);
				ContextStack.push(pp);
			}
			// The configuration resource is located through a system property, so its location
			// depends on the JVM's settings at call time.
			Resource vuv = ResourceLoader2.resolve(System.getProperty(PROPERTY_KEY));
			// Every display option is switched off and the scope set to NO_DATA before the factory
			// is created.
			DisplayOptions options = new DisplayOptions();
			options.locked = false;
			options.dataScope = DataScope.NO_DATA;
			options.active = false;
			options.enabled = false;
			return EditorFactory.create(null, new ConfigFileReader(vuv), inputStream, options, null);
		} finally {
			if (null != pp)
				ContextStack.remove(pp);
		}
	}

	/** The whole data table of a project file read from the stream, or null where it holds none. */
	DataTable readTable(OmniReaderOptions mds, InputStream inputStream, FormatSettings versionHash) throws IOException {
		// Unlike parse, this path has no legacy fallback and returns the document table directly.
		return openFactory(mds, inputStream).getDocument().getTable().toDataTable(versionHash);
	}

	private com.quarelia.datamodel.DataTable buildFromFactory(EditorFactory factory, Cache2 cache, FormatSettings versionHash, String role) {

		// Extract the data matrix
		DataTable datatable = factory.getDocument().getTable().toDataTable(versionHash);
		// A null table here is what sends parse to the legacy path.
		if (datatable == null)
			return null;

		// Build ResultSet
		return ResultSetUtils.createRowSet(datatable, 0, scoreOf(datatable, cache), role);
	}

	private com.quarelia.datamodel.DataTable buildFromLegacy(StoredModelValue fv, Cache2 cache, FormatSettings versionHash, String role) {

		// Extract the data matrix
		if (fv.storedModel == null)
			return null;
		// Each missing link in storedModel, output, summary and preview dataset returns null, and
		// parse then returns null as well.
		OutputBlock data = fv.storedModel.findOutput();
		if (data == null)
			return null;
		DataPreview preview = data.getDataSummary();
		if (preview == null)
			return null;
		if (preview.xmlPreviewDataset == null)
			return null;
		DataTable datatable = preview.getPreviewTable(versionHash);

		// Build ResultSet
		return ResultSetUtils.createRowSet(datatable, 0, scoreOf(datatable, cache));
	}

	private int scoreOf(DataTable datatable, Cache2 cache) {
		// The weight is derived from a separate row set built from the same table with arguments 0
		// and 1; its row count is passed to cache.weightOf, and a null row set scores 0.
		com.quarelia.datamodel.DataTable buffer = ResultSetUtils.createRowSet(datatable, 0, 1);
		return buffer != null ? cache.weightOf(buffer.getRowCount()) : 0;
	}
}
