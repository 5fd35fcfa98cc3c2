/*
 * Runs a tag cloud layout on a tracked background thread. runBody calls layoutTags, which drops
 * excluded tags and keeps carried-over tags in tagsByKey by owner. layoutTags then sorts and caps
 * the rest, hands them to the subclass's placeTags and repaints. Subclasses build labels through
 * createLabel and createPainter, sized by getTagFontSize, and call repositionTag as tags move;
 * repositionTag relabels the matching carried-over tag and repaints at most once per
 * REDRAW_INTERVAL_MS. The Random seeded with 1 makes font and orientation picks repeat for the
 * same sequence of calls.
 */
package com.quarelia.standardviews;

import com.quarelia.Fonts;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract class TagCloudLayout
extends com.quarelia.util.TrackedThread
{
  /**
   * A repositionTag call that comes within 200 ms of the last repaint does not repaint.
   */
  public static final int REDRAW_INTERVAL_MS = 200;
  
  // MUST NOT DISPLAY TOO SMALL
  public static final int MIN_TAG_SIZE = 6;
  
  /**
   * Only stores references and names the thread. Nothing is laid out until the thread runs, and
   * then it works on this same layouts list.
   */
  public TagCloudLayout(List<ShapeLayout> layouts, VisualisationView sv, ItemLayoutView painter, Rectangle bounds, WeightedCache sizeFunctionNormaliser)
  {
    // SUPER TrackedThread
    super(strings[0]);
    
    // INIT PROPERTIES
    this.tags = layouts;
    this.styleSource = sv;
    this.repainter = painter;
    this.bounds = bounds;
    this.sizeScale = sizeFunctionNormaliser;
  }
  
  public SharedView getStyle()
  {
    // The style is fetched on every call, so a change to the options between calls affects the
    // tags laid out later.
    return styleSource.getLayout();
  }
  
  public TagOptions getTagOptions()
  {
    return getStyle().tagOptions;
  }
  
  /** The font size of the tag's label under the cloud's options (see {@link #getTagFontSize}). */
  double getTagSize(ShapeLayout tag)
  {
    return getTagFontSize(tag.owner, sizeScale, getTagOptions());
  }
  
  @Override
  protected void runBody()
  {
    try
    {
      // end runs in the finally block, so every begin is matched even when layout throws. The
      // outer catch reports the Exception instead of letting it end the thread.
      com.quarelia.util.AppContext3.activity.begin(false);
      try
      {
        layoutTags(tags);
      }
      finally
      {
        com.quarelia.util.AppContext3.activity.end();
      }
    }
    catch (Exception e)
    {
      com.quarelia.util.ErrorInfo.report(null, e);
    }
  }
  
  
  // *** PROPERTIES ***************
  
  private final List<ShapeLayout> tags;
  final VisualisationView styleSource;
  private final ItemLayoutView repainter;
  /**
   * This rectangle is both the repaint area and, through its width and height, the size of each
   * painter's layout area.
   */
  protected final Rectangle bounds;
  private final WeightedCache sizeScale;
  
  /**
   * -1 means no repaint has happened yet, so the first repositionTag call repaints whenever there
   * is a repainter.
   */
  private long lastRedrawMillis = -1;
  /**
   * The fixed seed gives the same sequence of font and orientation choices on each run with the
   * same calls.
   */
  final Random random = new Random(1);
  
  // *** METHODS ***************
  
  
  
  public void layoutTags(List<ShapeLayout> tags)
  {
    // An empty list returns without a repaint.
    if (tags.size() == 0)
    {
      return;
    }
    
    // Tags carried over from a previous placement are kept by key for reuse;
    // all others are collected to be sorted and laid out.
    List<ShapeLayout> tagsToLayout = new ArrayList<ShapeLayout>();
    for (ShapeLayout tag : tags)
    {
      if (tag.owner.isExcluded()) // Don't bother with tags that will be excluded anyway
      {
        continue;
      }
      // The map is created on first use and only ever added to, so carried-over tags from earlier
      // calls stay in it. A later tag with the same owner replaces the earlier one.
      if (tag.owner.isCarriedOver())
      {
        if (tagsByKey == null)
        {
          tagsByKey = new HashMap<Attribute2,ShapeLayout>();
        }
        tagsByKey.put(tag.owner, tag);
      }
      else
      {
        tagsToLayout.add(tag);
      }
    }
    
    // Sort words into order
    com.quarelia.util.Errors.enforceNoStall();
    // The comparator is built with this layout. Only non-excluded tags that are not carried over
    // get sorted.
    Collections.sort(tagsToLayout, new CompilableFunction(this));
    com.quarelia.util.Errors.enforceNoStall();
    
    // Take only the number of tags specified
    if (!getTagOptions().styleOptions.allTags && getTagOptions().styleOptions.maxTags < tagsToLayout.size())
    {
      tagsToLayout = tagsToLayout.subList(0, getTagOptions().styleOptions.maxTags);
    }
    com.quarelia.util.Errors.enforceNoStall();
    placeTags(tagsToLayout);
    com.quarelia.util.Errors.enforceNoStall();
    
    // One repaint of the whole bounds follows placement, whatever repositionTag repainted along
    // the way.
    if (repainter != null) { repainter.canvas.repaintArea(bounds); }
  }
  
  protected abstract void placeTags(List<ShapeLayout> tags);
  
  private HashMap<Attribute2,ShapeLayout> tagsByKey = null;
  
  /**
   * This is false whenever no carried-over tag has been recorded, for example on a first layout
   * with none carried over.
   */
  private boolean isNewTag(ShapeLayout tag)
  {
    // True only when previous tags exist and this tag's key is not excluded.
    
    return tagsByKey != null && tagsByKey.size() != 0 &&
      !tag.owner.getKey().isExcluded();
  }
  
  // Redraw the tag, positioning it inside the previous shape it occupied
  protected void repositionTag(ShapeLayout la)
  {
    com.quarelia.util.Errors.enforceNoStall();
    // The shape is updated first, so that getShape below reads la's current area.
    la.updateShape();
    
    // The time is taken before the relabelling, so the interval check below measures from the
    // start of this call.
    long redrawTimeMillis = System.currentTimeMillis();
    
      if (tagsByKey != null && la.getTransform() != null)
      {
        // The lookup uses la's owner, so only a carried-over tag with the same owner is
        // relabelled. Its label is rebuilt with la's transform settings at a font size computed
        // now.
        ShapeLayout redrawl = tagsByKey.get(la.owner);
        if (redrawl != null && la.getTransform() != null)
        {
          // Layout for correct font size
          WrappedText redrawt = createLabel(redrawl, la.getTransform().settings.withFontSize((int)getTagFontSize(redrawl.owner, sizeScale, getTagOptions())));
          redrawl.setTransform(redrawt);
          
          // Reposition owner's position to centre of area
          Rectangle prevArea = la.getShape().getBounds();
          Rectangle textArea = redrawt.getOutline().getBounds();
          // Centres the text on la's area. Example: prevArea x 100 and width 80 give a centre of
          // 140. A text outline at x -5 with width 40 gets an x offset of 140 - 20 + 5 = 125, so
          // it spans 120 to 160. The divisions are integer.
          redrawl.setOffset(
            prevArea.x + prevArea.width / 2 - textArea.width / 2 - textArea.x,
            prevArea.y + prevArea.height / 2 - textArea.height / 2 - textArea.y);
          
          // Recompile/recalculate for new layout
          redrawl.updateShape();
        }
      }
    
    // Redraw
    if (repainter != null && (
      lastRedrawMillis == -1 ||
      redrawTimeMillis - lastRedrawMillis > REDRAW_INTERVAL_MS))
    {
      lastRedrawMillis = System.currentTimeMillis();
      repainter.canvas.repaintArea(bounds);
    }
  }
  
  
  
  protected WrappedText createLabel(ShapeLayout tag)
  {
    TextFlowLayout painter = createPainter(tag);
    return createLabel(tag, painter);
  }
  
  private WrappedText createLabel(ShapeLayout tag, TextFlowLayout label)
  {
    String text = getDisplayText(tag, label.font);
    // -1 sets no explicit limit, so truncateText applies the options' maxCharacters only when
    // limitMaxCharacters is on.
    text = truncateText(text, -1);
    return renderTagLabel(tag, label, text);
  }
  
  protected WrappedText renderTagLabel(ShapeLayout tag, TextFlowLayout painter, String text)
  {
    // Subclasses can override this to change how the display text is laid out.
    return painter.layoutText(text);
  }
  
  
  
  protected TextFlowLayout createPainter(ShapeLayout tag)
  {
    // Font size comes from the normalised size function within the configured range;
    // the font family is picked at random from the configured names, if any.
    Rectangle painterBounds = new Rectangle(bounds.width, bounds.height);
    int size = (int)getTagFontSize(tag.owner, sizeScale, getTagOptions());
    String fontFamilyName;
    if (getTagOptions().styleOptions.fontNames != null && getTagOptions().styleOptions.fontNames.length > 0)
    {
      // nextDouble is below 1, so the index stays below the array length. Example: with 3 names,
      // 0.7 gives 2.1, which becomes index 2. This draw happens only when names are configured,
      // and it shifts every later random choice.
      int randomFontIndex = (int)(random.nextDouble() * getTagOptions().styleOptions.fontNames.length);
      fontFamilyName = getTagOptions().styleOptions.fontNames[randomFontIndex];
    }
    else
    {
      fontFamilyName = Fonts.getDefaultFamily();
    }
    Font font = new Font(fontFamilyName, Font.PLAIN, size);
    
    // With uniform orientation, the flag passed as vertical is true and no random number is drawn.
    // Otherwise, with tagOrientation 0.3, a draw of 0.3 or more gives true, which happens about
    // 70% of the time.
    boolean vertical = getTagOptions().styleOptions.isUniformOrientation() || random.nextDouble() >= getTagOptions().styleOptions.tagOrientation;
    return new TextFlowLayout(
      painterBounds, new Point2D.Float(0,0),
      vertical, 1, true, font,
      true, true);
  }

  
  /**
   * With a size function, the weighted score in [0, 1] interpolates between the configured lower
   * and upper sizes. Example: fractions of 0 and 0.5 give 6 and 6 + 0.5 × 194 = 103, so a score of
   * 0.5 gives 54.5. Without a size function, the fixed tagSize is used.
   */
  public static double getTagFontSize(Attribute2 attribute, WeightedCache sizeFunctionNormaliser, TagOptions tagOptions)
  {
    double size;
    if (sizeFunctionNormaliser.source.getFunction() != null)
    {
      // The range fractions scale from 6 to 200, so a fraction of 0 gives 6 and a fraction of 1
      // gives 200.
      float lowerRange = MIN_TAG_SIZE + tagOptions.styleOptions.lowerTagSizeRange * (200 - MIN_TAG_SIZE);
      float upperRange = MIN_TAG_SIZE + tagOptions.styleOptions.upperTagSizeRange * (200 - MIN_TAG_SIZE);
      size = lowerRange + sizeFunctionNormaliser.weightedScore(attribute) * (upperRange - lowerRange);
    }
    else
    {
      size = tagOptions.styleOptions.tagSize;
    }
    
    return size;
  }
  
  
  // Whitespace is replaced by thin spaces when the font can display them.
  protected String getDisplayText(ShapeLayout tag, Font withFont)
  {
    String s = tag.getText(getStyle());
    
    // If the font cannot display U+2009, the text is returned unchanged.
    if (!withFont.canDisplay((char) 0x2009))
    {
      return s;
    }
    
    StringBuilder sb = new StringBuilder();
    // Every whitespace character, including tabs and newlines, becomes exactly one thin space, so
    // the length is unchanged.
    for (Character c : s.toCharArray())
    {
      if (Character.isWhitespace(c))
      {
        sb.append((char) 0x2009);
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  
  /**
   * A maxChars of -1 means the options decide: it is replaced by maxCharacters only when
   * limitMaxCharacters is on, and otherwise the text is left whole. Any other maxChars truncates
   * whatever the flag says.
   */
  protected String truncateText(String text, int maxChars)
  {
    if (getTagOptions().styleOptions.limitMaxCharacters)
    {
      if (maxChars == -1)
      {
        maxChars = getTagOptions().styleOptions.maxCharacters;
      }
    }
    
    
    if (maxChars != -1)
    {
      text = com.quarelia.util.TextUtil.truncate(text, maxChars);
    }
    return text;
  }
  
  /**
   * CIRCULAR and LINEAR each map to a finder. Any other value, including null, throws
   * IllegalArgumentException with strings[1] in front of the value.
   */
  protected static PointSampler createSpaceFinder(TagOptions options)
  {
    if (options.styleOptions.spaceFinder == SpaceFinder.CIRCULAR)
    {
      return new PointFinder();
    }
    else if (options.styleOptions.spaceFinder == SpaceFinder.LINEAR)
    {
      return new RandomEdgePointFinder<>();
    }
    else
    {
      throw new IllegalArgumentException(strings[1] + options.styleOptions.spaceFinder);
    }
  }

  /**
   * Two entries, filled once at class load: index 0 is the thread name passed to the constructor,
   * and index 1 is the prefix of the unknown space finder message.
   */
  private static final String[] strings;
  static
  {
    final String[] decoded = new String[2];
    int next = 0;
    final String packed = "";
    final int packedLength = "".length();
    int chunkLength = '\n';
    int offset = -1;
    if (packed.length() != 0) while (true)
    {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // each character is XOR-ed with a key cycling over seven values
      do
      {
        int key;
        switch (pos % 7)
        {
          case 0: key = 35; break;
          case 1: key = 64; break;
          case 2: key = 118; break;
          case 3: key = 2; break;
          case 4: key = 50; break;
          case 5: key = 72; break;
          default: key = 21; break;
        }
        chars[pos] = (char)(chars[pos] ^ (101 ^ key));
        pos++;
      }
      while (pos < chars.length);
      decoded[next++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength)
      {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    // The array is assigned once and never replaced afterwards.
    strings = decoded;
  }
}
