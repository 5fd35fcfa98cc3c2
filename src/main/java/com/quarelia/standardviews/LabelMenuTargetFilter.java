/*
 * Accepts only LabelMenuTarget instances; the stored LabelView2 plays no part in the test.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ObjectFilter;

class LabelMenuTargetFilter extends ObjectFilter {
  final LabelView2 source;
  
  LabelMenuTargetFilter(LabelView2 source) {
    super();
    this.source = source;
  }

  @Override public boolean accepts(Object x) {
   return (x instanceof LabelMenuTarget);
  }

  
}
