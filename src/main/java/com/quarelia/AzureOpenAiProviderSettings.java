/*
 * Holds the settings for one AI provider connection: an endpoint string on top of the fields
 * inherited from AiProviderBase, plus validation, a default name on load, URL building, equality,
 * hashing and copying. Both URL builders pass azureOpenAiEndpoint through normalizeEndpoint and
 * then wrap the model name in fixed fragments from STRINGS. Messages, fragments and log text all
 * come from STRINGS, which the static initializer fills once, so every method that reads it
 * depends on class initialization having finished. The class annotations describe how the fields
 * are grouped and shown in the REST settings description.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

/**
 * Four sections are declared; the second and third are hidden. The value strings name fields, most
 * of them inherited (apiKey, models, the timeouts), and limitReachedError is the only one given
 * Cardinality.THREE.
 */
@RestApiSpec({
    @ApiInfo(value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value="name", cardinality=Cardinality.ONE, readOnly=true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value="apiKey", cardinality=Cardinality.ONE, readOnly=true, example="Specify your API key here.")),
        @RestApiTypeDoc(params = @RestMethodOptions(value="azureOpenAiEndpoint", cardinality=Cardinality.ONE, readOnly=true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value="models", cardinality=Cardinality.ONE, readOnly=true, example="Enter the Azure OpenAI model deployment name here and press Enter. If you have multiple deployments, you can enter them all. Typically the deployment name is the same as the OpenAI model name.", label="Deployment name(s)")),
        @RestApiTypeDoc(summary="defaultModel"),
        @RestApiTypeDoc(params = @RestMethodOptions(value="dataSharing", cardinality=Cardinality.ONE, readOnly=true)),
    }, title="The same OpenAI flagship models, hosted on Microsoft Azure AI services. You'll need an [Azure account](https://portal.azure.com/) with Azure OpenAI service enabled (you'll need to retrieve your API key), and a model deployed in the [Azure AI Foundry](https://ai.azure.com/).", path="Azure OpenAI provider settings", readOnly=true),
    
    @ApiInfo(value = { 
        @RestApiTypeDoc(params = @RestMethodOptions(value="enableBuiltInTools", cardinality=Cardinality.ONE, readOnly=true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value="braveSearchApiKey", cardinality=Cardinality.ONE, readOnly=true)),
    }, title="Tools that run at the AI provider, or at Brave Search, rather than in Omniscope. They can cost extra, and can send data outside this provider's data sharing level.", path="Built-in tools and web search", hidden=true),
    
    @ApiInfo(value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value="connectTimoutSeconds", cardinality=Cardinality.ONE),
            @RestMethodOptions(value="perCallTimeoutSeconds", cardinality=Cardinality.ONE),
            @RestMethodOptions(value="endToEndTimeoutSeconds", cardinality=Cardinality.ONE),
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value="sessionDailyRequestLimit", cardinality=Cardinality.ONE, readOnly=true),
            @RestMethodOptions(value="sessionDailyTokenLimit", cardinality=Cardinality.ONE, readOnly=true),
            @RestMethodOptions(value="sessionDailyCostLimit", cardinality=Cardinality.ONE, readOnly=true),
        }),
        @RestApiTypeDoc(params = @RestMethodOptions(value="limitReachedError", cardinality=Cardinality.THREE, readOnly=true)),
    }, path="Advanced", hidden=true),
    
    @ApiInfo(value = @RestApiTypeDoc(summary="modelProfile")),
})
@TypeInfo(value = "AzureOpenAiProvider", group = "AiSettings")
public class AzureOpenAiProviderSettings extends AiProviderBase {

    public static final String TITLE = "";

