/*
 * Turns the names in an options object's fields list into registered column objects, in list
 * order. The Reddit article variants read ColumnRegistry.fieldsByName and the comment variants
 * read ColumnDefinitions.columnsByName; each pair returns either the entries or their FieldMeta.
 * Names not in the map are skipped silently, and a name repeated in fields yields a repeated
 * entry.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FieldResolver {
    public static final int MAX_ROWS=1_200_000;
    public static List<NamedSource> lookupFields(RedditArticleFieldsOptions opts) {
        List<NamedSource> ret = new ArrayList<>();
        for( String fn : opts.fields ) {
            // Skipping unknown names means the result can be shorter than opts.fields; an entry
            // that is not a NamedSource fails the cast with ClassCastException.
            if( ColumnRegistry.fieldsByName.containsKey(fn) )
                ret.add((NamedSource) ColumnRegistry.fieldsByName.get(fn));
        }
        return ret;
    }

    /**
     * Same walk as lookupFields, but collects each entry's getFieldMeta instead of the entry.
     */
    public static Collection<? extends FieldMeta> lookupValues(RedditArticleFieldsOptions opts) {
        List<FieldMeta> ret = new ArrayList<>();
        for( String fn : opts.fields ) {
            if( ColumnRegistry.fieldsByName.containsKey(fn) )
                ret.add(ColumnRegistry.fieldsByName.get(fn).getFieldMeta());
        }
        return ret;
    }
    public static List<NamedSource> resolveFields(RedditCommentFieldsOptions opts) {
        List<NamedSource> ret = new ArrayList<>();
        for( String fn : opts.fields ) {
            // No cast here, unlike lookupFields, since the entries are added as they are.
            if( ColumnDefinitions.columnsByName.containsKey(fn))
                ret.add(ColumnDefinitions.columnsByName.get(fn));
        }
        return ret;
    }

    public static Collection<? extends FieldMeta> resolveValues(RedditCommentFieldsOptions opts) {
        List<FieldMeta> ret = new ArrayList<>();
        for( String fn : opts.fields ) {
            // Collects getSource of each entry, returned as FieldMeta.
            if( ColumnDefinitions.columnsByName.containsKey(fn) )
                ret.add(ColumnDefinitions.columnsByName.get(fn).getSource());
        }
        return ret;
    }

}
