/*
 * Keeps one shared static registry of instances that are looked up by name, ignoring case, and
 * declares the factory methods each subclass supplies for its settings and context objects. The
 * display name and toString both give the localized form of getName. register appends to the
 * shared list without checking, so registering an instance twice leaves two entries.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for registered types which create settings and contexts, looked up by name.
 */
public abstract class AbstractBase<D extends AbstractBase<D, S, C>, S extends AbstractFeedBase<D, S, C>, C extends ContextBase<D, S, C>> {

  private static final ArrayList<AbstractBase> types = new ArrayList<AbstractBase>();



  public static void register(AbstractBase registrar) {
    types.add(registrar);
  }

  public static List<AbstractBase> getAll() {
    // The returned view is read-only, but it still reflects entries added by later register calls.
    return Collections.unmodifiableList(types);
  }

  private static String[] names = new String[5];

  /**
   * Walks the registry in registration order and returns an entry whose name matches, ignoring
   * case, or null when there is no match.
   */
  public static AbstractBase findByName(String name) {
    String[] names = getNames();
    for (Object obj : types) {
      AbstractBase s = (AbstractBase) obj;
      if (StringUtil.equalIgnoreCase(s.getName(), name)) {
        return s;
      }
      if (names==null) break;
    }
    return null;
  }


  public abstract String getName();

  public final String getDisplayName() { return Messages.localize(getName()); }

  public abstract String getDescription();

  public abstract S createSettings();

  public abstract C createContext(Callback4 monitor);

  @Override
  public String toString() {
    return getDisplayName();
  }
  public static void setNames(String[] names) {
    AbstractBase.names = names;
  }
  public static String[] getNames() {
    return names;
  }
}
