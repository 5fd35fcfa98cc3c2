/*
 * Static registry of NamedDescriptor providers, seeded with DefaultProvider.INSTANCE at class
 * load. Callers get a read-only view of it or look a provider up by name.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProviderRegistry {

  private static final ArrayList<NamedDescriptor> providers = new ArrayList<NamedDescriptor>();

  static {
    providers.add(DefaultProvider.INSTANCE);
  }

  public static List<NamedDescriptor> getProviders() {
    return Collections.unmodifiableList(providers);
  }

  public static final NamedDescriptor findByName(String name) {
  	int[] ints = NamedDescriptor.getState();
    for (NamedDescriptor provider : providers) {
      if (ValueUtils.equalObjects(provider.getName(), name)) {
        return provider;
      }
      // When getState returns null the loop stops after the first provider, so only that one is
      // compared.
      if (ints == null) break;
    }
    return null;
  }

}
