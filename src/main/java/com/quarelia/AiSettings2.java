/*
 * Holds the whole AI configuration as one serializable bean: a list of provider definitions plus
 * one nested integration-settings object per feature area, each created with defaults in the
 * no-argument constructor. Callers reach a feature's integration through a ChatType, which picks
 * the nested object. They look up providers by name and get a UserException when the name is
 * absent or the provider is disabled. buildSummary resolves each ChatType against this instance
 * and flattens the results into an AiBootstrapOptions. Copying, equality and hashing walk every
 * field by hand, deep-copying nested beans, and deserialization fills in the insights settings
 * from the request settings when the element has none.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedBean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PolymorphicList;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.util.UserException;
import com.quarelia.util.ValueUtils;

@TypeInfo(group = "AiSettings", value = "AiSettings")
public class AiSettings2 extends ReflectiveBean {
	/**
	 * Deprecated and hidden from the API, yet it is still copied, compared and hashed, and
	 * markAllSpecified sets it to true; the enabled toggle's display condition names it.
	 */
	@Deprecated
	@ApiHidden
	public boolean specify;

	@ApiHidden
	public boolean allowOverride;

	@ColumnSpec(type = FieldType2.TOGGLE, label = "Enable AI", condition = @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE))
	public boolean enabled;

	/**
	 * Provider definitions searched by getProvider and extended by addProvider; RestFieldOptions
	 * lists ten provider classes for it. Order matters, because lookup returns the first name
	 * match.
	 */
	@NestedBean
	@PolymorphicList
	@ApiHidden
	@RestFieldOptions({
			OpenAiProvider.class,
			AzureOpenAiProviderSettings.class,
			OpenRouterAiProvider.class,
			GeminiProvider.class,
			XAiProviderSettings.class,
			AnthropicAiProvider.class,
			DefaultAiProvider.class,
			CustomAiProviderSettings.class,
			JevAiProvider.class,
			DummyAiProviderSettings.class
	})
	public ArrayList<AiProviderBase> providers;

	@NestedBean
	public CustomSqlAiIntegration customSql;

	/**
	 * Also serves as the source for workflowAiInsights when a loaded element carries no insights
	 * settings; see loadFromElement.
	 */
	@NestedBean
	@Alias("workflowExecutions")
	public WorkflowAiRequestIntegration workflowAiRequest;

	@NestedBean
	public WorkflowAiInsightsSettings workflowAiInsights;

	@NestedBean
	public WorkflowDecisionsAiSettings workflowAiDecisions;

	@NestedBean
	public DecisionFormulasIntegration aiDecisionFormulas;

	@NestedBean
	public AiSettings block;

	@NestedBean
	public ReportAiSettings report;

	@NestedBean
	public WorkflowAiSettings workflow;

	@NestedBean
	public DataQnaSettings dataQna;

	@NestedBean
	public SupportAiSettings support;

	/**
	 * Every nested integration starts as a fresh default instance, so a newly built bean has no
	 * null fields and an empty provider list. specify starts false, and createDefault flips it.
	 */
	public AiSettings2() {
		super();
		specify = false;
		allowOverride = true;
		enabled = true;
		providers = new ArrayList<AiProviderBase>();
		customSql = new CustomSqlAiIntegration();
		workflowAiRequest = new WorkflowAiRequestIntegration();
		workflowAiInsights = new WorkflowAiInsightsSettings();
		workflowAiDecisions = new WorkflowDecisionsAiSettings();
		aiDecisionFormulas = new DecisionFormulasIntegration();
		block = new AiSettings();
		report = new ReportAiSettings();
		workflow = new WorkflowAiSettings();
		dataQna = new DataQnaSettings();
		support = new SupportAiSettings();
	}

	/**
	 * Delegates the choice of nested integration to the ChatType; this class does no lookup of its
	 * own.
	 */
	public AbstractAiIntegration getSettingsFor(ChatType chatType) {
		return chatType.getIntegration(this);
	}

	/** The same as {@link #getSettingsFor(ChatType)} (ProviderValidator's name for it). */
	public AbstractAiIntegration getIntegration(ChatType chatType) {
		return getSettingsFor(chatType);
	}

	/**
	 * Returns the first provider whose name ValueUtils.equalIgnoreCase matches. An absent name
	 * throws a UserException built from strings[2]; a provider that is found but disabled throws
	 * one built from strings[0]. With duplicate names, a disabled first match throws even if a
	 * later match is enabled.
	 */
	public AiProviderBase getProvider(String providerName) throws UserException {
		AiProviderBase provider = providers.stream().filter(p -> ValueUtils.equalIgnoreCase(p.name, providerName)).findFirst()
				.orElseThrow(() -> new UserException(strings[2] + providerName));
		if (!provider.enabled) {
			throw new UserException(strings[0] + providerName);
		}
		return provider;
	}

	/**
	 * Unlike the plain constructor, the result has specify set on itself and on the integration of
	 * each ChatType.
	 */
	public static AiSettings2 createDefault() {
		AiSettings2 settings = new AiSettings2();
		settings.markAllSpecified();
		return settings;
	}

	/**
	 * Appends a DefaultAiProvider whose name comes from strings[3] and whose model comes from
	 * strings[1], without checking for an existing provider of that name. Calling it twice yields
	 * two entries, and getProvider then finds the earlier one. Returns the added instance so the
	 * caller can adjust it.
	 */
	public DefaultAiProvider addProvider(boolean enabled) {
		DefaultAiProvider defaultProvider = new DefaultAiProvider();
		defaultProvider.name = strings[3];
		defaultProvider.defaultModel = strings[1];
		defaultProvider.enabled = enabled;
		providers.add(defaultProvider);
		return defaultProvider;
	}

	/**
	 * Custom SQL, block and support only get a boolean from ChatType.isEnabled. Report, workflow
	 * and data Q&A are resolved instead: a null ResolvedIntegration means off, and a non-null one
	 * supplies the default model and display options copied below.
	 */
	public AiBootstrapOptions buildSummary() {
		final AiBootstrapOptions bootstrapData = new AiBootstrapOptions();

		bootstrapData.customSql = ChatType.CUSTOM_SQL.isEnabled(this, ModelRef.DEFAULT, AiModelOptions.UNSET);

		bootstrapData.block = ChatType.BLOCK.isEnabled(this, ModelRef.DEFAULT, AiModelOptions.UNSET);

		ResolvedIntegration reportCtx = ChatType.REPORT.resolve(this, ModelRef.DEFAULT, AiModelOptions.UNSET);
		bootstrapData.report = reportCtx != null;
		if (bootstrapData.report) {
			// A resolved context without an identifier leaves the default model null instead of
			// building a ModelRef. The casts below expect ChatType.REPORT to resolve to a
			// ReportAiSettings; any other integration type would throw ClassCastException.
			bootstrapData.reportDefaultModel = reportCtx.identifier == null ? null : ModelRef.refFor(reportCtx.settings, reportCtx.identifier);
			bootstrapData.reportDefaultChatStyle = ((ReportAiSettings) reportCtx.integration).defaultChatStyle.toString();
			bootstrapData.reportEnableShowMessageCost = ((ReportAiSettings) reportCtx.integration).enableShowMessageCost;
			bootstrapData.reportShowContextUsage = ((ReportAiSettings) reportCtx.integration).showContextUsage;
			bootstrapData.reportApplyStyles = ((ReportAiSettings) reportCtx.integration).applyStyles;
			bootstrapData.reportWidgetLayoutType = ((ReportAiSettings) reportCtx.integration).layoutType.toString();
			bootstrapData.useLegacyFiltersStrategy = ((ReportAiSettings) reportCtx.integration).useLegacyFiltersStrategy;
			bootstrapData.swapChatActionOrder = ((ReportAiSettings) reportCtx.integration).swapChatActionOrder;
		}

		ResolvedIntegration workflowCtx = ChatType.WORKFLOW.resolve(this, ModelRef.DEFAULT, AiModelOptions.UNSET);
		bootstrapData.workflow = workflowCtx != null;
		if (bootstrapData.workflow) {
			// Same pattern as the report branch, reading WorkflowAiSettings. When the workflow
			// context is null, these fields keep whatever AiBootstrapOptions starts with.
			bootstrapData.workflowDefaultModel = workflowCtx.identifier == null ? null : ModelRef.refFor(workflowCtx.settings, workflowCtx.identifier);
			bootstrapData.workflowDefaultChatStyle = ((WorkflowAiSettings) workflowCtx.integration).defaultChatStyle.toString();
			bootstrapData.workflowEnableShowMessageCost = ((WorkflowAiSettings) workflowCtx.integration).enableShowMessageCost;
			bootstrapData.workflowShowContextUsage = ((WorkflowAiSettings) workflowCtx.integration).showContextUsage;
			bootstrapData.workflowEnableMermaid = ((WorkflowAiSettings) workflowCtx.integration).enableMermaidDiagrams;
		}

		ResolvedIntegration dataQnaCtx = ChatType.DATA_QNA.resolve(this, ModelRef.DEFAULT, AiModelOptions.UNSET);
		bootstrapData.dataQna = dataQnaCtx != null;
		if (bootstrapData.dataQna) {
			bootstrapData.dataQnaDefaultModel = dataQnaCtx.identifier == null ? null : ModelRef.refFor(dataQnaCtx.settings, dataQnaCtx.identifier);
			bootstrapData.dataQnaDefaultChatStyle = ((DataQnaSettings) dataQnaCtx.integration).defaultChatStyle.toString();
			bootstrapData.dataQnaEnableShowMessageCost = ((DataQnaSettings) dataQnaCtx.integration).enableShowMessageCost;
			bootstrapData.dataQnaShowContextUsage = ((DataQnaSettings) dataQnaCtx.integration).showContextUsage;
			// Mermaid is set off whenever data Q&A resolves, whatever the nested settings hold.
			bootstrapData.dataQnaEnableMermaid = false;
		}

		bootstrapData.support = ChatType.SUPPORT.isEnabled(this, ModelRef.DEFAULT, AiModelOptions.UNSET);
		return bootstrapData;
	}

	/**
	 * Sets specify on this bean and on the integration returned for each ChatType value. A null
	 * integration from getSettingsFor would throw NullPointerException, so the nested fields must
	 * be present; the no-argument constructor ensures this.
	 */
	public void markAllSpecified() {
		specify = true;
		for (ChatType ct : ChatType.values()) {
			getSettingsFor(ct).specify = true;
		}
	}

	@Override
	public void loadFromElement(SerializerOptions serializerOptions, Element beanEl) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Base deserialization has to be called before the custom logic below
		workflowAiInsights = null;
		super.loadFromElement(serializerOptions, beanEl);

		// If the insights settings were not loaded, create defaults and copy the request settings when present.
		if (workflowAiInsights == null) {
			workflowAiInsights = new WorkflowAiInsightsSettings();
			// When the request settings are also null, the insights settings stay at the fresh
			// defaults.
			if (workflowAiRequest != null) {
				workflowAiInsights._enabled = workflowAiRequest._enabled;
				workflowAiInsights.specify = workflowAiRequest.specify;
				workflowAiInsights.allowOverride = workflowAiRequest.allowOverride;
				workflowAiInsights._enabled = workflowAiRequest._enabled;
				workflowAiInsights.defaultModel = workflowAiRequest.defaultModel;
			}
		}
	}

	/**
	 * Deep copy: each nested bean is rebuilt with its own copy constructor and the provider list
	 * with ListCopier.deepCopy, while a null field in the source stays null. The marker argument
	 * is not read; copy() passes null for it.
	 */
	public AiSettings2(final AiSettings2 copyFrom, ArgumentHolder marker) {

		specify = copyFrom.specify;
		allowOverride = copyFrom.allowOverride;
		enabled = copyFrom.enabled;
		providers = (copyFrom.providers == null) ? null : ListCopier.deepCopy(copyFrom.providers);
		customSql = (copyFrom.customSql == null) ? null : new CustomSqlAiIntegration(copyFrom.customSql, null);
		workflowAiRequest = (copyFrom.workflowAiRequest == null) ? null : new WorkflowAiRequestIntegration(copyFrom.workflowAiRequest, null);
		workflowAiInsights = (copyFrom.workflowAiInsights == null) ? null : new WorkflowAiInsightsSettings(copyFrom.workflowAiInsights, null);
		workflowAiDecisions = (copyFrom.workflowAiDecisions == null) ? null : new WorkflowDecisionsAiSettings(copyFrom.workflowAiDecisions, null);
		aiDecisionFormulas = (copyFrom.aiDecisionFormulas == null) ? null : new DecisionFormulasIntegration(copyFrom.aiDecisionFormulas, null);
		block = (copyFrom.block == null) ? null : new AiSettings(copyFrom.block, null);
		report = (copyFrom.report == null) ? null : new ReportAiSettings(copyFrom.report, null);
		workflow = (copyFrom.workflow == null) ? null : new WorkflowAiSettings(copyFrom.workflow, null);
		dataQna = (copyFrom.dataQna == null) ? null : new DataQnaSettings(copyFrom.dataQna, null);
		support = (copyFrom.support == null) ? null : new SupportAiSettings(copyFrom.support, null);

	}

	/**
	 * Performs the same field-by-field deep copy as the copy constructor, but on an existing
	 * instance. It replaces every field, nested objects included, instead of merging into them.
	 */
	@MethodAnnotation
	protected void copyFrom(final AiSettings2 copyFrom) {

		specify = copyFrom.specify;
		allowOverride = copyFrom.allowOverride;
		enabled = copyFrom.enabled;
		providers = (copyFrom.providers == null) ? null : ListCopier.deepCopy(copyFrom.providers);
		customSql = (copyFrom.customSql == null) ? null : new CustomSqlAiIntegration(copyFrom.customSql, null);
		workflowAiRequest = (copyFrom.workflowAiRequest == null) ? null : new WorkflowAiRequestIntegration(copyFrom.workflowAiRequest, null);
		workflowAiInsights = (copyFrom.workflowAiInsights == null) ? null : new WorkflowAiInsightsSettings(copyFrom.workflowAiInsights, null);
		workflowAiDecisions = (copyFrom.workflowAiDecisions == null) ? null : new WorkflowDecisionsAiSettings(copyFrom.workflowAiDecisions, null);
		aiDecisionFormulas = (copyFrom.aiDecisionFormulas == null) ? null : new DecisionFormulasIntegration(copyFrom.aiDecisionFormulas, null);
		block = (copyFrom.block == null) ? null : new AiSettings(copyFrom.block, null);
		report = (copyFrom.report == null) ? null : new ReportAiSettings(copyFrom.report, null);
		workflow = (copyFrom.workflow == null) ? null : new WorkflowAiSettings(copyFrom.workflow, null);
		dataQna = (copyFrom.dataQna == null) ? null : new DataQnaSettings(copyFrom.dataQna, null);
		support = (copyFrom.support == null) ? null : new SupportAiSettings(copyFrom.support, null);

	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new AiSettings2(this, null);
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		final AiSettings2 aiSettings2 = (AiSettings2) obj;

		if (!(specify == aiSettings2.specify)) {
			return false;
		}

		if (!(allowOverride == aiSettings2.allowOverride)) {
			return false;
		}

		if (!(enabled == aiSettings2.enabled)) {
			return false;
		}

		if (!((providers == aiSettings2.providers) || ((providers != null) && (aiSettings2.providers != null) && (providers.getClass() == aiSettings2.providers.getClass()) && BeanUtils3.listsEqual(providers, aiSettings2.providers)))) {
			return false;
		}

		if (!((customSql == aiSettings2.customSql) || ((customSql != null) && (aiSettings2.customSql != null) && (customSql.isEqualTo(aiSettings2.customSql))))) {
			return false;
		}

		if (!((workflowAiRequest == aiSettings2.workflowAiRequest) || ((workflowAiRequest != null) && (aiSettings2.workflowAiRequest != null) && (workflowAiRequest.isEqualTo(aiSettings2.workflowAiRequest))))) {
			return false;
		}

		if (!((workflowAiInsights == aiSettings2.workflowAiInsights) || ((workflowAiInsights != null) && (aiSettings2.workflowAiInsights != null) && (workflowAiInsights.isEqualTo(aiSettings2.workflowAiInsights))))) {
			return false;
		}

		if (!((workflowAiDecisions == aiSettings2.workflowAiDecisions) || ((workflowAiDecisions != null) && (aiSettings2.workflowAiDecisions != null) && (workflowAiDecisions.isEqualTo(aiSettings2.workflowAiDecisions))))) {
			return false;
		}

		if (!((aiDecisionFormulas == aiSettings2.aiDecisionFormulas) || ((aiDecisionFormulas != null) && (aiSettings2.aiDecisionFormulas != null) && (aiDecisionFormulas.isEqualTo(aiSettings2.aiDecisionFormulas))))) {
			return false;
		}

		if (!((block == aiSettings2.block) || ((block != null) && (aiSettings2.block != null) && (block.isEqualTo(aiSettings2.block))))) {
			return false;
		}

		if (!((report == aiSettings2.report) || ((report != null) && (aiSettings2.report != null) && (report.isEqualTo(aiSettings2.report))))) {
			return false;
		}

		if (!((workflow == aiSettings2.workflow) || ((workflow != null) && (aiSettings2.workflow != null) && (workflow.isEqualTo(aiSettings2.workflow))))) {
			return false;
		}

		if (!((dataQna == aiSettings2.dataQna) || ((dataQna != null) && (aiSettings2.dataQna != null) && (dataQna.isEqualTo(aiSettings2.dataQna))))) {
			return false;
		}

		if (!((support == aiSettings2.support) || ((support != null) && (aiSettings2.support != null) && (support.isEqualTo(aiSettings2.support))))) {
			return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
		final AiSettings2 aiSettings2 = (AiSettings2) obj;

		if (!(specify == aiSettings2.specify)) {
			return false;
		}

		if (!(allowOverride == aiSettings2.allowOverride)) {
			return false;
		}

		if (!(enabled == aiSettings2.enabled)) {
			return false;
		}

		if (!((providers == aiSettings2.providers) || ((providers != null) && (aiSettings2.providers != null) && (providers.getClass() == aiSettings2.providers.getClass()) && BeanUtils3.listsEqual(providers, aiSettings2.providers, filterForNested)))) {
			return false;
		}

		if (!((customSql == aiSettings2.customSql) || ((customSql != null) && (aiSettings2.customSql != null) && (BeanUtils3.beansEqual(customSql, aiSettings2.customSql, filterForNested))))) {
			return false;
		}

		if (!((workflowAiRequest == aiSettings2.workflowAiRequest) || ((workflowAiRequest != null) && (aiSettings2.workflowAiRequest != null) && (BeanUtils3.beansEqual(workflowAiRequest, aiSettings2.workflowAiRequest, filterForNested))))) {
			return false;
		}

		if (!((workflowAiInsights == aiSettings2.workflowAiInsights) || ((workflowAiInsights != null) && (aiSettings2.workflowAiInsights != null) && (BeanUtils3.beansEqual(workflowAiInsights, aiSettings2.workflowAiInsights, filterForNested))))) {
			return false;
		}

		if (!((workflowAiDecisions == aiSettings2.workflowAiDecisions) || ((workflowAiDecisions != null) && (aiSettings2.workflowAiDecisions != null) && (BeanUtils3.beansEqual(workflowAiDecisions, aiSettings2.workflowAiDecisions, filterForNested))))) {
			return false;
		}

		if (!((aiDecisionFormulas == aiSettings2.aiDecisionFormulas) || ((aiDecisionFormulas != null) && (aiSettings2.aiDecisionFormulas != null) && (BeanUtils3.beansEqual(aiDecisionFormulas, aiSettings2.aiDecisionFormulas, filterForNested))))) {
			return false;
		}

		if (!((block == aiSettings2.block) || ((block != null) && (aiSettings2.block != null) && (BeanUtils3.beansEqual(block, aiSettings2.block, filterForNested))))) {
			return false;
		}

		if (!((report == aiSettings2.report) || ((report != null) && (aiSettings2.report != null) && (BeanUtils3.beansEqual(report, aiSettings2.report, filterForNested))))) {
			return false;
		}

		if (!((workflow == aiSettings2.workflow) || ((workflow != null) && (aiSettings2.workflow != null) && (BeanUtils3.beansEqual(workflow, aiSettings2.workflow, filterForNested))))) {
			return false;
		}

		if (!((dataQna == aiSettings2.dataQna) || ((dataQna != null) && (aiSettings2.dataQna != null) && (BeanUtils3.beansEqual(dataQna, aiSettings2.dataQna, filterForNested))))) {
			return false;
		}

		if (!((support == aiSettings2.support) || ((support != null) && (aiSettings2.support != null) && (BeanUtils3.beansEqual(support, aiSettings2.support, filterForNested))))) {
			return false;
		}

		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (specify ? 1231 : 1237);
		result = 31 * result + (allowOverride ? 1231 : 1237);
		result = 31 * result + (enabled ? 1231 : 1237);
		result = 31 * result + ((providers == null) ? 0 : providers.hashCode());
		result = 31 * result + ((customSql == null) ? 0 : customSql.hashCode());
		result = 31 * result + ((workflowAiRequest == null) ? 0 : workflowAiRequest.hashCode());
		result = 31 * result + ((workflowAiInsights == null) ? 0 : workflowAiInsights.hashCode());
		result = 31 * result + ((workflowAiDecisions == null) ? 0 : workflowAiDecisions.hashCode());
		result = 31 * result + ((aiDecisionFormulas == null) ? 0 : aiDecisionFormulas.hashCode());
		result = 31 * result + ((block == null) ? 0 : block.hashCode());
		result = 31 * result + ((report == null) ? 0 : report.hashCode());
		result = 31 * result + ((workflow == null) ? 0 : workflow.hashCode());
		result = 31 * result + ((dataQna == null) ? 0 : dataQna.hashCode());
		result = 31 * result + ((support == null) ? 0 : support.hashCode());
		return result;
	}

	/**
	 * Four-entry table of texts read by getProvider (indices 0 and 2) and addProvider (1 and 3),
	 * filled once when the class initializes.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table: length-prefixed chunks, each XOR-masked with a per-part key
		final int[] mask = { 125, 121, 119, 75, 49, 23, 89 };
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first chunk of the first part. After each chunk, the character at the
		// current position gives the next chunk's length, and the next pass skips over it.
		int chunkLength = '1';
		int key = 69;
		boolean secondPart = false;
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				// XORs each character with the part's key combined with one of seven mask values,
				// cycling by the character's position within the chunk.
				chars[index] ^= (char) (key ^ mask[index % 7]);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// Once the first part is used up, the loop restarts on the second part with its own
			// text, first chunk length and key, then stops after that part.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = ',';
			key = 117;
			secondPart = true;
			pos = -1;
		}
		strings = decoded;
	}
}
