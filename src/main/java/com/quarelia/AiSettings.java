/*
 * Block-chat AI integration settings: limits on error-recovery trials and consecutive function
 * calls, chat logging and an optional temperature, exposed through REST and column annotations.
 * runInternal decides whether a provider and model profile can run this integration by returning
 * FULL, UNKNOWN or INCOMPATIBLE. initialize adjusts the settings to a model profile and may clear
 * temperature. Equality, hashing and copying first defer to the superclass for inherited fields,
 * then handle this class's four fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.ValidationException;

/**
 * Each listed parameter is declared read-only with cardinality ONE.
 */
@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params=@RestMethodOptions(value="_enabled", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="defaultModel", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="maxInterpreterTrials", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="maxFunctionCallCycles", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="logChatMessages", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="temperature", readOnly=true, cardinality=Cardinality.ONE)),
                       @RestApiTypeDoc(params=@RestMethodOptions(value="allowOverride", readOnly=true, cardinality=Cardinality.ONE))}))
@TypeInfo(group="AiSettings", value="BlockAiIntegration")
public class AiSettings extends AbstractAiIntegration {

  // Both condition parameters, specify and _enabled, use the IS_TRUE match mode, as on the other
  // three fields.
  @ColumnSpec(type = FieldType2.NUMBER, label = "Max error recovery trials", description =
      "Maximum number of attempts of communicating with a Large Language Model, or attempts of recovering from an error, "
      + "is attempted before giving up",
      conditions = {@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)}, visibility = Visibility.ALL)
  public int maxInterpreterTrials = 5;

  @ColumnSpec(type = FieldType2.NUMBER, label = "Max Ai Function Calls in a row", description =
      "Maximum number of function calls a Large Language Model is allowed to perform in a row before considering "
      + "it being stuck in a loop and giving up",
      conditions = {@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)}, visibility = Visibility.ALL)
  public int maxFunctionCallCycles = 5;

  @ColumnSpec(label = "Log chat messages", description =
      "Turn on to log chat messages. Be aware that this means that sensitive information could be written in clear into "
      + "the log files, readable to anyone with access to the log files.",
      conditions = {@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)}, visibility = Visibility.ALL)
  public boolean logChatMessages = false;

  // The annotation bounds the value to 0.0 through 2.0 and marks it OPTIONAL, and the alias gives
  // it a second name, temperatureOAI.
  @ColumnSpec(label = "GPT temperature parameter", description =
      "Between 0 and 2. Low temperature: More focused and deterministic responses. "
      + "High temperature: More diverse, but potentially less coherent and random responses.", 
      min = 0.0, max = 2.0,
      conditions = {@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)}, visibility = Visibility.ALL,
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @Alias("temperatureOAI")
  public Double temperature = 0.0;


  @Override
  public void validate() throws ValidationException {
    // Only the superclass checks run; this class adds none.
    super.validate();
  }
  
  @Override
  public ChatType getSettings() {
    return ChatType.BLOCK;
  }
  
  
  // A provider that is neither OpenAiProvider nor AzureOpenAiProviderSettings is INCOMPATIBLE at
  // once. Then four profile flags are checked in order: chat completions, system role, tool calls
  // and streaming. Any false flag returns INCOMPATIBLE immediately, a null flag sets unknown and
  // moves on, and the result is FULL only when all four are true. For example, system role null
  // with the other three true gives UNKNOWN, but if streaming were also false the result would be
  // INCOMPATIBLE.
  @Override
  protected CompatibilityLevel runInternal(AiProviderBase provider, String resolveModel, AiModelProfile profile) {
    // null value means unknown

    Bean[] list = ModelCheckRegistry.getChecks();

    CompatibilityLevel incompatible = CompatibilityLevel.INCOMPATIBLE;
    boolean unknown = false;

    // A null provider fails both instanceof tests and so also yields INCOMPATIBLE.
    if(!(provider instanceof OpenAiProvider|| provider instanceof AzureOpenAiProviderSettings)) {
        return incompatible;
    }

    // with a non-null check list, an unknown capability is still evaluated
    if(profile.supportsChatCompletions == null) {
        unknown = true;
        if(list != null && Boolean.FALSE.equals(profile.supportsChatCompletions)) {
            return incompatible;
        }
    } else if(!profile.supportsChatCompletions) {
        return incompatible;
    }

    if(profile.supportsSystemRole == null) {
        unknown = true;
        if(list != null && Boolean.FALSE.equals(profile.supportsSystemRole)) {
            return incompatible;
        }
    } else if(!profile.supportsSystemRole) {
        return incompatible;
    }

    if(profile.supportsToolCalls == null) {
        unknown = true;
        if(list != null && Boolean.FALSE.equals(profile.supportsToolCalls)) {
            return incompatible;
        }
    } else if(!profile.supportsToolCalls) {
        return incompatible;
    }

    if(profile.supportsStreaming == null) {
        unknown = true;
        if(list != null && Boolean.FALSE.equals(profile.supportsStreaming)) {
            return incompatible;
        }
    } else if(!profile.supportsStreaming) {
        return incompatible;
    }

    // Reached only when no flag was false, so a null flag can lower the result to UNKNOWN but
    // never to INCOMPATIBLE.
    if(unknown) {
      return CompatibilityLevel.UNKNOWN;
    }
    return CompatibilityLevel.FULL;
  }
  
  @Override
  protected DatasetScope getExecutor() {
    return DatasetScope.SCHEMA;
  }
  
  @Override
  public void initialize(AiModelProfile curModel) {
    super.initialize(curModel);
    // Setting temperature to null changes equality and hashing, since null hashes to 0 and differs
    // from any Double.
    if (!curModel.supportsTemperature) {
      temperature = null;
    }
  }



