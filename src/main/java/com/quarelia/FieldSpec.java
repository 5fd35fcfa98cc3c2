package com.quarelia;

import java.util.Objects;
import java.util.TimeZone;

/**
 * How one field of a field mapping is to be produced: the source field it is
 * taken from (none for a new field), its target name and type, whether it is
 * deleted or a duplicate of its source, its formula, and the formatting
 * options that the field editor panels load and save. A value left null (or
 * false) means the default of the source field. The stored form of a field
 * mapping (FieldMappingConverter's FieldMappingItem) has the same fields.
 */
public class FieldSpec {

    public String sourceName;

    public String targetName;

    public Boolean autoCorrectCase;

    public boolean deleted;

    public boolean duplicate;

    public String formula;

    /** The name of the target type's class, null for the type of the source field. */
    public String targetColPrefType;

    /** The locale the values are read in (its name), null for the default. */
    public String locale;

    public Boolean showThousandSeparator;

    public boolean changeOrder;

    /** Where the field is moved to where {@link #changeOrder} is set (the field it goes after), null for none. */
    public String orderLocation;

    public Boolean tokenised;

    public String tokens;

    public Boolean graded;

    public String defaultValue;

    public String defaultValue_parameterName;

    public Boolean showAsPercentage;

    public Integer decimalPlaces;

    public String numberPrefix;

    public String numberSuffix;

    public String inputDateFormat;

    public String outputDateFormat;

    /** The time zone the input dates are read in, null for the default. */
    public TimeZone inputTimeZone;

    private String choice;

    private Object format;

    public FieldSpec() {
    }

    /** The spec that leaves the given source field as it is. */
    public static FieldSpec from(AbstractNode source) {
        FieldSpec spec = new FieldSpec();
        spec.sourceName = source.getName();
        return spec;
    }

    /** The spec that keeps the given field of the table as it is: its name, and no other type (null). */
    public static FieldSpec fromNode(AbstractNode node) {
        FieldSpec spec = new FieldSpec();
        spec.sourceName = node.getName();
        spec.targetName = node.getName();
        return spec;
    }

    public FieldSpec copy() {
        FieldSpec copy = new FieldSpec();
        copy.sourceName = this.sourceName;
        copy.targetName = this.targetName;
        copy.autoCorrectCase = this.autoCorrectCase;
        copy.deleted = this.deleted;
        copy.duplicate = this.duplicate;
        copy.formula = this.formula;
        copy.targetColPrefType = this.targetColPrefType;
        copy.locale = this.locale;
        copy.showThousandSeparator = this.showThousandSeparator;
        copy.changeOrder = this.changeOrder;
        copy.orderLocation = this.orderLocation;
        copy.tokenised = this.tokenised;
        copy.tokens = this.tokens;
        copy.graded = this.graded;
        copy.defaultValue = this.defaultValue;
        copy.defaultValue_parameterName = this.defaultValue_parameterName;
        copy.showAsPercentage = this.showAsPercentage;
        copy.decimalPlaces = this.decimalPlaces;
        copy.numberPrefix = this.numberPrefix;
        copy.numberSuffix = this.numberSuffix;
        copy.inputDateFormat = this.inputDateFormat;
        copy.outputDateFormat = this.outputDateFormat;
        copy.inputTimeZone = this.inputTimeZone;
        copy.choice = this.choice;
        copy.format = this.format;
        return copy;
    }

    /** The name of the field: its target name, else the name of its source. */
    public String getName() {
        return (this.targetName != null) ? this.targetName : this.sourceName;
    }

    /** Sets the target name of the field. */
    public void setFormat(AbstractNode source, String name) {
        this.targetName = name;
    }

    /** Takes the source field's name, and whether the field is deleted. */
    public void setSourceName(AbstractNode source, boolean deleted) {
        this.sourceName = source.getName();
        this.deleted = deleted;
    }

    /** The target type (the name of its class): the one set, else that of the source field. */
    public String getTargetName(AbstractNode source) {
        if (this.targetColPrefType != null || source == null) {
            return this.targetColPrefType;
        }
        return RenameFieldAction.getClassName(source.getType());
    }

    /** Sets the target type; the type of the source field is kept as the default (null). */
    public void setType(AbstractNode source, String type) {
        if (source != null && type != null && type.equals(RenameFieldAction.getClassName(source.getType()))) {
            this.targetColPrefType = null;
        } else {
            this.targetColPrefType = type;
        }
    }

    private Class getTypeClass(AbstractNode source) {
        if (this.targetColPrefType != null) {
            return RenameFieldAction.classForName(this.targetColPrefType);
        }
        return (source != null) ? source.getType() : null;
    }

