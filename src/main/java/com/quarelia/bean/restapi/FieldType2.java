package com.quarelia.bean.restapi;

/**
 * The kind of input that a field of a REST bean takes, which picks its editor in forms.
 */
public enum FieldType2 {
    DATE,
    DATE_TIME,
    PASSWORD,
    TEXT,
    CHARACTER,
    URL,
    FILE,
    EMBEDDED_FILE,
    CODE,
    FORMULA_EDITOR,
    FIELD_CHOICE,
    BOOLEAN,
    TOGGLE,
    NUMBER,
    INDEX,
    CHOICE,
    LIST,
    FIELD_LIST,
    FILE_WITH_PATH_LIST,
    BEAN,
    BEAN_CHOICE,
    AUTO_DETECT,
    CUSTOM_OPTIONS,
    DATA_TABLE,
    CONFIRM,
    OAUTH,
    ACTION,
    LOCAL_FILE,
    COLOUR;

    /** The text that was recorded last. */
    private static String recorded;

    /**
     * Records a text.
     */
    public static void record(final String text) {
        recorded = text;
    }

    /**
     * Returns the text that was recorded last, or null.
     */
    public static String describe() {
        return recorded;
    }
}