@Override
@MethodAnnotation
public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // Inherited fields are compared first, and a mismatch there ends the check before any cast.
    if (!super.equalsWithFilter(obj, filterForNested)) return false;
    final AiSettings other = (AiSettings)obj;
    if (this.maxInterpreterTrials != other.maxInterpreterTrials) return false;
    if (this.maxFunctionCallCycles != other.maxFunctionCallCycles) return false;
    if (this.logChatMessages != other.logChatMessages) return false;
    // Two distinct Double objects holding 0.0 pass through equals, while null against 0.0 fails.
    if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) return false;
    return true;
}

@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj) {
    if (!super.isEqualTo(obj)) return false;
    final AiSettings other = (AiSettings)obj;
    if (this.maxInterpreterTrials != other.maxInterpreterTrials) return false;
    if (this.maxFunctionCallCycles != other.maxFunctionCallCycles) return false;
    if (this.logChatMessages != other.logChatMessages) return false;
    if (this.temperature != other.temperature && (this.temperature == null || other.temperature == null || !this.temperature.equals(other.temperature))) return false;
    return true;
}

@Override
@MethodAnnotation
public int hashCode() {
    // Starting from the superclass hash lets inherited fields affect the result.
    int ret = super.hashCode();
    ret = ret * 31 + maxInterpreterTrials;
    ret = ret * 31 + maxFunctionCallCycles;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    ret = ret * 31 + (logChatMessages ? 1231 : 1237);
    ret = ret * 31 + (temperature == null ? 0 : temperature.hashCode()); 
    return ret;
}

public AiSettings(AiSettings copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.maxInterpreterTrials = copyFrom.maxInterpreterTrials;
    this.maxFunctionCallCycles = copyFrom.maxFunctionCallCycles;
    this.logChatMessages = copyFrom.logChatMessages;
    // Double is immutable, so sharing the reference gives the copy an independent value.
    this.temperature = copyFrom.temperature;
}

// Field initializers supply the defaults: 5, 5, false and 0.0.
public AiSettings() {
}

@MethodAnnotation
protected void copyValuesFrom(AiSettings copyFrom) {
    // Overwrites every field, inherited ones through the superclass, rather than merging.
    super.copyFrom(copyFrom);
    this.maxInterpreterTrials = copyFrom.maxInterpreterTrials;
    this.maxFunctionCallCycles = copyFrom.maxFunctionCallCycles;
    this.logChatMessages = copyFrom.logChatMessages;
    this.temperature = copyFrom.temperature;
}

@Override
@MethodAnnotation
public Bean copy() {
    return new AiSettings(this, null);
}
  
}
