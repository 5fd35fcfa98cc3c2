/*
 * Describes one query layer that builds its output fields from a single input through an ordered
 * list of field mappings, optionally passing through unmapped input fields as well. setStrictMode
 * normalises the bean first: null lists and flags become empty or false, and duplicate names are
 * rejected. onPrepare then turns includeAllInputFields into explicit mappings and checks every
 * mapping's references under the chosen dependencyRules. It gathers all problems into one error
 * before throwing, while transform hands the real mapping to QueryMapper. The optimisation hooks
 * decide whether this layer may merge with a preceding range or sort step, and the generated
 * methods cover equality, hashing and copying of every field declared here.
 */
package com.quarelia.queryapi;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.NameFilter2;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.StringMatcher;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

@ApiNameAnnotation(
    value =  "Describes a single layer within a query for mapping fields to include in the result. " +
            "Field order in output will be: (1) mapping fields; (2) other input fields, if includeAllInputFields=true"
)
@TypeInfo(group = "QueryApi", value = "FieldMappingOperation", tags = "FieldMappingQuery")
@ApiMarker
@NoArgsConstructor
public class MappedQuery extends SingleInputOperation {

    /**
     * Output names must be unique ignoring case, which setStrictMode enforces, and onPrepare
     * requires the list to be non-empty once pass-through fields are added.
     */
    @ApiNameAnnotation(value = "The list of field mappings to include in the result. They are applied in order as defined.")
    public ArrayList<FieldMapping> mappings = new ArrayList<>();

    /**
     * Stays null until setStrictMode sets it to false, and must be non-null before
     * addAllInputFields unboxes it. After expansion it is reset to false, so the same query is
     * never expanded twice.
     */
    @ApiNameAnnotation(
            value = "If false (default) it will only include the fields defined in the mappings. " +
                    "If true it will include all input fields not otherwise selected. " +
                    "The field order will be preserved and fields will be added after any mapping. " +
                    "If any input field omitted from mappings conflicts with a new field added with the same name, it will be invalid."
    )
    public Boolean includeAllInputFields;

    /**
     * When true, generated pass-through mappings go after the explicit ones. When null or false,
     * they are inserted in front of them.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public Boolean _includeAllInputFields_append;

    /**
     * Null means no variables, and the full constructor stores an empty list as null too.
     * Dependencies match a variable by name ignoring case and never become input columns.
     */
    @ApiNameAnnotation(value = "The list of formula variable values that are available for use within formula fields.")
    @FieldMarker
    public ArrayList<FormulaVariable> variables = null;

    /**
     * Chooses how references are checked in resolveDependencies. DEPEND_UPON_INPUT checks each
     * mapping only against input fields and variables, while the other rules build a
     * DependencyGraph so mappings may refer to each other. AUTO can also fall back to input
     * columns.
     */
    public DependencyRule dependencyRules = DependencyRule.DEPEND_UPON_INPUT;

    /**
     * If present and true, legacy formula functions and 'loose' typing is supported. Only supported in in-memory engine.
     */
    @BeanOptions(naming = Visibility.EXCLUDE)
    @Alias("legacyFormulas")
    @ApiNameAnnotation(
            value = "If present and true, legacy formula functions and 'loose' typing is supported. Only supported in in-memory engine."
    )
    public Boolean _legacyFormulas;

    /**
     * Message texts for the validation errors raised or collected below, looked up by index.
     */
    private static final String[] STRINGS;

    // decodes the class's string table
    static {
        final String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int length = data.length();
        char segmentLength = '\u0015';
        int pos = -1;
        int key = 80;
        boolean secondBlock = false;
        if (length > 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            length = data.length();
            segmentLength = '.';
            pos = -1;
            key = 11;
        }
        STRINGS = decoded;
    }

    public boolean isLegacyFormulas() {
        // A null flag counts as false.
        return _legacyFormulas != null && _legacyFormulas;
    }

