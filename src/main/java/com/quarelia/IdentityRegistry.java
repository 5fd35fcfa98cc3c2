/*
 * Keeps named entries in a hash map and identities by IdentityKey in a LinkedHashMap; toIdentities
 * copies the identities into a new IdentitySet.
 */
package com.quarelia;

import com.quarelia.util.IdentitySet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Holds entries by name and identities by key. */
class IdentityRegistry
{
   private static final int MAX_ENTRIES = 100;

   final Map<String, RegistryEntry> namedEntries = new HashMap<String,RegistryEntry>();

   final Map<IdentityKey, Identity> entriesByKey = new LinkedHashMap<IdentityKey, Identity>();

   IdentitySet toIdentities()
   {
      IdentitySet result = new IdentitySet();
      // The values come in the order their keys were first put into entriesByKey.
      result.identities.addAll(entriesByKey.values());
      return result;
   }

}
