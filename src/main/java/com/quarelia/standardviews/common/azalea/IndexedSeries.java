package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link Axis} built from the indexed selection of a bar.
 */
public class IndexedSeries extends Axis {

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[5];
    int next = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0007';
    int offset = -1;
    if (sourceLength == 0) STRINGS = decoded; else
    outer: while (true) {
      int key = 30;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int chunkKey = key;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (charCount <= pos) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[next++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[next++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0011';
                  offset = -1;
                  break;
              }
              key = 72;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mask = chunkKey;
          char[] target = chars;
          int index = pos;
          while (true) {
            char original = target[index];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 58;
                break;
              case 1:
                salt = 39;
                break;
              case 2:
                salt = 61;
                break;
              case 3:
                salt = 31;
                break;
              case 4:
                salt = 65;
                break;
              case 5:
                salt = 66;
                break;
              default:
                salt = 4;
                break;
            }
            target[index] = (char) (original ^ (mask ^ salt));
            pos++;
            if (chunkKey != 0) {
              checkDone = 1;
              break;
            }
            mask = chunkKey;
            target = chars;
            index = chunkKey;
          }
        }
      }
    }
  }

  public IndexedSeries(LayoutContext context, ChainNode parent, Attribute2 attribute, Span2 rect, int depth, ChartBar bar) {
    super(context, parent, attribute, rect, depth);
    com.quarelia.bean.Bean[] beans = Axis.getBeans();
    this.bar = bar;

    index = bar.attributeIndex;

    ItemSelection selection = context.chart.selections.resolver.select(attribute, index, context.debug);
    if (context.debug) {
      System.err.println(STRINGS[1] + selection.model);
    }
    if (selection.count == 0) {
      if (context.debug) {
        System.err.println(STRINGS[3]);
      }
      this.attribute = null;
      count = 0;
      info = null;
      minIndex = maxIndex = 0;
      return;
    }
    if (context.debug) {
      System.err.println(STRINGS[2] + selection);
    }

    this.attribute = selection.canonicalItem(attribute);
    if (context.debug) {
      System.err.println(STRINGS[4] + this.attribute);
    }

    ViewLayout layout = bar.layout(context.chart, this.attribute, rect.toRectangle());
    if(layout instanceof FillingLayout) {
      FillingLayout section = (FillingLayout)layout;

      info = section.getLayout();
      if (beans == null) {
        if (info.itemCount < selection.count) {}

        if (info.itemCount == 0) {
          minIndex = maxIndex = count = 0;
          return;
        }
        count = selection.count;
        int[] value = this.info.range(context.valueIndex);
        int[] colour = this.info.range(context.colourIndex);

        // span both the value range and the colour range
        minIndex = Math.min(Math.min(value[0], value[1]), Math.min(colour[0], colour[1]));
        maxIndex = Math.max(Math.max(value[0], value[1]), Math.max(colour[0], colour[1]));

        for (int i=minIndex; i<=maxIndex; i++) {
          ChainNode node = new ChainNode(this, i, selection.mapItem(this.attribute, i));
          items.add(node);
          if (beans != null) {
            break;
          }
        }
        return;
      }
    }
    throw new IllegalStateException();
  }

  public final ChartBar bar;

  /** Layout of the series; null when the selection is empty. */
  public final SeriesLayout info;

  public final int index;
  private final int minIndex; // lowest index shown
  private final int maxIndex; // highest index shown

  /** Number of items in series. */
  public final int count;

  /** Items in series. */
  public final List<ChainNode> items = new ArrayList<ChainNode>();

  @Override
  public String toString() {
    return STRINGS[0] + items;
  }

  @Override
  public boolean isVisible() {
    int flags = context.chart.flags.get(index);
    return flags == FlagCodes.selectedValue || flags == FlagCodes.unselectedValue;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public List<ChainNode> getItems() {
    return Collections.unmodifiableList(items);
  }

  @Override
  public float getWeight() {
    return info.weight;
  }

  @Override
  public int getMaxIndex() {
    return maxIndex;
  }

  @Override
  public boolean isEmpty() {
    return info.extent == 0;
  }
}