    /** Whether the query declares formula variables (the constructor keeps none as null). */
    public boolean hasTaggedVariables() {
        return variables != null && !variables.isEmpty();
    }

    public MappedQuery() {
    }

    /**
     * The varargs, list and three-argument forms all chain down to the full constructor,
     * defaulting includeAllInputFields to null and variables to an empty list, which is then
     * stored as null.
     */
    public MappedQuery(QueryNode input, FieldMapping... mappings) {
        this(input, Arrays.asList(mappings));
    }

    public MappedQuery(QueryNode input, List<FieldMapping> mappings) {
        this(input, mappings, null);
    }

    public MappedQuery(QueryNode input, List<FieldMapping> mappings, Boolean includeAllInputFields) {
        this(input, mappings, includeAllInputFields, Collections.<FormulaVariable> emptyList());
    }

    public MappedQuery(QueryNode input, List<FieldMapping> mappings, Boolean includeAllInputFields, List<FormulaVariable> variables) {
        super(input);
        // Copies the caller's list into a new ArrayList, so adding or removing entries later does
        // not change this query's list.
        this.mappings = new ArrayList<>(mappings);
        this.includeAllInputFields = includeAllInputFields;
        // Normalises an empty variable list to null, so later code only needs one null check for
        // "no variables".
        this.variables = variables != null && variables.size() > 0 ?
                new ArrayList<>(variables) :
                null;
    }

