package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * A field clause of a block's requirements (see {@link TreeSearcher}): which of the input's fields
 * the block reads, and how. Each {@code with...} method returns a changed copy.
 */
public class TemplateInfo extends ObjectDescriber
{

    /** Whether the clause selects the input's fields (else none). */
    public final boolean allFields;

    public final boolean allOptions;

    public final boolean cached;

    public final boolean reversed;

    /** {@code null}: the default policy. */
    public final FieldPolicy policy;

    public final BaseHelper[] helpers;

    /** The access the clause's fields are read with, and are shown with; {@code null}: the default. */
    public final AccessLevel readAccess;
    public final AccessLevel showAccess;

    private TemplateInfo(boolean allFields, boolean allOptions, boolean cached, boolean reversed, FieldPolicy policy, BaseHelper[] helpers)
    {
        this(allFields, allOptions, cached, reversed, policy, helpers, null, null);
    }

    private TemplateInfo(boolean allFields, boolean allOptions, boolean cached, boolean reversed, FieldPolicy policy, BaseHelper[] helpers,
            AccessLevel readAccess, AccessLevel showAccess)
    {
        this.readAccess = readAccess;
        this.showAccess = showAccess;
        this.allFields = allFields;
        this.allOptions = allOptions;
        this.cached = cached;
        this.reversed = reversed;
        this.policy = policy;
        this.helpers = helpers;
    }

    /** The input's fields, with the default policy. */
    public static TemplateInfo defaultFieldOptions()
    {
        return new TemplateInfo(true, false, false, false, null, new BaseHelper[0]);
    }

    /** No fields. */
    public static TemplateInfo emptyFieldOptions()
    {
        return new TemplateInfo(false, false, false, false, null, new BaseHelper[0]);
    }

    /** The fields of the given input (a clause reads the fields of its input alike: the default field options). */
    public static TemplateInfo get(int input)
    {
        return defaultFieldOptions();
    }

    /** The input's fields, with no policy. */
    public static TemplateInfo noPolicyOptions()
    {
        return defaultFieldOptions().withPolicy(FieldPolicy.NONE);
    }

    public TemplateInfo withAllOptions()
    {
        return new TemplateInfo(allFields, true, cached, reversed, policy, helpers, readAccess, showAccess);
    }

    public TemplateInfo withCached()
    {
        return new TemplateInfo(allFields, allOptions, true, reversed, policy, helpers, readAccess, showAccess);
    }

    public TemplateInfo withReversed()
    {
        return new TemplateInfo(allFields, allOptions, cached, !reversed, policy, helpers, readAccess, showAccess);
    }

    public TemplateInfo withPolicy(FieldPolicy policy)
    {
        return new TemplateInfo(allFields, allOptions, cached, reversed, policy, helpers, readAccess, showAccess);
    }

    public TemplateInfo withHelpers(BaseHelper[] helpers)
    {
        return new TemplateInfo(allFields, allOptions, cached, reversed, policy, helpers.clone(), readAccess, showAccess);
    }

    public TemplateInfo withAccess(AccessLevel readAccess, AccessLevel showAccess)
    {
        return new TemplateInfo(allFields, allOptions, cached, reversed, policy, helpers, readAccess, showAccess);
    }

    @Override
    public String toString()
    {
        return describe(getClass().getSimpleName(), "fields", allFields, "allOptions", allOptions, "cached", cached,
                "reversed", reversed, "policy", policy, "helpers", helpers.length == 0 ? null : Arrays.toString(helpers));
    }
}
