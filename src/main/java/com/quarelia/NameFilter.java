/*
 * Matches a resource when its name, lowercased with Locales.DEFAULT, is in the given collection,
 * so the collection must hold lowercase names.
 */
package com.quarelia;

import java.util.Collection;

import com.quarelia.util.Locales;
import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.res.Resource;

class NameFilter implements NameMatcher
{
   NameFilter(Collection names)
   {
      // Keeps the caller's collection by reference.
      this.names = names;
   }

   @Override
   public boolean matches(Resource res)
   {
      String resourceName = res.getName();
      // A resource without a name never matches.
      return (resourceName != null && names.contains(resourceName.toLowerCase(Locales.DEFAULT)));
   }

   final Collection names;
}
