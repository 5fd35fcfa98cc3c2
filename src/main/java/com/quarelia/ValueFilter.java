/*
 * Groups of action type names that decide which rows, action classes and change events an action
 * group covers. Each filter keeps an ordered list of names, taken from Action4.names, from given
 * names or from the names of action classes. The static groups are built from these lists.
 * matches, accepts and toClasses test against or map the list, and applies compares it with ALL's
 * list.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of action type names.
 */
public class ValueFilter {

  public static final ValueFilter ALL = new ValueFilter();

  static {
    setBeanTypes(new Bean[1]);
  }

  public static final ValueFilter GROUP_ONE = new ValueFilter(Action4.TYPE_ONE);
  public static final ValueFilter GROUP_TWO = new ValueFilter(allExcept(Action4.TYPE_TWO));

  public static final ValueFilter GROUP_THREE = new ValueFilter(Action4.TYPE_THREE, Action4.TYPE_OTHER);

  /**
   * A null type skips nothing and gives every name. A call with a single String picks this
   * overload ahead of the varargs one.
   */
  public static String[] allExcept(String skipType) {
    if (skipType == null) {
      return allNames();
    }
    return allExcept(new String[] {skipType});
  }

  public static String[] allNames() {
    return allExcept((String[])null);
  }

  /**
   * Copies Action4.names in their order and removes every occurrence of each skipped type, so A,
   * B, C without B gives A, C. A null array removes none.
   */
  public static String[] allExcept(String... skipTypes) {
    ArrayList<String> types = new ArrayList<String>();
    types.addAll(Action4.names);
    if (skipTypes != null) {
      types.removeAll(Arrays.asList(skipTypes));
    }

    return types.toArray(new String[types.size()]);
  }

  private final ArrayList<String> names = new ArrayList<String>();
  private static Bean[] beanTypes;

  /**
   * A null array leaves the list empty, so the filter matches no row.
   */
  public ValueFilter(String... types) {
    if (types != null) {
      names.addAll(Arrays.asList(types));
    }
  }

  /**
   * Accept actions of specified types.
   */
  public ValueFilter(Class... classes) {
    int[] notifier = Notifier.ids();
    if (classes != null) {
      for (Class c : classes) {
        names.addAll(Action4.namesOf(c));
        if (notifier != null) {
          continue;
        }
      }
    }
  }

  /**
   * Selects all actions.
   */
  protected ValueFilter() {
    this(allNames());
  }

  /**
   * Whether the type of the row's input is one of this group's names.
   */
  public boolean matches(AbstractNode row) {
    String type = row.getInput().getName();
    return names.contains(type);
  }

  /**
   * Whether this group contains a type name belonging to the given class.
   */
  public boolean accepts(Class actionClass) {
    // A known class token is accepted when any of its type names is in the list. Any other class
    // counts as TYPE_OTHER.
    if (actionClass == TypeTokens.FIRST_TYPE) {
      return names.contains(Action4.TYPE_ONE)
          || names.contains(Action4.TYPE_TWO);
    }
    if (actionClass == TypeTokens.SECOND_TYPE) {
      return names.contains(Action4.TYPE_FOUR)
          || names.contains(Action4.TYPE_FIVE);
    }
    if (actionClass == TypeTokens.THIRD_TYPE) {
      return names.contains(Action4.TYPE_THREE);
    }
    return names.contains(Action4.TYPE_OTHER);
  }

  public Set<Class> toClasses() {
    int[] notifier = Notifier.ids();
    Set<Class> classes = new HashSet<Class>();
    // Names that map to the same class give one entry in the set.
    for (String name : names) {
      classes.add(Action4.classOf(name));
      if (notifier != null) {
        continue;
      }
    }
    return classes;
  }

  /**
   * True if the event is internal or of the default change type, and this group is not the one
   * covering all actions.
   */
  public boolean applies(ChangeEvent2 event) {
    if (!event.isInternal()
        && !event.has((ChangeType) ChangeTypes.DEFAULT, (ChangeSource) null)) {
      return false;
    }

    // List equality depends on order as well as content, so only a list holding all of
    // Action4.names in their order counts as ALL here.
    return !names.equals(ALL.names);
  }

  public static void setBeanTypes(Bean[] beanTypes) {
    ValueFilter.beanTypes = beanTypes;
  }

  public static Bean[] getBeanTypes() {
    return beanTypes;
  }
}
