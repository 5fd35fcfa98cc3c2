package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Wraps another output, prepending extra string columns whose names are
 * derived from the given base names and the source columns' names.
 * <p>
 * Each row passed on is prefixed with the values of the configured
 * {@link CompositeKey2}.
 * </p>
 */
public class DerivedColumnList implements Output2 {
	
	private boolean resolved;
	private final List<String> baseNames;
	private final Output2 sourceColumns;
	private List<FieldMeta> resolvedColumns;
	private List<String> derivedNames;
    	private final Counter version;
	private CompositeKey2 config;
    	private static final String[] constants;
    	private static String[] stringTable;
    	private static final String defaultLabel;

	public DerivedColumnList(final List<String> baseNames, final Output2 sourceColumns) {
	        this.resolved = false;
	        this.version = new Counter(0L);
	        final String[] stringTable = getStringTable();
	        this.resolvedColumns = null;
	        this.derivedNames = null;
	        this.config = null;
	        this.sourceColumns = sourceColumns;
	        this.baseNames = baseNames;

	        if (stringTable == null) {
	            Bean.setNames(new String[1]);
	        }
	}

	/**
	 * Specify the values to inject into the source columns which was configured.
	 */
	public void setConfig(final CompositeKey2 config) {
	            this.config = config;
	            if (!this.config.hasValues()) {
	                throw new IllegalStateException(DerivedColumnList.constants[1]);
	            }
	}

	@Override
	public void setRecords(final List<FieldMeta> metaData) throws Exception {
	        final String[] stringTable = getStringTable();
	        version.reset();
	        String string = constants[4];
	        if (!resolved) {
	            resolveColumns(metaData);
	            if (stringTable != null) {
	                return;
	            }
	        }
	        if (hasChanged(metaData)) {
	            string = com.quarelia.util.Messages.get(string);
	            throw new com.quarelia.util.ContextException(string);
	        }
	}

	private boolean hasChanged(final List<FieldMeta> newColumns) {
	            final List<FieldMeta> expectedColumns = combineColumns(baseNames, newColumns);
	            return
	                (expectedColumns.size() != resolvedColumns.size())
	                ||
	                (
	                    com.quarelia.util.Streams2.zip(expectedColumns, resolvedColumns)
	                    .anyMatch((pair) -> {
	                        return !(
	                            (pair.first().dataType == pair.second().dataType) &&
	                            (pair.first().getName().equals(pair.second().getName()))
	                        );
	                    })
	                );
	}

	private void resolveColumns(final List<FieldMeta> newColumns) throws Exception {
	        resolvedColumns = combineColumns(baseNames, newColumns);
	        sourceColumns.setRecords(resolvedColumns);
	        derivedNames = deriveNames(baseNames, newColumns.stream().map(c -> c.name).collect(Collectors.toList()));
	        resolved = true;
	}

	public static List<FieldMeta> combineColumns(final List<String> baseNames, final List<FieldMeta> userData) {
	        final List<FieldMeta> derivedColumns = buildDerivedColumns(baseNames, userData);
	        derivedColumns.addAll(userData);
	        return derivedColumns;
	}

	public static List<FieldMeta> buildDerivedColumns(final List<String> baseNames, final List<FieldMeta> userColumns) {
	            final List<String> derivedNames = deriveNames(baseNames, userColumns.stream().map(c -> c.name).collect(Collectors.toList()));
	                return derivedNames.stream()
	                        .map(name -> new FieldMeta(name, DataType2.STRING, ExtendedMetaUtils.nullRecord()))
	                        .collect(Collectors.toList());
	}

	public static List<String> deriveNames(final List<String> baseNames, final List<String> userColumns) {
	        final ArrayList<String> derivedNames = new ArrayList<String>();
	        baseNames.stream().forEach((name) -> derivedNames.add(com.quarelia.util.UniqueNames.unique(DerivedColumnList.constants[3] + name, userColumns)));
	        return derivedNames;
	}

	@Override
	public void write(final List row) throws Exception {
		getStringTable();
		
		if (config != null) { 
			List<Object> outputRow = new ArrayList<>();
			outputRow.addAll(config.values);
			outputRow.addAll(row);
			sourceColumns.write(outputRow);
			if (Bean.getRegistryInstance() == null) {
                setStringTable(new String[4]);
            }
		} else {
			throw new IllegalStateException(constants[0]);
		}
	}

	@Override
	public long getCount() {
		return version.get();
	}

	@Override
	public void close() throws Exception {
		// The source columns are closed separately through closeSource()
	}

	@Override
	public boolean isClosed() {
		return sourceColumns.isClosed();
	}

	/**
	 * Call internal closure of source columns, NOT this.close()
	 */
	public void closeSource() throws Exception {
		sourceColumns.close();
	}

	@Override
	public void reset() {
		sourceColumns.reset();
	}

	public List<String> getDerivedNames() {
	                return resolved ? derivedNames : null;
	}
    static {
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        final String[] initialTable = new String[3];
        char chunkLength = '&';
        setStringTable(initialTable);
        // Decodes the length-prefixed chunks of two packed strings, each with its own key
        int offset = -1;
        int key = 30;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 51;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 120;
                        break;
                    }
                    case 3: {
                        mask = 109;
                        break;
                    }
                    case 4: {
                        mask = 101;
                        break;
                    }
                    case 5: {
                        mask = 82;
                        break;
                    }
                    default: {
                        mask = 91;
                        break;
                    }
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000b';
            offset = -1;
            key = 99;
            secondPart = true;
        }
        constants = decoded;
        defaultLabel = DerivedColumnList.constants[2];
    }
    public static void setStringTable(String[] stringTable) {
        DerivedColumnList.stringTable = stringTable;
    }
    public static String[] getStringTable() {
        return stringTable;
    }
}
