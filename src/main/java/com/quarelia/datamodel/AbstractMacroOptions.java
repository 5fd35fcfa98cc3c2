/*
 * Abstract options bean for a macro block. It holds hidden lists of macro inputs and outputs, a
 * state digest string and user-facing custom options, and leaves the macro name, template resource
 * and macro creation to subclasses. The no-argument constructor starts with empty lists and fresh
 * custom options. The copy constructor and copyFieldsFrom give the copy lists built by ListCopier
 * and custom options rebuilt through the CustomOptions copy constructor. equalsContent and
 * contentEqualsFiltered defer to the superclass first, then compare the four fields here with
 * null-aware checks, and hashCode folds the same four fields into the parent hash.
 */
package com.quarelia.datamodel;

import com.quarelia.ParamRegistry;
import com.quarelia.ObjectFieldVisitor;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.AppException;

import java.util.ArrayList;
import java.util.Map;

@TypeReference(MacroOptions.class)
@TypeInfo(
		value = "AbstractMacroOptions",
		group = "DataManagerApi"
)
public abstract class AbstractMacroOptions extends BlockOptions
{
	/**
	 * Hidden, optional list of macro inputs; the equality methods treat two lists as different
	 * when their runtime classes differ, even if their elements match.
	 */
	@ColumnSpec(
			hidden = true,
			label = "Inputs <hidden>",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	@FieldTagThree
	public ArrayList<MacroInputOptions> inputs;

	@ColumnSpec(
			hidden = true,
			label = "Outputs <hidden>",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	@FieldTagThree
	public ArrayList<MacroOutputOptions> outputs;

	/**
	 * Optional hidden string compared with plain equals and copied by reference, which is enough
	 * because strings are immutable.
	 */
	@ColumnSpec(
			hidden = true,
			label = "State MD5 <hidden>",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String stateMd5;

	/**
	 * The only field here without hidden = true; applyOptions calls into it directly, so a null
	 * value would throw there.
	 */
	@ColumnSpec(
			type = FieldType2.CUSTOM_OPTIONS,
			label = "Macro options"
    )
    public CustomOptions customOptions;

	/**
	 * Starts with empty input and output lists rather than null, so equality and hashing see empty
	 * lists for a fresh instance.
	 */
	public AbstractMacroOptions()
	{
		this.inputs = new ArrayList<>();
		this.outputs = new ArrayList<>();
        this.customOptions = new CustomOptions();
	}

	abstract public String getMacroName();

	abstract public com.quarelia.util.res.Resource getMacroTemplate() ;

	/**
	 * Subclasses decide how the macro resource is produced and may signal failure with
	 * AppException.
	 */
	abstract public com.quarelia.util.res.Resource createMacro() throws AppException;

    /**
     * All incoming parameters go to customOptions; the inputs, outputs and stateMd5 fields are not
     * touched by this method.
     */
    @Override
    public void applyOptions(Map<String, String> params, ParamRegistry paramsFinalRegistry, ObjectFieldVisitor visitor)
    {
        customOptions.injectCustomParamToOptions(params, paramsFinalRegistry, visitor);
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties,
     * comparing nested beans with the given filter.
     */
    @MethodAnnotation
    @Override public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // The unchecked cast below relies on this superclass check; if obj is not an
        // AbstractMacroOptions and the superclass still returns true, the cast throws
        // ClassCastException.
        if (!super.contentEqualsFiltered(obj, filterForNested))
            return false;

        final AbstractMacroOptions other = (AbstractMacroOptions)obj;

        // Each list check follows one pattern: identical references, including both null, pass;
        // one null fails; differing list classes fail; only then are elements compared, with the
        // filter applied to nested beans.
        if (this.inputs != other.inputs &&
            (this.inputs == null || other.inputs == null ||
            this.inputs.getClass() != other.inputs.getClass() ||
            !BeanEquality.listsEqualFiltered(this.inputs, other.inputs, filterForNested)))
            return false;

        if (this.outputs != other.outputs &&
            (this.outputs == null || other.outputs == null ||
            this.outputs.getClass() != other.outputs.getClass() ||
            !BeanEquality.listsEqualFiltered(this.outputs, other.outputs, filterForNested)))
            return false;

        if (this.stateMd5 != other.stateMd5 &&
            (this.stateMd5 == null || other.stateMd5 == null ||
            !this.stateMd5.equals(other.stateMd5)))
            return false;

        // Custom options are compared as beans under the filter, without the class check used for
        // the lists.
        if (this.customOptions != other.customOptions &&
            (this.customOptions == null || other.customOptions == null ||
            !BeanEquality.beansEqualFiltered(this.customOptions, other.customOptions, filterForNested)))
            return false;

        return true;
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties.
     */
    @MethodAnnotation
    @Override public boolean equalsContent(Bean obj)
    {
        if (!super.equalsContent(obj))
            return false;

        final AbstractMacroOptions other = (AbstractMacroOptions)obj;

        if (this.inputs != other.inputs &&
            (this.inputs == null || other.inputs == null ||
            this.inputs.getClass() != other.inputs.getClass() ||
            !BeanEquality.listsEqual(this.inputs, other.inputs)))
            return false;

        if (this.outputs != other.outputs &&
            (this.outputs == null || other.outputs == null ||
            this.outputs.getClass() != other.outputs.getClass() ||
            !BeanEquality.listsEqual(this.outputs, other.outputs)))
            return false;

        if (this.stateMd5 != other.stateMd5 &&
            (this.stateMd5 == null || other.stateMd5 == null ||
            !this.stateMd5.equals(other.stateMd5)))
            return false;

        // Unlike the filtered variant, this compares custom options by calling their own
        // equalsContent.
        if (this.customOptions != other.customOptions &&
            (this.customOptions == null || other.customOptions == null ||
            !this.customOptions.equalsContent((Bean) other.customOptions)))
            return false;

        return true;
    }

    @MethodAnnotation
    @Override public int hashCode()
    {
        int[] cachedIds = com.quarelia.datamodel.ReferenceResolver.getCachedIds();
        int hash = super.hashCode();
        // Standard multiplier-31 fold in which a null field contributes 0; with a parent hash of 1
        // and all four fields null, the steps give 31, 961, 29791 and finally 923521.
        hash = 31 * hash + (this.inputs != null ? this.inputs.hashCode() : 0);
        hash = 31 * hash + (this.outputs != null ? this.outputs.hashCode() : 0);
        hash = 31 * hash + (this.stateMd5 != null ? this.stateMd5.hashCode() : 0);
        hash = 31 * hash + (this.customOptions != null ? this.customOptions.hashCode() : 0);
        if (cachedIds != null) com.quarelia.bean.Bean.checkNames(new String[3]);
        return hash;
    }

    public AbstractMacroOptions(AbstractMacroOptions copyFrom, ArgumentHolder argHolder)
    {
        // Passes null rather than argHolder to the superclass copy constructor.
        super(copyFrom, null);
        int[] cachedIds = com.quarelia.datamodel.ReferenceResolver.getCachedIds();
        // Null lists stay null; non-null lists go through ListCopier instead of sharing the
        // source's reference.
        this.inputs = copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs);
        this.outputs = copyFrom.outputs == null ? null : ListCopier.copy(copyFrom.outputs);
        this.stateMd5 = copyFrom.stateMd5;
        // Custom options are rebuilt through their copy constructor rather than shared with the
        // source.
        this.customOptions = copyFrom.customOptions == null ? null : new CustomOptions(copyFrom.customOptions, null);
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) com.quarelia.datamodel.ReferenceResolver.setCachedIds(new int[5]);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractMacroOptions copyFrom)
    {
        // Applies the same field handling as the copy constructor to an existing instance, after
        // the superclass fields are copied.
        super.copyFieldsFrom(copyFrom);
        this.inputs = copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs);
        this.outputs = copyFrom.outputs == null ? null : ListCopier.copy(copyFrom.outputs);
        this.stateMd5 = copyFrom.stateMd5;
        this.customOptions = copyFrom.customOptions == null ? null : new CustomOptions(copyFrom.customOptions, null);
    }

}
