package com.quarelia;

import java.net.URI;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import org.jdom2.Element;

@RestApiSpec({

    @ApiInfo(path = "Custom AI provider settings", title = "Any other AI provider, such as a 3rd party OpenAI-compatible cloud provider, a Jev-compatible decision service, or a local or privately hosted LLM such as [llama.cpp](https://github.com/ggml-org/llama.cpp).", expanded = true, value = {

        @RestApiTypeDoc(params = @RestMethodOptions(value = "name", cardinality = Cardinality.ONE, readOnly = true)),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "protocol", cardinality = Cardinality.ONE, readOnly = true)),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "baseUrl", cardinality = Cardinality.ONE, readOnly = true)),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", cardinality = Cardinality.ONE, readOnly = true, example = "If required, specify your API key here. Note, local models typically do not require an API key.")),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "decisionEndpointUrl", readOnly = true)),

        @RestApiTypeDoc(summary = "decisionDefaultModel"),

        @RestApiTypeDoc(summary = "decisionModels"),

        @RestApiTypeDoc(summary = "defaultModel"),

        @RestApiTypeDoc(summary = "models"),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "dataSharing", cardinality = Cardinality.ONE, readOnly = true)),

    }),

    @ApiInfo(path = "Built-in tools and web search", title = "Tools that run at the AI provider, or at Brave Search, rather than in Omniscope. They can cost extra, and can send data outside this provider's data sharing level.", hidden = true, value = {

        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableBuiltInTools", cardinality = Cardinality.ONE, readOnly = true)),

        @RestApiTypeDoc(params = @RestMethodOptions(value = "braveSearchApiKey", cardinality = Cardinality.ONE, readOnly = true)),

    }),

    @ApiInfo(path = "Advanced", hidden = true, value = {

        @RestApiTypeDoc(params = {

            @RestMethodOptions(value = "connectTimoutSeconds", cardinality = Cardinality.ONE),

            @RestMethodOptions(value = "perCallTimeoutSeconds", cardinality = Cardinality.ONE),

            @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE, example = "For System One, bounds one record's request, including retries and retry waits. It does not limit the whole workflow. For generative APIs, bounds the conversation."),

        }),

        @RestApiTypeDoc(params = {

            @RestMethodOptions(value = "sessionDailyRequestLimit", cardinality = Cardinality.ONE, readOnly = true),

            @RestMethodOptions(value = "sessionDailyTokenLimit", cardinality = Cardinality.ONE, readOnly = true),

            @RestMethodOptions(value = "sessionDailyCostLimit", cardinality = Cardinality.ONE, readOnly = true),

        }),

        @RestApiTypeDoc(params = {

            @RestMethodOptions(value = "limitReachedError", cardinality = Cardinality.THREE, readOnly = true),

        }),

    }),

    @ApiInfo({

        @RestApiTypeDoc(summary = "modelProfile"),

    }),

})
@TypeInfo(group = "AiSettings", value = "CustomAiProvider")
public class CustomAiProviderSettings extends AiProviderBase {

    public static final String EMPTY = "";
    
    @ColumnSpec(type = FieldType2.TEXT, label = "Endpoint base URL", visibleWhen=@RestParameter(name="protocol", matchMode=ConditionOperator.EQUALS, suffix="OPENAI"), help="The base URL for the AI REST API. For OpenAI compatible providers such as LocalAI and llama.cpp, you will typically enter `http://localhost:8080/` here (assuming the API endpoints `http://localhost:8080/v1/chat/completions`, etc.).")
    public String baseUrl;
    
    @FieldTagThree
    @ColumnSpec(label = "API protocol", help = "The REST API protocol. Most local and smaller providers emulate OpenAI.", output = WidgetType.DROPDOWN)
    public ApiProtocol protocol;

    @ColumnSpec(label = "Decision endpoint URL", type = FieldType2.TEXT, help = "The full HTTP or HTTPS System One endpoint, including its path. No path is appended. Model IDs must be entered manually; discovery is not supported.", visibleWhen = @RestParameter(name = "protocol", matchMode = ConditionOperator.EQUALS, suffix = "SYSTEM_ONE"))
    public String decisionEndpointUrl;

    private static final String[] STRINGS;

    // Decodes the encoded string table: chunks of the first block use key 103, those of the second key 124.
    static {
        String[] strings = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 103;
        boolean lastBlock = false;
        if (encoded.length() > 0) while (true) {
            char[] chars = encoded.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0006';
            position = -1;
            key = 124;
            lastBlock = true;
        }
        STRINGS = strings;
    }

    public CustomAiProviderSettings() {
        protocol = ApiProtocol.OPENAI;
    }

    @Override
    public void validate() throws ValidationException {
        if (protocol == ApiProtocol.SYSTEM_ONE) {
            validateDecisionEndpointUrl();
            validateCommon(false);
            for (Integer timeout : new Integer[]{connectTimeoutSeconds(), perCallTimeoutSeconds(), endToEndTimeoutSeconds()}) {
                if (timeout != null && timeout <= 0) {
                    throw new ValidationException(Messages.get(STRINGS[5]));
                }
            }
            return;
        }
        if (TextUtil.isBlank(baseUrl)) {
            throw new ValidationException(STRINGS[1]);
        }
    }

