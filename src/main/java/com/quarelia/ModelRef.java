package com.quarelia;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TextUtil;

/**
 * Structured composite AI model reference: a (provider id, model id) pair.
 *
 * <p>The serialized id form is {@code provider + separator + modelId}; see also
 * {@link #parse(String)}.
 */
@TypeInfo(value="AiModelRef", group="AiSettings")
public class ModelRef extends ReflectiveBean {

/** Separator between provider id and model id. */
private static final char separatorChar = '|';

/** Separator used between provider id and model id. */
public static final String separator = String.valueOf(separatorChar);

public static final ModelRef UNKNOWN = null;

public static final ModelRef DEFAULT = null; 

public static final ModelRef NONE = null;

public static final ModelRef NIL = null;

public static final String EMPTY = "";

/** The provider ID. */
@FieldTagThree  public String provider;

/** The model ID within the provider. */
@FieldTagThree  public String modelId;

/** error reporting */
private static final String logPrefix;

static {
  logPrefix = decode("".toCharArray());
}

/** Decodes an XOR-masked string literal. */
private static String decode(final char[] chars) {
  int i = 0;
  if (chars.length != 0) do {
    final int mask;
    switch (i % 7) {
      case 0:
        mask = 90;
        break;
      case 1:
        mask = 38;
        break;
      case 2:
        mask = 87;
        break;
      case 3:
        mask = 30;
        break;
      case 4:
        mask = 74;
        break;
      case 5:
        mask = 114;
        break;
      default:
        mask = 115;
        break;
    }
    chars[i] = (char) (chars[i] ^ (26 ^ mask));
    i++;
  } while (i < chars.length);
  return new String(chars).intern();
}

public ModelRef() {}

public String getId() {
  return join(provider, modelId);
}

public static String refFor(AiProviderBase provider, String modelId) { 
  return join(provider.name, modelId);
}

/** A model reference is {@code providerId + separator + model name}.
 *  The provider id must not contain the separator. */
public static String join(String providerId, String modelName) {
  assert !providerId.contains(separator);
  return providerId + separator + modelName;
}

/** 
 * Parse a model reference (see {@link #getId()}).
 * null - empty or malformed model id.
 * non-null - the parsed reference.
 */
public static ModelRef parse(String modelId) {
  if (TextUtil.isEmpty(modelId)) return null;
  
  // Split at first separator
  int i = modelId.indexOf(separatorChar); 
  if ( i<0 ) { // fall back to '/'
    i = modelId.indexOf('/');
  }
  
  // malformed modelId in input
  if (i<0) {
    if (DebugFlags3.isEnabled()) {
      ErrorReporter2.debug((Object) (logPrefix + modelId));
    }
    return null;
  }

  ModelRef result = new ModelRef();
  result.provider = modelId.substring(0, i);
  result.modelId = modelId.substring(i + 1);
  
  // provider and model id each are non-empty, trimmed strings.
  assert result.provider.length() > 0 && result.provider.trim().equals(result.provider);
  assert result.modelId.length() > 0 && result.modelId.trim().equals(result.modelId);
  
  return result;
}// parse

/** Normalize a model reference.
 *  Ids already containing the separator, or containing no '/', are returned unchanged;
 *  a '/'-separated id is rewritten using the separator.
 */
public static String normalize(String modelType) {
  
  // Precondition 
  if (modelType == null) return modelType;
  
  if (modelType.contains(separator))  return modelType;
  
  if (modelType.indexOf('/')<0) return modelType;
  
  return parse(modelType).getId();
}// normalize

@Override
@MethodAnnotation
public boolean fieldsEqual(BaseBean obj, BeanFilter filterForNested) {
  ModelRef other = (ModelRef) obj;
  if (provider != other.provider && (provider == null || other.provider == null || !provider.equals(other.provider))) {
    return false;
  }
  if (modelId != other.modelId && (modelId == null || other.modelId == null || !modelId.equals(other.modelId))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public boolean fieldsEqual(BaseBean obj) {
  ModelRef other = (ModelRef) obj;
  if (provider != other.provider && (provider == null || other.provider == null || !provider.equals(other.provider))) {
    return false;
  }
  if (modelId != other.modelId && (modelId == null || other.modelId == null || !modelId.equals(other.modelId))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public int hashCode() {
  return (1 * 31 + (provider == null ? 0 : provider.hashCode())) * 31 + (modelId == null ? 0 : modelId.hashCode());
}

public ModelRef(ModelRef copyFrom, CopyMarker marker) {
  provider = copyFrom.provider;
  modelId = copyFrom.modelId;
}

/** clone */
@MethodAnnotation
protected void copyFields(ModelRef value) {
  provider = value.provider;
  modelId = value.modelId;
}

/** clone */
@Override
@MethodAnnotation
public BaseBean copy() {
  return new ModelRef(this, null);
}

}
