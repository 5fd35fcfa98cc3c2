/*
 * Reads rows from a SAS XPT transport file. open parses the library from the source file, picks
 * one dataset by a one-based index from the options and wraps each variable in a
 * SasVariableMapper. getColumns turns those mappers into column metadata, and nextRow streams
 * observations lazily, converting each value through its mapper. close releases the observation
 * stream and the file accessor. A static current key, null by default, controls whether reopening
 * parses the file again.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.FileAccessor;
import com.quarelia.util.LocalizedException2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.thshsh.sas.Observation;
import org.thshsh.sas.xpt.DatasetXpt;
import org.thshsh.sas.xpt.ParserXpt;

public class XptDataReader extends AbstractDataSource3 {

    private final XptReaderOptions config;

    private FileAccessor fileAccess = null;
    private DatasetXpt dataset = null;
    private List<SasVariableMapper> columns = null;
    private Stream<Observation> observations = null;
    private Iterator<Observation> observationIterator = null;
    private static String currentKey;
    private static final String[] strings;

    static {
        setCurrentKey(null);
        String[] decoded = new String[3];
        decode("", '\f', 51, decoded, 0);
        strings = decoded;
    }

    // Strings are stored XOR-masked in chunks, each following chunk prefixed by its length
    private static int decode(String data, int length, int key, String[] out, int index) {
        int[] mask = {71, 34, 102, 75, 47, 45, 32};
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

	public static void setCurrentKey(String currentKey) {
		XptDataReader.currentKey = currentKey;
	}
	public static String getCurrentKey() {
		return currentKey;
	}

    public XptDataReader(XptReaderOptions config, DataSource2 descriptor, FormatSettings format) {
        super(format, descriptor);
        this.config = config;
    }

    @Override
    protected void open() throws IOException {
		String key = getCurrentKey();
		if (isOpen()) {
    		observations.close();
            observations = null;
            observationIterator = null;
    		// With the key null, reopening only discards the stream and iterator, so the next
    		// nextRow restarts from the first observation of the dataset already chosen, without
    		// parsing again.
    		if (key == null) return;
		}

        fileAccess = new FileAccessor(source);
        File file = fileAccess.getResource().getFile();

        if (file == null) {
            throw new IOException(strings[2]);
        }

        final List<DatasetXpt> datasets = new ParserXpt().parseLibrary(file).getDatasets();
        
        // The index is one-based, so it may equal the dataset count. With 3 datasets, index 3
        // reads get(2), while index 4 throws with N = 3 in the message.
        if (config.datasetIndex > datasets.size()) {
    		int N = datasets.size();
            throw new LocalizedException2(strings[1] + N + strings[0]);
        }

        dataset = datasets.get(config.datasetIndex -1);
        // Mappers are kept in variable order, and both getColumns and nextRow rely on that same
        // order.
        columns = dataset.getVariables().stream().map(v -> new SasVariableMapper(format, config, v)).collect(Collectors.toList());
    }

    @Override
	protected List<FieldMeta> getColumns() {
        String srcName = source.getFileName();
        return columns.stream().map(c -> c.toColumnMeta(srcName)).collect(Collectors.toList());
    }

    @Override
    protected List nextRow() throws IOException {
        // A null iterator signals that the stream has not started, so it is opened on the first
        // call after open.
        if (observationIterator == null) {
            observations = dataset.streamObservations();
            observationIterator = observations.iterator();
        }
        
        // A null return tells the caller there are no more observations.
        if (!observationIterator.hasNext()) return null;

        Map<String, Object> values = observationIterator.next().getValues();

        // Each value is looked up by its mapper's variable name, so a row has one entry per
        // column, in column order.
        return columns.stream().map(c -> c.toValue(values.get(c.variable.getName()))).collect(Collectors.toList());

    }

    @Override
    public void close() {
        if (observations != null) observations.close();
        // Exceptions thrown while closing the file accessor are caught and ignored, so close
        // itself never throws them.
        try {
            if (fileAccess != null) fileAccess.close();
        } catch (LocalizedException2 e) {
        } catch (IOException e) {
        }
    }
}
