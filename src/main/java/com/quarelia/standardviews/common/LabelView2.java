/*
 * Label view whose box is either a fixed configured size or the measured size of its laid-out
 * label text, then resolved through the theme's size style and optionally scaled by the element's
 * scope factor. applyTheme fills bounds and the wrapped caption, anchoring the caption at a
 * position option that is remapped for rotation or mirroring when items exist. createShape and
 * paintBody both centre on the host's screen point and depend on those bounds. Painting goes
 * through one shared SwatchImageRenderer, either as an image or directly onto clipped graphics.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColorStyle;
import com.quarelia.Constants;
import com.quarelia.GraphicsUtil;
import com.quarelia.standardviews.IconProvider;
import com.quarelia.UiScale;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class LabelView2 extends BaseStandardView3 {

  /**
   * One renderer shared by every LabelView2 instance, so reset on any view clears the cache for
   * all of them.
   */
  private static final SwatchImageRenderer renderer;

  private static final int padding2 = 2;
  /**
   * Content size with its origin fixed at 0,0, rebuilt by each applyTheme and read by createShape,
   * paintBody and getCaptionAlt.
   */
  private java.awt.Rectangle bounds = new Rectangle();

  private static final String viewTypeName;

  static {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 73;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 108;
          break;
        case 4:
          key = 41;
          break;
        case 5:
          key = 27;
          break;
        default:
          key = 77;
          break;
      }
      chars[i] = (char) (chars[i] ^ (16 ^ key));
      i++;
    } while (i < chars.length);
    viewTypeName = new String(chars).intern();
    renderer = new SwatchImageRenderer();
  }

  public LabelView2(PointElement pointelement) {
    super(pointelement);
  }

  @Override
  public void applyTheme(ItemRenderer theme) {
    super.applyTheme(theme);
    Font font = getConfig().settings().fontHolder.getFont();
    // The derived font's size is scaleSize of the configured size divided by 11, so a 22-point
    // setting passes 2.0.
    Font font1 = font.deriveFont(UiScale.scaleSize(font.getSize2D() / 11.0F));
    String s = getModel2().getLabel();
    if (getConfig().settings().sizeModeOption.get().equals(LayoutMode.FIXED_SIZE.getValue())) {
      int width = UiScale.scaleDimension(getConfig().settings().widthOption.get().intValue());
      int height = UiScale.scaleDimension(getConfig().settings().heightOption.get().intValue());
      bounds.setBounds(0, 0, width, height);
    } else {
      TextFlowLayout textflowlayout = new TextFlowLayout(new Rectangle(1000, 1000), new Point(0, 0), true, 10, true, font1, true, true);
      java.awt.Rectangle rectangle;
      // A null label falls back to a 5 by 5 box so the view still gets a size.
      if (s != null)
        rectangle = textflowlayout.layoutText(s).getBounds();
      else rectangle = new Rectangle(0, 0, 5, 5);
      // Padding is added twice horizontally and once vertically: a 50 by 12 text box grows to 54
      // by 12, then bounds become 58 by 16.
      rectangle.grow(padding2, 0);
      int i = rectangle.height + 2 * padding2;
      int j = rectangle.width + 2 * padding2;
      bounds.setBounds(0, 0, j, i);
    }
    // The theme's size style resolves the width into j and the height into i from the measured
    // box.
    SizeCalc sizecalc = theme.getStyle(getConfig().settings().sizeField);
    int j = sizecalc.resolve(getModel2(), bounds.width);
    int i = sizecalc.resolve(getModel2(), bounds.height);

    // When the size field has no name set, both sizes are scaled by the element's scope factor and
    // truncated back to int: 58 by 16 at 1.5 becomes 87 by 24.
    boolean relativeToScope = getConfig().settings().sizeField.nameProp.get().equals(Constants.MISSING_VALUE.getValue());
    if (relativeToScope) {
      double d = getConfig().settings().scaleFor(getModel2());
      j *= d;
      i *= d;
    }

    bounds.setBounds(new Rectangle(j, i));
    // Cleared first so a null label leaves no caption from an earlier theme.
    setCaption(null);
    if (s != null) {
      // The caption area is inset by 2 on each side: bounds of 58 by 16 give a 54 by 12 rectangle
      // at (2,2).
      Rectangle rectangle2 = new Rectangle(2, 2, bounds.width - 2 * 2, bounds.height - 2 * 2);
      // Rotation and mirroring affect the anchor only when the view has items; otherwise the plain
      // label position is used.
      Point point = computeAnchorPoint(rectangle2, getConfig().settings().labelField.get(),
          items.size() > 0 ? getConfig().settings().secondaryOption.get() : null);
      TextFlowLayout textflowlayout1 = new TextFlowLayout(rectangle2, point, true, 10, true, font1, true, true);
      setCaption(textflowlayout1.layoutText(getModel2().getLabel()));
    }
  }

  /**
   * Rectangle centred on the host's screen point, sized from bounds plus padding when i is 1 plus
   * twice the scaled margin truncated to int; a 58-wide box with margin 3.0 and i of 0 is 64 wide
   * and starts 32 left of the point.
   */
  @Override
  public Shape createShape(int i) {
    Point2D point2d = getScreenPoint(getModel().transform);
    float f = UiScale.scaleFloat(getConfig().settings().marginOption.get().floatValue());
    int width = applyOffset(bounds.width, i) + (int) (f * 2.0F);
    int height = applyOffset(bounds.height, i) + (int) (f * 2.0F);
    int x = (int) point2d.getX() - width / 2;
    int y = (int) point2d.getY() - height / 2;
    return new Rectangle(x, y, width, height);
  }

  @Override
  public void paintBody(Graphics2D g2d, int i, boolean flag) {
    super.paintBody(g2d, i, flag);
    // Highlighting is on when the visibility rule applies to the config, or, just below, when the
    // only fill color matches the background style.
    boolean flag1 = Constants.VISIBILITY_RULE.appliesTo(getConfig());
    // When i is 0 the tinted fill colors are used; any other i gets a single accent color.
    Color acolor[] = i == 0 ? tintColors(fillColors, flag, false) : new Color[]{ColorStyle.accentColor};
    if (acolor != null && acolor.length == 1 && getConfig().backgroundStyle.matches(acolor[0]))
      flag1 = true;
    // Highlight colors reach the renderer only when highlighting; otherwise null is passed.
    Color acolor1[] = flag1 ? super.tintColors(highlightColors, flag, true) : null;
    String s = getConfig().settings().labelFormat.get();

    // The scaled margin enters the swatch size only when highlighting; sx and sy add padding when
    // i is 1, as in createShape.
    float f = UiScale.scaleFloat(flag1 ? getConfig().settings().marginOption.get().floatValue() : 0.0F);
    int sx = applyOffset(bounds.width, i) + (int) f;
    int sy = applyOffset(bounds.height, i) + (int) f;

    int j = -1;
    String s1 = null;
    Color color = null;
    String viewType = null;
    java.awt.Rectangle rectangle = null;
    if (items.size() > 0) {
      j = UiScale.scaleDimension(getConfig().settings().fontSizeOption.get().intValue());
      s1 = getConfig().settings().labelStyleName.get();
      // Selection takes precedence over hover; with neither, color stays null.
      if (getModel2().getSelected()) color = ColorUtil.scaleAlpha(ColorStyle.plainColor, 0.5D);
      else if (getModel2().isHovered()) color = ColorUtil.scaleAlpha(lightGrey, 0.5D);
      viewType = getConfig().settings().secondaryOption.get();

      // Caption bounds are handed to the renderer only for the three rotations and mirroring.
      if (getCaption() != null && viewType != null && (viewType.equals(LayoutMode.ROTATE_90.getValue())
          || viewType.equals(LayoutMode.ROTATE_180.getValue())
          || viewType.equals(LayoutMode.ROTATE_270.getValue())
          || viewType.equals(LayoutMode.MIRROR.getValue()))) {
        rectangle = getCaption().getBounds();
      }
    }
    boolean packBestCaption = IconProvider.hasLegendBar(getConfig().getContext());

    Point2D point2d = getScreenPoint(getModel().transform);

    BufferedImage image = renderer.renderImage(sx, sy, f, acolor1, items, j, s1, color, rectangle, viewType, acolor, s, packBestCaption);

    // The image's own size centres the swatch on the screen point in both branches below.
    int ba = (int) point2d.getX() - image.getWidth() / 2;
    int bb = (int) point2d.getY() - image.getHeight() / 2;
    // With a clip set, the swatch is painted straight onto the graphics at the same top-left
    // corner and the saved transform is restored afterwards.
    if (GraphicsUtil.isClipped(g2d)) {
      AffineTransform affineTransform = g2d.getTransform();
      g2d.translate(ba, bb);
      renderer.paintSwatch(sx, sy, f, acolor1, items, j, s1, color, rectangle, viewType, acolor, s, packBestCaption, g2d);
      g2d.setTransform(affineTransform);
    } else {
      g2d.drawImage(image, ba, bb, null);
    }
    // Records the top-left of bounds centred on the screen point, only when a laid-out caption has
    // bounds.
    if (getCaption() != null && getCaption().getBounds() != null) {
      setOffset((int) point2d.getX() - bounds.width / 2, (int) point2d.getY() - bounds.height / 2);
    }
  }

  /**
   * Maps a label position name to a point inside bounds. When secondaryOption names a rotation or
   * mirror, the position is first folded into one of three targets, so ROTATE_90 turns RIGHT into
   * BOTTOM_RIGHT, giving (width, height). Vertical centres add 3 pixels: CENTER in a 54 by 12 box
   * gives (27, 9). TOP_LEFT and any unrecognised name give (0,0); labelFieldOption must be
   * non-null since equals is called on it.
   */
  protected static Point computeAnchorPoint(Rectangle bounds, String labelFieldOption, String secondaryOption) {
    Point point = new Point(0, 0);
    if (secondaryOption != null) {
      if (secondaryOption.equals(LayoutMode.ROTATE_90.getValue())) {
        if (labelFieldOption.equals(LayoutMode.TOP_RIGHT.getValue()) || labelFieldOption.equals(LayoutMode.RIGHT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.BOTTOM_RIGHT.getValue();
        } else if (labelFieldOption.equals(LayoutMode.TOP_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.LEFT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_LEFT.getValue())) {
          labelFieldOption = LayoutMode.BOTTOM_LEFT.getValue();
        } else labelFieldOption = LayoutMode.BOTTOM.getValue();
      }
      if (secondaryOption.equals(LayoutMode.ROTATE_180.getValue())) {
        if (labelFieldOption.equals(LayoutMode.TOP_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.TOP.getValue()) || labelFieldOption.equals(LayoutMode.TOP_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.TOP_LEFT.getValue();
        } else if (labelFieldOption.equals(LayoutMode.BOTTOM_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.BOTTOM_LEFT.getValue();
        } else labelFieldOption = LayoutMode.LEFT.getValue();
      }

      if (secondaryOption.equals(LayoutMode.ROTATE_270.getValue())) {
        if (labelFieldOption.equals(LayoutMode.TOP_RIGHT.getValue()) || labelFieldOption.equals(LayoutMode.RIGHT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.TOP_RIGHT.getValue();
        } else if (labelFieldOption.equals(LayoutMode.TOP_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.LEFT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_LEFT.getValue())) {
          labelFieldOption = LayoutMode.TOP_LEFT.getValue();
        } else labelFieldOption = LayoutMode.TOP.getValue();
      }

      if (secondaryOption.equals(LayoutMode.MIRROR.getValue())) {
        if (labelFieldOption.equals(LayoutMode.TOP_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.TOP.getValue()) || labelFieldOption.equals(LayoutMode.TOP_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.TOP_RIGHT.getValue();
        } else if (labelFieldOption.equals(LayoutMode.BOTTOM_LEFT.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM.getValue()) || labelFieldOption.equals(LayoutMode.BOTTOM_RIGHT.getValue())) {
          labelFieldOption = LayoutMode.BOTTOM_RIGHT.getValue();
        } else labelFieldOption = LayoutMode.RIGHT.getValue();
      }
    }

    if (labelFieldOption.equals(LayoutMode.CENTER.getValue())) {
      return new Point(bounds.width / 2, bounds.height / 2 + 3);
    }
    if (labelFieldOption.equals(LayoutMode.TOP.getValue())) {
      return new Point(bounds.width / 2, 0);
    }
    if (labelFieldOption.equals(LayoutMode.TOP_RIGHT.getValue())) {
      return new Point(bounds.width, 0);
    }
    if (labelFieldOption.equals(LayoutMode.RIGHT.getValue())) {
      return new Point(bounds.width, bounds.height / 2 + 3);
    }
    if (labelFieldOption.equals(LayoutMode.BOTTOM_RIGHT.getValue())) {
      return new Point(bounds.width, bounds.height);
    }
    if (labelFieldOption.equals(LayoutMode.BOTTOM.getValue())) {
      return new Point(bounds.width / 2, bounds.height);
    }
    if (labelFieldOption.equals(LayoutMode.BOTTOM_LEFT.getValue())) {
      return new Point(0, bounds.height);
    }
    if (labelFieldOption.equals(LayoutMode.LEFT.getValue())) {
      return new Point(0, bounds.height / 2 + 3);
    }
    if (labelFieldOption.equals(LayoutMode.TOP_LEFT.getValue())) {
      point = new Point(0, 0);
    }
    return point;
  }

  @Override
  public WrappedText getCaptionAlt() {
    WrappedText wrappedText = getCaption();

    // Falls back to the settings font when no caption has been laid out, then derives a bold face
    // 2 points larger.
    Font font = wrappedText == null ? getConfig().settings().fontHolder.getFont() : wrappedText.settings.font;
    Font font2 = font.deriveFont(Font.BOLD, font.getSize()+2);

    Rectangle rectangle = bounds;
    // Unlike applyTheme, this layout uses the full bounds rather than the 2-pixel inset, with the
    // same anchor rules.
    Point point = computeAnchorPoint(rectangle, getConfig().settings().labelField.get(),
        items.size() > 0 ? getConfig().settings().secondaryOption.get() : null);
    TextFlowLayout textflowlayout1 = new TextFlowLayout(rectangle, point, true, 10, font2);
    return textflowlayout1.layoutText(getHost().getLabel());
  }

  @Override
  public String getViewTypeName() {
    return viewTypeName;
  }

  @Override
  public void reset() {
    super.reset();
    renderer.clearCache();
  }
}
