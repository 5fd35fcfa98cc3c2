/*
 * Holds a request that pairs a choice type and AI settings with a provider index and a chat type,
 * and gives it field-by-field equality, hashing and copying. The two equality methods and hashCode
 * walk the same four fields in the same order, nesting into the settings bean where both sides
 * have one. Copies rebuild the settings through the AiSettings2 copy constructor while enum and
 * int fields are assigned directly. A static access check throws a 403 error when the AI feature
 * flag is off, building its message from texts decoded once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.AiSettings2;
import com.quarelia.ChatType;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.ProductInfo;

@TypeInfo(value = "WelcomeAppAiSettingsAndIntegrationRequest", group = "WelcomeApp")
public class AiSettingsAndIntegrationRequest extends ReflectiveBean {
    public MatrixResult type;
    @FieldTagThree
    public AiSettings2 settings;
    /**
     * Starts at -1 rather than Java's int default of 0, so an unset index is distinct from index
     * 0.
     */
    public int providerToCheckIndex;
    public ChatType integrationsToCheck;
    /**
     * Filled once by the static block and read only by checkAccess, which uses index 1 as literal
     * text and index 0 as a lookup key for Messages.get.
     */
    private static final String[] MESSAGE_PARTS;

    // Decodes the message texts: chunks prefixed by their length, each character XOR-ed with a key repeating every seven characters
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = '-';
        int position = -1;
        if (encoded.length() != 0) while (true) {
            // position starts at -1, so the first increment lands on 0; on later rounds it steps
            // past the length character read at the end of the loop.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 118;
                        break;
                    case 5:
                        key = 53;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (56 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // Stops once the consumed chunks reach the end of the encoded text, so no length
            // character is read past the end.
            if (position >= encodedLength) {
                break;
            }
            // The character right after each chunk gives the length of the next chunk.
            chunkLength = encoded.charAt(position);
        }
        MESSAGE_PARTS = decoded;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(Bean b, NullResultPolicy filterForNested) {
        // b must be an AiSettingsAndIntegrationRequest, since the cast is unchecked; another type
        // throws ClassCastException.
        final AiSettingsAndIntegrationRequest rhs = (AiSettingsAndIntegrationRequest) b;
        // type and integrationsToCheck are enums (hashCode uses their ordinals), so reference
        // comparison is value comparison.
        if (this.type != rhs.type) {
            return false;
        }
        // The same reference, or both null, counts as equal; exactly one null fails; otherwise the
        // nested compare receives the same filter policy.
        if (this.settings != rhs.settings) {
            if (this.settings == null || rhs.settings == null) {
                return false;
            }
            if (!BeanUtils3.isEqualToViaInternalMethodFiltered(this.settings, rhs.settings, filterForNested)) {
                return false;
            }
        }
        if (this.providerToCheckIndex != rhs.providerToCheckIndex) {
            return false;
        }
        if (this.integrationsToCheck != rhs.integrationsToCheck) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean b) {
        final AiSettingsAndIntegrationRequest rhs = (AiSettingsAndIntegrationRequest) b;
        if (this.type != rhs.type) {
            return false;
        }
        if (this.settings != rhs.settings) {
            if (this.settings == null || rhs.settings == null) {
                return false;
            }
            if (!this.settings.isEqualTo(rhs.settings)) {
                return false;
            }
        }
        if (this.providerToCheckIndex != rhs.providerToCheckIndex) {
            return false;
        }
        if (this.integrationsToCheck != rhs.integrationsToCheck) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // With type, settings and integrationsToCheck null and the index at -1, the steps give 31,
        // 961, 29790 and then 923490.
        result = result * 31 + (this.type == null ? 0 : type.ordinal());
        result = result * 31 + (this.settings == null ? 0 : settings.hashCode());
        result = result * 31 + this.providerToCheckIndex;
        result = result * 31 + (this.integrationsToCheck == null ? 0 : integrationsToCheck.ordinal());
        return result;
    }

    public AiSettingsAndIntegrationRequest() {
        super();
        // The no-arg constructor presets the choice type, so a fresh request is never left without
        // one.
        type = MatrixResult.CHOICES_AI_PROVIDER;
        providerToCheckIndex = -1;
    }

    /**
     * argHolder is not used; settings is rebuilt from the source's settings, and a null source
     * value stays null.
     */
    public AiSettingsAndIntegrationRequest(AiSettingsAndIntegrationRequest source, final ArgumentHolder argHolder) {
        this.type = source.type;
        this.settings = source.settings == null ? null : new AiSettings2(source.settings, null);
        this.providerToCheckIndex = source.providerToCheckIndex;
        this.integrationsToCheck = source.integrationsToCheck;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AiSettingsAndIntegrationRequest source) {
        this.type = source.type;
        this.settings = source.settings == null ? null : new AiSettings2(source.settings, null);
        this.providerToCheckIndex = source.providerToCheckIndex;
        this.integrationsToCheck = source.integrationsToCheck;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new AiSettingsAndIntegrationRequest(AiSettingsAndIntegrationRequest.this, null);
    }

    public static void checkAccess() throws ApiException2 {
        if (!FeatureFlags.isAiFeatureEnabled()) {
            // The message is the second decoded text, then the localized text keyed by the first,
            // a space and the product summary.
            throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, MESSAGE_PARTS[1] + Messages.get(MESSAGE_PARTS[0]) + " " +
                    ProductInfo.getSummary());
        }
    }
}
