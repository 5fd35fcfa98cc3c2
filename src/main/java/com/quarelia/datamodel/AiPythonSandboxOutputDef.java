/*
 * Holds one output definition of an AI Python sandbox block as three strings, id, displayName and
 * tooltip, and gives the bean framework the equality, hashing and copying it needs for them. The
 * first RestApiSpec shows id and displayName as read-only in list headers, and the second lays out
 * all three fields in full. matchesNested and equalsContent each run the superclass check first
 * and then compare the same three strings the same way. hashCode mixes in those same fields, so
 * beans that compare equal also hash alike. copy() goes through the copy constructor, while
 * copyFieldsFrom fills an existing instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.FieldType2;

/**
 * One user-defined output of a block. The {@code id} names the CSV file the AI writes ({@code out_<id>.csv}); the
 * {@code displayName} and {@code tooltip} are sent to the AI so it knows what the output is for.
 */
@TypeInfo(group="DataManagerApi", value="AiPythonSandboxOutputDef")
@ApiDescriptors(value={
		// List header parameters
		@RestApiSpec(operations=Guard.LIST_HEADER, value={
				@ApiInfo(@RestApiTypeDoc(params={
					@RestMethodOptions(value="id", readOnly=true),
					@RestMethodOptions(value="displayName", readOnly=true),
				}))
			}),
		
		// Full parameter layout
		@RestApiSpec(value={
				@ApiInfo(@RestApiTypeDoc(params={
					@RestMethodOptions("id"),
					@RestMethodOptions("displayName"),
					@RestMethodOptions(value="tooltip", cardinality=Cardinality.TWO),
				}))
			})
})
public class AiPythonSandboxOutputDef extends BlockOptions
{
	@ColumnSpec(label="ID", description="Identifier used to name the CSV file the AI writes ('out_<id>.csv'). Must start with a letter, contain only letters / digits / underscore, and not be 'response' or 'data' or start with 'data_' (reserved for the Response output and the input files, in any letter case). IDs must differ by more than case.", requirement=@RestRequirementOptions(requirement=Requirement.MANDATORY))
	public String id;

	@ColumnSpec(label="Display name", description="Friendly label for the output. Sent to the AI in the system prompt so it knows what the output is for.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String displayName;

	@ColumnSpec(type=FieldType2.TEXT, multiline=true, rows=3, label="Tooltip / description", description="Longer description sent to the AI alongside the display name. Use this to tell the AI what the output should contain (columns, semantics, intent).", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String tooltip;

	// Every field starts as an empty string rather than null, so two freshly built definitions
	// compare equal and hash alike.
	public AiPythonSandboxOutputDef()
	{
		this.id = "";
		this.displayName = "";
		this.tooltip = "";
	}
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested)
	{
		if (! super.matchesNested(obj, filterForNested))
			return false;
		
		// The cast throws ClassCastException if obj is another class; the superclass check has
		// already run by then.
		final AiPythonSandboxOutputDef other = (AiPythonSandboxOutputDef) obj;
		// The same reference, including both null, passes; otherwise a null on one side or unequal
		// text fails. For example, id "sales" against "Sales" fails because String.equals is
		// case-sensitive.
		if ((this.id != other.id) && (this.id == null || other.id == null || !this.id.equals(other.id)))
			return false;
		if ((this.displayName != other.displayName) && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;
		if ((this.tooltip != other.tooltip) && (this.tooltip == null || other.tooltip == null || !this.tooltip.equals(other.tooltip)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj)
	{
		// The field checks are the same as in matchesNested; only the superclass step differs,
		// since there is no filter argument to pass on.
		if (! super.equalsContent(obj))
			return false;
		final AiPythonSandboxOutputDef other = (AiPythonSandboxOutputDef) obj;
		if ((this.id != other.id) && (this.id == null || other.id == null || !this.id.equals(other.id)))
			return false;
		if ((this.displayName != other.displayName) && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;
		if ((this.tooltip != other.tooltip) && (this.tooltip == null || other.tooltip == null || !this.tooltip.equals(other.tooltip)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int hash = super.hashCode();
		// A null string adds 0, the same as an empty string's hash, so null and "" hash alike
		// without being equal. That is allowed, because equal beans still hash alike.
		hash = 31 * hash + (this.id == null ? 0 : this.id.hashCode());
		hash = 31 * hash + (this.displayName == null ? 0 : this.displayName.hashCode());
		hash = 31 * hash + (this.tooltip == null ? 0 : this.tooltip.hashCode());
		return hash;
	}

	public AiPythonSandboxOutputDef(AiPythonSandboxOutputDef copyFrom, ArgumentHolder marker)
	{
		// The three strings are copied by reference, which is enough because String is immutable.
		super(copyFrom, null);
				
		this.id = copyFrom.id;
		this.displayName = copyFrom.displayName;
		this.tooltip = copyFrom.tooltip;
	}

@MethodAnnotation
protected void copyFieldsFrom(AiPythonSandboxOutputDef copyFrom)
	{
		// Inherited fields are copied through the superclass first, then this bean's three strings
		// are overwritten in place on the existing instance.
		super.copyFieldsFrom(copyFrom);
	
		this.id = copyFrom.id;
		this.displayName = copyFrom.displayName;
		this.tooltip = copyFrom.tooltip;
}

	
	@Override
	@MethodAnnotation public Bean copy()
	{
		// Returns a new, separate bean built by the copy constructor, passing null as the marker
		// argument.
		return new AiPythonSandboxOutputDef(this, null);			
	}
}
