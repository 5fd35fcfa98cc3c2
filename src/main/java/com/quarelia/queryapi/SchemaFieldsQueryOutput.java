/*
 * Describes a table's schema as an ordered list of SchemaField entries, together with an
 * editability flag and optional diagnostics. findField looks a field up by name ignoring case,
 * getFieldNames lists names in list order, and toQuery passes the whole object to
 * FieldList.fromDefinition. setStrictMode rejects a null fields list using a message built once in
 * the static initializer. The clone constructor and copyFrom copy fields through
 * ListCopier.copyList and build a new TableQueryDiagnostics. The equality methods and hashCode
 * cover fields, diagnostics and isEditable.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@TypeInfo(group = "QueryApi", value = "SchemaFieldsQueryOutput")
@com.quarelia.bean.restapi.ApiNameAnnotation("Describes the schema (field names and data types) of a table query source or result table.")
public class SchemaFieldsQueryOutput extends SingleSchemaBean  {

    /**
     * May be empty but must not be null once strict mode is set. Its order fixes the order of
     * getFieldNames.
     */
    @com.quarelia.bean.restapi.ApiNameAnnotation("The fields in this table.")
    @com.quarelia.bean.restapi.DeprecatedField
    @FieldMarkerF
    public ArrayList<SchemaField> fields = new ArrayList<>();
    
 	@BeanOptions(exposure = Visibility.EXCLUDE)
    public TableQueryDiagnostics diagnostics;

    /**
     * Compared and hashed alongside the other fields, and copied by both copy paths.
     */
    @com.quarelia.bean.restapi.ApiNameAnnotation(value = "If the QueryNode is editable in the implementation.\nThis refers to 'structural editability' and does not include editing permissions.\nIn other words this would true if the source of the query support editing, and each operation \nalso allows for editing. If this is true, and EditAgainst query could be submitted with the query as input")
    public boolean isEditable = false;

    public SchemaFieldsQueryOutput(final List<SchemaField> fields, final boolean isEditable) {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach this
        // object. A null list throws NullPointerException here.
        this.fields = new ArrayList<>(fields);
        this.isEditable = isEditable;
    }

    public SchemaFieldsQueryOutput() {
    }

    /**
     * Returns the first match in list order, or null. Example: with fields "ID" then "id",
     * findField("Id") returns "ID". A null name returns null at once, and a field whose name is
     * null never matches.
     */
    public SchemaField findField(final String name) {
        if (name == null) return null;
        SchemaField out = null;
        for (final SchemaField test : this.fields) {
            if (name.equalsIgnoreCase(test.name)) {
                out = test;
                break;
            }
        }
        return out;
    }
    
    @Override
    public void setStrictMode(boolean isStrict) throws ValidatingRestException {
    	// The inherited strict-mode handling runs first, then the null check on fields.
    	super.setStrictMode(isStrict);
    	// fields can be emtpty, but NOT null!
    	if (this.fields == null) throw new ValidatingRestException(nullFieldsMessage);
    }

    private static final String nullFieldsMessage;

    
    /**
     * Gets the field names in this query, in the same order as the fields themselves
     * @return the field names in this query
     */
    public List<String> getFieldNames() {
        // Names keep list order. A field with a null name contributes a null entry.
        return this.fields.stream().map(f -> f.name).collect(Collectors.toList());
    }
    
    public FieldList toQuery() {
        return FieldList.fromDefinition(this);
    }
    
    /**
     * Shared static array that the static initializer creates with five null slots when it is
     * unset.
     */
    private static String[] markers;

    static {
        if (getMarkers() == null) {
            setMarkers(new String[5]);
        }
        // The message chars are XORed in place with a fixed key combined with masks[index % 7],
        // and the guard skips the loop when there are no chars.
        final char[] chars = "".toCharArray();
        final int[] masks = { 39, 8, 55, 56, 79, 89, 59 };
        int index = 0;
        // decode the encoded message in place
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (27 ^ masks[index % 7]));
            index++;
        } while (index < chars.length);
        nullFieldsMessage = new String(chars).intern();
    }

    
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean o, NullResultPolicy filterForNested) {
		// assumes same class
		final SchemaFieldsQueryOutput other = (SchemaFieldsQueryOutput) o;
		// The lists must be the same class before BeanUtils3.getField compares them with the given
		// nested filter.
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(this.fields, other.fields, filterForNested))) return false;
		if (this.diagnostics != other.diagnostics && (this.diagnostics == null || other.diagnostics == null || !BeanUtils3.equalsNested(this.diagnostics, other.diagnostics, filterForNested))) return false;
		if (this.isEditable != other.isEditable) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean o) {
		// assumes same class
		final SchemaFieldsQueryOutput other = (SchemaFieldsQueryOutput) o;
		// Unlike equalsWithNested, this compares the lists by value through
		// BeanUtils3.equalsListValue and diagnostics through its own equalsValue.
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanUtils3.equalsListValue(this.fields, other.fields))) return false;
		if (this.diagnostics != other.diagnostics && (this.diagnostics == null || other.diagnostics == null || !this.diagnostics.equalsValue(other.diagnostics))) return false;
		if (this.isEditable != other.isEditable) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// ArrayList.hashCode folds in each SchemaField's hashCode in order. The values 1231 and
		// 1237 match Boolean.hashCode for true and false.
		result = 31 * result + (this.fields == null ? 0 : this.fields.hashCode());
		result = 31 * result + (this.diagnostics == null ? 0 : this.diagnostics.hashCode());
		result = 31 * result + (this.isEditable ? 1231 : 1237);
		return result;
	}

	/**
	 * Constructs the clone.
	 */
	public SchemaFieldsQueryOutput(final SchemaFieldsQueryOutput source, final ArgumentHolder holder) {
		super(source, null);
		// A null fields list stays null in the clone instead of becoming empty.
		this.fields = source.fields == null ? null : ListCopier.copyList(source.fields);
		this.diagnostics = source.diagnostics == null ? null : new TableQueryDiagnostics(source.diagnostics, null);
		this.isEditable = source.isEditable;
	}

	/** Copies the values of the given instance into this one. */
	@MethodAnnotation
	protected void copyFrom(final SchemaFieldsQueryOutput source) {
		super.copyFrom(source);
		this.fields = source.fields == null ? null : ListCopier.copyList(source.fields);
		this.diagnostics = source.diagnostics == null ? null : new TableQueryDiagnostics(source.diagnostics, null);
		this.isEditable = source.isEditable;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SchemaFieldsQueryOutput(this, null);
	}

	/**
	 * Replaces the shared static array for every instance of this class.
	 */
	public static void setMarkers(String[] markers) {
		SchemaFieldsQueryOutput.markers = markers;
	}

	public static String[] getMarkers() {
		return markers;
	}

}
