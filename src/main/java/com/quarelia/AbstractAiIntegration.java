package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.Messages;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.ValidationException;
import org.jdom2.Element;

@TypeInfo(group = "AiSettings", value = "AiIntegration")
@TypeReference(CustomSqlAiIntegration.class)
public abstract class AbstractAiIntegration extends ReflectiveBean {

	@Deprecated                     @ColumnSpec(hidden = true)                                                               public boolean specify = false;

	@ColumnSpec(hidden = true)                                                                                               public boolean allowOverride = true;

	@ColumnSpec(type = FieldType2.TOGGLE, label = "Enable this integration", conditions = { @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE) })
	@Alias("enabled")                                                                                                        public boolean _enabled = true;

	@ColumnSpec(type = FieldType2.NUMBER, label = "Agentic continuation limit", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), help = "Advanced. Only used by integrations that support agentic continuation (e.g. the Workflow editor agent); ignored by others. The maximum number of times the agent is automatically prompted to keep going after it pauses, before its turn ends - a safety net. Leave blank for a sensible built-in default. Set to 0 to disable agentic continuation entirely (the agent then stops the first time it pauses).", conditions = { @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE), @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE) }, visibility = Visibility.ALL) public Integer agenticContinuationLimit = null;

	/** Built-in default for {@link #getAgenticContinuationLimit()} when none is configured. */
	public static final int DEFAULT_CONTINUATION_LIMIT = 12;

	/** Hard ceiling returned by {@link #getMaxAgenticContinuations()}. */
	public static final int MAX_CONTINUATION_LIMIT = 50;

	@ColumnSpec(label = "Default model", description = "A model to use by default, if not configured at point of use. From the models available according to the provider configurations.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), conditions = { @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE), @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE) }, type = FieldType2.CHOICE, visibility = Visibility.ALL, selectionMode = SelectionMode.SINGLE, choiceProvider = "AiModelIntegrationChoiceProvider", allowCustom = false, splitPattern = "\\|", joinSeparator = " ", cardinality = Cardinality.THREE, dependsOn = @DependsOn("/"), searchable = true, clearable = true) public String defaultModel = null;

	private static Bean[] configs;
	public static void setConfigs(Bean[] configs) {
		AbstractAiIntegration.configs = configs;
	}
	public static Bean[] getConfigs() {
		return configs;
	}
	/** Sets the configs (as {@link #setConfigs(Bean[])}). */
	public static void register(Bean[] configs) {
		setConfigs(configs);
	}
	/** The configs (as {@link #getConfigs()}). */
	public static Bean[] check() {
		return getConfigs();
	}

	private static final String[] messages;

	static {
		setConfigs(new Bean[2]);

		// Message templates are stored as length-prefixed, XOR-masked chunks.
		String encoded = "";
		String[] decoded = new String[3];
		int count = 0;
		int chunkLength = '-';
		int offset = 0;
		if (encoded.length() > 0) while (true) {
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0:
						key = 58;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 100;
						break;
					case 3:
						key = 60;
						break;
					case 4:
						key = 78;
						break;
					case 5:
						key = 111;
						break;
					default:
						key = 120;
						break;
				}
				chars[i] = (char) (chars[i] ^ (33 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encoded.length()) {
				chunkLength = encoded.charAt(offset);
				offset++;
			} else {
				break;
			}
		}
		messages = decoded;
	}

	public AbstractAiIntegration() {
	}

	/**
	 * Whether this integration explicitly disables agentic continuation, by setting {@link #agenticContinuationLimit}
	 * to zero (or a negative number).
	 */
	public boolean isAgenticContinuationDisabled() {
		return agenticContinuationLimit != null && agenticContinuationLimit <= 0;
	}

	/**
	 * The agentic continuation limit to honour: the configured {@link #agenticContinuationLimit} if set,
	 * otherwise the built-in default.
	 *
	 * @return the limit to apply.
	 */
	public int getAgenticContinuationLimit() {
		return agenticContinuationLimit != null ? agenticContinuationLimit : DEFAULT_CONTINUATION_LIMIT;
	}

	/**
	 * The hard ceiling for agentic continuation, regardless of configuration.
	 *
	 * @return the absolute safety-net limit.
	 */
	public int getMaxAgenticContinuations() {
		return MAX_CONTINUATION_LIMIT;
	}

	public void setEnabled(boolean value) {
		_enabled = value;
	}

	public boolean isEnabled() {
		if (!getSettings().isValid()) {
			return false;
		}
		return _enabled;
	}

	// Configuration validity, independent of the user-mutable flag (_enabled).
	public final boolean isConfigValid() {
		try {
			validate();
			return true;
		} catch (ValidationException e) {
			Loggers.logger.trace(e.getDetailedMessage());
			return false;
		}
	}

	/**
	 * Indicates whether this integration is both configuration-valid and enabled.
	 *
	 * @return {@code true} iff configuration is valid AND the integration is enabled.
	 */
	public final boolean isUsable() {
		return isConfigValid() && isEnabled();
	}

	public void validate() throws ValidationException {
		if (getSettings().isValid()) {
			return;
		}

		if (getSettings().isPresent()) {
			throw new ValidationException(Messages.format(messages[2], new Object[]{getSettings().getName()}));
		}

		if (getSettings().isBlocked()) {
			throw new ValidationException(Messages.format(messages[1], new Object[]{getSettings().getName()}));
		}

		throw new ValidationException(getSettings().getName() + messages[0]);
	}

	public abstract ChatType getSettings();

	/** The chat type this integration answers (the one {@link #getSettings()} names). */
	public ChatType getType() {
		return getSettings();
	}

	public AiIntegrationType getIntegrationType() {
			return AiIntegrationType.GENERATIVE;
	}

	public boolean isCompatibleWith(AiProviderBase provider) {
		return provider.supports(this.getIntegrationType());
	}

	public final CompatibilityLevel run(AiProviderBase provider, String input, AiModelProfile profile) {
		if (!this.isCompatibleWith(provider)) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		if (!this.getExecutor().isCompatibleWith(provider)) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		return runInternal(provider, input, profile);
	}

	protected abstract CompatibilityLevel runInternal(AiProviderBase provider, String input, AiModelProfile profile);

	protected abstract DatasetScope getExecutor();

	@Override
	public void load(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.load(options, e);
		defaultModel = ModelRef.normalize(defaultModel);
	}

	public void initialize(AiModelProfile profile) {
		// Default no-op; subclasses may override.
	}

	public Boolean readStored(IntegrationContext<?> context) {
		if (!Settings3.debug.isEnabled()) {
			if (context.settings.isDisabled()) {
				return false;
			}
			return null;
		}
		return context.state.store;
	}

	/**
	 * Determines whether results produced by this integration should be stored.
	 *
	 * @param context execution context (non-null)
	 * @return {@code true} if results should be stored; {@code false} otherwise
	 * @throws NullPointerException if {@code context} is {@code null}
	 */
	public final boolean isStored(IntegrationContext<?> context) {
		Boolean stored = readStored(context);
		if (stored != null) {
			return stored;
		}
		return false;
	}

	public void configure(AiModelOptions options) {
		// Default no-op; subclasses may override.
	}

	/**
	 * Subclass override point: a non-null value overrides the bean-configured {@link #agenticContinuationLimit}.
	 *
	 * @return the override limit, or {@code null} by default
	 */
	public Integer getAgenticLimitOverride() {
		return null;
	}

	/**
	 * Indicates whether this integration is currently available.
	 *
	 * @return {@code true} by default
	 */
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean obj, NullResultPolicy filterForNested) {
		final AbstractAiIntegration other = (AbstractAiIntegration) obj;
			
	   	if (this.specify!=other.specify) return false;   // Simple field Boolean.
		if (this.allowOverride!=other.allowOverride) return false;   // Simple field Boolean.
		if (this._enabled!=other._enabled) return false;   // Simple field Boolean.
		if (this.agenticContinuationLimit!=other.agenticContinuationLimit && (this.agenticContinuationLimit==null||other.agenticContinuationLimit==null||!this.agenticContinuationLimit.equals(other.agenticContinuationLimit))) return false;   // Simple field Integer.
		if (this.defaultModel!=other.defaultModel && (this.defaultModel==null||other.defaultModel==null||!this.defaultModel.equals(other.defaultModel))) return false;   // Simple field String. 
		
		return true;
	}

	
	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		final AbstractAiIntegration other = (AbstractAiIntegration) obj;
			
	   	if (this.specify!=other.specify) return false;   // Simple field Boolean.
		if (this.allowOverride!=other.allowOverride) return false;   // Simple field Boolean.
		if (this._enabled!=other._enabled) return false;   // Simple field Boolean.
		if (this.agenticContinuationLimit!=other.agenticContinuationLimit && (this.agenticContinuationLimit==null||other.agenticContinuationLimit==null||!this.agenticContinuationLimit.equals(other.agenticContinuationLimit))) return false;   // Simple field Integer.
		if (this.defaultModel!=other.defaultModel && (this.defaultModel==null||other.defaultModel==null||!this.defaultModel.equals(other.defaultModel))) return false;   // Simple field String. 
		
		return true;
	}

	
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;

		int hash = 1;
				
		hash = hash * prime + (this.specify ? 1231 : 1237);     // Simple field Boolean.
		hash = hash * prime + (this.allowOverride ? 1231 : 1237);     // Simple field Boolean.
		hash = hash * prime + (this._enabled ? 1231 : 1237);     // Simple field Boolean.
		hash = hash * prime + (this.agenticContinuationLimit == null ? 0 : this.agenticContinuationLimit.hashCode());     // Simple field Integer.
		hash = hash * prime + (this.defaultModel == null ? 0 : this.defaultModel.hashCode());     // Simple field String. 
						
		return hash;
	}
	
	
	public AbstractAiIntegration(final AbstractAiIntegration copyFrom, ArgumentHolder marker) {
					
	
		this.specify = copyFrom.specify;
		this.allowOverride = copyFrom.allowOverride;
		this._enabled = copyFrom._enabled;
		this.agenticContinuationLimit = copyFrom.agenticContinuationLimit;
		this.defaultModel = copyFrom.defaultModel;
	}
		
	@MethodAnnotation
	protected void copyFrom(final AbstractAiIntegration copyFrom) {
		this.specify = copyFrom.specify;
		this.allowOverride = copyFrom.allowOverride;
		this._enabled = copyFrom._enabled;
		this.agenticContinuationLimit = copyFrom.agenticContinuationLimit;
		this.defaultModel = copyFrom.defaultModel;
	}
		

}
