/*
 * Describes a built-in AI provider that needs no API key, offers no tool support, reports itself
 * configured whenever checked, and exposes a single model name. Its name, display name, default
 * label and model name come from the STRINGS table, which a static block builds from two
 * length-prefixed encoded tables. The provider counts as the default only for
 * ModelCheck.SYSTEM_ONE and supplies its own display name only in that case.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

import java.util.List;

/**
 * Built-in Jev AI provider settings.
 */
@TypeInfo(group = "AiSettings", value = "JevAiProvider")
@RestApiSpec(
        includeInDocs = false,
        value = @ApiInfo(
        path = "Jev provider settings",
        readOnly = true,
        value = {
                @RestApiTypeDoc(params = @RestMethodOptions(value = "name", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "dataSharing", readOnly = true))
        }
)
)
public class JevAiProvider extends AiProviderBase {

    public static final String CONST_FIRST = "", CONST_SECOND = "", CONST_THIRD = "";

    private static final String[] STRINGS;

    static {
        // Four slots shared by both tables, so together they may yield at most four chunks.
        String[] decoded = new String[4];
        int count = 0;
        // Two encoded tables; chunks are preceded by their length
        String encoded = "";
        // The first table starts with a 36-character chunk XORed with 116 XOR key; the second
        // starts with a 3-character chunk and base 59. Later chunk lengths are read from the
        // character after each chunk.
        int chunkLength = 36;
        int base = 116;
        boolean secondTable = false;
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 13;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (base ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encoded.length()) {
                chunkLength = encoded.charAt(pos);
            } else if (!secondTable) {
                encoded = "";
                chunkLength = 3;
                base = 59;
                secondTable = true;
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    public JevAiProvider() {
        // The provider name defaults to the third table entry.
        name = STRINGS[2];
    }

    @Override
    public boolean supportsTools() {
        return false;
    }

    @Override
    public boolean requiresApiKey() {
        return false;
    }

    @Override
    public boolean isDefaultProvider(ModelCheck modelCheck) {
        return modelCheck == ModelCheck.SYSTEM_ONE;
    }

    @Override
    public String resolveDisplayName(ModelCheck modelCheck, String fallbackName) {
        // Any check other than SYSTEM_ONE falls back to the inherited display name and the given
        // fallback.
        if (!isDefaultProvider(modelCheck)) {
            return super.resolveDisplayName(modelCheck, fallbackName);
        }
        return STRINGS[0];
    }

    @Override
    public String defaultLabel(AiIntegrationType integrationType) {
        // Only the DECISION integration has a default label; every other type gets null.
        return integrationType == AiIntegrationType.DECISION ? STRINGS[3] : null;
    }

    @Override
    public String labelFor(AiIntegrationType integrationType) {
        // A superclass label wins; when it is blank per TextUtil.isBlankText the default label is
        // used, which may itself be null.
        String explicitLabel = super.labelFor(integrationType);
        return com.quarelia.util.TextUtil.isBlankText(explicitLabel) ? defaultLabel(integrationType) : explicitLabel;
    }

    @Override
    public List<String> getModelNames() {
        // List.of returns an unmodifiable list and rejects a null element.
        return List.of(STRINGS[1]);
    }

    @Override
    protected void checkConfigured() throws com.quarelia.util.ValidationException {
        // Marks the provider configured unconditionally, so this override never throws the
        // declared ValidationException.
        markConfigured(true);
    }

    public JevAiProvider(final JevAiProvider copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    protected @MethodAnnotation()
    void copyInto(final JevAiProvider copyFrom) {
        super.copyInto(copyFrom);
    }

    @Override()
    public @MethodAnnotation()
    Bean copy() {
        return (new JevAiProvider(this, null));
    }
}
