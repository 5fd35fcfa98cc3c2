/*
 * Defines the standard view properties (`NodeProperty` specs) and their marker choices
 * (`SortableName` values), building them at class load from string parts that are unpacked and
 * decoded. The same static block registers them, together with the grid, bar, line and pie specs
 * from `StandardViews`, with `Registry`. Because reading those fields forces `StandardViews` to
 * initialize, it does so before that registration. `bindAll` attaches one container to each of
 * these specs and bindings. The lookup methods read the grid and bar settings for a source through
 * `PreferenceAccessor`.
 */
package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.List;

import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PreferenceAccessor;
import com.quarelia.Registry;
import com.quarelia.RenderableSource;
import com.quarelia.util.SortableName;

public class ViewSpecs
{
  public static final String emptyText = "";
  public static final int fieldCount = 4;
  
  public static final NodeProperty primarySpec;
  public static final NodeProperty secondarySpec;
  public static final SortableName noneMarker;
  public static final SortableName allMarker;
  public static final SortableName autoMarker;
  
  /**
   * Choices for `pairedSpec` in the order all, none, auto; its default is `noneMarker`.
   */
  public static final List markerList;
  
  public static final NodeProperty pairedSpec;
  
  public static final NodeProperty indexedSpec;
  
  public static final SortableName leftMarker;
  public static final SortableName rightMarker;
  public static final SortableName centerMarker;
  public static final SortableName cornerMarker;
  
  /**
   * One marker list shared by `groupedSpec` and `repeatedSpec`, both defaulting to `leftMarker`.
   */
  public static final List markerGroup;
  
  public static final NodeProperty groupedSpec;
  
  public static final NodeProperty repeatedSpec;
  
  public static final NodeProperty simpleSpec;
  
  static
  {
    String[] parts = new String[21];
    // The second unpack starts writing at the index the first one returned, so the two packed
    // strings fill consecutive slots of the 21-slot array.
    int count = unpack("", 4, 60, parts, 0);
    unpack("", 35, 38, parts, count);
    
    primarySpec = new NodeProperty(parts[2], parts[11], 4, null, null);
    secondarySpec = new NodeProperty(parts[8], parts[18], 8, null, null);
    noneMarker = new SortableName(parts[1]);
    allMarker = new SortableName(parts[13]);
    autoMarker = new SortableName(parts[16]);
    
    // The markers must be built before this list, because these static fields are read in textual
    // order.
    markerList = Arrays.asList(new Object[] { ViewSpecs.allMarker, ViewSpecs.noneMarker, ViewSpecs.autoMarker });
    
    pairedSpec = new NodeProperty(parts[6], parts[15], 0, ViewSpecs.markerList, ViewSpecs.noneMarker);
    
    indexedSpec = new NodeProperty(parts[5], parts[19], 1, new Integer(-1));
    
    leftMarker = new SortableName(parts[20]);
    rightMarker = new SortableName(parts[0]);
    centerMarker = new SortableName(parts[17]);
    cornerMarker = new SortableName(parts[10]);
    
    markerGroup = Arrays.asList(new Object[] { ViewSpecs.leftMarker, ViewSpecs.rightMarker, ViewSpecs.centerMarker, ViewSpecs.cornerMarker });
    
    groupedSpec = new NodeProperty(parts[7], parts[3], 0, ViewSpecs.markerGroup, ViewSpecs.leftMarker);
    
    repeatedSpec = new NodeProperty(parts[12], parts[4], 0, ViewSpecs.markerGroup, ViewSpecs.leftMarker);
    
    simpleSpec = new NodeProperty(parts[14], parts[9], 1);
    
    // Registration runs once per class load, so any first use of `ViewSpecs` registers all eleven
    // specs listed here.
    Registry.register(ViewSpecs.simpleSpec);
    Registry.register(StandardViews.gridSpec);
    Registry.register(StandardViews.barSpec);
    Registry.register(StandardViews.lineSpec);
    Registry.register(StandardViews.pieSpec);
    Registry.register(ViewSpecs.primarySpec);
    Registry.register(ViewSpecs.secondarySpec);
    Registry.register(ViewSpecs.pairedSpec);
    Registry.register(ViewSpecs.indexedSpec);
    Registry.register(ViewSpecs.groupedSpec);
    Registry.register(ViewSpecs.repeatedSpec);
  }
  
  // Splits a packed string into length-prefixed chunks (the first chunk's length is given)
  // and stores each decoded chunk; returns the next free index.
  private static int unpack(String packed, int firstLength, int key, String[] out, int index)
  {
    // An empty packed string writes nothing and returns the index unchanged.
    if (packed.isEmpty()) return index;
    int length = firstLength;
    int position = 0;
    while (true)
    {
      // The first chunk uses the given length. Each later length is the char value just after the
      // previous chunk; for example, with first length 4, four chars, then a char of value 3, then
      // three chars, two chunks are stored and index + 2 is returned.
      out[index++] = decode(packed.substring(position, position + length), key);
      position += length;
      if (position >= packed.length()) {
        return index;
      }
      length = packed.charAt(position);
      // Steps past the length char so the next substring starts at the chunk's first char.
      position++;
    }
  }
  
  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 67;
          break;
        case 4:
          mask = 88;
          break;
        case 5:
          mask = 100;
          break;
        default:
          mask = 65;
          break;
      }
      // The key at each position is the caller's key XORed with a mask cycling with the position
      // mod 7; with key 60 at position 0 it is 60 ^ 19 = 47.
      chars[i] = (char)(chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
  public static void bindAll(Container2 container)
  {
    // The same container is added as a child of both bindings, of `Registry`, and of every spec
    // registered at class load.
    Bindings.primary.addChild(container);
    Bindings.secondary.addChild(container);
    Registry.addChild(container);
    StandardViews.gridSpec.addChild(container);
    StandardViews.barSpec.addChild(container);
    simpleSpec.addChild(container);
    StandardViews.lineSpec.addChild(container);
    StandardViews.pieSpec.addChild(container);
    primarySpec.addChild(container);
    secondarySpec.addChild(container);
    pairedSpec.addChild(container);
    indexedSpec.addChild(container);
    groupedSpec.addChild(container);
    repeatedSpec.addChild(container);
  }
  
  public static String lookupValue(RenderableSource source, Key2 key)
  {
    // The missing-value text serves as the default, so both an absent setting and one stored as
    // that text come back as null.
    String value = PreferenceAccessor.getString(source, StandardViews.gridSpec, key, Constants.MissingValue.getText());
    if ((value == null) || (value.equals(Constants.MissingValue.getText()))) {
      return null;
    }
    return value;
  }
  
  /** The grid setting of the column (the name of its image format) that the format context shows it with: the column's own. */
  public static String lookupValue(RenderableSource column, com.quarelia.DataTable2 context)
  {
    // The context is ignored. The cast picks the `Key2` overload, so the lookup uses a null key
    // instead of calling this method again.
    return lookupValue(column, (Key2) null);
  }
  
  public static String lookupOptional(RenderableSource source, Key2 key)
  {
    // Unlike the grid lookup, no sentinel is filtered: the default is null, and whatever string is
    // stored is returned as is.
    return PreferenceAccessor.getString(source, StandardViews.barSpec, key, (String) null);
  }
}
