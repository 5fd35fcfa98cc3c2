/*
 * Holds a read-only selection taken from another ItemSet. The constructor snapshots that set's
 * items into an array and registers entries from it with the superclass and with an ObjectSet. The
 * add overloads are blocked with IllegalStateException, so the contents are fixed after
 * construction. The queries scan the array for a property with some trait and return true on the
 * first hit. contains instead asks both the ObjectSet and the superclass.
 */
package com.quarelia;

import java.util.Collection;

import com.quarelia.util.ObjectSet;

class CompositeSelector extends ItemSet {
  /**
   * Takes compPanel's items as they are at this moment; later changes to compPanel do not reach
   * this selection, since items2 is a separate array.
   */
  CompositeSelector(ItemSet compPanel) {
    super();
    int initState = Matcher2.defaultInitState();
    uniqueItems = new ObjectSet();
    items2 = compPanel.items.toArray(new Property[compPanel.items.size()]);
    Property property[] = items2;
    int length = property.length;
    for (int i = 0; i < length; i++) {
      Property property1 = property[i];
      // super.add is called directly because this class's own add throws.
      super.add(property1);
      uniqueItems.add(property1);
      if (initState == 0)
        break;
    }
  }

  @Override
  void add(Property property) {
    throw new IllegalStateException();
  }

  @Override
  void addAll(Collection<Property<?>> collection) {
    throw new IllegalStateException();
  }

  @Override
  void addAll(Property<?>... properties) {
    throw new IllegalStateException();
  }

  @Override
  public boolean contains(Property property) {
  	try{
      if (!uniqueItems.contains(property)) {
        return false;
      } else if (!super.contains(property)) {
        return false;
      } else {
        return true;
      }
  	} catch(IllegalStateException e) {
  		// rethrow returns the same exception object, so this throws the original
  		// IllegalStateException unchanged.
  		throw rethrow(e);
  	}
  }

  @Override
  public boolean containsKind(int i) {
    int initState = Matcher2.getInitState();
    Property property[] = items2;
    int length = property.length;
    for (int i1 = 0; i1 < length; i1++) {
      Property property1 = property[i1];
      try {
        if (property1.getKind() == i)
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (initState != 0)
        break;
    }
    return false;
  }

  @Override
  public boolean hasFlagged() {
    int initState = Matcher2.getInitState();
    Property property[] = items2;
    int length = property.length;
    for (int i = 0; i < length; i++) {
      Property property1 = property[i];
      try {
        if (ViewHandler.isHandled(property1))
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (initState != 0)
        break;
    }
    return false;
  }

  @Override
  public boolean hasMatch(Key2 key2) {
    Property aproperty[] = items2;
    int i = aproperty.length;
    int initState = Matcher2.getInitState();
    for (int j = 0; j < i; j++) {
      Property property = aproperty[j];
      try {
        if (property instanceof NodeProperty && ((NodeProperty)property).hasChild(key2))
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (initState != 0)
        break;
    }
    return false;
  }
  
  @Override
  public boolean matchesAny(Node pathIn) {
    int i = Matcher2.defaultInitState();
    Property items[] = items2;
    int j = items.length;
    for (int k = 0; k < j; k++) {
      Property property = items[k];
      try{
        if (property.appliesTo((PropertyNode) pathIn))
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (i == 0)
        break;
    }
    return false;
  }

  @Override
  public boolean hasOther() {
    Property items[] = items2;
    int initState = Matcher2.getInitState();
    for (int len = items.length, j = 0; j < len; j++) {
      Property property = items[j];
      try {
        if (!(property instanceof NodeProperty))
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (initState != 0)
        break;
    }
    return false;
  }

  @Override
  public boolean hasTyped() {
    Property aproperty[] = items2;
    int i = aproperty.length;
    int initState = Matcher2.defaultInitState();
    for (int j = 0; j < i; j++) {
      Property property = aproperty[j];
      try {
        if (property instanceof NodeProperty)
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (initState == 0)
        break;
    }
    return false;
  }

  @Override
  public Property<?> getSingle() {
    try {
      if (items2.length != 1)
        return null;
    } catch (IllegalStateException e) {
      throw rethrow(e);
    }
    return items2[0];
  }

  @Override
  public boolean anyFlagged() {
    Property aproperty[] = items2;
    int i = Matcher2.defaultInitState();
    int j = aproperty.length;
    for (int k = 0; k < j; k++) {
      Property property = aproperty[k];
      try {
        if (property.isSaveable())
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (i == 0)
        break;
    }
    return false;
  }

  @Override
  public boolean anyTrue() {
    int i = Matcher2.getInitState();
    Property property[] = items2;
    int j = property.length;
    for (int k = 0; k < j; k++) {
      Property property1 = property[k];
      try {
        if (property1.isLocked())
          return true;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      if (i != 0)
        break;
    }
    return false;
  }
  
  /**
   * Hands back its argument so callers can write throw rethrow(e).
   */
  private static IllegalStateException rethrow(IllegalStateException e) {
    return e;
  }

  /**
   * Snapshot in the source set's iteration order; this is what every query loop scans.
   */
  private final Property items2[];
  /**
   * Membership set consulted first by contains.
   */
  private final ObjectSet uniqueItems;
}