    @Override
    public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
        return OperationKind.INSTANCE;
    }

    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        // Superclass strict-mode handling runs first, then this class normalises its own fields.
        super.setStrictMode(strictMode);

        // replace a missing list with an empty one
        if (mappings == null) mappings = new ArrayList<FieldMapping>();

        // add mapping names, to detect duplication
        final TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        // Each mapping is rejected if null, switched to the same strict mode and registered by
        // name, so the first duplicate stops validation with an exception.
        for (final FieldMapping mapping : mappings) {
            if (mapping == null) throw new ValidatingRestException(STRINGS[6]);

            mapping.setStrictMode(strictMode);

            addMappingName(mapping.inputField, mapping.name, names);
        }

        // Setting the default here keeps the unboxing in addAllInputFields and isActive from
        // failing on null.
        if (includeAllInputFields == null)
            includeAllInputFields = false;
        // The helper's result replaces the list, so variables may be a different object after this
        // call.
        variables = QueryHelper2.setFlagOnAll(variables, strictMode);
    }

    @Override
    protected void onPrepare(FieldList input) throws ValidatingRestException {
        // Expansion runs before the empty check. A query with no explicit mappings but
        // includeAllInputFields true and at least one unselected input field therefore passes, and
        // the generated mappings are checked like the others.
        addAllInputFields(this, input, false);

        if (mappings.isEmpty())
            throw new ValidatingRestException(STRINGS[7]);

        // Problems from all mappings are gathered first and then thrown as one exception, so the
        // caller sees every bad mapping at once.
        final FieldMappingOperationErrorData error = resolveDependencies(input, null);
        if (error != null) throw error.createException();

        // Custom ordering is resolved only after all references check out.
        for (final FieldMapping mapping : mappings) {
            mapping.resolveCustomOrder(input);
        }
    }


    @Override
    public void accept(FieldList input) throws ValidatingRestException {
        // Walks this bean's fields against the input, with the formula variables in scope.
        FieldWalker.walkObject(this, input, variables);
    }

    @Override
    public FieldList transform(FieldList input, FilterEvaluator factory) {
        // The mapping itself is done entirely by QueryMapper.
        return QueryMapper.mapQuery(this, input, factory);
    }

    /**
     * If configured, add all input fields as mappings.
     */
    public static void addAllInputFields(MappedQuery query, FieldList input, boolean isEngine) throws ValidatingRestException {
        // Requires includeAllInputFields to be non-null, so setStrictMode must have run first. The
        // isEngine flag only decides whether name clashes are an error or silently dropped.
        if (!query.includeAllInputFields) return;

        // detect all mappings
        final Set<String> mappingNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        mappingNames.addAll(query.mappings.stream().map(fm -> fm.name).collect(Collectors.toSet()));
        // The case-insensitive set collapses names that differ only by case, so mappings named
        // "Total" and "total" make the sizes differ and raise an IllegalStateException.
        if (mappingNames.size() != query.mappings.size()) {
            throw new IllegalStateException();
        }

        // Input fields already consumed by some mapping, which must not be passed through again.
        final Set<String> inputFields = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        inputFields.addAll(query.mappings.stream()
            .filter(FieldMapping::hasInputField)
            .map(fm -> Objects.requireNonNull(fm.inputField))
            .collect(Collectors.toSet()));

        // Names of input fields that are NOT ALREADY included in the mappings
        final List<String> extraFields = input.unselectedNames().stream().filter(s -> inputFields.add(s)).collect(Collectors.toList());

        // Any extra fields that will be ignored in the engine because another field already has the same name
        final List<String> ignoredExtraFields = extraFields.stream().filter(s -> mappingNames.contains(s)).collect(Collectors.toList());

        // Outside the engine, extra fields hidden by a mapping of the same name are an error
        if (!isEngine && !ignoredExtraFields.isEmpty()) {
            // Outside the engine that clash throws with the clashing names listed, so the code
            // after this point only runs there with no clashes.
            throw new ValidatingRestException(STRINGS[9] + ignoredExtraFields + STRINGS[3]);
        }

        // Create list of new mappings for all the extra fields:
        final ArrayList<FieldMapping> allInput = new ArrayList<>();
        for (String name : extraFields) {
            // Pass through everything that is not a duplicate of something we already have:
            if (!isEngine || !ignoredExtraFields.contains(name)) {
                allInput.add(FieldMapping.ofField(name, name));
                mappingNames.add(name);
            }
        }

        // Append the added fields after the mappings if requested, otherwise insert them before the mappings
        if (query._includeAllInputFields_append != null && query._includeAllInputFields_append) {
            query.mappings.addAll(allInput);
        } else {
            query.mappings.addAll(0, allInput);
        }

        // the input fields have now been added as mappings
        query.includeAllInputFields = false;
    }

    /**
     * Returns the incoming error with any new problems added, or null if nothing failed and none
     * was passed in. Each mapping records at most one missing-reference error, and only mappings
     * whose references all resolve get their expression checked.
     */
    private FieldMappingOperationErrorData resolveDependencies(final FieldList input, FieldMappingOperationErrorData error) throws ValidatingRestException {
        // 1a - VERIFY ALL MAPPINGS IN "DEPEND_UPON_INPUT" MODE
        if (dependencyRules == DependencyRule.DEPEND_UPON_INPUT) {
            nextMapping:
            for (final FieldMapping mapping : mappings) {
                String mappingName = mapping.name;
                // In this mode a dependency counts as found only if it is an input field or a
                // variable, so a reference to another mapping's output name is reported as
                // missing.
                Set<String> allDep = DependencyGraph.collectDependencies(this, mapping);

                for (String dep : allDep) {
                    if (input.find(dep) != null)
                        continue;

                    if (variables != null && variables.stream().anyMatch(v -> v.name.equalsIgnoreCase(dep)))
                        continue;

                    // Suggestions are drawn from input field names only, because mappings cannot
                    // be referenced in this mode.
                    Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                    names.addAll(input.getNames());
                    error = createFormulaError(mappingName, mapping.isFormulaExpression(), dep, names, error);
                    // the expression is not checked once a reference is missing
                    continue nextMapping;
                }

                // check filter/formula expression
                error = checkMapping(mapping, input, error);
            }
            return error;
        }


        // 1b - CREATE DEPENDENCY GRAPH

        final DependencyGraph depGraph = new DependencyGraph(this);
        // Checked before indexing, so no mapping is validated when building the graph has already
        // failed.
        depGraph.throwIfError();

        // Case-insensitive name lookup, which matches how dependencies are compared everywhere
        // else in this class.
        final Map<String,FieldMapping> mappingIdx = new TreeMap<String,FieldMapping>(String.CASE_INSENSITIVE_ORDER);
        for (final FieldMapping mapping : mappings)
            mappingIdx.put(mapping.name, mapping);


        // 2 - VERIFY ALL MAPPING REFERENCES
        nextName:
        for (final String mappingName : depGraph.getOrderedNames()) {

            final FieldMapping mapping = mappingIdx.get(mappingName);
            assert mapping != null;

            final Set<String> allDep = depGraph.getDependencies(mappingName);

            // resolve to input column/calculation list
            List<Column2> inCols = new ArrayList<>();
            for (final String dep : allDep) {
                final FieldMapping mappingReference = mappingIdx.get(dep);
                // A reference to another mapping becomes the column that mapping would produce. A
                // formula reference is only usable once its type has been set, otherwise this
                // mapping gets an error and is skipped.
                if (mappingReference != null) {
                    if (!mappingReference.isFormulaExpression()) {
                        inCols.add(QueryMapper.mapMapping(input, mappingReference));
                    } else if (mappingReference.getFormulaExpression().type == null) {
                        // add error if there is a formula mapping that isn't typed
                        error = FieldMappingOperationErrorData.addField(mappingName, STRINGS[2] + dep + "", error);
                        continue nextName;
                    } else {
                        inCols.add(QueryMapper.mapMapping(input, mappingReference));
                    }

                    continue;
                }

                // Only AUTO lets a non-mapping name fall back to an input field, so under the
                // other graph rules it must name a variable or it is reported as missing.
                if (dependencyRules == DependencyRule.AUTO) {
                    final Column2 inputFieldColumn = input.find(dep);
                    if (inputFieldColumn != null) {
                        inCols.add(inputFieldColumn);
                        continue;
                    }
                }

                if (variables != null && variables.stream().anyMatch(v -> v.name.equalsIgnoreCase(dep)))
                    continue;

                // For the typo suggestion, mapping names and input names are merged, since either
                // could have been meant here.
                Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                names.addAll(mappingIdx.keySet());
                names.addAll(input.getNames());
                error = createFormulaError(mappingName, mapping.isFormulaExpression(), dep, names, error);
                continue nextName;
            }

            // check filter/formula expression
            error = checkMapping(mapping, FieldList.create(inCols, false), error);
        }
        return error;
    }

    /**
     * Appends one "missing reference" entry for mappingName to error and returns the result. The
     * prefix of the message depends on whether the mapping is a formula.
     */
    private FieldMappingOperationErrorData createFormulaError(String mappingName, boolean isFormulaExpression, String dep, Set<String> names, FieldMappingOperationErrorData error) {
        // add variable names
        Set<String> candidates = names;
        // Variable names are added to a new set so the caller's set is left unchanged.
        if (variables != null && variables.size() > 0) {
            candidates = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            candidates.addAll(names);
            for (FormulaVariable v : variables) {
                candidates.add(v.name);
            }
        }

        // generate typo suggestion
        List<String> suggestions = StringMatcher.closestMatches(candidates, dep);
        String suggestionText = "";
        if (!suggestions.isEmpty())
            suggestionText = STRINGS[0] + suggestions.stream().map(s -> "" + s + "").collect(Collectors.joining(STRINGS[8])) + "";

        // add error
        return FieldMappingOperationErrorData.addField(mappingName, (isFormulaExpression ? STRINGS[4] : STRINGS[11]) + STRINGS[1] + dep + "" + suggestionText, error);
    }

    /**
     * The filter and formula checks are independent, so one mapping can collect an error from
     * each. A filter failure is turned into a collected error rather than being rethrown.
     */
    private FieldMappingOperationErrorData checkMapping(FieldMapping mapping, final FieldList inputList, FieldMappingOperationErrorData error) {
        if (mapping.isFilter()) {
            try {
                mapping.getFilter().readFrom(inputList);
            } catch (ValidatingRestException ex) {
                error = FieldMappingOperationErrorData.addField(mapping.name, ex.getMessage(), error);
            }
        }

        if (mapping.isFormulaExpression()) {
            FieldMappingErrorData feb = QueryHelper2.validateFormula(this, mapping, inputList);
            if (feb != null) {
                error = FieldMappingOperationErrorData.putFieldDetail(mapping.name, feb, error);
            }
        }
        return error;
    }

    public List<FieldMapping> getActiveMappings() {
        // Keeps only mappings that read an input field, preserving their order.
        return mappings.stream().filter(FieldMapping::hasInputField).collect(Collectors.toList());
    }

    /**
     * Registers a mapping's output name in a case-insensitive set and throws on the first repeat.
     * A mapping named "Cost" that reads "Price" also removes "Price" from the set, so a later
     * mapping may reuse that name.
     */
    private static void addMappingName(String inputField, String name, Set<String> existingNames) throws ValidatingRestException {

        // detect duplication
        if (!existingNames.add(name))
            throw new ValidatingRestException(STRINGS[5] + name + STRINGS[10]);

        // add alias
        if (inputField != null && !inputField.equalsIgnoreCase(name))
            existingNames.remove(inputField);
    }


    // ---------------------------------------------------------------------------------------------
    // OPTIMIZATION RULES
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isCompatibleWith(SingleInputOperation previous) {
        // After a range step the merge depends only on whether any mapping looks across rows,
        // after a sort step SortQuery decides, and any other step goes to the superclass rule.
        if (previous instanceof RangeOperation) {
            return isSupported(this, (RangeOperation)previous);
        }

        if (previous instanceof SortQuery) {
            return SortQuery.isMergeableWith((SortQuery) previous, this);
        }

        return super.isCompatibleWith(previous);
    }

    @Override
    public boolean isActive() {
        // is Anything happening?
        return includeAllInputFields != null && includeAllInputFields;
    }


    private boolean hasExpressionThatLooksAcrossRows() {
        // Memoizing means the registry is built at most once per call, and only if a mapping's
        // check actually asks for it. anyMatch stops at the first mapping that matches.
        Supplier<NameFilter2> contextRegistrySupplier = Suppliers.memoize(() -> QueryHelper2.createRegistryFor(this));
        return mappings.stream().anyMatch(a -> a.appliesTo(contextRegistrySupplier));
    }

    /**
     * Whether a MappedQuery is supported after the given RangeOperation.
     */
    public static boolean isSupported(MappedQuery into, RangeOperation previous) {
        // Only this query's mappings matter here; the RangeOperation itself is not examined.
        if (into.hasExpressionThatLooksAcrossRows()) {
            return false;
        }
        return true;
    }

    public boolean hasExpressionThatIsRowOrderDependent() {
        // Same lazy, shared registry as above, but tests each mapping with resolvesTo instead of
        // appliesTo.
        Supplier<NameFilter2> contextRegistrySupplier = Suppliers.memoize(() -> QueryHelper2.createRegistryFor(this));
        return mappings.stream().anyMatch(a -> a.resolvesTo(contextRegistrySupplier));
    }

    // ---------------------------------------------------------------------------------------------
    // END
    // ---------------------------------------------------------------------------------------------


    public static MappedQuery of(QueryNode input, FieldMapping... mappings) {
        // Unlike the constructors, this assigns input directly and leaves includeAllInputFields
        // and variables null, so setStrictMode is needed before preparing.
        final MappedQuery query = new MappedQuery();
        query.input = input;
        query.mappings.addAll(Arrays.asList(mappings));
        return query;
    }

    public static MappedQuery of(QueryNode input, DependencyRule dependencyRules, FieldMapping... mappings) {
        final MappedQuery query = of(input, mappings);
        // Same as the shorter overload, except it replaces the default DEPEND_UPON_INPUT rule.
        query.dependencyRules = dependencyRules;
        return query;
    }

    /**
     * List the names of fields in {@code inputFields} that are needed to perform the given {@code query}.
     */
    public static Set<String> extractRequiredFieldNames(final MappedQuery query, final java.util.function.Supplier<FieldList> input) {

        // The result ignores case and contains input field names only. Mapping output names are
        // never added.
        final Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        final Set<String> inputFieldNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // The input supplier is called exactly once, and its names decide which expression
        // dependencies count as real input fields.
        inputFieldNames.addAll(input.get().getNames());

        // extract fields required by mapping definitions (NOTE: mapping names are irrelevant here)
        query.mappings.forEach(m -> m.processBranches(
                // Input:
                () -> names.add(m.inputField),
                () -> {},
                // Expression:
                () -> {
                    // Only expression mappings reach this branch; plain input mappings add their
                    // inputField directly and the second branch adds nothing.
                    final Set<String> deps = DependencyGraph.collectDependencies(query, m);

                    // Expects a prepared query, where pass-through fields have already become
                    // mappings and the flag has been reset to false.
                    assert !query.includeAllInputFields;

                    // DEPEND_UPON_INPUT keeps dependencies that are input fields, while
                    // DEPEND_UPON_OUTPUT keeps none, because every reference is taken to be
                    // another mapping.
                    Predicate<String> requiresField = (query.dependencyRules == DependencyRule.DEPEND_UPON_INPUT) ? (s -> inputFieldNames.contains(s))
                            : (query.dependencyRules == DependencyRule.DEPEND_UPON_OUTPUT) ? (s -> false)
                            : (query.dependencyRules == DependencyRule.AUTO) ? (s ->
                                inputFieldNames.contains(s) &&
                                !query.mappings.stream().anyMatch(m2 -> ! m2.name.equalsIgnoreCase(s)) &&
                                true)
                            : null;
                    // Any other rule value, such as null, yields no predicate and fails here.
                    if (requiresField == null)
                        throw new IllegalStateException();

                    deps.stream()
                        .filter(requiresField)
                        .forEach(names::add);
                }
        ));

        return names;
    }



    @Override
    @GeneratedMethod
    public boolean equalsWithNested(final Bean obj, final NullResultPolicy filterForNested) {
        // Runs the superclass comparison first. Lists must be the same class and are compared
        // through BeanEquality with the nested filter, Booleans are compared null-safely by value,
        // and the enum by identity.
        if (!super.equalsWithNested(obj, filterForNested)) return false;
        final MappedQuery other = (MappedQuery) obj;
        if (mappings != other.mappings && (mappings == null || other.mappings == null
                || mappings.getClass() != other.mappings.getClass()
                || !BeanEquality.getField(mappings, other.mappings, filterForNested)))
            return false;
        if (includeAllInputFields != other.includeAllInputFields && (includeAllInputFields == null
                || other.includeAllInputFields == null
                || !includeAllInputFields.equals(other.includeAllInputFields)))
            return false;
        if (_includeAllInputFields_append != other._includeAllInputFields_append && (_includeAllInputFields_append == null
                || other._includeAllInputFields_append == null
                || !_includeAllInputFields_append.equals(other._includeAllInputFields_append)))
            return false;
        if (variables != other.variables && (variables == null || other.variables == null
                || variables.getClass() != other.variables.getClass()
                || !BeanEquality.getField(variables, other.variables, filterForNested)))
            return false;
        if (dependencyRules != other.dependencyRules) return false;
        return _legacyFormulas == other._legacyFormulas
                || _legacyFormulas != null && other._legacyFormulas != null && _legacyFormulas.equals(other._legacyFormulas);
    }

    @Override
    @GeneratedMethod
    public boolean equalsValue(final Bean obj) {
        // Same field-by-field rules as equalsWithNested, but the lists are compared without a
        // nested filter.
        if (!super.equalsValue(obj)) return false;
        final MappedQuery other = (MappedQuery) obj;
        if (mappings != other.mappings && (mappings == null || other.mappings == null
                || mappings.getClass() != other.mappings.getClass()
                || !BeanEquality.getField(mappings, other.mappings)))
            return false;
        if (includeAllInputFields != other.includeAllInputFields && (includeAllInputFields == null
                || other.includeAllInputFields == null
                || !includeAllInputFields.equals(other.includeAllInputFields)))
            return false;
        if (_includeAllInputFields_append != other._includeAllInputFields_append && (_includeAllInputFields_append == null
                || other._includeAllInputFields_append == null
                || !_includeAllInputFields_append.equals(other._includeAllInputFields_append)))
            return false;
        if (variables != other.variables && (variables == null || other.variables == null
                || variables.getClass() != other.variables.getClass()
                || !BeanEquality.getField(variables, other.variables)))
            return false;
        if (dependencyRules != other.dependencyRules) return false;
        return _legacyFormulas == other._legacyFormulas
                || _legacyFormulas != null && other._legacyFormulas != null && _legacyFormulas.equals(other._legacyFormulas);
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Combines the superclass hash and each field with the usual factor of 31, counting null
        // as 0. The enum contributes its ordinal, which changes if constants are reordered.
        return (((((super.hashCode() * 31
                + (mappings == null ? 0 : mappings.hashCode())) * 31
                + (includeAllInputFields == null ? 0 : includeAllInputFields.hashCode())) * 31
                + (_includeAllInputFields_append == null ? 0 : _includeAllInputFields_append.hashCode())) * 31
                + (variables == null ? 0 : variables.hashCode())) * 31
                + (dependencyRules == null ? 0 : dependencyRules.ordinal())) * 31
                + (_legacyFormulas == null ? 0 : _legacyFormulas.hashCode());
    }

    @Override
    @GeneratedMethod
    public Bean copyBean() { return new MappedQuery(this, (ArgumentHolder) null); }

    @GeneratedMethod
    protected void copyFields(MappedQuery copyFrom) {
        super.copyFields(copyFrom);
        this.mappings = (copyFrom.mappings == null ? null : BeanCopier.getCopy(copyFrom.mappings));
        this.includeAllInputFields = copyFrom.includeAllInputFields;
        this._includeAllInputFields_append = copyFrom._includeAllInputFields_append;
        this.variables = (copyFrom.variables == null ? null : BeanCopier.getCopy(copyFrom.variables));
        this.dependencyRules = copyFrom.dependencyRules;
        this._legacyFormulas = copyFrom._legacyFormulas;
    }

    /**
     * The marker argument is not read here, and the superclass receives null for its own marker.
     */
    public MappedQuery(MappedQuery copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.mappings = (copyFrom.mappings == null ? null : BeanCopier.getCopy(copyFrom.mappings));
        this.includeAllInputFields = copyFrom.includeAllInputFields;
        this._includeAllInputFields_append = copyFrom._includeAllInputFields_append;
        this.variables = (copyFrom.variables == null ? null : BeanCopier.getCopy(copyFrom.variables));
        this.dependencyRules = copyFrom.dependencyRules;
        this._legacyFormulas = copyFrom._legacyFormulas;
    }



    /** The query as it stands, as a node of its own (a copy) that a call's record keeps (AiCall.setQuery). */
    public QueryNode build() {
        // The cast assumes deepCopy returns an object of this node type.
        return (QueryNode) deepCopy();
    }
}
