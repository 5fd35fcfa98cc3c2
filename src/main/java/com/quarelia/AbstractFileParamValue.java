/*
 * Holds a single path string as a parameter value and moves it between text, beans and resources.
 * Text or String input goes through ResourceLoader2.load and setFromResource, which keeps only
 * local resources and uses the subclass's getResourceKind to pick a file path or a folder path.
 * writeToField then writes that path into a bean field, chosen by the field's ColumnSpec type.
 * Equality, hashing and copying cover both value and validExtensions on top of the superclass's
 * state. Error texts come from a static table filled once when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.lang.reflect.Field;
import java.util.ArrayList;

@TypeDependency(value = FileLocationOptions.class,
description = "checkAndUpdate builds the single-item list for parameterisable file-location lists." , enabled = false)
@TypeInfo(value = "AbstractResourceParamValue", group = "AppParametersApi")
@TypeReference(ResourceParamValueSupport.class)
public abstract class AbstractFileParamValue extends ParameterValue<String> {
    
    /**
     * Path string of the parameter. setFromResource fills it from a loaded resource, and a null
     * input clears it.
     */
    @ColumnSpec(type = FieldType2.TEXT, label = "Current value", description = "The value of the parameter", requirement =
            @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String value;

    /**
     * If the parameter is a file, specify a list of file extensions to
     * restrict the file types that can be dropped for this parameter when used in a template.
     */
    @ColumnSpec(
            hidden = true,
            editable = false,
            label = "File extensions",
            addLabel = "Add extension",
            help = "Restricts files that can be dropped/uploaded when this parameter is used in a project template. If no extensions are listed here then all supported file extensions will be allowed.",
            listStyle = ListEditorStyle.SIMPLE,
            reorderable = true,
            requirement =
                    @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    @DeprecatedField
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> validExtensions;

    /**
     * Exception texts, indexed by the failure case in writeToField, setValueFromObject and
     * setFromResource. Filled only by the static initializer.
     */
    private static final String[] messages;



    @Override
    public String formatValue(FormatSettings f) {
        // Returns the stored path as it is and ignores the format settings.
        return value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDefaultText() {
        return value;
    }

    @Override
    protected boolean supportsFormatting() {
        // Together with supportsParsing, reports that this value takes no formatting or parsing
        // step.
        return false;
    }

    @Override
    protected boolean supportsParsing() {
        return false;
    }

    /**
     * Subclasses choose FILE or FOLDER here. That choice changes both how a resource becomes a
     * path and which field types writeToField accepts.
     */
    protected abstract FieldLookup getResourceKind();

    @Override
    public final void writeToField(Field field, ColumnSpec spec, Bean toBean) throws ContextException {
        // Starts as true, so only a FOLDER kind can block the LOCAL_FILE case through a
        // non-recursive spec.
        boolean folderRecursive = true;
        if (spec == null) {
            throw new ContextException(messages[0]);
        }
        if (getResourceKind() == FieldLookup.FOLDER) {
            folderRecursive = spec.isRecursive();
        }
        // Example: FOLDER kind, a LOCAL_FILE spec and isRecursive() false make outputFile false.
        // That case falls through to the final exception, because the list branch needs FILE kind.
        boolean outputFile = (spec.type() == FieldType2.FILE) || (spec.type() == FieldType2.LOCAL_FILE && folderRecursive);
        boolean embedFile = (spec.type() == FieldType2.EMBEDDED_FILE);
        if (outputFile) {
            toBean.setFieldValue(field, (Object) getValue());
        } else if (embedFile) {
            // Embedded-file fields receive the same plain path as file fields.
            toBean.setFieldValue(field, (Object) getValue());
        } else if (getResourceKind() == FieldLookup.FILE && spec.required() && isTypedList(field)) {
            ArrayList<FileLocationOptions> paramAsList = new ArrayList<FileLocationOptions>();
            // A single path becomes the only item of the list field
            if (getValue() != null) {
                FileLocationOptions file = new FileLocationOptions();
                file._location = getValue();
                paramAsList.add(file);
            }
            // With a null path the field still gets an empty list, not null.
            toBean.setFieldValue(field, paramAsList);
        } else {
            // Any other combination of spec type and resource kind is rejected.
            throw new ContextException(messages[4]);
        }
    }

    @Override
    public final void setValueFromObject(Object v, FormatSettings f) throws ContextException {
        if (v == null) {
            // Null clears the value without touching the loader.
            value = null;
        } else if (v instanceof String) {
            // Only strings are accepted, and they take the same loading path as
            // setValueFromString.
            setFromResource(ResourceLoader2.load((String) v));
        } else {
            throw new ContextException(messages[3]);
        }
    }

    @Override
    public void setValueFromString(String v, FormatSettings f) throws ContextException {
        if (v == null) {
            value = null;
        } else {
            // Loads the resource, and setFromResource then checks the result and stores its path.
            Resource resource = ResourceLoader2.load(v);
            setFromResource(resource);
        }
    }

    private void setFromResource(Resource resource) throws ContextException {
        // A loader result of null counts as failure and leaves value unchanged.
        if (resource == null) {
            throw new ContextException(messages[2]);
        } else if (resource.isLocal()) {
            // Example: with FOLDER kind, a local file yields its parent's path and a local
            // directory yields its own path.
            if (getResourceKind() == FieldLookup.FOLDER) {
                if (resource.isFile()) {
                    value = resource.getParent().getPath();
                } else {
                    value = resource.getPath();
                }
            } else if (!resource.isFile()) {
                // With FILE kind, a local resource that is not a file is refused.
                throw new ContextException(messages[1]);
            } else {
                value = resource.getPath();
            }
        } else {
            // Non-local resources are refused whatever the kind.
            throw new ContextException(messages[5]);
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(final Bean b, final NullResultPolicy null_resultpolicy) 
	{
		// The superclass comparison runs first, and a mismatch there ends the check before the
		// cast.
		if (!super.isEqualToFiltered(b, null_resultpolicy)) 
		{
			return false;
		}
		final AbstractFileParamValue bean = (AbstractFileParamValue)b;
		// The paths match if they are the same reference or both are non-null and equal. A single
		// null makes them differ.
		if (value != bean.value && (value == null || bean.value == null || !value.equals(bean.value))) 
		{
			return false;
		}
		// The extension lists match if they are the same reference, or both non-null, of the same
		// class and accepted by BeanUtils3.getField under the given null policy.
		if (validExtensions == bean.validExtensions || validExtensions != null && bean.validExtensions != null && validExtensions.getClass() == bean.validExtensions.getClass() && BeanUtils3.getField(validExtensions, bean.validExtensions, null_resultpolicy)) 
		{
			return true;
		}
		return false;
	}

	@Override
	@MethodAnnotation
    public boolean isEqualTo(final Bean b) 
	{
		if (!super.isEqualTo(b)) 
		{
			return false;
		}
		final AbstractFileParamValue bean = (AbstractFileParamValue)b;
		if (value != bean.value && (value == null || bean.value == null || !value.equals(bean.value))) 
		{
			return false;
		}
		// Same list rule as the filtered check, but without a null policy.
		if (validExtensions == bean.validExtensions || validExtensions != null && bean.validExtensions != null && validExtensions.getClass() == bean.validExtensions.getClass() && BeanUtils3.getField(validExtensions, bean.validExtensions)) 
		{
			return true;
		}
		return false;
	}

	@Override
	@MethodAnnotation
    public int hashCode() 
	{
		// Folds the superclass hash, then value, then validExtensions, multiplying by 31 each
		// step. A null field adds 0, so for a super hash of 1 with both fields null the result is
		// 961.
		return ((super.hashCode() * 31 + ((value == null) ? 0 : value.hashCode())) * 31 + ((validExtensions == null) ? 0 : validExtensions.hashCode()));
	}


    public AbstractFileParamValue(final AbstractFileParamValue bean, final ArgumentHolder copyHelpersData) 
	{
        // A null list in the source stays null, and otherwise the list goes through
        // ListCopier.copy.
        super(bean, null);
		this.value = bean.value;
		this.validExtensions = ((bean.validExtensions == null) ? null : ListCopier.copy(bean.validExtensions));
    }

	@MethodAnnotation
    protected void copyValuesFrom(final AbstractFileParamValue bean) 
	{
        // Superclass state is copied first, then this class's two fields, in the same way as the
        // copy constructor.
        super.copyValuesFrom(bean);
		this.value = bean.value;
		this.validExtensions = ((bean.validExtensions == null) ? null : ListCopier.copy(bean.validExtensions));
    }

    public AbstractFileParamValue() 
	{
		this.value = null;
        // A new instance starts with an empty extension list rather than null.
        this.validExtensions = new ArrayList<String>();
	}

    /**
     * Builds the message table by XOR-decoding packed strings chunk by chunk, in two passes with
     * different keys.
     */
    static 
	{
        // Unpacks the message table from its length-prefixed encoded chunks
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '+';
        int pos = -1;
        int key = 34;
        boolean lastPart = false;
        // The loop runs only when packed has characters.
        if (packed.length() > 0) while (true) {
            pos++;
            // pos first skips the length character, then a chunk of chunkLength characters is
            // taken. The first chunk's length comes from the initial chunkLength.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask follows the character's position in the chunk with period seven. Each
                // character is XORed with key ^ mask.
                switch (j % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // Each later chunk's length is the character just after the previous chunk.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first packed string runs out, the state resets with a new key for a second
            // string. lastPart ends the loop after that second pass.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '+';
            pos = -1;
            key = 113;
        }
        messages = decoded;
    }
}
