/*
 * Holds the settings of a schema-definition block: the expected field list, how unexpected,
 * missing and multiply matched input fields are treated, and whether fuzzy matching, repeated
 * input mappings and description annotation are on. Annotations on the class and its fields give
 * labels, editors and the REST parameter grouping. matchesNested and equalsContent check the
 * superclass and then compare every field in declaration order. hashCode folds the same fields in
 * the same order. copy goes through the copy constructor, which copies the fields list through
 * ListCopier and reuses the boolean and enum values.
 */
package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.Cardinality.ONE;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.queryapi.Alignment;
import com.quarelia.dm.DefineSchemaFieldOptions;

/**
 * Splits the parameters into three sections. The expected-schema section holds the reset action
 * and the field list, the drift-handling section holds five single-valued options, and an Advanced
 * section marked hidden holds annotateOutputDescription.
 */
@RestApiSpec({
	@ApiInfo(path = "Expected schema", title = "Define the fields and data types you expect.", value = { 
		@RestApiTypeDoc(summary = "resetToInput"),
		@RestApiTypeDoc(summary = "fields") }),
	@ApiInfo(path = "Drift handling", title = "Control how extra, missing, or ambiguous fields are handled.", value = 
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value = "missingFieldHandling", cardinality = ONE),
			@RestMethodOptions(value = "unexpectedFieldHandling", cardinality = ONE),
			@RestMethodOptions(value = "multiMatchHandling", cardinality = ONE),
			@RestMethodOptions(value = "enableFuzzyCanonicalMatch", cardinality = ONE),
			@RestMethodOptions(value = "allowDuplicateInputMappings", cardinality = ONE),
		}), hidden = false),
	@ApiInfo(path = "Advanced", value =
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value = "annotateOutputDescription", cardinality = ONE)
		}), hidden = true)
})
@com.quarelia.bean.TypeInfo(group="DataManagerApi", value = "DefineSchemaOptions")
public class ImportSettings extends BlockOptions {
	
	// Declared as an ACTION column rather than a stored choice. As a plain boolean it defaults to
	// false and takes part in comparison, hashing and copying like every other setting here.
	@ColumnSpec(label = "Reset to match current input data",
			description = "Replace schema fields with the field names and types currently present in the input.",
			type = FieldType2.ACTION,
			alignment = Alignment.LEFT,
			dependsOn = @com.quarelia.bean.restapi.DependsOn("."),
			id = "defineschemaresettoinput",
			cardinality = Cardinality.THREE
	)
	public boolean resetToInput;
	
	// Starts as an empty, non-null list. A fresh instance therefore compares as different from one
	// whose list was set to null, even though neither holds entries.
	@ColumnSpec(label = "Schema fields", addLabel = "Add schema field", 
			editorStyle = ListEditorStyle.EXPANDABLE,
			requirement = @RestRequirementOptions(requirement=Requirement.OPTIONAL)
	)
	@FieldTag
	public ArrayList<DefineSchemaFieldOptions> fields = new ArrayList<DefineSchemaFieldOptions>();

	// Defaults to DROP_WARN. Like the other enum settings here, it is compared by identity and
	// hashed by its ordinal.
	@ColumnSpec(label = "Unexpected input fields",
			description = "Controls how fields not mapped to a schema field are handled.",
			type = FieldType2.CHOICE,
			widget = WidgetType.DROPDOWN)
	@FieldTag
	public UnexpectedFieldHandling unexpectedFieldHandling = UnexpectedFieldHandling.DROP_WARN;
	
	// Defaults to ERROR. Like fields, unexpectedFieldHandling and multiMatchHandling, it carries
	// @FieldTag, which none of the boolean settings do.
	@ColumnSpec(label = "Missing expected fields",
			description = "Controls how missing schema fields are handled.",
			type = FieldType2.CHOICE,
			widget = WidgetType.DROPDOWN)
	@FieldTag
	public MissingFieldHandling missingFieldHandling = MissingFieldHandling.ERROR;

	@ColumnSpec(label = "Allow repeated input fields",
			description = "If disabled, a single input field cannot be mapped to multiple schema fields.")
	public boolean allowDuplicateInputMappings = false;
	
	@ColumnSpec(label = "Auto-match similar fields",
			description = "If enabled, a fuzzy match on the schema field name is used only after exact name and alias matches. Matches must be at least 50% similar; ties resolve to the first input field.")
	public boolean enableFuzzyCanonicalMatch = true;
	
	@ColumnSpec(label = "Annotate output description with source name",
			description = "If enabled, the output field description is set to the resolved source field name.")
	public boolean annotateOutputDescription = false;

	// Defaults to TAKE_FIRST_WARN. Its description limits the merge option to TEXT fields, but
	// this class stores the choice without looking at field types.
	@ColumnSpec(label = "When multiple inputs match the same field",
			description = "Controls behavior when multiple input fields match the same schema field. The \"Merge (take first non-null value)\" option behaves like SQL COALESCE and is only valid for TEXT fields.",
			type = FieldType2.CHOICE,
			widget = WidgetType.DROPDOWN)
	@FieldTag
	public MultiMatchHandling multiMatchHandling = MultiMatchHandling.TAKE_FIRST_WARN;

	public ImportSettings() {
	}

