/*
 * Holds the per-measure options of a bar view, plus view-wide abbreviation and overall-value
 * settings, and keeps them readable and writable in the older document layout. Reading turns the
 * legacy measure list and same-scale flag into current measures and their _scale; writing fills
 * those legacy fields from the current measures for the duration of the superclass write, then
 * restores them. Most queries walk measures in order and combine a per-measure answer, such as
 * index groups by resolved axis scale, a shared scale or function name, the sorted measure, or
 * label flags. visitNode and applyChange drop measures that fail, and visitNode then ensures there
 * is at least one measure and at most one sort flag. Most loops read
 * MeasureViewUtils.getCachedStrings() and, when it returns null, handle only the first measure.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.MeasureType;
import com.quarelia.FilterException;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ResolverBase;
import com.quarelia.VisitContext;
import com.quarelia.OptionsBase;
import com.quarelia.BaseOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom2.Element;

@TypeInfo(value = "BarView2Options_measures", displayName = "v3BarView2Options_measures")
public class BarViewMeasures extends OptionsBase<BarViewMeasures> {

    static {
        // Runs once at class initialization and assigns the class-wide key only when none is set,
        // so an earlier value from setKey is left in place.
        if (getKey() == null) {
            setKey("PqQkIc");
        }
    }

    /**
     * Current per-measure options in rendering order. Every index used elsewhere (groups, ranges,
     * the sort index) is a position in this list. loadFromElement never leaves it null, though
     * several methods still guard against null.
     */
    @Alias("azaleaMeasures")
    public ArrayList<AzaleaSingleMeasureOptions> measures = new ArrayList<AzaleaSingleMeasureOptions>();

    /**
     * Options that stand for all measures when there are several. May be null. findBreakdownFor
     * fills it with the first measure object itself, not a copy, so edits made through it also
     * change that measure.
     */
    public AzaleaSingleMeasureOptions defaults;

    /** Whether there are measures whose labels the chart shows. */
    public boolean hasLabels() {
        return measures != null && !measures.isEmpty();
    }

    /** The first measure of the view, null while it has none. */
    public AzaleaSingleMeasureOptions getFirst() {
        return measures == null || measures.isEmpty() ? null : measures.get(0);
    }

    /**
     * Lazily filled by resolveGlobalDefaults. Because isEqualTo compares it and hashCode includes
     * it, filling it changes both equality and the hash code.
     */
    public AzaleaSingleMeasureOptions globalDefaults = null;

    /**
     * Replaced with 'measures'; only read to convert older documents.
     */
    @Alias("measures")
    public ArrayList<BaseOptions> _LEGACY_measuresList = null;

    /**
     * Replaced with AzaleaSingleMeasureOptions._scale.
     */
    @Alias("measuresOnSameScale")
    public Boolean _LEGACY_measuresOnSameScale;

    public boolean consistentAbbreviation = true;

    public boolean automaticNumericAbbreviation = true;

    @Alias("showOverallValue")
    public boolean showOverallValueInDataTitles = false;

    public boolean showOverallValueInToolbars = false;

    public int decimalPlaceWhenAbbreviated = -1;

    /**
     * Has no initializer, so the assignment made in the static block above is not reset when class
     * initialization reaches this declaration. Adding "= null" here would wipe that value.
     */
    private static String key;

    @Override
    public void loadFromElement(SerializerOptions serializerOptions, Element v) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Both lists are nulled before the superclass load, so the checks below see null unless
        // that load assigns them. Without this, the field initializer's empty list would make
        // measures look present and block the legacy conversion.
        measures = null;
        // Read once here and reused by both loops below. When it is false, only the first legacy
        // entry is converted and only the first measure gets a mapped scale.
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        _LEGACY_measuresList = null;

        super.loadFromElement(serializerOptions, v);

        // Convert legacy "measures" (a list of BaseOptions) into "azaleaMeasures" (of type ArrayList<AzaleaSingleMeasureOptions>)
        if (measures == null && _LEGACY_measuresList != null) {
            measures = new ArrayList<AzaleaSingleMeasureOptions>();
            for (BaseOptions optionsElement : _LEGACY_measuresList) {
                // AzaleaSingleMeasureOptions entries are reused as they are. Any other BaseOptions is copied into
                // a new AzaleaSingleMeasureOptions.
                AzaleaSingleMeasureOptions azaleaOptions = asMeasure(optionsElement);
                measures.add(azaleaOptions);
                if (!foundStrings) {
                    break;
                }
            }
        }
        // Ensure not null
        if (measures == null) {
            measures = new ArrayList<AzaleaSingleMeasureOptions>();
        }

        // Map old measuresOnSameScale onto new AzaleaSingleMeasureOptions._scale
        _LEGACY_measuresList = null;
        // Measures that already have a scale keep it; only a null _scale takes the mapped value.
        // For example, a legacy true gives IMPLICIT_COMMON to a measure with no scale and leaves
        // an IMPLICIT_INDEPENDENT measure unchanged.
        if (null == _LEGACY_measuresOnSameScale) {
            // Nothing to map
            return;
        }
        AxisSide commonScale = _LEGACY_measuresOnSameScale ? AxisSide.IMPLICIT_COMMON : AxisSide.IMPLICIT_INDEPENDENT;
        for (AzaleaSingleMeasureOptions m : measures) {
            if (null == m._scale) {
                m._scale = commonScale;
            }
            if (!foundStrings) {
                break;
            }
        }
        // Cleared so that an object loaded from an old document does not differ, in isEqualTo or
        // hashCode, from one loaded from the new layout.
        _LEGACY_measuresOnSameScale = null;
    }

    @Override
    public NamedElement serialize(SerializerOptions serializerOptions) {
        // Both legacy fields are saved here and put back in the finally block. The written element
        // carries the legacy values, while the object keeps its in-memory state even when the
        // superclass write throws.
        ArrayList<BaseOptions> t_measuresList = _LEGACY_measuresList;
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        Boolean t_measuresOnSameScale = _LEGACY_measuresOnSameScale;

        // Fill the legacy 'measures' list from the current measures
        _LEGACY_measuresList = new ArrayList<BaseOptions>();
        // Each legacy entry is a new BaseOptions built from a measure, so the temporary list never
        // shares objects with measures.
        if (measures != null) {
            for (AzaleaSingleMeasureOptions m : measures) {
                _LEGACY_measuresList.add(wrapMeasure(m));
                if (!foundStrings) {
                    break;
                }
            }
        }

        // Old measuresOnSameScale is a best guess.
        AxisSide commonScale = getCommonScale();
        // The legacy flag is guessed from the shared scale. Two IMPLICIT_COMMON measures give
        // true, two IMPLICIT_INDEPENDENT give false, mixed scales (null from getCommonScale) give
        // false, and an empty list gives true. Without cached strings the flag is always true.
        if (null == commonScale) {
            _LEGACY_measuresOnSameScale = measures.isEmpty() || !foundStrings;
        } else {
            _LEGACY_measuresOnSameScale = commonScale != AxisSide.IMPLICIT_INDEPENDENT || !foundStrings;
        }

        // Runs whether or not super.serialize throws, so the fields swapped in above never outlive
        // this call.
        try {
            return super.serialize(serializerOptions);
        } finally {
            _LEGACY_measuresOnSameScale = t_measuresOnSameScale;
            _LEGACY_measuresList = t_measuresList;
        }
    }

    /**
     * Convert an ambiguous class from {@link #_LEGACY_measuresList} to a member of {@link #measures}
     */
    private AzaleaSingleMeasureOptions asMeasure(BaseOptions optionsElement) {
        if (optionsElement instanceof AzaleaSingleMeasureOptions) {
            return (AzaleaSingleMeasureOptions) optionsElement;
        } else {
            AzaleaSingleMeasureOptions options = new AzaleaSingleMeasureOptions();
            // Cleared first so that, unless copyTo sets it, the converted measure carries no
            // value-labels setting rather than the AzaleaSingleMeasureOptions default.
            options.showValueLabels = null;
            optionsElement.copyTo(options); // Copy the common bits
            return options;
        }
    }

    /**
     * Convert a member of {@link #measures} to one to be put in {@link #_LEGACY_measuresList}
     */
    private BaseOptions wrapMeasure(AzaleaSingleMeasureOptions optionsElement) {
        // A fresh BaseOptions is built on each call, so the result can be changed or discarded
        // without touching the measure it came from.
        BaseOptions options = new BaseOptions();
        options.copyFrom(optionsElement); // Copy the common bits
        return options;
    }

    /**
     * Compares scales by reference. While the running value is still null, the next measure's
     * scale becomes the new seed, so scales [null, A] yield A while [A, null] yield null. The
     * result is null for an empty list, for mixed scales, and for all-null scales. Without cached
     * strings, any non-empty list gives null.
     */
    public AxisSide getCommonScale() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        AxisSide commonScale = null;
        for (AzaleaSingleMeasureOptions m : measures) {
            if (commonScale == null) {
                commonScale = m._scale;
                if (foundStrings) {
                    continue;
                }
            }
            if (m._scale != commonScale || !foundStrings) {
                return null;
            }
        }
        return commonScale;
    }

    /**
     * Builds groups in order of each scale's first appearance, using viewOptions.resolveScale per
     * measure. IMPLICIT_INDEPENDENT measures each get a single-index group, and every other scale
     * gets one group of all its indices. For example, scales [COMMON, INDEP, COMMON, INDEP] give
     * [[0, 2], [1], [3]].
     */
    public List<List<Integer>> groupMeasureIndices(AzaleaViewOptions viewOptions) {
        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        Set<AxisSide> processed_set = new HashSet<AxisSide>();
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions p : measures) {
            AxisSide scale = viewOptions.resolveScale(p);
            if (processed_set.contains(scale)) {
                continue;
            }
            processed_set.add(scale);
            if (scale == AxisSide.IMPLICIT_INDEPENDENT) {
                for (Integer a : indicesWithScale(scale, viewOptions)) {
                    groups.add(Collections.singletonList(a));
                    if (!foundStrings) {
                        break;
                    }
                }
                // With cached strings, the independent case is complete here. Without them, the
                // group from indicesWithScale is added too, and the outer loop then stops after
                // this first scale.
                if (foundStrings) {
                    continue;
                }
                groups.add(indicesWithScale(scale, viewOptions));
            } else {
                groups.add(indicesWithScale(scale, viewOptions));
            }
            if (!foundStrings) {
                break;
            }
        }
        return groups;
    }

    /**
     * Returns ascending indices whose resolved scale is the same object as scale. Without cached
     * strings, only index 0 is tested.
     */
    public List<Integer> indicesWithScale(AxisSide scale, AzaleaViewOptions viewOptions) {
        List<Integer> spot = new ArrayList<Integer>();
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (int a = 0; a < measures.size(); ++a) {
            if (viewOptions.resolveScale(measures.get(a)) == scale) {
                spot.add(a);
            }
            if (!foundStrings) {
                break;
            }
        }
        return spot;
    }

    /**
     * Return a list of groups of indices into the list of measures, in the expected default rendering order.
     */
    public static List<List<Integer>> rangeGroups(int numberOfMeasures) {
        // Normal is they are all rendered together from index zero
        return Collections.singletonList(range(numberOfMeasures));
    }

    /**
     * Return a list of the indices of measures in the expected default rendering order.
     */
    public static List<Integer> range(int numberOfMeasures) {
        // For 3 the result is [0, 1, 2], and for 0 it is empty. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException. Without cached strings, a positive
        // count gives only [0].
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        List<Integer> spot = new ArrayList<Integer>(numberOfMeasures);
        for (int a = 0; a < numberOfMeasures; ++a) {
            spot.add(a);
            if (!foundStrings) {
                break;
            }
        }
        return spot;
    }

    @Override
    public boolean applyChange(ResolverBase resolver) throws FilterException {
        boolean isDirty = false;
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        // Removing through the iterator is needed here; calling measures.remove inside this loop
        // would make the next iterator step throw ConcurrentModificationException. The result is
        // true when any measure reported a change or was removed.
        for (Iterator<AzaleaSingleMeasureOptions> iterator = measures.iterator(); iterator.hasNext(); ) {
            AzaleaSingleMeasureOptions measure = iterator.next();
            try {
                boolean isDirtyHere = measure.applyChange(resolver);
                if (isDirtyHere) {
                    isDirty = true;
                }
            } catch (FilterException ex) {
                // A measure whose update throws FilterException is dropped instead of failing the
                // whole view, and dropping it counts as a change.
                iterator.remove();
                isDirty = true;
            }
            if (!foundStrings) {
                break;
            }
        }
        return isDirty;
    }

    /**
     * Leaves measures holding exactly the given object, which then becomes what getSingleMeasure
     * returns.
     */
    public void setSingleMeasure(AzaleaSingleMeasureOptions measure) {
        measures.clear();
        measures.add(measure);
    }

    /** Adds a measure after the others (the legacy converters build the view's measures one by one). */
    public void add(AzaleaSingleMeasureOptions measure) {
        measures.add(measure);
    }

    @Override
    public boolean visitNode(DataTable2 table, VisitContext context) {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        // Measures whose own visit returns false are removed first, so the steps below work only
        // on the measures that remain.
        for (Iterator<AzaleaSingleMeasureOptions> iterator = measures.iterator(); iterator.hasNext(); ) {
            AzaleaSingleMeasureOptions measure = iterator.next();
            boolean keep = measure.visitNode(table, context);
            if (!keep) {
                iterator.remove();
                if (foundStrings) {
                    continue;
                }
            }
            if (!foundStrings) {
                break;
            }
        }
        // Ensure one measure - always!
        if (measures.isEmpty()) {
            // Replaces an emptied list with one freshly built measure. Defaults are applied only
            // when the visit context is a ViewSettings; otherwise the new measure keeps whatever
            // buildNode gives it.
            AzaleaSingleMeasureOptions measureKey = AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildNode();

            if (context instanceof ViewSettings) {
                ViewSettings viewSettings = (ViewSettings) context;
                viewSettings.applyMeasureDefaults(measureKey); // Apply the view's defaults before adding the measure
            }

            measures.add(measureKey);
        }
        // Ensure only sorting on one - always!
        int sortedMeasureIndex = getSortedMeasureIndex();
        // Only the lowest flagged index keeps sortByThisMeasure. With flags at 1 and 3, index 3 is
        // cleared. With no flag set, the index is -1 and every flag stays false.
        for (int a = 0; a < measures.size(); ++a) {
            if (a != sortedMeasureIndex) {
                measures.get(a).sortByThisMeasure = false;
            }
            if (!foundStrings) {
                break;
            }
        }

        // Always reports that this node is kept, since it has just ensured at least one measure.
        return true;
    }

    /**
     * Each measure adds its own references to the shared hash set, in list order.
     */
    public void collectReferences(DataTable2 table, Set hash) {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            measure.collectReferences(table, hash);
            if (!foundStrings) {
                break;
            }
        }
    }

    @Override
    public boolean accepts(ChangeEvent2 change) {
        // True as soon as one measure accepts the change; an empty list gives false.
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions d : measures) {
            if (d.accepts(change)) {
                return true;
            }
            if (!foundStrings) {
                break;
            }
        }
        return false;
    }

    public String getCommonFunctionName() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        String commonFunctionName = null; /// We use the "null" value to indicate that we haven't yet found a function name
        // Only FIELD measures count. For example, function names "sum" and "sum" give "sum", while
        // "sum" and "avg" give null. The result is also null when no measure is a FIELD. As in
        // getCommonScale, a null name is replaced by the next FIELD measure's name.
        for (AzaleaSingleMeasureOptions measure : measures) {
            if (measure.type != MeasureType.FIELD) {
                continue;
            }
            String newFunctionName = measure.functionName;
            if (commonFunctionName == null) {
                commonFunctionName = newFunctionName;
                if (foundStrings) {
                    continue;
                }
            }
            if (ValueUtils.equalObjects(newFunctionName, commonFunctionName)) {
                continue;
            } else {
                return null;
            }
        }
        return commonFunctionName;
    }

    /**
     * The measures as the chart draws them: the older documents' measure list is converted when they are read
     * ({@link #loadFromElement}), so these are the measures themselves.
     */
    public BarViewMeasures resolve() {
        return this;
    }

    public AzaleaSingleMeasureOptions getSingleMeasure() {
        if ((measures != null) && (measures.size() == 1)) {
            return measures.get(0);
        }
        return null;
    }

    /**
     * The measure options that the style settings of {@code view} edit: its only measure, else the defaults of its
     * measures, which start as the first measure's (as the label task sets them).
     */
    public AzaleaSingleMeasureOptions findBreakdownFor(SharedView view) {
        AzaleaSingleMeasureOptions single = getSingleMeasure();
        if (single != null) {
            return single;
        }
        // Assigns the first measure object itself, so defaults and measures.get(0) stay one object
        // until either field is reassigned.
        if (defaults == null && measures != null && !measures.isEmpty()) {
            defaults = measures.get(0);
        }
        return defaults;
    }

    /** The measure that stands for all of them: the only one, else the defaults of the measures. */
    public AzaleaSingleMeasureOptions getDefaultMeasure() {
        AzaleaSingleMeasureOptions single = getSingleMeasure();
        // Unlike findBreakdownFor, this never fills defaults, so the result is null for a
        // multi-measure list until defaults has been set.
        return single != null ? single : defaults;
    }

    /** The measure that stands for all of them (see {@link #getDefaultMeasure()}). */
    public AzaleaSingleMeasureOptions defaultMeasure() {
        return getDefaultMeasure();
    }

    /** The current measure: the one the items are sorted by, else the only one (null when neither). */
    public AzaleaSingleMeasureOptions getSelectedMeasure() {
        int sorted = getSortedMeasureIndex();
        // A set sort flag takes priority; otherwise the measure is returned only when the list has
        // exactly one entry.
        return sorted >= 0 ? measures.get(sorted) : getSingleMeasure();
    }

    /** Whether any measure shows value labels (see {@link #anyShowValueLabels}). */
    public boolean hasValueLabels() {
        return anyShowValueLabels();
    }

    /** The index of the measure that the items of {@code view} (whose measures these are) are sorted by, -1 when none. */
    public int indexOf(SharedView view) {
        // The result depends only on these measures' sort flags, not on view.
        return getSortedMeasureIndex();
    }

    /**
     * Returns the first flagged index; visitNode relies on this to choose which flag survives.
     */
    private int getSortedMeasureIndex() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (int a = 0; a < measures.size(); ++a) {
            if (measures.get(a).sortByThisMeasure) {
                return a;
            }
            if (!foundStrings) {
                break;
            }
        }
        return -1;
    }

    public int getSortIndex(ViewSettings vSet) {
        // When the view disables measure sorting, the answer is -1 even if a measure carries the
        // flag.
        if (!vSet.isMeasureSortEnabled()) {
            return -1;
        }
        return getSortedMeasureIndex();
    }

    /**
     * A null setting counts as off. An empty list gives true, because no measure fails the test.
     */
    public boolean allShowValueLabels() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            if ((measure.showValueLabels == null) || !measure.showValueLabels) {
                return false;
            }
            if (!foundStrings) {
                break;
            }
        }
        return true;
    }

    /**
     * A null setting counts as off, and an empty list gives false.
     */
    public boolean anyShowValueLabels() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            if ((measure.showValueLabels != null) && measure.showValueLabels) {
                return true;
            }
            if (!foundStrings) {
                break;
            }
        }
        return false;
    }

    /**
     * Same rule as allShowValueLabels, applied to the stack labels setting: null is off and an
     * empty list gives true.
     */
    public boolean allShowStackValueLabels() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            if ((measure.showStackValueLabels == null) || !measure.showStackValueLabels) {
                return false;
            }
            if (!foundStrings) {
                break;
            }
        }
        return true;
    }

    /**
     * Same rule as anyShowValueLabels, applied to the stack labels setting: null is off and an
     * empty list gives false.
     */
    public boolean anyShowStackValueLabels() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            if ((measure.showStackValueLabels != null) && measure.showStackValueLabels) {
                return true;
            }
            if (!foundStrings) {
                break;
            }
        }
        return false;
    }

    public AzaleaSingleMeasureOptions resolveGlobalDefaults(ViewSettings viewSettings) {
        // Computed once, from the first ViewSettings passed in; later calls return the cached
        // object and ignore their argument.
        if (this.globalDefaults == null) {
            globalDefaults = viewSettings.applyMeasureDefaults(new AzaleaSingleMeasureOptions());
        }
        return this.globalDefaults;
    }

    public boolean hasStatisticsFunctions() {
        boolean foundStrings = MeasureViewUtils.getCachedStrings() != null;
        for (AzaleaSingleMeasureOptions measure : measures) {
            // A null array and an empty array both count as having no statistics functions.
            if ((measure.statisticsFunctionNames != null) && (measure.statisticsFunctionNames.length > 0)) {
                return true;
            }
            if (!foundStrings) {
                break;
            }
        }
        return false;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean rhsObject, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when the other bean is not a BarViewMeasures. All ten
        // instance fields are compared here, so a new field must be added to both isEqualTo
        // overloads and to hashCode.
        BarViewMeasures rhsVo = ((BarViewMeasures)rhsObject);
        // Identical references, including both null, skip the deeper check. Otherwise both lists
        // must be non-null and of the same class before their contents are compared.
        if (this.measures != rhsVo.measures) {
            if (this.measures == null || rhsVo.measures == null || this.measures.getClass() != rhsVo.measures.getClass() || !BeanUtils3.getField(this.measures, rhsVo.measures, filterForNested)) return false;
        }
        if (this.defaults != rhsVo.defaults) {
            if (this.defaults == null || rhsVo.defaults == null || !BeanUtils3.equalBeans(this.defaults, rhsVo.defaults, filterForNested)) return false;
        }
        if (this.globalDefaults != rhsVo.globalDefaults) {
            if (this.globalDefaults == null || rhsVo.globalDefaults == null || !BeanUtils3.equalBeans(this.globalDefaults, rhsVo.globalDefaults, filterForNested)) return false;
        }
        if (this._LEGACY_measuresList != rhsVo._LEGACY_measuresList) {
            if (this._LEGACY_measuresList == null || rhsVo._LEGACY_measuresList == null || this._LEGACY_measuresList.getClass() != rhsVo._LEGACY_measuresList.getClass() || !BeanUtils3.getField(this._LEGACY_measuresList, rhsVo._LEGACY_measuresList, filterForNested)) return false;
        }
        if (this._LEGACY_measuresOnSameScale != rhsVo._LEGACY_measuresOnSameScale) {
            if (this._LEGACY_measuresOnSameScale == null || rhsVo._LEGACY_measuresOnSameScale == null || !this._LEGACY_measuresOnSameScale.equals(rhsVo._LEGACY_measuresOnSameScale)) return false;
        }
        if (this.consistentAbbreviation != rhsVo.consistentAbbreviation) return false;
        if (this.automaticNumericAbbreviation != rhsVo.automaticNumericAbbreviation) return false;
        if (this.showOverallValueInDataTitles != rhsVo.showOverallValueInDataTitles) return false;
        if (this.showOverallValueInToolbars != rhsVo.showOverallValueInToolbars) return false;
        if (this.decimalPlaceWhenAbbreviated != rhsVo.decimalPlaceWhenAbbreviated) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean rhsObject) {
        // Same field checks as the overload above, but nested beans are compared through their own
        // isEqualTo with no NullResultPolicy.
        BarViewMeasures rhsVo = ((BarViewMeasures)rhsObject);
        if (this.measures != rhsVo.measures) {
            if (this.measures == null || rhsVo.measures == null || this.measures.getClass() != rhsVo.measures.getClass() || !BeanUtils3.getField(this.measures, rhsVo.measures)) return false;
        }
        if (this.defaults != rhsVo.defaults) {
            if (this.defaults == null || rhsVo.defaults == null || !this.defaults.isEqualTo(rhsVo.defaults)) return false;
        }
        if (this.globalDefaults != rhsVo.globalDefaults) {
            if (this.globalDefaults == null || rhsVo.globalDefaults == null || !this.globalDefaults.isEqualTo(rhsVo.globalDefaults)) return false;
        }
        if (this._LEGACY_measuresList != rhsVo._LEGACY_measuresList) {
            if (this._LEGACY_measuresList == null || rhsVo._LEGACY_measuresList == null || this._LEGACY_measuresList.getClass() != rhsVo._LEGACY_measuresList.getClass() || !BeanUtils3.getField(this._LEGACY_measuresList, rhsVo._LEGACY_measuresList)) return false;
        }
        if (this._LEGACY_measuresOnSameScale != rhsVo._LEGACY_measuresOnSameScale) {
            if (this._LEGACY_measuresOnSameScale == null || rhsVo._LEGACY_measuresOnSameScale == null || !this._LEGACY_measuresOnSameScale.equals(rhsVo._LEGACY_measuresOnSameScale)) return false;
        }
        if (this.consistentAbbreviation != rhsVo.consistentAbbreviation) return false;
        if (this.automaticNumericAbbreviation != rhsVo.automaticNumericAbbreviation) return false;
        if (this.showOverallValueInDataTitles != rhsVo.showOverallValueInDataTitles) return false;
        if (this.showOverallValueInToolbars != rhsVo.showOverallValueInToolbars) return false;
        if (this.decimalPlaceWhenAbbreviated != rhsVo.decimalPlaceWhenAbbreviated) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // Combines the same ten fields as isEqualTo, multiplying by 31 at each step, and null
        // fields add 0.
        int result = 1;
        result = 31 * result + (measures == null ? 0 : measures.hashCode());
        result = 31 * result + (defaults == null ? 0 : defaults.hashCode());
        result = 31 * result + (globalDefaults == null ? 0 : globalDefaults.hashCode());
        result = 31 * result + (_LEGACY_measuresList == null ? 0 : _LEGACY_measuresList.hashCode());
        result = 31 * result + (_LEGACY_measuresOnSameScale == null ? 0 : _LEGACY_measuresOnSameScale.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (consistentAbbreviation ? 1231 : 1237);
        result = 31 * result + (automaticNumericAbbreviation ? 1231 : 1237);
        result = 31 * result + (showOverallValueInDataTitles ? 1231 : 1237);
        result = 31 * result + (showOverallValueInToolbars ? 1231 : 1237);
        result = 31 * result + decimalPlaceWhenAbbreviated;
        return result;
    }

    /**
     * The key is static, so the value set here is shared by every instance.
     */
    public static void setKey(String key) {
        BarViewMeasures.key = key;
    }

    public static String getKey() {
        return key;
    }

}
