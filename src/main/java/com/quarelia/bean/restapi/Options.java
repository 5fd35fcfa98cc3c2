/*
 * Package-private bag of mutable serialization settings with no behaviour of its own. It is filled
 * either from one strict flag, which derives all values, or by copying a JsonBinder field by
 * field. Callers read the fields directly after construction.
 */
package com.quarelia.bean.restapi;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

class Options {
    Editor mode;
    boolean strict, lenient, omitNulls, pretty, escapeHtml, skipTransient, requireAll;
    boolean failOnUnknown, serializeNulls, exposeOnly, useAnnotations;
    boolean includeDefaults, preserveOrder;
    String dateFormat;
    AdapterSet fieldNaming;
    Function<Class<? extends com.quarelia.bean.Bean>, List<Field>> fieldFilter;
    /**
     * Boxed, so null is a third state apart from true and false. The strict-flag constructor
     * leaves both of them null.
     */
    Boolean nullableFlag, defaultFlag;
    JsonMode state;

    /**
     * Derives settings from a single flag. For example, strict=true gives STRICT mode, lenient and
     * failOnUnknown true, and requireAll and serializeNulls false; strict=false flips each of
     * these. Both cases leave no field naming, no filter, no date format and state UNKNOWN.
     */
    Options(boolean strict) {
        this.mode = strict ? Editor.STRICT : Editor.LOOSE;
        this.strict = strict;
        this.lenient = strict;
        this.omitNulls = false;
        this.pretty = false;
        this.escapeHtml = false;
        this.skipTransient = false;
        this.requireAll = !strict;
        this.failOnUnknown = strict;
        this.serializeNulls = !strict;
        this.fieldNaming = null;
        this.exposeOnly = false;
        this.useAnnotations = false;
        this.fieldFilter = null;
        this.dateFormat = null;
        this.includeDefaults = true;
        this.nullableFlag = null;
        this.defaultFlag = null;
        this.preserveOrder = true;
        this.state = JsonMode.UNKNOWN;
    }

    /**
     * Copies each builder field as it is, with no defaults. The source and target names differ,
     * for example lenient is taken from htmlEscaping and escapeHtml from exposeOnly, so check this
     * mapping before renaming either side.
     */
    Options(JsonBinder builder) {
        this.mode = builder.strictness;
        this.strict = builder.strict;

        this.lenient = builder.htmlEscaping;
        this.omitNulls = builder.lenientParsing;
        this.pretty = builder.indent;
        this.escapeHtml = builder.exposeOnly;
        this.skipTransient = builder.deepCopy;
        this.requireAll = builder.strictChecks;
        this.failOnUnknown = builder.validation;
        this.serializeNulls = builder.plain;
        this.fieldNaming = builder.adapters;
        this.exposeOnly = builder.nestedFields;
        this.useAnnotations = builder.nullFields;
        this.fieldFilter = builder.fieldProvider;
        this.dateFormat = builder.name;
        this.includeDefaults = builder.autoDetect;
        this.preserveOrder = builder.unescapeNames;
        this.nullableFlag = builder.overrideFlag;
        this.defaultFlag = builder.escapeFlag;
        this.state = builder.mode;
    }
}
