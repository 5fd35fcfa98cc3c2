/*
 * Indexes a BlockGraph for one or more keys. The constructor passes the settings to IndexBuilder
 * and keeps the keys, entries, items, groups and relations it returns. The factories that take
 * MatchSettings pass filterMode true. The others pass null settings and every flag false. A
 * tracker exists only when relations were requested, and flagged records whether groups were
 * requested.
 */
package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.util.ThreadClockContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TextIndex {
    public final BlockGraph source;

    private final boolean strict;

    private final Map<String, OAuthRequestContext> entries;

    private final ArrayList<String> keys;

    private final Set<Group> items;

    private final Map<String, Set<String>> relations;

    private final Map<String, Set<Group>> groups;

    public final ThreadClockContext tracker;

    public final boolean flagged;


    public static TextIndex create(BlockGraph source, String word, MatchSettings sensitivity, ResultMatcher progress) {
        return new TextIndex(source, Collections.singletonList(word), true, false, sensitivity, false, false, progress);
    }

    public static TextIndex createA(BlockGraph source, Collection<String> keys, boolean strict, MatchSettings sensitivity, boolean relations, boolean groups, ResultMatcher progress) {
        return new TextIndex(source, keys, true, strict, sensitivity, relations, groups, progress);
    }

    /** The same as {@link #createA}. */
    public static TextIndex create(BlockGraph source, Collection<String> keys, boolean strict, MatchSettings sensitivity, boolean relations, boolean groups, ResultMatcher progress) {
        return createA(source, keys, strict, sensitivity, relations, groups, progress);
    }

    public static TextIndex create(BlockGraph source, String word, ResultMatcher progress) {
        return new TextIndex(source, Collections.singletonList(word), false, false, null, false, false, progress);
    }

    public static TextIndex createC(BlockGraph source, Collection<String> keys, ResultMatcher progress) {
        return new TextIndex(source, keys, false, false, null, false, false, progress);
    }

    public static TextIndex createB(BlockGraph source, Collection<String> keys, boolean strict, ResultMatcher progress) {
        return new TextIndex(source, keys, false, false, null, false, false, progress);
    }

    private TextIndex(BlockGraph source, Collection<String> keys, boolean filterMode, boolean strict, MatchSettings sensitivity, boolean relations, boolean groups, ResultMatcher progress) {
        this.source = source;
        // A null sensitivity falls back to the default settings before it reaches IndexBuilder.
        sensitivity = (sensitivity != null) ? sensitivity : MatchSettings.defaultSettings();
        this.strict = strict;
        // When relations were not requested, the builder receives a null tracker.
        this.tracker = (relations) ? new ThreadClockContext() : null;
        // The groups request is only stored here and is not passed to the builder.
        this.flagged = groups;
        IndexBuilder indexer = new IndexBuilder(this.source, this.strict, sensitivity, filterMode, keys, this.tracker, progress);
        this.keys = indexer.getKeys();
        this.entries = indexer.getEntries();
        this.items = indexer.getItems();
        this.groups = indexer.getGroups();
        this.relations = indexer.getRelations();
    }

    public List<String> getKeys() {
        // Keys come back as a read-only view. Items, relations and groups are returned as the
        // builder produced them.
        return Collections.unmodifiableList(keys);
    }

    public Set<Group> getItems() {
        return items;
    }

    public Map<String, Set<String>> getRelations() {
        return relations;
    }

    @SuppressWarnings("unused")
    public Map<String, Set<Group>> getGroups() {
        return groups;
    }

    public List<OAuthRequestContext> getEntryList() {
        // A new copy on each call, so changing it leaves the entries map untouched.
        return new ArrayList<>(entries.values());
    }

    boolean isStrict() {
        return strict;
    }

}
