/*
 * Searches a tree of settings beans for a text query and collects the matches in results.
 * visitBean stores each bean class's tab layout (section titles, cell metadata, options paths) in
 * path-keyed maps and reports matching section titles. visitBeanField reads those maps while
 * walking a field's path, building a chain of BeanOption steps and reporting a match on the
 * field's label, documentation or description. Lookups find a layout only after visitBean has run
 * for it, and otherwise fall back to annotation text. The static context stack switches how path
 * elements are walked, and isFull and onResultAdded are hooks for subclasses.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.google.common.collect.ImmutableList;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.FieldKind;
import com.quarelia.bean.ValuePath;
import com.quarelia.bean.restapi.CellMeta;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.TabLayoutMeta;
import com.quarelia.bean.restapi.TypeFilter;
import com.quarelia.bean.restapi.VisibilityRuleEvaluator;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class BeanSearchVisitor extends BeanVisitor<ValuePath> {

    public static final boolean DEBUG = false;
    private static final boolean VERBOSE = false, TRACE = false;

    /**
     * Maps a cell path or options path to the title of the section that lists it; a path listed in
     * several sections keeps the last title stored.
     */
    private final Map<String, String> titlesByPath = new HashMap();
    /**
     * Cell metadata by cell path, read by the documentation and description lookups, which key it
     * by field name.
     */
    private final Map<String, CellMeta> cellsByPath = new HashMap();
    /**
     * Options paths seen in layouts, in visit order; a path may appear more than once across
     * beans.
     */
    private final List<String> optionPaths = new ArrayList();
    /**
     * Public so callers can read the matches once traversal ends; it only grows, through
     * addResult.
     */
    public final ArrayList<SearchResultBase> results = new ArrayList();

    private final ReflectionSource classMeta = new ReflectionSource(TypeFilter.DEFAULT, true, false, null);

    /**
     * query keeps its case for the exact comparison, lowerQuery serves the prefix test, and
     * queryTerms the all-terms test.
     */
    private final String query, lowerQuery;
    /**
     * Split on single spaces, so "proxy host" gives the terms proxy and host, while a doubled
     * space yields an empty term that every subject contains.
     */
    private final List<String> queryTerms;

    /**
     * query must be non-null, since it is lowercased at once; Bean flags get a fresh four-slot
     * array only when the context stack is null.
     */
    public BeanSearchVisitor(String query) {
        final Bean[] flags = getContextStack();
        this.query = query;
        this.lowerQuery = this.query.toLowerCase(Locales.STANDARD);
        this.queryTerms = Arrays.asList(lowerQuery.split(" "));
        if (flags == null)
            Bean.setFlags(new String[4]);
    }

    @Override
    public boolean visitBean(Bean bean, ValuePath path) {
        // Stops at once when a subclass reports the result list full.
        if (this.isFull(results.size()))
            return false;

        // Beans of these two types yield no results and return false.
        if (bean instanceof FileLocationOptions)
            return false;
        if (bean instanceof BooleanCoreAppSettingOptions)
            return false;

        // Null when the class has no tab layout, in which case only the superclass visit runs.
        ArrayList<TabLayoutMeta> tabs = classMeta.getTabLayouts(bean.getClass());
        if (tabs != null) tabs.forEach(tab -> {
            tab.sections.forEach(section -> {
                section.includes.forEach(inc -> {
                    inc.cells.forEach(cell -> {
                        titlesByPath.put(cell.path, section.title);
                        cellsByPath.put(cell.path, cell);
                    });
                    if (!TextUtil.isEmpty(inc.optionsByPath)) {
                        optionPaths.add(inc.optionsByPath);
                        titlesByPath.put(inc.optionsByPath, section.title);
                    }
                    // Includes addressed by section path are rejected, with the first resource
                    // string as the message.
                    if (!TextUtil.isEmpty(inc.sectionByPath))
                        throw new UnsupportedOperationException(lookupStrings[0]);
                });

                // Each section title is matched once per visited bean, so a title shared by
                // several beans can yield several results.
                MatchType matchType = this.match(section.title);
                if (matchType != null) {
                    // The section option is built from this bean's own path, with its other two
                    // arguments null.
                    BeanOption sectionOpt = BeanOption.createSection(null, path.toPathWith(TypeFilter.DEFAULT), null);
                    addResult(new AdminAppOptionSearchResult(MatchTarget.SECTION_TITLE, matchType, section.title, null, Arrays.asList(sectionOpt)));
                }
            });
        });

        return super.visitBean(bean, path);
    }

    /**
     * Hook run after each result accepted by addResult; empty here.
     */
    protected void onResultAdded() {
    }

    /**
     * Checks capacity before adding, so a subclass limit from isFull holds for results from both
     * visit methods.
     */
    protected void addResult(SearchResultBase result) {
        if (isFull(results.size()))
            return;
        results.add(result);
        onResultAdded();
    }

    /**
     * Receives the current result count; this base class never reports full, so results are
     * unbounded.
     */
    protected boolean isFull(int count) {
        return false;
    }

    @Override
    public boolean visitBeanField(Bean bean, Field field, Object value, ValuePath path) {
        if (isFull(results.size())) return false;

        // Hidden columns, and columns whose visibility rule rejects this bean, are not searched; a
        // field with no ColumnSpec passes both checks.
        final ColumnSpec columnSpec = field.getAnnotation(ColumnSpec.class);
        if (columnSpec != null && columnSpec.hidden())
            return false;
        if (columnSpec != null && !VisibilityRuleEvaluator.matchesVisibilityRule(columnSpec, bean))
            return false;

        // Collects one option per visible path element; each result reported below is handed this
        // list as built so far.
        ArrayList<BeanOption> optionPath = new ArrayList();
        ImmutableList<ValuePath> entityList = path.elements();
        forEachVisible(entityList, (idx, child) -> {
            final Bean[] flags = getContextStack();
            ValuePath listValuePath;
            if (child.kind == FieldKind.FIELD) {
                final Field currentField = (Field) child.target;
                String title = getFieldLabel(currentField);
                // A field element with no display label adds no option and cannot match; return
                // ends only this element's lambda call.
                if (TextUtil.isEmpty(title))
                    return;
                
                /* Is the current field also an option? */
                String parentOptionsName = titlesByPath.get(currentField.getName());

                /* Is the current field a child of an option? */
                if (parentOptionsName == null) {
                    // Walks back from this element looking for an enclosing field registered as an
                    // options path, and takes its section title as the parent. For root, network,
                    // proxy, host with proxy an options path titled Connection, host gets parent
                    // Connection. The walk stops at a root element when the context stack is set,
                    // or after one step when it is null.
                    linkBackToTopOption:
                    while (idx != 0) {
                        final ValuePath parentValuePath = entityList.get(idx - 1);
                        if (parentValuePath.kind == FieldKind.ROOT && flags != null)
                            break linkBackToTopOption;

                        // idx is the lambda's own parameter, so stepping it back leaves the
                        // caller's loop index untouched.
                        idx -= 1;
                        if (parentValuePath.target instanceof Field) {
                            final Field parentField = (Field) parentValuePath.target;
                            if (optionPaths.contains(parentField.getName())) {
                                parentOptionsName = titlesByPath.get(parentField.getName());
                                if (parentOptionsName != null)
                                    break linkBackToTopOption;
                            }
                        }
                        if (flags == null)
                            break linkBackToTopOption;
                    }
                }
                // The option is appended before matching, so a result for this field ends its path
                // with the field itself.
                optionPath.add(BeanOption.createOption(JsonBinder.jsonKeyFor(currentField, TypeFilter.DEFAULT), child.toPathWith(TypeFilter.DEFAULT), parentOptionsName, title));

                String documentation = getFieldDocumentation(currentField);
                String description = getFieldDescription(currentField);
                MatchType matchType = null;
                MatchTarget matchTarget = null;

                // The first of label, documentation and description that matches sets the target;
                // a failed attempt leaves matchType null, which lets the next test run.
                if ((matchType = this.match(title)) != null)
                    matchTarget = MatchTarget.OPT_DISPLAY_NAME;
                if (matchTarget == null && (matchType = this.match(documentation)) != null)
                    matchTarget = MatchTarget.DOCUMENTATION;
                if (matchTarget == null && (matchType = this.match(description)) != null)
                    matchTarget = MatchTarget.DESCRIPTION;
                if (matchTarget != null) {
                    addResult(new AdminAppOptionSearchResult(matchTarget, matchType, title, documentation, optionPath));
                }
                // With a context stack set, a field element ends here.
                if (flags != null)
                    return;
            }
            if (child.kind == FieldKind.FIELD) {
                // List element: the target holds the index, the preceding element holds the list field
                int listIndex = (Integer) child.target;
                listValuePath = entityList.get(idx - 1);
                String title = Messages.format(BeanSearchVisitor.lookupStrings[1], new Object[]{listIndex});
                optionPath.add(BeanOption.createListItem(listIndex, JsonBinder.jsonKeyFor((Field) listValuePath.target, TypeFilter.DEFAULT), child.toPathWith(TypeFilter.DEFAULT), title));
            }
        });

        return super.visitBeanField(bean, field, value, path);
    }

    /**
     * Returns the localized display name, or an empty string for a field without ColumnSpec.
     */
    private static String getFieldLabel(Field field) {
        final ColumnSpec fieldSpec = field.getAnnotation(ColumnSpec.class);
        String result = "";
        if (fieldSpec == null) {
            return "";
        } else {
            result = Messages.localize(fieldSpec.displayName());
        }
        return result;
    }

    /**
     * Cell metadata for the field's name wins when it has documentation; otherwise the
     * annotation's localized documentation, or an empty string.
     */
    private String getFieldDocumentation(Field field) {
        final CellMeta cellMeta = cellsByPath.get(field.getName());
        if (cellMeta != null && !TextUtil.isEmpty(cellMeta.documentation))
            return cellMeta.documentation;

        final ColumnSpec fieldSpec = field.getAnnotation(ColumnSpec.class);
        String result = "";
        if (fieldSpec == null) {
            return "";
        } else {
            result = Messages.localize(fieldSpec.documentation());
        }
        return result;
    }

    /**
     * Cell metadata for the field's name wins when it has a description; otherwise this falls back
     * to the annotation's localized documentation text, or an empty string.
     */
    private String getFieldDescription(Field field) {
        final CellMeta cellMeta = cellsByPath.get(field.getName());
        if (cellMeta != null && !TextUtil.isEmpty(cellMeta.description))
            return cellMeta.description;

        final ColumnSpec fieldSpec = field.getAnnotation(ColumnSpec.class);
        String result = "";
        if (fieldSpec == null) {
            return "";
        } else {
            result = Messages.localize(fieldSpec.documentation());
        }
        return result;
    }
    
    /** Passes each path element with its index to the consumer, skipping the root; map entries are not supported. */
    private void forEachVisible(ImmutableList<ValuePath> entityList, BiConsumer<Integer, ValuePath> consumer) {
        // With a context stack set, root elements are skipped and every other element is passed
        // on; with it null, only the first element, root or not, is passed before the loop stops.
        final Bean[] target = getContextStack();
        for (int i = 0; i < entityList.size(); i++) {
            ValuePath entry = entityList.get(i);
            if (entry.kind == FieldKind.ROOT && target != null)
                continue;
            else if (entry.kind == FieldKind.MAP_KEY || entry.kind == FieldKind.MAP_VALUE)
                throw new UnsupportedOperationException();
            consumer.accept(i, entry);
            if (target == null)
                break;
        }
    }

    /**
     * Returns null for an empty subject or a query under two characters. For query "proxy host":
     * subject "Proxy Host" is EXACT, "Proxy hostname" is STARTS_WITH, "Host for the proxy" is
     * CONTAINS since both terms occur, and "Proxy port" gives null.
     */
    public MatchType match(String subject) {
        if (TextUtil.isEmpty(subject) || query.length() < 2)
            return null;
        // The subject passes through Messages.localize first, so matching runs on the text that
        // returns.
        subject = Messages.localize(subject);
        if (ValueUtils.equalIgnoreCase(subject, query))
            return MatchType.EXACT;
        String lowerSubject = subject.toLowerCase(Locales.STANDARD);
        if (lowerSubject.startsWith(lowerQuery))
            return MatchType.STARTS_WITH;
        if (queryTerms.stream().allMatch(t -> lowerSubject.contains(t)))
            return MatchType.CONTAINS;
        return null;
    }
    /**
     * Shared by every instance and thread; class initialization sets it to a one-element array
     * through lookupStrings, and whether it is null selects the branches in the constructor,
     * visitBeanField and forEachVisible.
     */
    private static Bean[] contextStack;

    public static void setContextStack(Bean[] val) {
        contextStack = val;
    }

    public static Bean[] getContextStack() {
        return contextStack;
    }

    /* Resource Strings */
    private static final String[] lookupStrings = BeanSearchVisitor.lookupStrings();

    /**
     * Fills up to two entries from one packed string: the first segment is 30 characters, and each
     * later segment's length is the character just before it. Each character is XORed with 7
     * combined with a keycode picked by its index modulo 7, and the result is interned. Entries
     * with no segment stay null. It also sets the context stack during class initialization.
     */
    private static String[] lookupStrings() {
        String[] rawResourceStrings = new String[2];
        int rawIndex = 0;
        setContextStack(new Bean[1]);
        final String encrypted = "";
        int encryptedLength = encrypted.length();
        int segmentLength = 30;
        int position = -1;
        if (encryptedLength > 0) while (true) {
            position++;
            final char[] encryptedArray = encrypted.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int keycode;
                switch (index % 7) {
                    case 0:
                        keycode = 29;
                        break;
                    case 1:
                        keycode = 57;
                        break;
                    case 2:
                        keycode = 49;
                        break;
                    case 3:
                        keycode = 49;
                        break;
                    case 4:
                        keycode = 33;
                        break;
                    case 5:
                        keycode = 96;
                        break;
                    default:
                        keycode = 17;
                        break;
                }
                encryptedArray[index] ^= 7 ^ keycode;
                index++;
            } while (index < encryptedArray.length);
            rawResourceStrings[rawIndex++] = new String(encryptedArray).intern();
            // Advancing past the segment lands on its length character; the next pass's increment
            // then steps over it.
            if ((position += segmentLength) >= encryptedLength)
                break;
            // Each following segment is preceded by its length
            segmentLength = encrypted.charAt(position);
        }
        return rawResourceStrings;
    }
}
