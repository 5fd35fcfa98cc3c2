package com.quarelia.queryapi;

/**
 * A matcher that never matches.
 */
class NeverMatchFilter implements PairMatcher {

   @Override
   public boolean matches(SingleInputOperation operation, FieldList expressions) {
      return false;
   }

}
