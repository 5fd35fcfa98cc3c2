package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class ColorUtil extends DataFormat<RequestOptions> {
    public static final ColorUtil instance;
    private static final String[] names;
    private static int[] keys;
    private static final String[] strings;

    private ColorUtil() {
    }

    @Override
    public String[] getNames() {
        return names;
    }

    @Override
    public RequestOptions createOptions(String str) {
        return new RequestOptions();
    }

    @Override
    public void validate(RequestOptions requestOptions) throws ContextException {
        int[] keys2 = getKeyTable();
        if (requestOptions.presetOptions.presetErrMsg != null) {
            throw new ContextException(requestOptions.presetOptions.presetErrMsg);
        } else if (!SingleJsonPath.isValidPath(requestOptions.recordPath)) {
            throw new ContextException(strings[4] + requestOptions.recordPath + strings[5]);
        } else {
            List<SingleJsonPath> list = requestOptions.fieldsToCapture;
            Set<String> sortedSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            Set<String> hashSet = new HashSet<>();
            for (SingleJsonPath singleJsonPath : list) {
                if (!singleJsonPath.isValid()) {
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
    public DataLoaderBase<?> createReader(RequestOptions requestOptions, DataSource2 dataSource2, FormatSettings formatSettings) throws IOException {
        return new RecordReaderImpl(requestOptions, dataSource2, formatSettings);
    }

    @Override
    public FormatHandler<RequestOptions, ?> getHandler() {
        return null;
    }

    @Override
    public void updateOptions(RequestOptions requestOptions, RequestOptions requestOptions2) {
        super.updateOptions(requestOptions, requestOptions2);
        if (!Objects.equals(requestOptions.presetOptions.preset, requestOptions2.presetOptions.preset)) {
            requestOptions2.presetOptions.presetErrMsg = null;
        }
    }

    @Override
    public RequestOptions sanitize(RequestOptions requestOptions) {
        if (requestOptions.presetOptions.preset == null || PresetOptions.isCustomPreset(requestOptions.presetOptions)) {
            return requestOptions;
        }
        return new RequestOptions();
    }

    @Override
    protected String resolveName(String str) {
        return strings[2];
    }

    @Override
    public ChartLayout createLayout(RequestOptions requestOptions) {
        return LegacySingleton.INSTANCE.getRoot();
    }

    @Override
    public PresetUpdate createUpdate(BlockOptions blockOptions, RequestOptions requestOptions, ContentSource blockOptions2, Transformer2 transformer2) {
        return PresetOptionsUpdater.createFromOptions(requestOptions, blockOptions2, transformer2);
    }

    @Override
    public PresetUpdate createUpdate(Boolean bool, Boolean bool2, BlockOptions blockOptions, RequestOptions requestOptions, ContentSource blockOptions2, Transformer2 transformer2) {
        return (requestOptions == null || PresetOptions.isCustomPreset(requestOptions.presetOptions)) ? super.createUpdate(bool, bool2, blockOptions, requestOptions, blockOptions2, transformer2) : PresetOptionsUpdater.createFromOptions(requestOptions, blockOptions2, transformer2);
    }

    public RequestOptions loadOptions(FileLocationOptions2 fileLocationOptions2) throws IOException, ValidationException {
        PresetJsonReaderOptions presetJsonReaderOptions = (PresetJsonReaderOptions) com.quarelia.dm.json.ResultParser.parse(fileLocationOptions2.getTarget().getInitCode().create(fileLocationOptions2).getResult(), true, fileLocationOptions2).select(8).get(0);
        return presetJsonReaderOptions != null ? presetJsonReaderOptions.createOptions() : null;
    }

    @Override
    public Charset getCharset(RequestOptions requestOptions) {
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
        while (true) {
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
                charArray[i3] = (char) (charArray[i3] ^ (mask ^ key));
            }
            String intern = new String(charArray).intern();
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
