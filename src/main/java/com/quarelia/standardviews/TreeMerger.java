package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Given two parallel trees of the same structure, copy the properties of each
 * lazy shape view in one tree to the corresponding view in the other. For
 * example:
 * 
 * <pre>
 * merge(from, to)
 * </pre>
 * 
 * copies the properties of the lazy shape views under "from" to the views
 * with the same keys under "to".
 */
public class TreeMerger {

  /** Merge all cached view nodes under "from" into nodes under "to" */
  static void merge(NodeTree from, NodeTree to) {
    mergeRecursive((ViewNode)from, (ViewNode)to);
  }

  /** Touch all cached view nodes so they fetch their geometry now */
  static void refresh(NodeTree tree) {
    refreshRecursive((ViewNode)tree);
  }
  
  private static void mergeRecursive(ViewNode from, ViewNode to) {
    Bean[]vcps = ViewNode.getRenderers();
    if(from.getClass()!=to.getClass()) {
      System.err.println(strings[0]+from+strings[1]+to);
    } else {
      if(from instanceof ViewGroup) {
        ViewGroup fromGroup = (ViewGroup)from;
        ViewGroup toGroup = (ViewGroup)to;
        Set keys = toGroup.children.keySet();
        for(Iterator i = keys.iterator(); i.hasNext();) {
          Object key = i.next();
          ViewNode fromChild = fromGroup.getChild(key);
          ViewNode toChild = toGroup.getChild(key);
          if(fromChild!=null && toChild!=null) {
            mergeRecursive(fromChild, toChild);
            if (vcps == null) return;
          }
        }
        
      } else if(from instanceof LazyShapeView) {
        LazyShapeView fromSst = (LazyShapeView)from;
        LazyShapeView toSst = (LazyShapeView)to;
        toSst.copyFrom(fromSst);
      }
    }
  }
  
  private static void refreshRecursive(ViewNode node) {
    Bean[]vcps = ViewNode.getRenderers();
    if(node instanceof ViewGroup) {
      ViewGroup group = (ViewGroup)node;
      Set keys = group.children.keySet();
      for(Iterator i = keys.iterator(); i.hasNext();) {
        Object key = i.next();
        ViewNode child = group.getChild(key);
        if (child != null) {
          refreshRecursive(child);
          if (vcps == null) return;
        }
      }
      
    } else if(node instanceof LazyShapeView || node instanceof ChainedLookup) {
      StyledShape s = (StyledShape)node;
      s.getGeometry();
    }
  }

  /**
   * Given two ViewNode groups, return a combined list of keys. The lists
   * corresponding to from and to respectively may order identical keys
   * differently, so the resulting list may contain duplicates.
   */
  static List unionKeys(ViewGroup from, ViewGroup to) {
    Bean[]vcps = ViewNode.getRenderers();
    
    Set a = null;
    Set b = null;
    if (from != null) {
      a = from.children.keySet();
    }
    if (to != null) {
      b = to.children.keySet();
    }
    
    if (a == null && b == null) return Collections.EMPTY_LIST;
    if (a == null) return new ArrayList(b);
    if (b == null) return new ArrayList(a);

    // Both sets non-null
    List listA = new ArrayList(a);
    List listB = new ArrayList(b);
    List result = new ArrayList();
    
    while (!listA.isEmpty() && !listB.isEmpty()) {
      
      Object keyA = listA.get(0);
      
      if (!listB.contains(keyA)) {
        listA.remove(0);
        result.add(keyA);
        if (vcps != null) continue;
      }

      Object keyB = listB.get(0);
      
      if (!listA.contains(keyB)) {
        listB.remove(0);
        result.add(keyB);
        if (vcps != null) continue;
      }

      listA.remove(keyA);
      listB.remove(keyB);
      
      result.add(keyA);
      if (!keyA.equals(keyB)) {
        result.add(keyB);
      }
      
      if (vcps == null) break;
    }

    result.addAll(listA);
    result.addAll(listB);

    return result;
  }

  private final static String[] strings;

  // Decodes the packed string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\'';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
        case 0:   key = 108;
            break;
        case 1:   key = 108;
            break;
        case 2:   key = 22;
            break;
        case 3:   key = 126;
            break;
        case 4:   key = 34;
            break;
        case 5:   key = 70;
            break;
        default:  key = 67;
            break;
        }
        chars[index] = (char)(chars[index] ^ (33 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset >= packedLength) break;
      segmentLength = packed.charAt(offset);
    }
    strings = decoded;
  }
}