    public boolean isThousandSeparatorShown(AbstractNode source) {
        return Boolean.TRUE.equals(this.showThousandSeparator);
    }

    public void setThousandSeparatorShown(AbstractNode source, boolean shown) {
        this.showThousandSeparator = shown ? Boolean.TRUE : null;
    }

    /** The name of the chosen option; null while the field's type keeps its default one. */
    public String getChoice(AbstractNode source) {
        return this.choice;
    }

    /** Sets the chosen option; the default of the field's type is kept as null. */
    public void setChoice(AbstractNode source, String choice) {
        Class type = this.getTypeClass(source);
        if (type != null && Objects.equals(choice, defaultChoiceFor(type))) {
            this.choice = null;
        } else {
            this.choice = choice;
        }
    }

    /** The name of the option that fields of the given type take by default. */
    public static String defaultChoiceFor(Class type) {
        AbstractAttribute option = SettingRegistry.optionForClassDefault(type, SettingRegistry.getCurrentMode());
        return (option != null) ? option.getDescriptorKey() : null;
    }

    /** Whether the field's text is split into tokens. */
    public boolean getBoolean(AbstractNode source) {
        return Boolean.TRUE.equals(this.tokenised);
    }

    public void setBoolean(AbstractNode source, boolean tokenised) {
        this.tokenised = tokenised ? Boolean.TRUE : null;
    }

    /** The characters that separate the tokens. */
    public String getString(AbstractNode source) {
        return this.tokens;
    }

    public void setString(AbstractNode source, String tokens) {
        this.tokens = (tokens == null || tokens.length() == 0) ? null : tokens;
    }

    /** Whether the tokens are graded. */
    public boolean isGraded(AbstractNode source) {
        return Boolean.TRUE.equals(this.graded);
    }

    public void setFlag(AbstractNode source, boolean graded) {
        this.graded = graded ? Boolean.TRUE : null;
    }

    /** The format the tokens are put in order by, when changeOrder is set. */
    public Object getFormat() {
        return this.format;
    }

    public void setFormat(Object format) {
        this.format = format;
    }

    /** The pattern the field's dates are read with, as text (empty while none is set). */
    public String formatInput(AbstractNode source) {
        return (this.inputDateFormat != null) ? this.inputDateFormat : "";
    }

    /** The pattern the field's dates are written with: the one set, else the input pattern. */
    public String formatOutput(AbstractNode source) {
        return (this.outputDateFormat != null) ? this.outputDateFormat : this.formatInput(source);
    }

    /** Sets the output pattern; one equal to the input pattern is kept as the default (null). */
    public void applySource(AbstractNode source, String outputFormat) {
        if (outputFormat == null || outputFormat.equals(this.formatInput(source))) {
            this.outputDateFormat = null;
        } else {
            this.outputDateFormat = outputFormat;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldSpec)) {
            return false;
        }
        FieldSpec that = (FieldSpec) obj;
        return this.deleted == that.deleted
                && this.duplicate == that.duplicate
                && this.changeOrder == that.changeOrder
                && Objects.equals(this.sourceName, that.sourceName)
                && Objects.equals(this.targetName, that.targetName)
                && Objects.equals(this.autoCorrectCase, that.autoCorrectCase)
                && Objects.equals(this.formula, that.formula)
                && Objects.equals(this.targetColPrefType, that.targetColPrefType)
                && Objects.equals(this.locale, that.locale)
                && Objects.equals(this.showThousandSeparator, that.showThousandSeparator)
                && Objects.equals(this.orderLocation, that.orderLocation)
                && Objects.equals(this.tokenised, that.tokenised)
                && Objects.equals(this.tokens, that.tokens)
                && Objects.equals(this.graded, that.graded)
                && Objects.equals(this.defaultValue, that.defaultValue)
                && Objects.equals(this.defaultValue_parameterName, that.defaultValue_parameterName)
                && Objects.equals(this.showAsPercentage, that.showAsPercentage)
                && Objects.equals(this.decimalPlaces, that.decimalPlaces)
                && Objects.equals(this.numberPrefix, that.numberPrefix)
                && Objects.equals(this.numberSuffix, that.numberSuffix)
                && Objects.equals(this.inputDateFormat, that.inputDateFormat)
                && Objects.equals(this.outputDateFormat, that.outputDateFormat)
                && Objects.equals(this.inputTimeZone, that.inputTimeZone)
                && Objects.equals(this.choice, that.choice)
                && Objects.equals(this.format, that.format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.sourceName, this.targetName, this.autoCorrectCase, this.deleted, this.duplicate,
                this.formula, this.targetColPrefType, this.locale);
    }
}
