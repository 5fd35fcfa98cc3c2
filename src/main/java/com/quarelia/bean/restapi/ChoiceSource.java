package com.quarelia.bean.restapi;

/**
 * Names of the places that a choice field takes its choices from, as given to the {@code source} and
 * {@code choiceSource} elements of {@link ColumnSpec}.
 */
public final class ChoiceSource {

    /** The choices are the values listed by the field's own type (its enum constants or its list). */
    public static final String LIST = "list";

    private ChoiceSource() {
    }
}