	// Returns false as soon as the superclass or any field differs. After the superclass check,
	// obj is cast to ImportSettings, so any other Bean type reaching the cast throws
	// ClassCastException. filterForNested is passed on only to the fields-list comparison.
	@MethodAnnotation
	@Override
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		final ImportSettings other = (ImportSettings) obj;
		if ((this.resetToInput != other.resetToInput)) return false;
		// Two lists match if they are the same object, or if both are non-null, share a runtime
		// class and pass BeanComparison.getField. A null list never matches a non-null one, not
		// even an empty one.
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanComparison.getField(this.fields, other.fields, filterForNested))) return false;
		if (this.unexpectedFieldHandling != other.unexpectedFieldHandling) return false;
		if (this.missingFieldHandling != other.missingFieldHandling) return false;
		if (this.allowDuplicateInputMappings != other.allowDuplicateInputMappings) return false;
		if (this.enableFuzzyCanonicalMatch != other.enableFuzzyCanonicalMatch) return false;
		if (this.annotateOutputDescription != other.annotateOutputDescription) return false;
		if (this.multiMatchHandling != other.multiMatchHandling) return false;
		return true;
	}

	// Makes the same checks in the same order as matchesNested, except that the fields list is
	// compared without a NullResultPolicy.
	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		final ImportSettings other = (ImportSettings) obj;
		if ((this.resetToInput != other.resetToInput)) return false;
		if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanComparison.getField(this.fields, other.fields))) return false;
		if (this.unexpectedFieldHandling != other.unexpectedFieldHandling) return false;
		if (this.missingFieldHandling != other.missingFieldHandling) return false;
		if (this.allowDuplicateInputMappings != other.allowDuplicateInputMappings) return false;
		if (this.enableFuzzyCanonicalMatch != other.enableFuzzyCanonicalMatch) return false;
		if (this.annotateOutputDescription != other.annotateOutputDescription) return false;
		if (this.multiMatchHandling != other.multiMatchHandling) return false;
		return true;
	}

	// Folds the superclass hash and each field as 31 * result plus a part. Booleans add 1231 for
	// true and 1237 for false, enums add their ordinal, and nulls add 0. For example, a superclass
	// hash of 1 with resetToInput true gives 31 * 1 + 1231 = 1262 after the first step. Because
	// ordinals are used, reordering an enum's constants changes the hash. Both branches fold the
	// same fields in the same order, so they give the same value.
	@MethodAnnotation
	@Override
	public int hashCode() {
		if (UnexpectedFieldHandling.isCompat()) {
			int result = super.hashCode();
			result = 31 * result + (this.resetToInput ? 1231 : 1237);
			result = 31 * result + (this.fields == null ? 0 : this.fields.hashCode());
			result = 31 * result + (this.unexpectedFieldHandling == null ? 0 : this.unexpectedFieldHandling.ordinal());
			result = 31 * result + (this.missingFieldHandling == null ? 0 : this.missingFieldHandling.ordinal());
			result = 31 * result + (this.allowDuplicateInputMappings ? 1231 : 1237);
			result = 31 * result + (this.enableFuzzyCanonicalMatch ? 1231 : 1237);
			result = 31 * result + (this.annotateOutputDescription ? 1231 : 1237);
			result = 31 * result + (this.multiMatchHandling == null ? 0 : this.multiMatchHandling.ordinal());
			return result;
		} else {
			final String[] strings = new String[4];
			int result = super.hashCode();
			result = 31 * result + (this.resetToInput ? 1231 : 1237);
			result = 31 * result + (this.fields == null ? 0 : this.fields.hashCode());
			result = 31 * result + (this.unexpectedFieldHandling == null ? 0 : this.unexpectedFieldHandling.ordinal());
			result = 31 * result + (this.missingFieldHandling == null ? 0 : this.missingFieldHandling.ordinal());
			result = 31 * result + (this.allowDuplicateInputMappings ? 1231 : 1237);
			result = 31 * result + (this.enableFuzzyCanonicalMatch ? 1231 : 1237);
			result = 31 * result + (this.annotateOutputDescription ? 1231 : 1237);
			result = 31 * result + (this.multiMatchHandling == null ? 0 : this.multiMatchHandling.ordinal());
			Bean.checkStrings(strings);
			return result;
		}
	}

	// Passes a null holder to the superclass copy constructor and copies the booleans and enum
	// references directly. A null fields list stays null rather than becoming an empty list.
	public ImportSettings(final ImportSettings copyFrom, ArgumentHolder dummy) {
		super(copyFrom, null);
		final boolean compat = UnexpectedFieldHandling.isCompat();
		
		// field members
		this.resetToInput = copyFrom.resetToInput;
		this.fields = (copyFrom.fields == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fields);
		this.unexpectedFieldHandling = copyFrom.unexpectedFieldHandling;
		this.missingFieldHandling = copyFrom.missingFieldHandling;
		this.allowDuplicateInputMappings = copyFrom.allowDuplicateInputMappings;
		this.enableFuzzyCanonicalMatch = copyFrom.enableFuzzyCanonicalMatch;
		this.annotateOutputDescription = copyFrom.annotateOutputDescription;
		this.multiMatchHandling = copyFrom.multiMatchHandling;
		
		if (Bean.getRegistryInstance() == null) {
			UnexpectedFieldHandling.setCompat(!compat);
		}
	}

	// Overwrites this instance's settings in place from copyFrom, after the superclass's
	// copyFieldsFrom, using the same per-field rules as the copy constructor.
	@MethodAnnotation
	protected void copyFields(final ImportSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		
		// field members
		this.resetToInput = copyFrom.resetToInput;
		this.fields = (copyFrom.fields == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fields);
		this.unexpectedFieldHandling = copyFrom.unexpectedFieldHandling;
		this.missingFieldHandling = copyFrom.missingFieldHandling;
		this.allowDuplicateInputMappings = copyFrom.allowDuplicateInputMappings;
		this.enableFuzzyCanonicalMatch = copyFrom.enableFuzzyCanonicalMatch;
		this.annotateOutputDescription = copyFrom.annotateOutputDescription;
		this.multiMatchHandling = copyFrom.multiMatchHandling;
	}

	// Returns a new ImportSettings built from this instance by the copy constructor.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ImportSettings(this, null);
	}

}
