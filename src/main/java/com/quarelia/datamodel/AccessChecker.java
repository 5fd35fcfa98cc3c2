/*
 * Gates access to an integration context for a project. openChecked first checks the feature flag
 * through isAllowed and rejects with 403 when it is off. It then tries to open a context for the
 * parsed model reference. If parsing or that open throws NamedText, it falls back to the default
 * open. A null context from either path also ends in 403, so callers only ever receive a non-null
 * context.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessMessages;
import com.quarelia.AiModelOptions;
import com.quarelia.FeatureFlags;
import com.quarelia.IntegrationContext;
import com.quarelia.ModelRef;
import com.quarelia.NamedText;
import com.quarelia.Project;
import com.quarelia.ResourceProvider;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;

public class AccessChecker {

    // Stored encoded; decoded once when the class loads
    private static final String FORBIDDEN_MESSAGE = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 78;
                    break;
                case 4:
                    key = 94;
                    break;
                case 5:
                    key = 54;
                    break;
                default:
                    key = 99;
                    break;
            }
            // Position i picks one of seven keys by i % 7, so the mask repeats every seven
            // characters; XOR undoes itself, so the same routine both encodes and decodes.
            chars[i] = (char) (chars[i] ^ (127 ^ key));
        }
        return new String(chars).intern();
    }

    public static IntegrationContext openChecked(ResourceProvider resourceProvider, Project project, String modelReferenceOrNull, AiModelOptions aiModelOptionsOrNull) throws StatusException {
        if (!isAllowed())
            throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, FORBIDDEN_MESSAGE, false);

        IntegrationContext ictx;
        try {
            final ModelRef modelRef = ModelRef.parse(modelReferenceOrNull);
            ictx = resourceProvider.openForModel(project, modelRef, aiModelOptionsOrNull);
        } catch (NamedText e) {
            // A NamedText from either ModelRef.parse or openForModel lands here, so the caller
            // gets the default context instead of an error.
            ictx = resourceProvider.openDefault(project, null, aiModelOptionsOrNull);
        }

        if (ictx == null)
            throw new StatusException(HttpStatus2.CODE_403_FORBIDDEN, AccessMessages.unavailableMessage(), false);

        return ictx;
    }

    public static boolean isAllowed() {
        return FeatureFlags.allowsAccess();
    }

}
