/*
 * Builds three read-only menus of selectable fields, keyed by FieldListKind, once when the class
 * initializes. Each entry is a ChoiceMeta made from a field's name, its source's name and its
 * source's description. The static block fills fieldsByKind from the FieldRegistry2 maps for the
 * two tweet kinds and from the OptionGroupBase column maps for the user kind. getFields hands out
 * unmodifiable views of those lists, and no shown code changes them after the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FieldRegistry2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultFieldLists {

    /**
     * Returns a read-only view of the shared list, not a copy. Only TWEET_FIELDS,
     * TWEET_STREAM_FIELDS and USER_FIELDS are filled, so for any other kind the map returns null
     * and Collections.unmodifiableList throws NullPointerException.
     */
    public static List<com.quarelia.bean.restapi.ChoiceMeta> getFields(FieldListKind fieldType) {
        return Collections.unmodifiableList(fieldsByKind.get(fieldType));
    }

    public static final DefaultFieldLists INSTANCE = new DefaultFieldLists();

    /**
     * Filled by the static block below, which runs after this initializer in textual order, so the
     * map exists before any entry is put.
     */
    private static final Map<FieldListKind, ArrayList<com.quarelia.bean.restapi.ChoiceMeta>> fieldsByKind = new HashMap<FieldListKind, ArrayList<com.quarelia.bean.restapi.ChoiceMeta>>();

    static {
        final ArrayList<com.quarelia.bean.restapi.ChoiceMeta> tweetSourceFields = new ArrayList<com.quarelia.bean.restapi.ChoiceMeta>();
        // Appends the core, query-only, linked and extra maps in that order, each in its own
        // iteration order. A field present in two maps is added twice because nothing removes
        // duplicates.
        for (final NamedSource field : FieldRegistry2.getCoreFields().values()) tweetSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : FieldRegistry2.getQueryOnlyFields().values()) tweetSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : FieldRegistry2.getLinkedFields().values()) tweetSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : FieldRegistry2.getExtraFields().values()) tweetSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        fieldsByKind.put(FieldListKind.TWEET_FIELDS, tweetSourceFields);
        final ArrayList<com.quarelia.bean.restapi.ChoiceMeta> tweetStreamSourceFields = new ArrayList<com.quarelia.bean.restapi.ChoiceMeta>();
        // The stream list uses the tweet list's sources minus the query-only map, so its entries
        // are the TWEET_FIELDS entries without that group, in the same relative order.
        for (final NamedSource field : FieldRegistry2.getCoreFields().values()) tweetStreamSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : FieldRegistry2.getLinkedFields().values()) tweetStreamSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : FieldRegistry2.getExtraFields().values()) tweetStreamSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        fieldsByKind.put(FieldListKind.TWEET_STREAM_FIELDS, tweetStreamSourceFields);
        final ArrayList<com.quarelia.bean.restapi.ChoiceMeta> userSourceFields = new ArrayList<com.quarelia.bean.restapi.ChoiceMeta>();
        // User fields come from the three OptionGroupBase column maps: plain columns first, then
        // default columns, then extra columns.
        for (final NamedSource field : OptionGroupBase.columns.values()) userSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : OptionGroupBase.defaultColumns.values()) userSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        for (final NamedSource field : OptionGroupBase.extraColumns.values()) userSourceFields.add(com.quarelia.bean.restapi.ChoiceMeta.of(field.getName(), field.getSource().name, field.getSource().getDescription()));
        fieldsByKind.put(FieldListKind.USER_FIELDS, userSourceFields);
    }
}
