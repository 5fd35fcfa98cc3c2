/*
 * Configures the Anthropic API as an AI provider: the class annotation documents its settings in
 * four groups, and the overrides tell the provider base which endpoint, request path, API version,
 * protocol and default request parameters to use. The key checked by validateSettings, apiKey, is
 * inherited rather than declared here. Messages, URLs and parameters are read by index from a
 * string table that the static initializer fills once, so every lookup depends on that block
 * having run first. copy produces a new instance through the copy constructor.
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
import java.util.HashMap;
import java.util.Map;

/**
 * Anthropic Claude (<a href="https://www.anthropic.com/">anthropic.com</a>).
 */
@RestApiSpec(
        {
                // The first group is read-only and covers the name, key, default model, model list
                // and data-sharing level. The next two groups are marked hidden, and the last one
                // documents only the model profile.
                @ApiInfo(
                        path = "Anthropic provider settings",
                        title = "Anthropic’s next-generation [AI systems and models](https://www.anthropic.com/) (you'll need to retrieve your API key). See [here](https://help.example/support/solutions/articles/42000115653-anthropic-claude-in-omniscope) for more information.",
                        value = {
                                @RestApiTypeDoc(
                                        params = @RestMethodOptions(value = "name", readOnly = true, cardinality = Cardinality.ONE)
                                ),
                                @RestApiTypeDoc(
                                        params =        @RestMethodOptions(value = "apiKey", readOnly = true, cardinality = Cardinality.ONE,
                                                example = "Specify your API key here.\nObtain it in the [Claude Console](https://platform.claude.com/settings/keys)."))
                                ,
                                @RestApiTypeDoc(summary = "defaultModel"),
                                @RestApiTypeDoc(
                                        summary = "models"
                                ),
                                @RestApiTypeDoc(
                                        params = @RestMethodOptions(value = "dataSharing", readOnly = true, cardinality = Cardinality.ONE)
                                )},
                        readOnly = true
                ),
                @ApiInfo(
                        path = "Built-in tools and web search",
                        title = "Tools that run at the AI provider, or at Brave Search, rather than in Omniscope. They can cost extra, and can send data outside this provider's data sharing level.",
                        value = {
                                @RestApiTypeDoc(
                                        params = @RestMethodOptions(value = "enableBuiltInTools", readOnly = true, cardinality = Cardinality.ONE)
                                ),
                                @RestApiTypeDoc(
                                        params = @RestMethodOptions(value = "braveSearchApiKey", readOnly = true, cardinality = Cardinality.ONE)
                                )},
                        hidden = true
                ),
                @ApiInfo(
                        path = "Advanced",
                        value = {
                                @RestApiTypeDoc(
                                        params = {
                                                @RestMethodOptions(value = "connectTimoutSeconds", cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "perCallTimeoutSeconds", cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE)
                                        }
                                ),
                                @RestApiTypeDoc(
                                        params = {
                                                @RestMethodOptions(value = "sessionDailyRequestLimit", readOnly = true, cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "sessionDailyTokenLimit", readOnly = true, cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "sessionDailyCostLimit", readOnly = true, cardinality = Cardinality.ONE)
                                        }
                                ),
                                @RestApiTypeDoc(
                                        params = @RestMethodOptions(value = "limitReachedError", readOnly = true, cardinality = Cardinality.THREE)
                                )},
                        hidden = true
                ),
                @ApiInfo({@RestApiTypeDoc(summary = "modelProfile")})
        }
)
@TypeInfo(group = "AiSettings", value = "AnthropicAiProvider")
public class AnthropicAiProvider extends AiProviderBase {
    // These URL constants are public, but getEndpointUrl and getRequestPath read from the string
    // table, not from these fields.
    public static final String NAME = "Anthropic";
    public static final String BASE_URL = "https://api.anthropic.com/";
    public static final String CHAT_COMPLETIONS_URL = "https://api.anthropic.com/v1/chat/completions";
    public static final String RESPONSES_URL = "https://api.anthropic.com/v1/responses";
    public static final String MODELS_URL = "https://api.anthropic.com/v1/models";
    public static final String EMPTY = "";
    // The static initializer fills this once. Indexes 0 to 5 are each read by exactly one method
    // below.
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // There are six slots, matching indexes 0 to 5 read by the methods below.
        String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Each stored entry is preceded by one char giving its length. This first length is set
        // directly, and later lengths are read from the source at the current position.
        char chunkLength = '\u0019';
        int position = -1;
        // When the source has no characters, the array is published as allocated and no decoding
        // runs. Otherwise the labelled loop walks the entries chunk by chunk.
        if (source.length() == 0) strings = decoded; else outer: while (true) {
            // This is the key for the first source. The second pass below switches to key 51.
            int key = 2;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int checkEnd;
                // Either way the first character gets decoded. The flag only decides whether the
                // end test runs before it, and for a longer chunk that test sees index 0 below the
                // limit and falls through.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= index) {
                            // Once every character of the chunk is decoded, it is interned and
                            // stored in the next free slot.
                            String value = new String(buffer).intern();
                            // Mode -1 belongs to the first source: it moves on to the next chunk
                            // or, once that source is exhausted, resets for the second. Mode 0
                            // belongs to the second source and ends by publishing the array.
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // This steps past the entry just read. The char found there is
                                    // the next entry's length, and the position++ at the top of
                                    // the outer loop then skips over it.
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    // The first source is exhausted, so position and length are
                                    // reset for the second source, which is decoded with key 51
                                    // and mode 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '-';
                                    position = -1;
                                    break;
                            }
                            key = 51;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int decodeKey = chunkKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        // The mask cycles every seven characters by position. For example, with
                        // key 2 the character at index 8 uses mask 48, so it is XORed with 2 ^ 48
                        // = 50, while the character at index 1 uses the same 50.
                        switch (index % 7) {
                            case 0:
                                mask = 44;
                                break;
                            case 1:
                                mask = 48;
                                break;
                            case 2:
                                mask = 53;
                                break;
                            case 3:
                                mask = 116;
                                break;
                            case 4:
                                mask = 112;
                                break;
                            case 5:
                                mask = 99;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        // XOR with the same key ^ mask is its own inverse, so applying this twice
                        // restores the stored char.
                        target[targetIndex] = (char) (original ^ (decodeKey ^ mask));
                        index++;
                        // With a nonzero key, control goes back to the end check after every
                        // character. The key is only ever 2 or 51 here, so the lines below are not
                        // reached.
                        if (chunkKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        decodeKey = chunkKey;
                        target = buffer;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }

    // This constructor adds no state of its own.
    public AnthropicAiProvider() {
    }

    @Override
    public ProviderTier getPriority() {
        return ProviderTier.PRIMARY;
    }

    @Override
    public void validateSettings() throws ValidationException {
        // Only the API key is checked. Settings are rejected when StringUtil.isEmpty reports the
        // key empty, and the message comes from table slot 0.
        if (StringUtil.isEmpty(apiKey)) throw new ValidationException(strings[0]);
    }

    @Override
    public boolean supportsTools() {
        return true;
    }

    @Override
    public boolean supportsStreaming() {
        return false;
    }

    // routedUrl is ignored, so every request goes to the single endpoint held in slot 4.
    @Override
    public String getEndpointUrl(final String routedUrl) {
        return strings[4];
    }

    @Override
    public String getApiVersion() {
        return strings[5];
    }

    // Like the endpoint, the path ignores routedUrl and always comes from slot 3.
    @Override
    public String getRequestPath(final String routedUrl) {
        return strings[3];
    }




    @Override
    public ApiProtocol getProtocol() {
        return ApiProtocol.ANTHROPIC_OPENAI;
    }




    // A fresh map is built on each call, so a caller can change it without affecting later calls.
    // It holds one pair: key from slot 2, value from slot 1.
    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put(strings[2], strings[1]);
        return params;
    }

    // The fetched model list is sorted in place, and the comparator is given this provider.
    @Override
    protected void sortModels(final OutputList outputList) {
        outputList.data.sort(new ModelComparator(this));
    }








    // This is the copy constructor used by copy. It ignores the holder, passes null to the base in
    // its place, and copies nothing itself because this class declares no instance fields.
    public AnthropicAiProvider(AnthropicAiProvider original, ArgumentHolder holder) {
        super(original, null);
    }

    // With no fields of its own, copying here defers entirely to the base class.
    @MethodAnnotation
    protected void copyFieldsFrom(AnthropicAiProvider original) {
        super.copyFieldsFrom(original);
    }

    // Returns a new instance built by the copy constructor with a null holder.
    @Override
    
            @MethodAnnotation
    public Bean copy() {
         return new AnthropicAiProvider(this, null);
    }
}
