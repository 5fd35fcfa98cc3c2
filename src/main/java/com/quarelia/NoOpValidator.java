/*
 * A ResultMatcher that matches no resource and reports itself neither exclusive nor required, so
 * every query answers false.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class NoOpValidator implements ResultMatcher {
   @Override
   public boolean matches(Resource resource) {
      return false;
   }

   @Override
   public boolean isExclusive() {
      return false;
   }

   @Override
   public boolean isRequired() {
      return false;
   }
}
