package com.quarelia.datamodel;

/**
 * Makes the requirements ({@link ChartLayout}) that block types hand out.
 */
public final class ChartLayouts
{

    private ChartLayouts()
    {
    }

    /** The requirements held by the filter tree whose root is the given clause. */
    public static ChartLayout of(BaseHelper root)
    {
        return new TreeSearcher(root);
    }

    /** The requirements of a block that reads its input's fields with the default policy. */
    public static ChartLayout createDefault()
    {
        return of(TemplateInfo.defaultFieldOptions());
    }

    /**
     * The requirements of a block whose input and output take the given types and whose fields are
     * those of the given clause, with the default update policy.
     */
    public static ChartLayout create(TypeRegistry types, BaseHelper fields)
    {
        return builder(types, types, PolicyMatcher.of(UpdatePolicy.ALWAYS)).with(fields).build();
    }

    /**
     * Starts the requirements of a block whose inputs take the types {@code inputTypes}, whose output
     * takes {@code outputTypes}, and whose inputs' fields are updated by the given policies.
     */
    public static Builder builder(TypeRegistry inputTypes, TypeRegistry outputTypes, PolicyMatcher policies)
    {
        return new Builder(inputTypes, outputTypes, policies);
    }

    /** Requirements under construction: the field clauses are added with {@link #with}. */
    public static final class Builder
    {
        private final TypeRegistry inputTypes;
        private final TypeRegistry outputTypes;
        private final PolicyMatcher policies;
        private BaseHelper root;

        private Builder(TypeRegistry inputTypes, TypeRegistry outputTypes, PolicyMatcher policies)
        {
            this.inputTypes = inputTypes;
            this.outputTypes = outputTypes;
            this.policies = policies;
        }

        /** Adds a field clause; several clauses are joined into one composite filter. */
        public Builder with(BaseHelper clause)
        {
            root = root == null ? clause : root.combine(clause);
            return this;
        }

        public ChartLayout build()
        {
            return new Requirements(root != null ? root : TemplateInfo.emptyFieldOptions(), inputTypes, outputTypes, policies);
        }
    }

    /** The filter tree of a block's requirements together with the types and policies it was built with. */
    public static final class Requirements extends TreeSearcher
    {
        public final TypeRegistry inputTypes;
        public final TypeRegistry outputTypes;
        public final PolicyMatcher policies;

        Requirements(BaseHelper root, TypeRegistry inputTypes, TypeRegistry outputTypes, PolicyMatcher policies)
        {
            super(root);
            this.inputTypes = inputTypes;
            this.outputTypes = outputTypes;
            this.policies = policies;
        }
    }
}
