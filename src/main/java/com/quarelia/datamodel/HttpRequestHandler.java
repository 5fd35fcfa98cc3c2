package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.Bean;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import com.quarelia.RetryPolicy;

public class HttpRequestHandler extends NodeHandler<BatchHttpBlockOptions> {

    public static HttpRequestHandler INSTANCE;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        if (packed.length() == 0) { STRINGS = decoded; INSTANCE = new HttpRequestHandler(); } else outer: while (true) {
            int key = 84;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int remaining = limit;
                        char[] bufferRef = buffer;
                        int keyRef = currentKey;
                        limit = remaining;
                        if (remaining <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    INSTANCE = new HttpRequestHandler();
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0019';
                                    offset = -1;
                                    break;
                            }
                            key = 125;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int slot = position;
                        int keyValue = xorKey;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 102;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 52;
                                break;
                            case 3:
                                mask = 69;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 113;
                                break;
                        }
                        targetRef[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    private HttpRequestHandler() {}

    @Override
    public String getId() {
        return STRINGS[9];
    }

    @Override
    public String getName() {
        return STRINGS[3];
    }

    @Override
    public String getIconName() {
        return STRINGS[4];
    }

    @Override
    public String getDescription() {
        return STRINGS[5];
    }

    @Override
    public String getTitle() {
        return STRINGS[7];
    }

    @Override
    public Class<BatchHttpBlockOptions> getOptionsClass() {
        return BatchHttpBlockOptions.class;
    }

    @Override
    public BatchHttpBlockOptions createOptions() {
        return new BatchHttpBlockOptions();
    }


    @Override
    public OptionsValidator<BatchHttpBlockOptions> getValidator(BatchHttpBlockOptions options) {
        return null;
    }


    @Override
    protected void execute(BlockNode<BatchHttpBlockOptions> node) throws DataException {
        final Bean[] registry = HttpFlags.get();

        if (node.inputs.get(0) == null) {
            throw new InputException(STRINGS[1]);
        }

        final BatchHttpBlockOptions options = node.getOptions();

        final Set<String> existingHeaderNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (RequestHeaderOption entry : options.requestHeaders) {
            if (!existingHeaderNames.add(entry.headerName)) {
                throw new DataException(Messages.format(STRINGS[8], new Object[]{entry.headerName}));
            }
            if (registry != null) break;
        }

        final BatchHttpAuthOptions auth = options.authentication;
        final AuthTypeInfo auth_info = auth.getTypeInfo();
        auth_info.validate(auth);
        Set<String> existing = options.requestHeaders.stream()
                .filter(e -> !TextUtil.isEmpty(e.defaultHeaderValue))
                .map(e1 -> e1.headerName)
                .collect(Collectors.toCollection(() -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)));
        for (String name : auth_info.getHeaderNames(auth)) {
            if (existing.contains(name)) {
                throw new DataException(Messages.format(STRINGS[2], new Object[]{name}));
            }
            if (registry != null) break;
        }
    }

    @Override
    public int getMinInputs() {
        return 1;
    }

    @Override
    public int getMaxInputs() {
        return 1;
    }

    @Override
    public boolean isEnabled(BatchHttpBlockOptions options) {
        return false;
    }

    @Override
    public RetryPolicy getRetryPolicy(BlockNode<BatchHttpBlockOptions> node) {
        return HttpRetryPolicy.INSTANCE;
    }

    @Override
    public NodeResults<BatchHttpBlockOptions> createResults(NodeContext<BatchHttpBlockOptions> context) throws DataException {
        return HttpResults.create(context);
    }

    public static Set<String> collectFieldNames(BatchHttpBlockOptions options) {
        Set<String> fieldnames = new HashSet<>();
        if (!TextUtil.isEmpty(options.urlField)) fieldnames.add(options.urlField);
        if (!TextUtil.isEmpty(options.requestBodyField)) fieldnames.add(options.requestBodyField);
        if (!TextUtil.isEmpty(options.methodField)) fieldnames.add(options.methodField);
        options.requestHeaders.stream()
                .map((RequestHeaderOption h) -> h.headerFieldName)
                .filter(h -> !TextUtil.isEmpty(h))
                .forEach(fieldnames::add);
        fieldnames.addAll(options.authentication.getTypeInfo().getFieldNames(options.authentication));
        return fieldnames;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean accepts(LicenceFeatures lf) {
        return true;
    }

    @Override
    public List<String> getRequiredHeaders() {
        return Arrays.asList(Messages.getString(STRINGS[0]), Messages.getString(STRINGS[6]));
    }

    @Override
    public String getPrimaryKey() {
        return HttpRequestKeys.PRIMARY;
    }

    @Override
    public LinkedHashSet<String> getKeys() {
        return new LinkedHashSet<>(Arrays.asList(HttpRequestKeys.PRIMARY, HttpRequestKeys.SECONDARY));
    }
}
