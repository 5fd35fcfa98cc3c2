/*
 * Holds a named column rule whose content lives in two lists of state elements: the committed
 * `elements` and their edited copies in `modifiedElements`. Each reader (`getPreferences`,
 * `getQuery`, `getStateList`) returns the edited copy when one exists and otherwise the committed
 * element. The `getOrCreate` methods copy a committed element into `modifiedElements` on first
 * edit. `applyModifications` then folds the effective elements back into `elements`, while
 * `discardModifications` drops the edits. Filtering and resource add/remove events are forwarded
 * to every element of both lists. `readXml` upgrades data from the legacy fields into `elements`.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

public class ColumnRule extends Bean implements Filterable, SelectionListener {
    private static final String[] strings;

    private static int[] decodeKeys;

    /**
     * Shared `NotHiddenFilter` instance, built at the end of the static initializer after the
     * string table is assigned.
     */
    public static final Filter3 defaultFactory;

    static {
        // Installs a one-element key array before anything else in the class initializer runs;
        // `getDecodeKeys` exposes it.
        setDecodeKeys(new int[1]);

        // Decode the string table: length-prefixed parts, each char XOR-ed with a rolling key
        String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int partLength = 4;
        int position = -1;
        int key = 116;
        boolean lastSource = false;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            lastSource = true;
            encoded = "";
            encodedLength = "".length();
            partLength = 18;
            position = -1;
            key = 3;
        }
        // Every message key and label fragment used below is looked up by index in this table, so
        // indices must stay in step with its order.
        strings = decoded;
        defaultFactory = new NotHiddenFilter();
    }

    public String name;

    /**
     * The annotation carries the extra name "visible" for this field; the flag takes part in
     * equality, hashing and copying.
     */
    @Alias(value = { "visible"})
    public boolean LEGACY_isVisible = true;

    public String _legacy_footer;

    /**
     * Committed state: at most one element of each kind is looked up, since every `find` method
     * returns the first match by type.
     */
    public ArrayList<StateElement> elements = new ArrayList<StateElement>();

    /**
     * Edited copies made by the `getOrCreate` methods; non-empty means the rule has pending
     * changes.
     */
    public ArrayList<StateElement> modifiedElements = new ArrayList<StateElement>();

    /**
     * Read only by `readXml`, which wraps it into `elements` when that list is empty, and then
     * always cleared.
     */
    public PreferencesMap _legacy_rootPreferencesMap;

    public QueryFilter _legacy_queryState;

    public ColumnRule() {
    }

    /**
     * Adds wrappers in the order query, preferences, states and skips each null argument, so a
     * rule may lack any of the three.
     */
    public ColumnRule(String name, QueryFilter queryState, PreferencesMap prefs, ArrayList<QueryParameter> states) {
        this.name = name;

        if (queryState != null) {
            elements.add(new QueryStateWrapper(queryState));
        }

        if (prefs != null) {
            elements.add(new RootPreferences(prefs));
        }

        if (states != null) {
            elements.add(new StateListBean(states));
        }

    }

    /**
     * Applies all modifications of the rule.
     * Returns true if modifications existed and were successfully applied.
     * Returns false if there were no modifications.
     */
    boolean applyModifications() {
        // Nothing pending: `elements` is left untouched.
        if (this.modifiedElements.isEmpty()) {
            return false;
        }

        // The effective elements must be taken before the lists are cleared; afterwards every
        // lookup would return null. Example: `elements` [Q, P, S] and `modifiedElements` [P'] give
        // P', Q, S here, so `elements` becomes [P', Q, S] and `modifiedElements` becomes empty.
        RootPreferences preferences = getPreferences();
        QueryStateWrapper query = getQuery();
        StateListBean stateList = getStateList();

        this.modifiedElements.clear();
        this.elements.clear();

        // Rebuilds in the order preferences, query, state list, which differs from the
        // constructor's order. Elements of any other type are not carried over.
        if (preferences != null) {
            this.elements.add(preferences);
        }
        if (query != null) {
            this.elements.add(query);
        }
        if (stateList != null) {
            this.elements.add(stateList);
        }

        return true;
    }

    /**
     * Discards all modifications of the rule.
     * Returns true if modifications existed and were successfully discarded.
     * Returns false if there were no modifications.
     */
    boolean discardModifications() {
        if (this.modifiedElements.isEmpty()) {
            return false;
        }

        // Only the edited copies are dropped; `elements` keeps the committed state, so readers
        // fall back to it.
        this.modifiedElements.clear();

        return true;
    }

    boolean hasModifications() {
        return !this.modifiedElements.isEmpty();
    }

    /** The rule's properties as the views resolve them: its appearance among them (WebPageExporter). */
    public PropertySource getProperties() {
        return new ColumnRuleProperties(this);
    }

    /**
     * Returns preferences.
     * If model contains modified preferences, then the modified preferences are returned.
     * Otherwise, returns preferences from elements list.
     */
    public RootPreferences getPreferences() {
        // An edited copy takes priority, so edits become visible before they are applied.
        RootPreferences pref = findModifiedPreferences();
        if (pref == null) {
            pref = findPreferences();
        }
        return pref;
    }

    /**
     * @return modified preferences; if none exist, the existing preferences are copied as modified preferences.
     * If no preferences exist, returns null.
     */
    public RootPreferences getOrCreatePreferences() {
        // Callers mutate the returned object. After the first call, every later call and
        // `getPreferences` return that same copy until it is applied or discarded.
        RootPreferences pref = findModifiedPreferences();
        if (pref == null) {
            RootPreferences original = this.findPreferences();
            if (original == null) {
                return null;
            }
            // A copy is made so that edits leave the committed element unchanged until
            // `applyModifications` runs.
            pref = (RootPreferences) original.copyElement();
            modifiedElements.add(pref);
        }
        return pref;
    }

    public RootPreferences findModifiedPreferences() {
        for (StateElement t : modifiedElements) {
            if (t instanceof RootPreferences) {
                return (RootPreferences) t;
            }
        }
        return null;
    }

    public RootPreferences findPreferences() {
        for (StateElement t : elements) {
            if (t instanceof RootPreferences) {
                return (RootPreferences) t;
            }
        }

        return null;
    }

    /**
     * @return Query, if modified query exists will be returned.
     * If no modified exists, existing old query is cloned as modified query.
     * if no query exists, returns null.
     */
    public QueryStateWrapper getOrCreateQuery() {
        // Same copy-on-first-edit rule as `getOrCreatePreferences`: returns null when no committed
        // query exists, even though nothing is created then.
        QueryStateWrapper query = findModifiedQuery();
        if (query == null) {
            QueryStateWrapper original = this.findQuery();
            if (original == null) {
                return null;
            }
            query = (QueryStateWrapper) original.copyElement();
            modifiedElements.add(query);
       }
        return query;
    }

    public QueryStateWrapper getQuery() {
        QueryStateWrapper query = findModifiedQuery();
        if (query == null) {
            query = findQuery();
        }
        return query;
    }

    public QueryStateWrapper findModifiedQuery() {
        for (StateElement t : this.modifiedElements) {
            if (t instanceof QueryStateWrapper) {
                return (QueryStateWrapper) t;
            }
        }
        return null;
    }

    public QueryStateWrapper findQuery() {
        for (StateElement t : this.elements) {
            if (t instanceof QueryStateWrapper) {
                return (QueryStateWrapper) t;
            }
        }
        return null;
    }

    /**
     * @return StateList, if modified state list exists will be returned.
     * Otherwise, returns the state list from elements list, or null if there is none.
     */
    public StateListBean getStateList() {
        StateListBean states = findModifiedStateList();
        if (states == null) {
            states = findStateList();
        }
        return states;
    }

    public StateListBean findModifiedStateList() {
        for (StateElement t : this.modifiedElements) {
            if (t instanceof StateListBean) {
                return (StateListBean) t;
            }
        }
        return null;
    }

    public StateListBean findStateList() {
        for (StateElement t : this.elements) {
            if (t instanceof StateListBean) {
                return (StateListBean) t;
            }
        }
        return null;
    }

    public boolean hasPreferences() {
        return getPreferences() != null;
    }

    public boolean hasModifiedPreferences() {
        return findModifiedPreferences() != null;
    }

    public boolean hasQuery() {
        return getQuery() != null;
    }

    public boolean hasModifiedQuery() {
        return findModifiedQuery() != null;
    }

    public boolean hasStateList() {
        return getStateList() != null;
    }

    public boolean hasModifiedStateList() {
        return findModifiedStateList() != null;
    }

    public boolean hasNonEmptyStates() {
        // `getStates` can be non-null only when a state list exists, so the first check keeps
        // `isEmpty` from running on null.
        return hasStateList() && !getStates().isEmpty();
    }

    /** The rule's preferences (see {@link #getPreferences()}). */
    public RootPreferences getRootPreferences() {
        return getPreferences();
    }

    public PreferencesMap getRootPreferencesMap() {
        RootPreferences r = getPreferences();
        // Null-safe: a missing preferences element yields null rather than an exception.
        return r == null ? null : r.rootPreferencesMap;
    }


    public QueryFilter getQueryState() {
        QueryStateWrapper s = getQuery();
        return s == null ? null : s.queryState;
    }

    public ArrayList<QueryParameter> getStates() {
        StateListBean s = getStateList();
        return s == null ? null : s.statelist;
    }

    /**
     * Joins one message per present part, in the order query, preferences, non-empty states. When
     * none is present it falls back to a separate message.
     */
    public String getSummary() {
        String summary = null;

        if (hasQuery()) {
            summary = appendText(summary, Messages.getString(strings[14]));
        }

        if (hasPreferences()) {
            summary = appendText(summary, Messages.getString(strings[1]));
        }

        if (hasNonEmptyStates()) {
            summary = appendText(summary, Messages.getString(strings[2]));
        }

        if (summary == null) {
            summary = Messages.getString(strings[16]);
        }

        return summary;
    }

    /**
     * A null summary means nothing has been appended yet. Later parts are concatenated with an
     * empty separator.
     */
    private String appendText(String summary, String part) {
        if (summary == null) {
            return part;
        } else {
            return summary + "" + part;
        }
    }

    public String toLabel(DataField field, boolean includeHint) {
        // Limits the rule name to 30 characters before formatting it into the label, using the
        // table entry as the abbreviation marker.
        String columnNameAbbrev = TextUtil.abbreviate(name, 30, strings[8]);
        String body = Messages.format(strings[7], new Object[]{columnNameAbbrev});
        String label = strings[5] + body + strings[0];
        // The hint adds the active-summary message between two fixed label fragments after the
        // main label.
        if (includeHint) {
            String summaryActive = Messages.getString(strings[6]);
            String hint = strings[3] + summaryActive + strings[11];
            label = label + hint;
        }
        return label;
    }

    @Override
    public boolean accept(ResolverBase context) throws FilterException {
        // Becomes true if any element of either list accepts the context or throws. Both lists are
        // scanned in full even after the first true.
        boolean filtered = false;

        // An explicit iterator is used so a failing element can be removed during the walk;
        // removing through the list would throw a concurrent modification error.
        for (Iterator<StateElement> it = elements.iterator(); it.hasNext(); ) {
            StateElement t = it.next();
            // Elements that do not implement `Filterable` are skipped and never removed.
            if (t instanceof Filterable) {
                try {
                    if (((Filterable) t).accept(context)) {
                        filtered = true;
                    }
                } catch (FilterException ex) {
                    // drop elements that fail to apply
                    it.remove();
                    filtered = true;
                }
            }
        }

        // Edited copies are filtered too; a failing copy is removed from `modifiedElements` only,
        // leaving its committed original in `elements`.
        for (Iterator<StateElement> it = modifiedElements.iterator(); it.hasNext(); ) {
            StateElement t = it.next();
            if (t instanceof Filterable) {
                try {
                    if (((Filterable) t).accept(context)) {
                        filtered = true;
                    }
                } catch (FilterException ex) {
                    // drop elements that fail to apply
                    it.remove();
                    filtered = true;
                }
            }
        }

        return filtered;
    }

    @Override
    public void onAdded(Resource rescrce) {
        // Committed elements are notified first, then edited copies, each only if it is a
        // `SelectionListener`.
        for (StateElement t : elements) {
            if (t instanceof SelectionListener) {
                ((SelectionListener) t).onAdded(rescrce);
            }
        }

        for (StateElement t : modifiedElements) {
            if (t instanceof SelectionListener) {
                ((SelectionListener) t).onAdded(rescrce);
            }
        }
    }

    @Override
    public void onRemoved(Resource resource) {
        for (StateElement t : elements) {
            if (t instanceof SelectionListener) {
                ((SelectionListener) t).onRemoved(resource);
            }
        }

        for (StateElement t : modifiedElements) {
            if (t instanceof SelectionListener) {
                ((SelectionListener) t).onRemoved(resource);
            }
        }
    }

    @Override
    public void readXml(SerializerOptions so, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // These three field lookups on the XML element run before the superclass reads the bean's
        // fields.
        BeanSupport.getField(e, strings[15], strings[9]);

        BeanSupport.getField(e, strings[12], strings[10]);

        BeanSupport.getField(e, strings[4], strings[13]);

        // The superclass populates the public fields; either list may come back null, which the
        // checks below repair.
        super.readXml(so, e);

        // Default to empty states list, if null
        if (elements == null) {
            elements = new ArrayList<StateElement>();
        }

        // Default to empty modifiedStates list, if null
        if (modifiedElements == null) {
            modifiedElements = new ArrayList<StateElement>();
        }

        // If empty elements list, upgrade from legacy data
        if (elements.isEmpty()) {
            // The upgrade runs only when `elements` is empty. It adds the query first and then the
            // preferences, and never adds a state list.
            if (_legacy_queryState != null) {
                elements.add(new QueryStateWrapper(_legacy_queryState));
            }
            if (_legacy_rootPreferencesMap != null) {
                elements.add(new RootPreferences(_legacy_rootPreferencesMap));
            }
        }

        // Cleared in every case, including when `elements` was already filled, so legacy values
        // never survive a read.
        _legacy_rootPreferencesMap = null;
        _legacy_queryState = null;
    }

    public boolean isIncomplete() {
        // True when any of the preferences, query or state list is missing, counting both edited
        // copies and committed elements.
        return !hasPreferences() || !hasQuery() || !hasStateList();
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The caller must pass a `ColumnRule`; any other bean type throws a `ClassCastException`
        // here.
        ColumnRule other = (ColumnRule) obj;
        // Null-safe string comparison: two nulls, or the same reference, count as equal.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (LEGACY_isVisible != other.LEGACY_isVisible) {
            return false;
        }
        if (_legacy_footer != other._legacy_footer
                && (_legacy_footer == null || other._legacy_footer == null || !_legacy_footer.equals(other._legacy_footer))) {
            return false;
        }
        // Both lists must have the same runtime class; their contents are compared element by
        // element with the nested filter.
        if (elements != other.elements && (elements == null || other.elements == null
                || elements.getClass() != other.elements.getClass()
                || !BeanSupport.listsEqualFiltered(elements, other.elements, filterForNested))) {
            return false;
        }
        if (modifiedElements != other.modifiedElements && (modifiedElements == null || other.modifiedElements == null
                || modifiedElements.getClass() != other.modifiedElements.getClass()
                || !BeanSupport.listsEqualFiltered(modifiedElements, other.modifiedElements, filterForNested))) {
            return false;
        }
        if (_legacy_rootPreferencesMap != other._legacy_rootPreferencesMap && (_legacy_rootPreferencesMap == null
                || other._legacy_rootPreferencesMap == null
                || !BeanSupport.valuesEqualFiltered(_legacy_rootPreferencesMap, other._legacy_rootPreferencesMap, filterForNested))) {
            return false;
        }
        if (_legacy_queryState != other._legacy_queryState && (_legacy_queryState == null
                || other._legacy_queryState == null
                || !BeanSupport.valuesEqualFiltered(_legacy_queryState, other._legacy_queryState, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {
        // Same field-by-field rules as `equalsFiltered`, but without a filter. The legacy query is
        // compared through its own `equalsBean`.
        ColumnRule other = (ColumnRule) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (LEGACY_isVisible != other.LEGACY_isVisible) {
            return false;
        }
        if (_legacy_footer != other._legacy_footer
                && (_legacy_footer == null || other._legacy_footer == null || !_legacy_footer.equals(other._legacy_footer))) {
            return false;
        }
        if (elements != other.elements && (elements == null || other.elements == null
                || elements.getClass() != other.elements.getClass() || !BeanSupport.listsEqual(elements, other.elements))) {
            return false;
        }
        if (modifiedElements != other.modifiedElements && (modifiedElements == null || other.modifiedElements == null
                || modifiedElements.getClass() != other.modifiedElements.getClass()
                || !BeanSupport.listsEqual(modifiedElements, other.modifiedElements))) {
            return false;
        }
        if (_legacy_rootPreferencesMap != other._legacy_rootPreferencesMap && (_legacy_rootPreferencesMap == null
                || other._legacy_rootPreferencesMap == null
                || !BeanSupport.valuesEqual(_legacy_rootPreferencesMap, other._legacy_rootPreferencesMap))) {
            return false;
        }
        if (_legacy_queryState != other._legacy_queryState && (_legacy_queryState == null
                || other._legacy_queryState == null
                || !_legacy_queryState.equalsBean((Bean) other._legacy_queryState))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Combines every field compared in `equalsBean`, multiplying by 31 at each step. Booleans
        // contribute 1231 or 1237, as in `Boolean.hashCode`. For example, a null name with the
        // flag true gives (1*31 + 0)*31 + 1231 = 2192 before the footer term.
        return ((((((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (LEGACY_isVisible ? 1231 : 1237)) * 31
                + (_legacy_footer == null ? 0 : _legacy_footer.hashCode())) * 31
                + (elements == null ? 0 : elements.hashCode())) * 31
                + (modifiedElements == null ? 0 : modifiedElements.hashCode())) * 31
                + (_legacy_rootPreferencesMap == null ? 0 : _legacy_rootPreferencesMap.hashCode())) * 31
                + (_legacy_queryState == null ? 0 : _legacy_queryState.hashCode());
    }

    /**
     * Deep copy: both lists are copied through `BeanCopier`, the legacy map through `copy`, and
     * the legacy query through its copy constructor. Strings and the flag are shared, and the
     * marker is not read.
     */
    public ColumnRule(ColumnRule copyFrom, CopyMarker marker) {
        name = copyFrom.name;
        LEGACY_isVisible = copyFrom.LEGACY_isVisible;
        _legacy_footer = copyFrom._legacy_footer;
        elements = copyFrom.elements == null ? null : BeanCopier.copyList(copyFrom.elements);
        modifiedElements = copyFrom.modifiedElements == null ? null : BeanCopier.copyList(copyFrom.modifiedElements);
        _legacy_rootPreferencesMap = copyFrom._legacy_rootPreferencesMap == null ? null
                : copyFrom._legacy_rootPreferencesMap.copy();
        _legacy_queryState = copyFrom._legacy_queryState == null ? null : new QueryFilter(copyFrom._legacy_queryState, null);
    }

    @BeanGenerated
    protected void assignFrom(ColumnRule copyFrom) {
        name = copyFrom.name;
        LEGACY_isVisible = copyFrom.LEGACY_isVisible;
        _legacy_footer = copyFrom._legacy_footer;
        elements = copyFrom.elements == null ? null : BeanCopier.copyList(copyFrom.elements);
        modifiedElements = copyFrom.modifiedElements == null ? null : BeanCopier.copyList(copyFrom.modifiedElements);
        _legacy_rootPreferencesMap = copyFrom._legacy_rootPreferencesMap == null ? null
                : copyFrom._legacy_rootPreferencesMap.copy();
        _legacy_queryState = copyFrom._legacy_queryState == null ? null : new QueryFilter(copyFrom._legacy_queryState, null);
    }

    @Override
    @BeanGenerated
    public Bean copyBean() {
        return new ColumnRule(this, null);
    }

    /**
     * Replaces the shared static array for the whole class; the static initializer calls it with a
     * one-element array.
     */
    public static void setDecodeKeys(int[] keys) {
        ColumnRule.decodeKeys = keys;
    }

    public static int[] getDecodeKeys() {
        return decodeKeys;
    }

}
