/*
 * Acts as a root view group that is its own model: getModel returns the instance itself,
 * newInstance supplies a fresh NodeTree, and blendChildren narrows the superclass result to
 * NodeTree. Each instance takes a sequential id from a static counter, and toString and getPath
 * are built from it. Painting turns on antialiasing and pure stroke control before the drawing
 * call, and the debug methods print header lines to standard error, then have child nodes log
 * themselves under a longer prefix.
 */
package com.quarelia.standardviews;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Collection;

public final class NodeTree
  extends ViewGroup {
  
  private static int instanceCount;
  /**
   * The static block sets the counter to 1 before any instance exists, so the first NodeTree gets
   * id 1, the next 2, and so on.
   */
  public final int instanceId = (instanceCount++);
  
  /**
   * Filled once by the static block through decode and never changed afterwards.
   */
  private static final String[] STRINGS;
  
  static {
    String[] decoded = new String[5];
    int count = decode("", 4, 46, decoded, 0);
    decode("", 2, 81, decoded, count);
    STRINGS = decoded;
    instanceCount = 1;
  }
  
  // unpacks the length-prefixed, XOR-masked entries of packed into out, starting at count
  private static int decode(String packed, int length, int key, String[] out, int count) {
    // With nothing packed, count comes back unchanged, so the caller's next write offset stays the
    // same.
    if (packed.isEmpty()) return count;
    int pos = 0;
    while (true) {
      // The first entry's length comes from the length argument; every later length is the numeric
      // value of the char just after the previous entry.
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the position inside the current entry, so for example
        // i = 9 uses case 2 because 9 % 7 = 2.
        switch (i % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 109;
            break;
          case 4:
            mask = 78;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 120;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      // The loop ends once pos reaches or passes the end of packed, and the number of filled slots
      // is returned.
      if (pos >= packed.length()) {
        return count;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }
  
  public NodeTree() {
    super(null);
  }
  
  // graph structure
  
  @Override public final NodeTree getModel() {
    return this;
  }
  
  // rendering
  
  public void paint(Graphics graphics) {
    
    // The cast requires a Graphics2D and throws ClassCastException for any other Graphics.
    Graphics2D g2 = (Graphics2D) graphics;
    // set rendering hints
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      
    // The hints are set first so that the drawing done through this call is made with them.
    paint(g2);
    
  }
  
  // for debugging
  
  @Override public String toString() {
    return STRINGS[1]+instanceId;
  }
  
  public void printDebugInfo() {
    System.err.println();
    logMessage(STRINGS[3]);
  }
  
  @Override public String getPath() {
    return toString();
  }
  
  @Override public void logMessage(String prefix) {
    
    com.quarelia.bean.Bean[] renderers = getRenderers();
    
    System.err.println(prefix + STRINGS[4]);
    System.err.println(prefix + STRINGS[2]);
    
    for (ViewNode node : (Collection<ViewNode>) children.values()) {
      // Each level of children adds to the prefix, so deeper nodes print with a longer one.
      node.logMessage(prefix+STRINGS[0]);
      if (renderers==null)  break;
    }
    System.err.println(prefix+"");
    
  }
  
  // implement ViewNode
  
  @Override protected ViewNode newInstance() {
    return new NodeTree();
  }
  
  @Override protected ViewGroup blendChildren(ViewGroup view1, ViewGroup view2, double progress) {
    // The cast throws ClassCastException if the superclass returns a group that is not a NodeTree.
    return (NodeTree) super.blendChildren(view1, view2, progress);
  }
  
}
