package com.quarelia.bean;

/** An option of a bean comparison: a filter of the fields that the comparison takes in, several of which combine. */
public abstract class BeanOption extends FieldFilter {

    /** The filter of a comparison under all the options: a field is compared where each option takes it in; no option leaves out nothing. */
    public static ExclusionBase union(final BeanOption[] options) {
        return FieldFilter.combine(options).toFilter();
    }
}
