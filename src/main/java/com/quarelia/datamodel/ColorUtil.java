/*
 * Defines a singleton data format for reading JSON records. It checks reader options before use,
 * supplies a record reader and a serializer, and resets or replaces options according to their
 * preset. Error messages and the format's registered name come from a static string table. The
 * static initializer fills that table before creating the singleton, so every method that reads
 * strings depends on class initialization having finished. validate rejects bad presets, paths and
 * duplicate fields, and loadOptions reads saved options from a file location.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class ColorUtil extends DataFormat<JsonReaderOptions> {
    /**
     * The only instance. The constructor is private and only the static initializer creates it,
     * after the string table is ready.
     */
    public static final ColorUtil instance;
    /**
     * Holds one entry, strings[1], and getNames returns it.
     */
    private static final String[] names;
    /**
     * Shared static table read by validate. While it is non-null, validate's field loop stops
     * after the first field.
     */
    private static int[] keys;
    /**
     * Nine-slot message table that the rest of the class reads by fixed index.
     */
    private static final String[] strings;

    private ColorUtil() {
    }

    @Override
    public String[] getNames() {
        return names;
    }

    @Override
    public JsonReaderOptions createOptions(String str) {
        // The argument is ignored, and each call returns fresh default options.
        return new JsonReaderOptions();
    }

    @Override
    public void validate(JsonReaderOptions readerOptions) throws ContextException {
        // The checks run in order: preset error, record path, each field's path, then duplicates.
        // The first failure throws ContextException and skips the checks after it.
        int[] keys2 = getKeyTable();
        if (readerOptions.presetOptions.presetErrMsg != null) {
            throw new ContextException(readerOptions.presetOptions.presetErrMsg);
        } else if (!SingleJsonPath.isValidPath(readerOptions.recordPath)) {
            throw new ContextException(strings[4] + readerOptions.recordPath + strings[5]);
        } else {
            List<SingleJsonPath> list = readerOptions.fieldsToCapture;
            Set<String> sortedSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            Set<String> hashSet = new HashSet<>();
            for (SingleJsonPath singleJsonPath : list) {
                if (!singleJsonPath.isValid()) {
                    // An invalid field with a null or empty path gets its own message, because
                    // there is no path text to quote.
                    if (singleJsonPath.path == null || singleJsonPath.path.length() <= 0) {
                        throw new ContextException(strings[8]);
                    }
                    throw new ContextException(strings[6] + singleJsonPath.path + strings[0]);
                }
                sortedSet.add(singleJsonPath.fieldName);
                hashSet.add(singleJsonPath.path);
                if (keys2 != null) {
                    break;
                }
            }
            // Duplicates are found by comparing set sizes with the list size: paths compare
            // exactly and field names case-insensitively. For example, fields named "Id" and "ID"
            // with paths "$.a" and "$.b" give a path set of 2 but a name set of 1, so the second
            // check throws.
            if (list.size() != hashSet.size()) {
                throw new ContextException(strings[7]);
            }
            if (list.size() != sortedSet.size()) {
                throw new ContextException(strings[3]);
            }
            if (Bean.getRegistryInstance() == null) {
                setKeyTable(new int[3]);
            }
        }
    }

    @Override
    public AbstractDataReader2 getSerializer() {
        return RecordCaptureLoader.INSTANCE;
    }

    @Override
    public DataLoaderBase<?> createReader(JsonReaderOptions readerOptions, DataSource2 dataSource2, FormatSettings formatSettings) throws IOException {
        return new RecordReaderImpl(readerOptions, dataSource2, formatSettings);
    }

    @Override
    public FormatHandler<JsonReaderOptions, ?> getHandler() {
        // This format has no handler, so callers get null.
        return null;
    }

    @Override
    public void updateOptions(JsonReaderOptions readerOptions, JsonReaderOptions readerOptions2) {
        super.updateOptions(readerOptions, readerOptions2);
        // A changed preset makes any stored preset error stale, so the error is cleared on the new
        // options. Options whose preset is unchanged keep their message.
        if (!Objects.equals(readerOptions.presetOptions.preset, readerOptions2.presetOptions.preset)) {
            readerOptions2.presetOptions.presetErrMsg = null;
        }
    }

    @Override
    public JsonReaderOptions sanitize(JsonReaderOptions readerOptions) {
        // Options with no preset or a custom preset pass through unchanged. Any other preset is
        // replaced by fresh defaults, which drops its settings.
        if (readerOptions.presetOptions.preset == null || PresetOptions.isCustomPreset(readerOptions.presetOptions)) {
            return readerOptions;
        }
        return new JsonReaderOptions();
    }

    @Override
    protected String resolveName(String str) {
        // The argument is ignored, and the same table entry is always returned.
        return strings[2];
    }

    @Override
    public ChartLayout createLayout(JsonReaderOptions readerOptions) {
        return LegacySingleton.INSTANCE.getRoot();
    }

    @Override
    public PresetUpdate createUpdate(BlockOptions blockOptions, JsonReaderOptions readerOptions, ContentSource blockOptions2, Transformer2 transformer2) {
        return PresetOptionsUpdater.createFromOptions(readerOptions, blockOptions2, transformer2);
    }

    @Override
    public PresetUpdate createUpdate(Boolean bool, Boolean bool2, BlockOptions blockOptions, JsonReaderOptions readerOptions, ContentSource blockOptions2, Transformer2 transformer2) {
        // Null options and custom presets go through the generic DataFormat update. Named presets
        // are rebuilt by PresetOptionsUpdater, as in the four-argument overload.
        return (readerOptions == null || PresetOptions.isCustomPreset(readerOptions.presetOptions)) ? super.createUpdate(bool, bool2, blockOptions, readerOptions, blockOptions2, transformer2) : PresetOptionsUpdater.createFromOptions(readerOptions, blockOptions2, transformer2);
    }

    public JsonReaderOptions loadOptions(FileLocationOptions2 fileLocationOptions2) throws IOException, ValidationException {
        // try-with-resources closes the stream even when parsing throws. Only the first record
        // read becomes options, and a null record yields null.
        try (InputStream in = fileLocationOptions2.getTarget().getConnector().connect(fileLocationOptions2).open()) {
            PresetJsonReaderOptions presetJsonReaderOptions = com.quarelia.dm.json.JsonRecordsSource.open(in, true, fileLocationOptions2).read(8).get(0);
            return presetJsonReaderOptions != null ? presetJsonReaderOptions.createOptions() : null;
        }
    }

    @Override
    public Charset getCharset(JsonReaderOptions readerOptions) {
        return Charsets.UTF8Alias;
    }

    public static void setKeyTable(int[] iArr) {
        keys = iArr;
    }

    public static int[] getKeyTable() {
        return keys;
    }

    private static Exception passThrough(Exception exc) {
        return exc;
    }

    static {
        String[] strArr = new String[9];
        int i = 0;
        String str = "";
        int length = str.length();
        char c = 14;
        setKeyTable(null);
        int i2 = -1;
        // The first string block is masked with 14, the second with 1
        int mask = 14;
        boolean secondBlock = false;
        // Decoding walks the source text in chunks. Each chunk's length is the char just after the
        // previous chunk, and the first length is fixed at 14 (25 for the second block). After a
        // chunk, i2 points at that length char, and the i2++ at the top of the loop steps past it.
        if (str.length() == 0) { strings = strArr; instance = new ColorUtil(); names = new String[]{strings[1]}; } else while (true) {
            i2++;
            char[] charArray = str.substring(i2, i2 + c).toCharArray();
            for (int i3 = 0; i3 < charArray.length; i3++) {
                int key;
                switch (i3 % 7) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 57;
                        break;
                }
                // Each char is XORed with the block mask combined with a key that repeats every
                // seven positions, so positions 0, 7 and 14 use the same key.
                charArray[i3] = (char) (charArray[i3] ^ (mask ^ key));
            }
            String intern = new String(charArray).intern();
            // Entries fill strArr in decode order across both blocks, so the fixed indices used
            // elsewhere rely on the first block's chunks coming first.
            strArr[i++] = intern;
            i2 += c;
            if (i2 < length) {
                c = str.charAt(i2);
            } else if (secondBlock) {
                strings = strArr;
                instance = new ColorUtil();
                names = new String[]{strings[1]};
                break;
            } else {
                str = "";
                length = str.length();
                c = 25;
                i2 = -1;
                mask = 1;
                secondBlock = true;
            }
        }
    }
}
