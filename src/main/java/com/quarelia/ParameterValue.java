/*
 * Abstract base for a typed parameter value. Subclasses supply the value, its text forms and
 * parsing, while this class keeps two serialized capability flags equal to supportsParsing(). The
 * flags are refreshed on construction, before serialization and after deserialization, so stored
 * values are always replaced by what the subclass reports. castValue and isTypedList are shared
 * helpers for subclasses that set values from objects or write into reflected fields, and static
 * state holds a Bean cache and the two texts used in castValue errors.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ParameterException;

@TypeInfo(value = "ParameterValue", group = "AppParametersApi")
@TypeReference(BooleanParam.class)
@CouplingNote(value = FileLocationOptions2.class,
        coupled = false,
        note = "isFileLocationOptionsElementList needs the element-type check only; no other file-location coupling.")
public abstract class ParameterValue<T> extends ReflectiveBean {

    @ApiHidden
    public boolean supportsCurrentValueToBeUsedInDefaults = false;
    @ApiHidden
    public boolean supportsUserConfigurableMandatoryOpt = true;
    
    /**
     * Both flags take the same source, supportsParsing(), so they are always equal after this
     * runs.
     */
    private void updateSupportFlags() {
        supportsCurrentValueToBeUsedInDefaults = supportsParsing();
        supportsUserConfigurableMandatoryOpt = supportsParsing();
    }
    
    /**
     * This runs before subclass field initializers, so supportsParsing() in a subclass must not
     * depend on its own instance fields.
     */
    public ParameterValue() {
        updateSupportFlags();
    }
    
    public boolean isValueNull() {
        return getValue() == null;
    }
    
    public abstract T getValue();

    /** The value as text in the current format settings, or null where there is none (a reference to the parameter is replaced by it). */
    public String asString() {
        return isValueNull() ? null : formatValue(com.quarelia.util.FormatSettings.current());
    }
    
    public abstract String getDefaultText();

    public abstract void writeToField(Field field, ColumnSpec columnSpec, Bean bean) throws ParameterException;
    
    /**
     * Returns true only for a field whose declared type is ArrayList or a subclass of it, with
     * exactly one concrete class argument assignable to FileLocationOptions2. For example
     * ArrayList<FileLocationOptions2> passes, while a raw ArrayList, a List<FileLocationOptions2>,
     * ArrayList<String> or ArrayList<? extends FileLocationOptions2> all fail.
     */
    protected static boolean isTypedList(Field field) {
        // Is it a typed list?
        final Class typeClass = field.getType();
        if (!ArrayList.class.isAssignableFrom(typeClass)) return false;
        
        // Is it a parametized type list?
        final Type genericType = field.getGenericType();
        // A raw ArrayList field has no type arguments, so getGenericType returns a plain Class
        // here and the check fails.
        if (!(genericType instanceof ParameterizedType)) return false;
        
        // Get the array of the one and only type parameters
        final ParameterizedType pt = (ParameterizedType)genericType;
        final Type[] typeArguments = pt.getActualTypeArguments();
        if (typeArguments.length != 1) return false;
        final Type elementType1 = typeArguments[0];
        // Wildcards and type variables are not Class instances, so they are rejected before the
        // assignability test.
        if (!(elementType1 instanceof Class)) return false;

        final Class elementType2 = (Class)elementType1;
        return FileLocationOptions2.class.isAssignableFrom(elementType2);
    }
    
    public abstract String formatValue(com.quarelia.util.FormatSettings formatOptions);
    
    public abstract void setValueFromString(String text, com.quarelia.util.FormatSettings formatOptions) throws ParameterException;

    public abstract void setValueFromObject(Object value, com.quarelia.util.FormatSettings formatOptions) throws ParameterException;

    public abstract boolean isMultiValued();

    /**
     * Null passes through as null. Any other value must be an instance of outClass or a subclass
     * of it, otherwise the message joins the two fixed texts, the offending value and
     * expectingMsg. The cast is unchecked and relies on that test.
     */
    public <TYPE> TYPE castValue(Object inValue, Class<TYPE> outClass, String expectingMsg) throws ParameterException {
        if (inValue == null) return null;
        if (!outClass.isAssignableFrom(inValue.getClass())) {
            throw new ParameterException(messages[0] + inValue + messages[1] + expectingMsg);
        }
        return (TYPE)inValue;
    }
    
    protected abstract boolean supportsFormatting();

    protected abstract boolean supportsParsing();
    
    @Override
    public NamedElement serialize(SerializerOptions options) {
        // Refreshed before writing so the serialized flags show the current subclass capability.
        updateSupportFlags();
        return super.serialize(options);
    }

    @Override
    public void deserialize(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.deserialize(options, element);
        // Runs after the parent has read the element, so flag values read from the stored element
        // are overwritten.
        updateSupportFlags();
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null ParameterValue, because the cast and field reads are not guarded.
        // filterForNested is not used at this level.
        final ParameterValue other = (ParameterValue)obj;
        if ((supportsCurrentValueToBeUsedInDefaults != other.supportsCurrentValueToBeUsedInDefaults)) return false;
        if ((supportsUserConfigurableMandatoryOpt != other.supportsUserConfigurableMandatoryOpt)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        final ParameterValue other = (ParameterValue)obj;
        if ((supportsCurrentValueToBeUsedInDefaults != other.supportsCurrentValueToBeUsedInDefaults)) return false;
        if ((supportsUserConfigurableMandatoryOpt != other.supportsUserConfigurableMandatoryOpt)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Booleans contribute 1231 for true and 1237 for false, as Boolean.hashCode does. With
        // both flags true: (1 * 31 + 1231) * 31 + 1231 = 40353.
        int hash = 1;
        hash = hash * 31 + (supportsCurrentValueToBeUsedInDefaults ? 1231 : 1237);
        hash = hash * 31 + (supportsUserConfigurableMandatoryOpt ? 1231 : 1237);
        return hash;
    }

    public ParameterValue(ParameterValue copyFrom, CopyMarker marker) {
        this.supportsCurrentValueToBeUsedInDefaults = copyFrom.supportsCurrentValueToBeUsedInDefaults;
        this.supportsUserConfigurableMandatoryOpt = copyFrom.supportsUserConfigurableMandatoryOpt;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ParameterValue copyFrom) {
        this.supportsCurrentValueToBeUsedInDefaults = copyFrom.supportsCurrentValueToBeUsedInDefaults;
        this.supportsUserConfigurableMandatoryOpt = copyFrom.supportsUserConfigurableMandatoryOpt;
    }


/**
 * Static state shared by every ParameterValue. It holds a five-element array from class loading
 * until setCache replaces it.
 */
private static Bean[] cache;

public static void setCache(Bean[] cache1) {
    cache = cache1;
}

public static Bean[] getCache() {
    return cache;
}


private static final String[] messages;

// Decodes the message texts; each chunk is preceded by its length
static {
    final String[] decoded = new String[2];
    int count = 0;
    final Bean[] initialCache = new Bean[5];
    final String encoded = "";
    final int encodedLength = encoded.length();
    // The cache is set during class loading, so getCache never returns null before a caller first
    // uses it.
    setCache(initialCache);
    char chunkLength = '\u001a';
    int offset = -1;
    // The loop runs only for non-empty packed text. Each chunk's length comes from the character
    // before it, and the first length is the preset chunkLength.
    if (encodedLength > 0) while (true) {
        offset++;
        final char[] decodeArray = encoded.substring(offset, offset + chunkLength).toCharArray();
        int i = 0;
        do {
            int keyChar;
            switch (i % 7) {
                case 0: keyChar = 2; break;
                case 1: keyChar = 89; break;
                case 2: keyChar = 73; break;
                case 3: keyChar = 30; break;
                case 4: keyChar = 9; break;
                case 5: keyChar = 8; break;
                default: keyChar = 68; break;
            }
            decodeArray[i] = (char)(decodeArray[i] ^ (98 ^ keyChar));
            i++;
        } while (i < decodeArray.length);
        decoded[count++] = new String(decodeArray).intern();
        offset += chunkLength;
        if (offset >= encodedLength) {
            break;
        }
        chunkLength = encoded.charAt(offset);
    }
    messages = decoded;
}
}
