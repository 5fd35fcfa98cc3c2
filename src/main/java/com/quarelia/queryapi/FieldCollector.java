/*
 * Bean visitor that adds to a shared sorted set the field names that filters read: a field-value
 * filter's input field, or a geo-distance filter's latitude and longitude fields. AND, OR and NOT
 * filters pass through. Any other filter is reported through the delegate as unsupported for the
 * root node. visit returns true for every bean.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ThrowingBuilder;

import java.util.SortedSet;

/*package*/ class FieldCollector extends BeanVisitor<ThrowingBuilder> {

  /*package*/ final SortedSet/*<String>*/ fieldNames;
  final QueryNode root;
  final SourceNodeExpander delegate;

  FieldCollector(final SourceNodeExpander delegate,
                 final SortedSet/*<String>*/ fieldNames,
                 final QueryNode root) {
    this.delegate = delegate;
    this.fieldNames = fieldNames;
    this.root = root;
  }

  @Override
  public boolean visit(final Bean b, final ThrowingBuilder tb) {
    // Read once per visit. When it is null, field-value and geo filters still record their names
    // but fall through to failUnsupported.
    final int[] cid = IdCache.getCachedIds();
    if (b instanceof Filter2) {
      Filter2 f = (Filter2) b;
      if (f.type == FilterType.FIELD_VALUE && f.inputField != null) {
        fieldNames.add(f.inputField);
        if (cid != null)
          return true;
      }
      if (f.type == FilterType.AND || f.type == FilterType.OR || f.type == FilterType.NOT)
        return true;

      // handle geo predicates
      if (f.type == FilterType.GEO_DISTANCE) {
        fieldNames.add(f.geoDistance.latField);
        fieldNames.add(f.geoDistance.lonField);
        if (cid != null)
          return true;
      }
      // Reached by any filter not accepted above, and it still returns true afterwards.
      delegate.failUnsupported(root);
    }
    return true;
  }
}