    // The schema marks this field OPTIONAL, but validate() still rejects an empty value, so a
    // saved but unvalidated bean can hold null here.
    @ColumnSpec(
        type = FieldType2.TEXT, 
        label = "Azure endpoint",
        description = "Add the Endpoint Target URI as shown in the AI Foundry.\n\n"
                + "You can provide:\n\n"
                + "* The full URL (e.g. `https://your-resource-name.cognitiveservices.azure.com/openai/deployments/your-deployment-name/chat/completions?api-version=2025-01-01-preview`; Omniscope will disregard the URL path onwards),\n"
                + "* Or just the base URL (e.g. `https://your-resource-name.cognitiveservices.azure.com/`)\n"
                + "* Or just the domain (e.g. `your-resource-name.cognitiveservices.azure.com`; deprecated)\n"
                + "* Or, for older Azure OpenAI deployments, just the service name (e.g. `your-resource-name`, where the URL scheme was `.openai.azure.com`; deprecated)\n\n"
                + "Omniscope will manage the API version and the sub-path itself (and will expect the chat completions endpoint URL path to be `/openai/deployments/your-deployment-name/chat/completions?api-version=...`).",
        requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String azureOpenAiEndpoint;

    // Read only by fixed index (1 to 20 are used below), so the order of entries is part of the
    // contract: shifting one entry changes a message or a URL fragment elsewhere.
    private static final String[] STRINGS;

    // Decodes the string table: each part is XOR-ed with a seed and a repeating 7-value key
    static {
        // Twenty-one slots, enough for index 20, the highest one read in normalizeEndpoint.
        String[] decoded = new String[21];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int partLength = 10;
        int position = -1;
        int seed = 73;
        boolean lastBlock = false;
        if (encoded.length() == 0) STRINGS = decoded; else while (true) {
            // Position starts at -1, so this increment makes the first part begin at index 0;
            // later it steps past the length char that the previous part left position on.
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 89;
                        break;
                    case 4:
                        key = 46;
                        break;
                    case 5:
                        key = 61;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ key));
                j++;
            } while (j < chars.length);
            // Count keeps growing across both blocks, so parts of the second block land in the
            // slots after those of the first.
            decoded[count++] = new String(chars).intern();
            // After a part, position lands on a char whose value is the length of the next part;
            // the loop continues until that char would be past the end.
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            // The block is processed in two passes; lastBlock makes the loop stop after the
            // second, and STRINGS, being static final, is assigned exactly once on every path out.
            if (lastBlock) {
                STRINGS = decoded;
                break;
            }
            encoded = "";
            encodedLength = "".length();
            // Reset for the second pass: its first part length is 18 and its seed is 122, so its
            // key values differ from the first pass.
            partLength = '\u0012';
            position = -1;
            seed = 122;
            lastBlock = true;
        }
    }
    
    public AzureOpenAiProviderSettings() {
    }
    
    
    // The checks run in a fixed order (API key, then endpoint, then models), and only the first
    // failure is reported, so a user fixes one problem at a time.
    @Override
    public void validate() throws ValidationException {
        if (TextUtil.isEmpty(apiKey))
            throw new ValidationException(STRINGS[13]);

        if (TextUtil.isEmpty(azureOpenAiEndpoint))
            throw new ValidationException(STRINGS[1]);

        if (models.isEmpty())
            throw new ValidationException(STRINGS[11]);
    }
    
    
    // The default name is set only after super.loadFrom has filled the inherited fields, and only
    // when no name was loaded and op.flagG is false.
    @Override
    public void loadFrom(SerializerOptions op, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.loadFrom(op, e);
        
        if (name == null && !op.flagG)
            name = STRINGS[10];
    }
    
    
    @Override
    public boolean supportsTools() {
        return true;
    }
    
    @Override
    public boolean supportsStreaming() {
        return true;
    }
    
    
    // Result is normalized base, then fragment 16, then the model, then fragment 9. The endpoint
    // must be non-null because normalizeEndpoint calls startsWith on it directly; validate() is
    // what checks this.
    @Override
    public String buildRequestUrl(String model) {
        return normalizeEndpoint(azureOpenAiEndpoint) + STRINGS[16] + model + STRINGS[9];
    }
    
    // Same shape as buildRequestUrl, but fragments 12 and 14 surround the model name.
    @Override
    public String buildModelUrl(String model) {
        return normalizeEndpoint(azureOpenAiEndpoint) + STRINGS[12] + model + STRINGS[14];
    }
    
    // No fixed default; every URL comes from azureOpenAiEndpoint instead.
    @Override
    public String getDefaultBaseUrl() {
        return null;
    }
    
    @Override
    public ApiProtocol getProviderType() {
        return ApiProtocol.AZURE_OPENAI;
    }
    
    
    // Static and independent of any instance. There are three outcomes: an input starting with
    // either prefix (20 or 8) is cut down to regex group 1, or returned unchanged if the pattern
    // does not fit; otherwise prefix 4 is prepended, and in the last branch suffix 19 is appended
    // as well.
    public static String normalizeEndpoint(String urlEndpoint) {
        if (urlEndpoint.startsWith(STRINGS[20]) || urlEndpoint.startsWith(STRINGS[8])) {
            // The pattern is compiled on each call. Because matches() tests the whole input, group
            // 1 becomes the result and group 2 is read only for the trace message.
            final java.util.regex.Pattern urlPattern = java.util.regex.Pattern.compile(STRINGS[7]);
            java.util.regex.Matcher matcher = urlPattern.matcher(urlEndpoint);
            if (matcher.matches()) {
                String scheme = matcher.group(1) + "";
                String path = matcher.group(2);
                AiLog.logger.trace(STRINGS[2] + com.quarelia.util.TextUtil.describe(urlEndpoint, false) + STRINGS[3] + com.quarelia.util.TextUtil.describe(path, false) + STRINGS[18] + com.quarelia.util.TextUtil.describe(scheme, false));
                return scheme;
            } else {
                return urlEndpoint;
            }
            
        } else if (urlEndpoint.contains("")) {
            // Unlike the last branch, no suffix is added here, only prefix 4.
            String result = STRINGS[4] + urlEndpoint + "";
            AiLog.logger.trace(STRINGS[5] + com.quarelia.util.TextUtil.describe(urlEndpoint, false) + STRINGS[17] + com.quarelia.util.TextUtil.describe(result, false));
            return result;
            
        } else {
            String result = STRINGS[4] + urlEndpoint + STRINGS[19];
            AiLog.logger.trace(STRINGS[5] + com.quarelia.util.TextUtil.describe(urlEndpoint, false) + STRINGS[6] + com.quarelia.util.TextUtil.describe(result, false));
            return result;
        }
    }
    
    
    // Inherited fields are compared by super first, with filterForNested passed on; only then is
    // the endpoint compared. Two null endpoints count as equal and one null as different.
    @Override
    @MethodAnnotation
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualNested(obj, filterForNested)) {
            return false;
        }
        AzureOpenAiProviderSettings other = (AzureOpenAiProviderSettings) obj;
        if (azureOpenAiEndpoint != other.azureOpenAiEndpoint && (azureOpenAiEndpoint == null
                || other.azureOpenAiEndpoint == null || !azureOpenAiEndpoint.equals(other.azureOpenAiEndpoint))) {
            return false;
        }
        return true;
    }
    
    // Same endpoint rule as isEqualNested, but super.isEqual is called without a null policy.
    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        if (!super.isEqual(obj)) {
            return false;
        }
        AzureOpenAiProviderSettings other = (AzureOpenAiProviderSettings) obj;
        if (azureOpenAiEndpoint != other.azureOpenAiEndpoint && (azureOpenAiEndpoint == null
                || other.azureOpenAiEndpoint == null || !azureOpenAiEndpoint.equals(other.azureOpenAiEndpoint))) {
            return false;
        }
        return true;
    }
    
    // Folds the endpoint into the inherited hash, with null counted as 0, so two beans that
    // isEqual accepts also hash alike. Example: a super hash of 7 and a null endpoint give 7*31+0
    // = 217.
    @Override
    @MethodAnnotation
    public int hashCode() {
        return super.hashCode() * 31 + (azureOpenAiEndpoint == null ? 0 : azureOpenAiEndpoint.hashCode());
    }
    
    // The marker argument only separates this copying constructor from the no-argument one; super
    // receives null for it as well. The endpoint string is shared, which is harmless for an
    // immutable String.
    public AzureOpenAiProviderSettings(AzureOpenAiProviderSettings copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        azureOpenAiEndpoint = copyFrom.azureOpenAiEndpoint;
    }
    
    // Overwrites an existing instance rather than building a new one: inherited fields first, then
    // the endpoint.
    @MethodAnnotation
    protected void copyFields(AzureOpenAiProviderSettings copyFrom) {
        super.copyFields(copyFrom);
        azureOpenAiEndpoint = copyFrom.azureOpenAiEndpoint;
    }
    
    // Goes through the copying constructor, so the copy keeps this subclass and its endpoint.
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AzureOpenAiProviderSettings(this, null);
    }
    
}
