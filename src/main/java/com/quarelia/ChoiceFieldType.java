package com.quarelia;

import java.util.Collection;
import java.util.Collections;

/** The type of a field whose values are picked from a list of choices; it may also take values not in the list. */
public class ChoiceFieldType extends FieldType
{
    private final Collection<String> choices;
    private final boolean customValues;

    public ChoiceFieldType(FieldFormat format, Collection<String> choices, boolean customValues)
    {
        super(format);
        this.choices = choices == null ? Collections.<String>emptyList() : choices;
        this.customValues = customValues;
    }

    /** The values the field offers to pick from. */
    public Collection<String> getChoices()
    {
        return choices;
    }

    /** Whether a value not among the choices may be entered. */
    public boolean allowsCustomValues()
    {
        return customValues;
    }
}
