package com.quarelia.datamodel;

import com.quarelia.StringTable2;
import com.quarelia.ItemInfo;
import com.quarelia.ResourceIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * State carried through an export pass: block numbering, level mode,
 * pending names and entries, collected workflow names, the listener,
 * the name filter and the excluded names.
 *
 * <p>{@link #collectedNames} and {@link #excludedNames} are concurrent sets.</p>
 */
public class ExportState {

    // === Metadata ===

    public final ItemInfo            project;
    public final boolean        useWorkflow;
    public final boolean        useWorkflowNames;
    public final com.quarelia.util.SettingsContext settings;

    // === Splitter tracking ===

    private boolean blockPending;
    private int     blockCount;

    // === Low-level mode ===

    private boolean lowLevel;

    // === Pending names / entries ===

    private final Set<String> pendingNames = new LinkedHashSet<>();
    private final List<com.quarelia.DialogOptions> pendingEntries = new ArrayList<>();
    private int flushCount;

    // === Extra names, collected names, listener ===

    private final Set<String> extraNames = new HashSet<>();
    private final Set<String> collectedNames = ConcurrentHashMap.newKeySet();
    private ResourceIndex listener;

    // === Name filter and exclusions ===

    /** Name filter; when set, only names passing this test are included.
     *  null = no filter set. */
    private Predicate<String> nameFilter;

    /** Names excluded from output. */
    private final Set<String> excludedNames = ConcurrentHashMap.newKeySet();

    // === Skip unused ===

    private boolean skipUnused;

    // === Constructors ===

    public ExportState(ItemInfo project, boolean useWorkflow,
                       com.quarelia.util.SettingsContext settings) {
        this(project, useWorkflow, useWorkflow, settings);
    }

    public ExportState(ItemInfo project, boolean useWorkflow,
                       boolean treeBased, com.quarelia.util.SettingsContext settings) {
        this.project          = project;
        this.useWorkflow      = useWorkflow;
        this.useWorkflowNames = treeBased && useWorkflow;
        this.settings         = settings;
    }

    // === Splitter tracking ===

    /** Mark that a block boundary was requested; next call to
     *  {@link #nextBlockId()} will increment and return the new id. */
    public void markBlockPending() {
        this.blockPending = true;
    }

    /** If a block is pending, increment the counter and return
     *  the new id.  Otherwise return -1. */
    public int nextBlockId() {
        if (!blockPending) return -1;
        blockPending = false;
        return ++blockCount;
    }

    // === Low-level mode ===

    public void setLevel(int level) {
        this.lowLevel = level < 2;
    }

    public boolean isLowLevel() {
        return lowLevel;
    }

    // === Pending names ===

    public void addPendingName(String name) {
        if (name != null && !name.isEmpty()) {
            pendingNames.add(name);
        }
    }

    /** Returns the accumulated set and clears it. */
    public Set<String> drainPendingNames() {
        LinkedHashSet<String> result = new LinkedHashSet<>(pendingNames);
        pendingNames.clear();
        return result;
    }

    // === Pending entries ===

    public void addPendingEntry(String name, boolean nameKnown, Boolean treeBased) {
        pendingEntries.add(new com.quarelia.DialogOptions(name, nameKnown, treeBased));
    }

    /** Returns accumulated entries + increments flushCount, or null if empty. */
    public List<com.quarelia.DialogOptions> drainPendingEntries() {
        if (pendingEntries.isEmpty()) return null;
        List<com.quarelia.DialogOptions> copy = new ArrayList<>(pendingEntries);
        pendingEntries.clear();
        flushCount++;
        return copy;
    }

    public int getFlushCount() {
        return flushCount;
    }

    // === Extra names ===

    public void addExtraName(String name) {
        if (name != null && !name.isEmpty()) extraNames.add(name);
    }

    // === Collected workflow names ===

    public Set<String> collectWorkflowNames() {
        Set<String> result = new HashSet<>();
        if (project == null) return result;
        com.quarelia.datamodel.Workflow wf = project.getProject().read(
            model -> model.workflow);
        if (wf != null && wf.blocks != null) {
            for (com.quarelia.datamodel.Block block : wf.blocks) {
                if (block == null) continue;
                BlockDefinition def = com.quarelia.datamodel.DefinitionRegistry.lookup(block);
                if (def != null && def.getTitle() != null) {
                    result.add(StringTable2.translate(def.getTitle()));
                }
            }
        }
        return result;
    }

    /** Adds the current workflow names to {@link #collectedNames} and returns a copy. */
    public Set<String> getCollectedNames() {
        collectedNames.addAll(collectWorkflowNames());
        return new HashSet<>(collectedNames);
    }

    // === All workflow names (extra + collected) ===

    /** Returns extra names and workflow-collected names combined. */
    public Set<String> getAllNames() {
        Set<String> all = new HashSet<>(extraNames);
        all.addAll(collectWorkflowNames());
        return all;
    }

    // === Excluded names ===

    public void addExcludedName(String name) {
        if (name != null && !name.isEmpty()) {
            excludedNames.add(name);
        }
    }

    // === Listener ===

    public void setListener(ResourceIndex listener) {
        this.listener = listener;
    }

    public ResourceIndex getListener() {
        return listener;
    }

    // === Name filter ===

    /** Set the name filter.  When non-null, {@link #matchesFilter(String)}
     *  returns whether the name passes. */
    public void setNameFilter(Predicate<String> filter) {
        this.nameFilter = filter;
    }

    /** Returns true if a name filter is set and the name passes it. */
    public boolean matchesFilter(String name) {
        return nameFilter != null && nameFilter.test(name);
    }

    /** Returns true if a name filter is set. */
    public boolean hasNameFilter() {
        return nameFilter != null;
    }

    public void clearExcludedNames() {
        excludedNames.clear();
    }

    /** Check if a name is included: passes the name filter AND is not excluded. */
    public boolean isIncluded(String name) {
        return matchesFilter(name) && !excludedNames.contains(name);
    }

    /** Check if a name is excluded. */
    public boolean isExcluded(String name) {
        return name != null && excludedNames.contains(name);
    }

    // === Skip unused ===

    public void setSkipUnused(boolean skip) {
        this.skipUnused = skip;
    }

    public boolean isSkipUnused() {
        return skipUnused;
    }
}
