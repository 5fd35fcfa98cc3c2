package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValidationException;

@RestApiSpec({@ApiInfo(path = "Dummy AI provider settings", title = "A dev-only dummy provider used for deterministic testing of the UI", readOnly = true, value = {
    @RestApiTypeDoc(params = @RestMethodOptions(value = "name", readOnly = true, cardinality = Cardinality.ONE)),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "responseTimeMs", readOnly = true, cardinality = Cardinality.ONE)),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", hidden = true)),
    @RestApiTypeDoc(summary = "defaultModel"),
    @RestApiTypeDoc(summary = "models"),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "dataSharing", readOnly = true, cardinality = Cardinality.ONE)),
}), @ApiInfo(path = "Built-in tools and web search", title = "Tools that run at the AI provider, or at Brave Search, rather than in Lumenbook. They can cost extra, and can send data outside this provider's data sharing level.", hidden = true, value = {
    @RestApiTypeDoc(params = @RestMethodOptions(value = "enableBuiltInTools", readOnly = true, cardinality = Cardinality.ONE)),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "braveSearchApiKey", readOnly = true, cardinality = Cardinality.ONE)),
}), @ApiInfo(path = "Advanced", hidden = true, value = {
    @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "connectTimoutSeconds", hidden = true),
        @RestMethodOptions(value = "perCallTimeoutSeconds", hidden = true),
        @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE),
    }),
    @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "sessionDailyRequestLimit", readOnly = true, cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "sessionDailyTokenLimit", readOnly = true, cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "sessionDailyCostLimit", readOnly = true, cardinality = Cardinality.ONE),
    }),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "limitReachedError", readOnly = true, cardinality = Cardinality.THREE)),
}), @ApiInfo(@RestApiTypeDoc(summary = "modelProfile")) })
@TypeInfo(group = "AiSettings", value = "DummyAiProvider")
public class DummyAiProviderSettings extends AiProviderBase {
    public static final String DEFAULT_NAME = "";
    @ColumnSpec(label = "Response time (milliseconds)")
    @FieldTagThree
    public Integer responseTimeMs;
    public static final String DEFAULT_MODEL = "";
    private static final String[] STRINGS;

    // Decodes the class's packed, XOR-masked string table at load time.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0011';
        int offset = -1;
        int key = 34;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0007';
                offset = -1;
                key = 85;
                lastPart = true;
            }
        }
        STRINGS = decoded;
    }

    public DummyAiProviderSettings() {
        this.responseTimeMs = 500;
    }

    @Override
    public void validateSettings() throws ValidationException {
        try {
            if (!ResourceHub.isInitialized()) {
                throw new ValidationException(STRINGS[4]);
            }
        } catch (ValidationException yB) {
            throw unwrap(yB);
        }
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean isDevOnly() {
        return true;
    }

    public void simulateDelay() {
        if (responseTimeMs.intValue() < 10) {
            ThreadUtil.sleep((long) responseTimeMs.intValue());
        } else {
            ThreadUtil.sleepWithLabel(responseTimeMs.intValue(), STRINGS[1]);
        }
    }

    public OutputList listModels() {
        OutputList list = new OutputList();
        list.object = ResponseObjectKind.LIST;
        list.data.add(createModel(STRINGS[2], 1741599006L));
        list.data.add(createModel(STRINGS[0], 1792454400L));
        return list;
    }

    private static ModelInfo createModel(String id, long created) {
        ModelInfo model = new ModelInfo();
        model.id = id;
        model.created = created;
        model.object = ModelObjectKind.MODEL;
        model.owned_by = STRINGS[3];
        return model;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBeanFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsBeanFiltered(obj, filterForNested)) {
            return false;
        }
        DummyAiProviderSettings other = (DummyAiProviderSettings) obj;
        if (responseTimeMs != other.responseTimeMs
                && (responseTimeMs == null || other.responseTimeMs == null || !responseTimeMs.equals(other.responseTimeMs))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        DummyAiProviderSettings other = (DummyAiProviderSettings) obj;
        if (responseTimeMs != other.responseTimeMs
                && (responseTimeMs == null || other.responseTimeMs == null || !responseTimeMs.equals(other.responseTimeMs))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return super.hashCode() * 31 + (responseTimeMs == null ? 0 : responseTimeMs.hashCode());
    }

    public DummyAiProviderSettings(DummyAiProviderSettings copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        responseTimeMs = copyFrom.responseTimeMs;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DummyAiProviderSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
        responseTimeMs = copyFrom.responseTimeMs;
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new DummyAiProviderSettings(this, null);
    }

    private static ValidationException unwrap(ValidationException exception) {
        return exception;
    }
}
