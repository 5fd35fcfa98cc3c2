/*
 * Supplies settings that direct requests to the xAI API and check that an API key is present. The
 * endpoint, default model and owner name are served from a string table that the static
 * initializer fills once, when the class loads. The class declares no fields of its own, so its
 * copy constructor, copyFieldsFrom and cloneBean pass straight through to the base copy logic.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/**
 * Provider settings for xAI.
 */
@TypeInfo(group = "AiSettings", value = "XAiProvider")
@RestApiSpec({
    @ApiInfo(path = "xAI provider settings", title = "xAI’s cutting-edge AI platform powered by the Grok family of large language models, built for high-performance reasoning, coding, and real-time information retrieval. You’ll need to sign up at the xAI developer portal and generate an API key. Read this [article](https://help.vendor.example/articles/grok-frontier-model-family) for more information.", readOnly = true, value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "name", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", readOnly = true, cardinality = Cardinality.ONE, example = "Specify your API key here.\nObtain it in the [xAI Cloud Console](https://console.x.ai/)")),
        @RestApiTypeDoc(summary = "defaultModel"),
        @RestApiTypeDoc(summary = "models"),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "dataSharing", readOnly = true, cardinality = Cardinality.ONE)),
    }),
    @ApiInfo(path = "Built-in tools and web search", title = "Tools that run at the AI provider, or at Brave Search, rather than in Lumenbook. They can cost extra, and can send data outside this provider's data sharing level.", hidden = true, value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableBuiltInTools", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "braveSearchApiKey", readOnly = true, cardinality = Cardinality.ONE)),
    }),
    @ApiInfo(path = "Advanced", hidden = true, value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "connectTimoutSeconds", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "perCallTimeoutSeconds", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE),
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "sessionDailyRequestLimit", readOnly = true, cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "sessionDailyTokenLimit", readOnly = true, cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "sessionDailyCostLimit", readOnly = true, cardinality = Cardinality.ONE),
        }),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "limitReachedError", readOnly = true, cardinality = Cardinality.THREE)),
    }),
    @ApiInfo(@RestApiTypeDoc(summary = "modelProfile")),
})
public class XAiProviderSettings extends AiProviderBase {
    public static final String DEFAULT_MODEL = "";
    public static final String BASE_URL = "https://api.x.ai/";
    public static final String CHAT_COMPLETIONS_URL = "https://api.x.ai/v1/chat/completions";
    public static final String RESPONSES_URL = "https://api.x.ai/v1/responses";
    public static final String MODELS_URL = "https://api.x.ai/v1/models";
    // Filled once by the static block; the lookup methods read fixed indexes 0 to 3, so the
    // table's size and order must match them.
    private static final String[] STRINGS;

    // Decodes the class's packed, XOR-masked string table at load time.
    static {
        // Four slots, one per table entry; more entries in the data than this would raise
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk, here 26 characters; every later chunk length is read from the
        // data itself.
        int chunkLength = '\u001a';
        // Starts at -1 because the loop increments before reading, so the first chunk begins at
        // index 0.
        int offset = -1;
        int key = 111;
        boolean lastPart = false;
        // The loop runs only when there is packed data, and it leaves solely through the break
        // after the second part.
        if (packedLength != 0) while (true) {
            offset++;
            // With offset 0 and chunk length 26, this takes characters 0 to 25.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is combined with the part's key, so
                // each position within a cycle gets its own XOR value.
                switch (pos % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // After a chunk, offset points at the character holding the next chunk's length, and
            // the offset++ at the loop top skips it. For example, after a 26-character chunk at 0,
            // the length is read at 26 and the next chunk starts at 27.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                // The first part is used up, so decoding switches to the second part with its own
                // starting length and key and marks it as the last.
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0019';
                offset = -1;
                key = 23;
                lastPart = true;
            }
        }
        STRINGS = decoded;
    }

    public XAiProviderSettings() {}

    @Override
    public void validateSettings() throws ValidationException {
        try {
            // Validation fails only on a missing or empty API key; no other setting is checked
            // here.
            if (StringUtil.isEmpty(apiKey)) {
                throw new ValidationException(STRINGS[2]);
            }
        } catch (ValidationException yB) {
            // unwrap returns its argument, so the same exception is rethrown unchanged.
            throw unwrap(yB);
        }
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    // The model name is ignored: every model gets the same endpoint entry.
    @Override
    public String getEndpoint(String llmModelName) {
        return STRINGS[1];
    }

    @Override
    public String getDefaultModel() {
        // The default model comes from the string table, not from DEFAULT_MODEL.
        return STRINGS[0];
    }

    @Override
    public String getOwnedBy(String llmModelName) {
        // Every model name gets the same owner label.
        return STRINGS[3];
    }

    public XAiProviderSettings(XAiProviderSettings copyFrom, ArgumentHolder marker) {
        // No fields are declared here, so the base copy constructor copies all state, and null is
        // passed on as its marker.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(XAiProviderSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        // Copies through the copy constructor, keeping the concrete type.
        return new XAiProviderSettings(this, null);
    }

    private static ValidationException unwrap(ValidationException exception) {
        return exception;
    }
}