    @Override
    public void loadFromXml(SerializerOptions options, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.loadFromXml(options, xml);
        if (name == null && !options.flagG) {
            name = STRINGS[7];
        }
    }

    private void validateDecisionEndpointUrl() throws ValidationException {
        try {
            URI uri = new URI(decisionEndpointUrl == null ? EMPTY : decisionEndpointUrl);
            if (((!STRINGS[0].equalsIgnoreCase(uri.getScheme())) && !STRINGS[8].equalsIgnoreCase(uri.getScheme())) || uri.getHost() == null || uri.getRawUserInfo() != null || uri.getRawFragment() != null || uri.getPort() == 0 || uri.getPort() > 65535) {
                throw new IllegalArgumentException();
            }
        } catch (Exception ex) {
            throw new ValidationException(Messages.get(STRINGS[4]));
        }
    }

    @Override
    public boolean isOpenAi() {
        return protocol == ApiProtocol.OPENAI;
    }

    @Override
    public boolean supportsDecisionEndpoint(ModelCheck modelCheck) {
        return protocol == ApiProtocol.SYSTEM_ONE && modelCheck == ModelCheck.SYSTEM_ONE;
    }

    @Override
    public String getEndpointUrl(ModelCheck modelCheck, String apiKey) {
        return supportsDecisionEndpoint(modelCheck) ? decisionEndpointUrl : super.getEndpointUrl(modelCheck, apiKey);
    }

    @Override
    public boolean usesOpenAiApi() {
        return protocol == ApiProtocol.OPENAI;
    }

    @Override
    public boolean supportsDecisionModels() {
        return false;
    }

    @Override
    public boolean supportsTools() {
        return true;
    }

    @Override
    public String getChatCompletionsUrl(String apiKey) {
        if (usesOpenAiApi()) {
            return buildUrl(STRINGS[2]);
        }
        throw new IllegalStateException();
    }

    @Override
    public String getModelsUrl(String apiKey) {
        if (usesOpenAiApi()) {
            return buildUrl(STRINGS[3]);
        }
        throw new IllegalStateException();
    }


	@Override
    public String getDecisionModelsUrl() {
		return usesOpenAiApi() ? buildUrl(STRINGS[6]) : null;
	}


    private String buildUrl(String path) {
        String base = baseUrl;
        if (TextUtil.isBlank(this.baseUrl)) {
            throw new IllegalStateException();
        }
        if (!base.endsWith(EMPTY)) {
            base += EMPTY;
        }
        assert !path.startsWith(EMPTY);
        return base + path;
    }

    @Override
    @MethodAnnotation()

	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEqualTo(obj, filterForNested)) {
			return false;
		}
		CustomAiProviderSettings other = (CustomAiProviderSettings) obj;
		if (!((this.baseUrl == other.baseUrl) || ((this.baseUrl != null) && (other.baseUrl != null) && this.baseUrl.equals(other.baseUrl)))) {
			return false;
		}
		if (this.protocol != other.protocol) {
			return false;
		}
		return ((this.decisionEndpointUrl == other.decisionEndpointUrl) || ((this.decisionEndpointUrl != null) && (other.decisionEndpointUrl != null) && this.decisionEndpointUrl.equals(other.decisionEndpointUrl)));
	}

    @Override
	@MethodAnnotation()

	public boolean isSameAs(Bean obj) {
		if (!super.isSameAs(obj)) {
			return false;
		}
		CustomAiProviderSettings other = (CustomAiProviderSettings) obj;
		if (!((this.baseUrl == other.baseUrl) || ((this.baseUrl != null) && (other.baseUrl != null) && this.baseUrl.equals(other.baseUrl)))) {
			return false;
		}
		if (this.protocol != other.protocol) {
			return false;
		}
		return ((this.decisionEndpointUrl == other.decisionEndpointUrl) || ((this.decisionEndpointUrl != null) && (other.decisionEndpointUrl != null) && this.decisionEndpointUrl.equals(other.decisionEndpointUrl)));
	}

    @Override
	@MethodAnnotation()

	public int hashCode() {
		int result = 0;
		result = ((result * 31) + super.hashCode());
		result = ((result * 31) + ((this.baseUrl == null)? 0 :this.baseUrl.hashCode()));
		result = ((result * 31) + ((this.protocol == null) ? 0 : this.protocol.ordinal()));
		return ((result * 31) + ((this.decisionEndpointUrl == null)? 0 : this.decisionEndpointUrl.hashCode()));
	}

    /**
     * Create a new, independent, identical copy of the given settings.
     */
    public CustomAiProviderSettings(CustomAiProviderSettings copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.baseUrl = copyFrom.baseUrl;
		this.protocol = copyFrom.protocol;
		this.decisionEndpointUrl = copyFrom.decisionEndpointUrl;
	}

    @MethodAnnotation()
	protected void copyFieldsFrom(CustomAiProviderSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.baseUrl = copyFrom.baseUrl;
		this.protocol = copyFrom.protocol;
		this.decisionEndpointUrl = copyFrom.decisionEndpointUrl;
	}
    
	@MethodAnnotation()
	@Override
	public Bean copy() {
		return new CustomAiProviderSettings(this, null);
	}

}
