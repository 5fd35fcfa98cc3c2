package com.quarelia;

import com.quarelia.HttpError;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValidationException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AiProviderBase extends Bean<AiProviderBase>
{
    public String apiKey;
    public boolean enabled;
    public ArrayList<String> models = new ArrayList<String>();
    public String name;
    /** Whether the provider's own hosted tools (such as web search) may be used. */
    public boolean enableBuiltInTools;
    /** The key of the Brave web search service, where that service does the searches. */
    public String braveSearchApiKey;
    /** Daily limits per user session; null where there is none. */
    public Integer sessionDailyRequestLimit;
    public Long sessionDailyTokenLimit;
    public Double sessionDailyCostLimit;
    /** The message shown when a session limit is reached; null for the default message. */
    public String limitReachedError;
    /** Timeouts of the provider's requests in seconds (the "Advanced" settings); null for the client's default.
     *  The connect timeout keeps the name under which the providers' API documentation lists it. */
    public Integer connectTimoutSeconds;
    public Integer perCallTimeoutSeconds;
    public Integer endToEndTimeoutSeconds;
    /** Model settings stored on the provider, applied over the defaults of each of its models; null for none. */
    public AiModelProfile modelProfile;
    private int checkConfiguredCount;
    private String getApiUrl;
    private String apiVersion;
    private Object authorization;
    private String getChatCompletionsUrl;
    private String getChatUrl;
    private String decisionModelsUrl;
    private String defaultBaseUrl;
    private String defaultModel;
    private Map<String, String> defaultParams;
    private String displayName;
    private String getEndpoint;
    private String getEndpointUrl;
    private ProviderLimits limits;
    private String getModelUrl;
    private String getModelsUrl;
    private ProviderTier priority;
    private ApiProtocol protocol;
    private String providerLabel;
    private ProviderTier providerRank;
    private ApiProtocol providerType;
    private String getRequestPath;
    private ProviderTier tier;
    private boolean isDefaultProvider;
    private boolean devOnly;
    private boolean local;
    private boolean openAi;
    private boolean remote;
    private boolean markConfiguredFlag;
    private IntegrationContext populateIntegrationContext;
    private AiModelOptions populateAiModelOptions;
    private OutputList sortModelsOutputList;
    private boolean supportsDecisionEndpoint;
    private int validateCount;
    private boolean validateCommonFlag;
    private int validateSettingsCount;

    public AiProviderBase()
    {
    }

    /** A copy of the given provider's settings (the copy constructor of its bean class hands on here). */
    public AiProviderBase(AiProviderBase copyFrom, Object marker)
    {
        copyFieldsFrom(copyFrom);
    }

    /** The key that requests for the given model send: the provider's own key, which serves all its models. */
    public String getApiKey(String model)
    {
        return apiKey;
    }

    public String buildModelUrl(String text)
    {
        // the model's URL; providers with an endpoint of their own build it there
        return getModelUrl(text);
    }

    public String buildRequestUrl(String text)
    {
        // requests for the model go to its endpoint unless the provider builds its own URL
        return getEndpoint(text);
    }

    protected void checkConfigured() throws ValidationException
    {
        checkConfiguredCount++;
    }

    /** Puts this provider's own settings into a chat completions request; none by default (a provider that has some adds them). */
    public void configureRequest(ChatCompletionRequest2 chatCompletionRequest2)
    {
    }

    /** Puts this provider's own settings into a Responses API request; none by default, as for configureRequest. */
    public void applyTo(InputRequestBody request)
    {
    }

    /** The warnings about this provider's settings that the admin page shows beside its checks; none by default (a
     *  provider that has some adds them). */
    public List<String> getWarnings()
    {
        return new ArrayList<String>();
    }

    public Integer connectTimeoutSeconds()
    {
        return connectTimoutSeconds;
    }

    /** Fresh options for the schema of a structured response; each provider starts from the defaults. */
    public JsonSchemaOptions createSchemaConfig()
    {
        return new JsonSchemaOptions();
    }

    public String defaultLabel(AiIntegrationType aiIntegrationType)
    {
        // the base provider has no label of its own for any integration; providers that have one override this
        return null;
    }

    public Integer endToEndTimeoutSeconds()
    {
        return endToEndTimeoutSeconds;
    }

    /** The models that the provider offers: those configured on it, each owned as {@link #getOwnedBy(String)} says. */
    public OutputList fetchModels(boolean flag) throws HttpError
    {
        OutputList outputList = new OutputList();
        for (String model : getModelNames())
        {
            ModelInfo info = new ModelInfo();
            info.id = model;
            info.owned_by = getOwnedBy(model);
            outputList.data.add(info);
        }
        return outputList;
    }

    public String getApiUrl(String text)
    {
        return getApiUrl;
    }

    public String getApiVersion()
    {
        return apiVersion;
    }

    public Object getAuthorization()
    {
        return authorization;
    }

    public String getChatCompletionsUrl(String text)
    {
        return getChatCompletionsUrl;
    }

    public String getChatUrl(String text)
    {
        return getChatUrl;
    }

    public Integer getConnectTimeoutSeconds()
    {
        return connectTimoutSeconds;
    }

    /** The region of the provider's service that requests go to; null where the provider has no regions. */
    public String getRegion()
    {
        return null;
    }

    /**
     * Whether the provider's calls run with the provider's own timeouts and output limit (no batched records then);
     * else with the program's fixed ones. No provider here asks for it.
     */
    public boolean useProviderDefaults()
    {
        return false;
    }

    public String getDecisionModelsUrl()
    {
        return decisionModelsUrl;
    }

    public String getDefaultBaseUrl()
    {
        return defaultBaseUrl;
    }

    public String getDefaultModel()
    {
        return defaultModel;
    }

    /** The model that requests use where none is chosen (as {@link #getDefaultModel()}). */
    public String getDefaultModel(String text)
    {
        return getDefaultModel();
    }

    public Map<String, String> getDefaultParams()
    {
        return defaultParams;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public Integer getEndToEndTimeoutSeconds()
    {
        return endToEndTimeoutSeconds;
    }

    public String getEndpoint(String text)
    {
        return getEndpoint;
    }

    /** The URL that the given check's requests for the model go to: the model's endpoint, unless a provider has one of its own. */
    public String getEndpointUrl(ModelCheck modelCheck, String model)
    {
        return getEndpoint(model);
    }

    public String getEndpointUrl(String text)
    {
        return getEndpointUrl;
    }

    public ProviderLimits getLimits()
    {
        return limits;
    }

    public List<String> getModelNames()
    {
        return models;
    }

    public String getModelUrl(String text)
    {
        return getModelUrl;
    }

    public String getModelsUrl(String text)
    {
        return getModelsUrl;
    }

    /** Who owns the given model: the provider that serves it (its name). */
    public String getOwnedBy(String text)
    {
        return name;
    }

    /** The timeout of a whole request (a streamed response is watched under it): the end-to-end timeout; null for none. */
    public Integer getTimeoutSeconds()
    {
        return endToEndTimeoutSeconds;
    }

    /** The timeout that applies where a request has no end-to-end one: the per-call timeout; null for none. */
    public Integer getDefaultTimeoutSeconds()
    {
        return perCallTimeoutSeconds;
    }

    public Integer getPerCallTimeoutSeconds()
    {
        return perCallTimeoutSeconds;
    }

    public ProviderTier getPriority()
    {
        return priority;
    }

    public ApiProtocol getProtocol()
    {
        return protocol;
    }

    public String getProviderLabel()
    {
        return providerLabel;
    }

    public ProviderTier getProviderRank()
    {
        return providerRank;
    }

    public ApiProtocol getProviderType()
    {
        return providerType;
    }

    public String getRequestPath(String text)
    {
        return getRequestPath;
    }

    /** The path of the provider's requests under its base URL (the same for every model here). */
    public String getRequestPath()
    {
        return getRequestPath(null);
    }

    /** The base URL that the provider's requests go to. */
    public String getBaseUrl()
    {
        return getDefaultBaseUrl();
    }

    /** The server that the provider's requests go to: its base URL. */
    public String getServerUrl()
    {
        return getBaseUrl();
    }

    /** The user and password that a provider's server may ask for beside the key; none until they are set. */
    private String userName;
    private String password;

    /** The proxy that the requests go through ("host:port"); none (a direct connection) until it is set. */
    private String proxy;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getProxy()
    {
        return proxy;
    }

    public void setProxy(String proxy)
    {
        this.proxy = proxy;
    }

    /** The model settings stored on the provider ({@link #modelProfile}); null for none. */
    public AiModelProfile getOptions()
    {
        return modelProfile;
    }

    /** The HTTP method of the provider's model requests: they post their body as JSON. */
    public String getHttpMethod()
    {
        return "POST";
    }

    /** What the requests authorize with: the provider's authorization where it has one, else its key. */
    public Object getAuthToken()
    {
        return getAuthorization() != null ? getAuthorization() : apiKey;
    }

    /** The headers that the requests send beside their body: the authorization's headers where it is a map of them. */
    public Map<String, String> getHeaders()
    {
        Map<String, String> headers = new java.util.LinkedHashMap<String, String>();
        if (getAuthorization() instanceof Map)
        {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) getAuthorization()).entrySet())
            {
                headers.put(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }
        return headers;
    }

    /** The ids of the chat sessions of this provider by the identifier of the integration that runs them. */
    private final Map<String, String> sessionIds = new java.util.concurrent.ConcurrentHashMap<String, String>();

    /** The id of the chat session of the given integration: made when it first asks, then the same for it. */
    public String getSessionId(String identifier)
    {
        return sessionIds.computeIfAbsent(String.valueOf(identifier), key -> java.util.UUID.randomUUID().toString());
    }

    public ProviderTier getTier()
    {
        return tier;
    }

    /** Whether this provider serves the given check's endpoint by default; the providers that do say so. */
    public boolean isDefaultProvider(ModelCheck modelCheck)
    {
        return false;
    }

    /** Whether the provider is used for the given kind of integration: it serves that kind (see {@link #supports(AiIntegrationType)}). */
    public boolean isUsedFor(AiIntegrationType aiIntegrationType)
    {
        return supports(aiIntegrationType);
    }

    /**
     * Checks that the provider may be used in the given way for the given kind of integration: it supports that use
     * (as {@link #supports(Object, AiIntegrationType)}), and its settings pass its own checks.
     */
    public void checkUsage(ProviderUsage usage, AiIntegrationType aiIntegrationType) throws ValidationException
    {
        if (!supports(usage, aiIntegrationType))
            throw new ValidationException(String.valueOf(aiIntegrationType));
        validate();
        validateSettings();
    }

    /** Whether thinking ("reasoning") may be asked of the provider: its model profile does not turn it off. */
    public boolean isThinkingEnabled()
    {
        return !isReasoningDisabled();
    }

    public boolean isDevOnly()
    {
        return devOnly;
    }

    public boolean isDisabled()
    {
        return !enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Whether the provider's model profile turns thinking ("reasoning") off: its supportsThinking is set to false. */
    public boolean isReasoningDisabled()
    {
        return modelProfile != null && Boolean.FALSE.equals(modelProfile.supportsThinking);
    }

    public boolean isLocal()
    {
        return local;
    }

    public boolean isOpenAi()
    {
        return openAi;
    }

    public boolean isRemote()
    {
        return remote;
    }

    public String labelFor(AiIntegrationType aiIntegrationType)
    {
        // the label the provider was given (its name); blank where none was set
        return name;
    }

    public void markConfigured(boolean flag)
    {
        this.markConfiguredFlag = flag;
    }

    public Integer perCallTimeoutSeconds()
    {
        return perCallTimeoutSeconds;
    }

    public void populate(IntegrationContext integrationContext, AiModelOptions aiModelOptions)
    {
        this.populateIntegrationContext = integrationContext;
        this.populateAiModelOptions = aiModelOptions;
    }

    public boolean requiresApiKey()
    {
        // the base provider does not insist on a key; providers that do override this
        return false;
    }

    public boolean requiresApiKeyCheck()
    {
        // the key is checked where the provider requires one
        return requiresApiKey();
    }

    public String resolveDisplayName(ModelCheck modelCheck, String text)
    {
        // the base provider has no name of its own for a check: the caller's fallback stands
        return text;
    }

    protected void sortModels(OutputList outputList)
    {
        this.sortModelsOutputList = outputList;
    }

    /** Whether the provider serves the given kind of integration: decisions where it offers the decision endpoint,
     *  generated text where it does not (a decision provider answers on that endpoint only). */
    public boolean supports(AiIntegrationType aiIntegrationType)
    {
        boolean decisionProvider = supportsDecisionEndpoint(ModelCheck.SYSTEM_ONE);
        return aiIntegrationType == AiIntegrationType.DECISION ? decisionProvider : !decisionProvider;
    }

    /** Whether the provider may be used in the given way for the given kind of integration. */
    public boolean supports(Object usage, AiIntegrationType aiIntegrationType)
    {
        return supports(aiIntegrationType);
    }

    /** Whether the provider offers the given check's endpoint: by default, where it is the default provider for it. */
    public boolean supportsDecisionEndpoint(ModelCheck modelCheck)
    {
        return isDefaultProvider(modelCheck);
    }

    /** The models that answer on the decision endpoint: all of the provider's models where it offers that endpoint. */
    public List<String> getDecisionModelNames()
    {
        return supportsDecisionEndpoint(ModelCheck.SYSTEM_ONE) ? getModelNames() : new ArrayList<String>();
    }

    /** The highest number of output tokens that the stored model settings allow; null where they set none. */
    public Integer getMaxOutputTokens()
    {
        return modelProfile == null ? null : modelProfile.modelMaxOutputTokens;
    }

    public boolean supportsDecisionModels()
    {
        // decision models are listed where the provider offers the decision endpoint (as getDecisionModelNames)
        return supportsDecisionEndpoint(ModelCheck.SYSTEM_ONE);
    }

    public boolean supportsModelListing()
    {
        // the base provider cannot list models; providers that can override this
        return false;
    }

    public boolean supportsStreaming()
    {
        // the base provider answers in one piece; streaming providers override this
        return false;
    }

    public boolean supportsTools()
    {
        // the base provider offers no tool calls; providers that do override this
        return false;
    }

    public boolean usesOpenAiApi()
    {
        // whether the provider speaks the OpenAI protocol
        return getProtocol() == ApiProtocol.OPENAI;
    }

    public boolean isStrict()
    {
        // the OpenAI API itself takes a request's token limit as max_completion_tokens; the APIs that copy it, max_tokens
        return usesOpenAiApi();
    }

    /** Whether the provider's reasoning can be carried from one request to the next in the requests themselves (as
     *  encrypted content), where the provider does not store the conversation: the OpenAI protocol's providers can. */
    public boolean isPortable()
    {
        return usesOpenAiApi();
    }

    public boolean usesRemoteRouting()
    {
        // the base provider sends requests straight to its endpoint; routing providers override this
        return false;
    }

    public void validate() throws ValidationException
    {
        validateCount++;
    }

    public void validateCommon(boolean flag)
    {
        this.validateCommonFlag = flag;
    }

    public void validateSettings() throws ValidationException
    {
        validateSettingsCount++;
    }

    private static int[] sharedInts;

    public static int[] getSharedInts()
    {
        return sharedInts;
    }

    public static void setSharedInts(int[] sharedInts)
    {
        AiProviderBase.sharedInts = sharedInts;
    }
}
