/*
 * walkImpl descends depth-first through beans, lists, maps and object arrays. Each node is paired
 * with the node at the same field, index or key in the reference graph, or with null when the
 * reference lacks it. Subclasses override the hooks: shouldVisit and shouldVisitField can prune,
 * and each visit hook fires after that child's subtree is walked, so callbacks arrive bottom-up.
 * Paths are built alongside only when a root path is given; walkBuilder passes null. Other
 * collections are not descended.
 */
package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Walks an object graph alongside a reference graph, calling back for each element.
public abstract class WeakEntry<PT extends BeanPath<PT>> {

  /**
   * Returning false skips every field of this bean and everything below it.
   */
  public boolean shouldVisit(Bean bean, Bean beanRef, PT path) {
    return true;
  }

  /**
   * path is the child's path, or null when no root path was given; returning false skips both the
   * subtree and visitField for that field.
   */
  public boolean shouldVisitField(Bean bean, Bean beanRef, Field field, Object child, Object childRef, PT path) {
    return true;
  }

  public void visitField(Bean bean, Bean beanRef, Field field, Object child, Object childRef) {
  }

  protected void visitArrayElement(Object[] a, Object[] aRef, int i, Object child, Object childRef) {
  }

  protected void visitMapEntry(Map m, Map mRef, Object key, Object value, Object valueRef) {
  }

  protected void visitListElement(List l, List lRef, int index, Object child, Object childRef) {
  }

  /**
   * Starts at PropertyPath.ROOT with legacy mode off.
   */
  public static void walk(Object root, Object rootRef, WeakEntry<PropertyPath> v) {
    walk(root, rootRef, v, false);
  }

  public static void walk(Object root, Object rootRef, WeakEntry<PropertyPath> v, boolean legacyMode) {
    walk(root, rootRef, v, PropertyPath.ROOT, legacyMode);
  }

  /**
   * Passes a null root path, so every derived path is null and no path objects are built.
   */
  public static void walkBuilder(Object root, Object rootRef, WeakEntry<ThrowingBuilder> v) {
    walk(root, rootRef, v, null, false);
  }

  public static <PT extends BeanPath<PT>> void walk(Object root, Object rootRef, WeakEntry<PT> v, PT rootP) {
    walk(root, rootRef, v, rootP, false);
  }

  public static <PT extends BeanPath<PT>> void walk(Object root, Object rootRef, WeakEntry<PT> v, PT rootP, boolean legacyMode) {
    walkImpl(root, rootRef, v, rootP, legacyMode);
  }

  public static <PT extends BeanPath<PT>> void walkImpl(Object root, Object rootRef, WeakEntry<PT> v, PT rootP, boolean legacyMode) {
    if (root == null)
      return;
    if (root instanceof Bean) {
      Bean bean = (Bean) root;
      // A reference of another kind is treated as absent, so every reference child below this bean
      // is null.
      Bean beanRef = rootRef instanceof Bean ? (Bean) rootRef : null;
      if (!v.shouldVisit(bean, beanRef, rootP))
        return;
      for (Field f : (List<Field>) bean.getFields()) {
        PT p = rootP == null ? null : rootP.forField(f);
        // The reference side is read with lookupFieldValue, while the walked side uses
        // getFieldValue.
        if (!v.shouldVisitField(bean, beanRef, f, bean.getFieldValue(f), beanRef == null ? null : beanRef.lookupFieldValue(f), p))
          continue;
        Object child = bean.getFieldValue(f);
        Object childRef = beanRef == null ? null : beanRef.lookupFieldValue(f);
        walkImpl(child, childRef, v, p, legacyMode);
        // Runs after the recursive walk, so a bean's field callback comes after all callbacks
        // inside that field's value.
        v.visitField(bean, beanRef, f, child, childRef);
      }
      return;
    }
    if (root instanceof List) {
      List list = (List) root;
      List listRef = rootRef instanceof List ? (List) rootRef : null;
      int listRefSize = listRef == null ? 0 : listRef.size();
      int index = 0;
      for (Object child : list) {
        // A shorter reference pads with null: for a list of 3 against a reference of 2, index 2
        // gets a null reference.
        Object childRef = index < listRefSize ? listRef.get(index) : null;
        walkImpl(child, childRef, v, rootP == null ? null : rootP.atIndex(index), legacyMode);
        v.visitListElement(list, listRef, index, child, childRef);
        index++;
      }
      return;
    }
    if (root instanceof Collection) {
      // Collections that are not lists, such as sets, have no index to pair with the reference, so
      // their elements are never walked. A warning with the path is reported only when the
      // reference is also a collection and legacyMode is off.
      if (!(rootRef instanceof Collection)) {
      } else if (legacyMode) {
        //do nothing - no order guarantee implied for sets
      } else {
        ErrorReporter2.warn((Object) (badCollection1+rootP));
      }
      return;
    }
    if (root instanceof Map) {
      Map map = (Map) root;
      Map mapRef = rootRef instanceof Map ? (Map) rootRef : null;
      // Keys are visited in BeanUtils4.sortedKeys order, and index counts position in that order
      // for atIndexOpen.
      Set keys = BeanUtils4.sortedKeys(map);
      int index = 0;
      for (Object key : keys) {
        // Structured keys only trigger a warning, which legacyMode suppresses; the entry is still
        // walked.
        if (key instanceof Bean || key instanceof Object[] || key instanceof Map || key instanceof Collection) {
          if (legacyMode) {
            //do nothing - just suppress error msg
          } else {
            ErrorReporter2.warn((Object) (badCollection2+rootP));
          }
        }
        Object value = map.get(key);
        // Reference values are paired by key, not by position.
        Object valueRef = mapRef == null ? null : mapRef.get(key);
        walkImpl(value, valueRef, v, rootP == null ? null : rootP.atIndexOpen(index), legacyMode);
        v.visitMapEntry(map, mapRef, key, value, valueRef);
        index++;
      }
      return;
    }
    if (root instanceof Object[]) {
      Object[] a = (Object[]) root;
      Object[] aRef = (rootRef == null || !(rootRef instanceof Object[])) ? null : (Object[]) rootRef;
      int len = a.length;
      int lenRef = aRef == null ? 0 : aRef.length;
      for (int i = 0; i < len; i++) {
        Object child = a[i];
        // Same null padding as lists when the reference array is shorter or absent.
        Object childRef = i < lenRef ? aRef[i] : null;
        walkImpl(child, childRef, v, rootP == null ? null : rootP.atIndex(i), legacyMode);
        v.visitArrayElement(a, aRef, i, child, childRef);
      }
    }
  }
  /**
   * badCollection1 is the warning for unwalked collections and badCollection2 the one for
   * structured map keys.
   */
  private static final String[] messages = { "", "" };
  private static final String badCollection1 = messages[0];
  private static final String badCollection2 = messages[1];
}
