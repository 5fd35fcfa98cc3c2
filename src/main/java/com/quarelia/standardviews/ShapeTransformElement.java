/*
 * A selection shape over two data columns that can pass each point through a transform before
 * testing it against the shape. Without a transform, every test and every selection falls back to
 * IntPool. With one, containsAt maps and jitters each row, while computeSelection maps the shape's
 * bounds back through the transform to fetch candidate rows from range bit sets on each axis. The
 * transform also takes part in copying, hashing, equality, comparison, XML output and stream
 * output. Each instance reuses one scratch point in both containsAt and computeSelection, so these
 * must not run at the same time on one instance.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.IntPool;
import com.quarelia.RandomUtil;
import com.quarelia.TreeNode2;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.BitSet;
import java.util.Random;

import org.jdom2.Element;

/**
 * Shape element whose data points are mapped through an optional transform
 * before being tested against the shape.
 */
public class ShapeTransformElement extends IntPool {

  /**
   * Optional; null means points are tested without any transform.
   */
  protected SortableValue transform;

  public ShapeTransformElement() {
  }

  public ShapeTransformElement(final ShapeTransformElement original) {
    super(original);
    // The copy's transform comes from get2() on the original's transform, and a null transform
    // stays null.
    if (original.transform != null)
      transform = (SortableValue)original.transform.get2();
  }

  public ShapeTransformElement(final Shape shape, final ValueMapper2 x, final ValueMapper2 y, final float xj, final float yj, final SortableValue transform) {
    super(shape, x, y,
        Messages.get(STRINGS[0]),
        xj, yj);
    this.transform = transform;
  }

  public ShapeTransformElement(final Shape shape, final String x, final String y, final float xj, final float yj, final SortableValue transform) {
    super(shape, x, y,
        Messages.get(STRINGS[1]),
        xj, yj);
    this.transform = transform;
  }

  @Override
  public ShapeTransformElement copy() {
    return new ShapeTransformElement(this);
  }

  @Override
  public final int computeHash() {
    // The base hash is offset by a constant plus the transform's hash; a null transform adds 0.
    return super.computeHash() + 6842371 + (this.transform == null ? 0 : this.transform.hashCode());
  }

  @Override
  protected boolean containsAt(final DataTable2 dt, final int index) {
    if (this.transform == null)
      return super.containsAt(dt, index);

    final float x = this.getXValues(dt).valueAt(index);
    final float y = this.getYValues(dt).valueAt(index);

    // Reuse the scratch point rather than allocating a new one.
    this.scratchPoint.setLocation(x, y);

    // moveTo maps the scratch point in place, before the jitter and the hit test.
    this.transform.moveTo(this.scratchPoint);

    // Now apply any requested jitter at this point.
    float newX = this.scratchPoint.x;
    float newY = this.scratchPoint.y;

    // interruptibleThread jitters x and BOTH_SOURCES jitters y; when both are 0, the mapped point
    // is tested as it is.
    if (this.interruptibleThread > 0 || this.BOTH_SOURCES > 0) {
      final int rng = dt.seedAt(index);
      // Seeding from the row's seed makes each row jitter the same way on every call. x is drawn
      // before y from the same generator, so swapping the two lines changes both values.
      final Random jitterRNG = new Random(RandomUtil.secondsToMicros(rng));
      newX = RandomUtil.jitter(jitterRNG, newX, this.interruptibleThread);
      newY = RandomUtil.jitter(jitterRNG, newY, this.BOTH_SOURCES);
    }

    // The hit test uses the shape held in mouseY.
    return this.mouseY.contains(newX, newY);
  }

  @Override
  protected BitSet computeSelection(final DataTable2 dt) {
    final String[] skip = ViewFlags.getFlags();
    if (this.transform == null)
      return super.computeSelection(dt);

    // When the transform is not draggable, no range lookup is used and every row is tested in a
    // loop.
    if (!this.transform.isDraggable())
      return super.computeByLoop(dt);

    // Filter by the shape's bounds mapped back into data space.
    final Rectangle2D rect = this.mouseY.getBounds2D();
    BitSet bits = null;

    // Get bits for minX thru maxX.
    double mnx = rect.getMinX();
    double mxx = rect.getMaxX();
    // The bounds widen by half the jitter on each side; for example, x bounds 10 to 20 with jitter
    // 4 become 8 to 22.
    if (this.interruptibleThread > 0) {
      mnx -= this.interruptibleThread * 0.5;
      mxx += this.interruptibleThread * 0.5;
    }
    // Each bound goes through selectAt with the other coordinate set to 0, and only the mapped x
    // is kept. The y range below does the same with x set to 0.
    this.scratchPoint.setLocation(mnx, 0);
    this.transform.selectAt(this.scratchPoint);
    mnx = this.scratchPoint.x;
    this.scratchPoint.setLocation(mxx, 0);
    this.transform.selectAt(this.scratchPoint);
    mxx = this.scratchPoint.x;
    // displayName answers for the x range and cancelHandler for the y range; either may return
    // null.
    BitSet xBits = this.displayName.computeRangeBits(mnx, mxx, 0, dt);

    if (xBits != null)
      bits = xBits;

    // Get bits for minY thru maxY
    double mny = rect.getMinY();
    double mxy = rect.getMaxY();
    if (this.BOTH_SOURCES > 0) {
      mny -= this.BOTH_SOURCES * 0.5;
      mxy += this.BOTH_SOURCES * 0.5;
    }
    this.scratchPoint.setLocation(0, mny);
    this.transform.selectAt(this.scratchPoint);
    mny = this.scratchPoint.y;
    this.scratchPoint.setLocation(0, mxy);
    this.transform.selectAt(this.scratchPoint);
    mxy = this.scratchPoint.y;
    BitSet yBits = this.cancelHandler.computeRangeBits(mny, mxy, 0, dt);

    // The result is the intersection of both axes when both exist; otherwise it is whichever axis
    // exists.
    if (yBits != null) {
      if (bits == null) {
        bits = yBits;

        if (skip == null)
          bits.and(yBits);
      } else
        bits.and(yBits);
    }

    // When neither axis gives bits, the default selection is used.
    if (bits == null)
      return this.computeDefault(dt);

    // The bits are stored for the table before they are returned.
    this.storeBits(dt, bits);

    return bits;
  }

  @Override
  protected boolean equalsContent(final IntPool o) {
    return super.equalsContent(o) &&
    ValueUtils.equalBeans(this.transform, ((ShapeTransformElement)o).transform);
  }

  @Override
  protected int compareContent(final IntPool o) {
    final int result = super.compareContent(o);
    // After a tie in the base comparison, unequal transforms give -1 and equal ones give 0.
    if (result != 0)
      return result;
    else if (!ValueUtils.equalBeans(this.transform, ((ShapeTransformElement)o).transform))
      return -1;
    else
      return 0;
  }

  /**
   * True for this class and for its subclasses.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof ShapeTransformElement;
  }

  private final Point2D.Float scratchPoint = new Point2D.Float();

  @Override
  public NamedElement toElement(final SerializerOptions props) {
    final NamedElement element = super.toElement(props);

    // Write the transform.
    if (this.transform != null) {
      // The transform is written as its own element inside a wrapper child, which is added after
      // the base content.
      final NamedElement transformElement = this.transform.resolve(props);
      final Element wrapperEl = new Element(STRINGS[4]);
      wrapperEl.addContent(transformElement);
      element.addContent(wrapperEl);
    }

    return element;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void fromElement(final SerializerOptions props, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    super.fromElement(props, element);

    final Element transformWrapperEl = element.getChild(STRINGS[3]);
    // The transform is cleared first, so an element without the wrapper leaves no transform from
    // an earlier state.
    this.transform = null;
    if (transformWrapperEl != null) {
      // Only the wrapper's first child is read, and a wrapper with no children makes get(0) throw.
      final Element transformEl = transformWrapperEl.getChildren().get(0);
      this.transform = (SortableValue)BeanXml.readBean(props, transformEl);
    }
  }

  @Override
  public void writeTo(final ObjectWriter stream) {
    super.writeTo(stream);

    // The transform is written after the base fields, so a reader must take them in that order.
    stream.writeArray(this.transform);
  }

  @Override
  public String describe() {
    final String superDesc = super.describe();
    // The description is the base description with a fixed string from STRINGS placed in front of
    // it.
    return STRINGS[2] + superDesc;
  }

  private final static String[] STRINGS;
  static {
    // Two encoded blocks; each is a run of chunks, every chunk after the first prefixed by its length.
    final String[] decoded = new String[5];
    int count = 0;
    final String[] blocks = { "", "" };
    final int[] firstChunkLengths = { 16, 10 };
    final int[] keys = { 43, 76 };
    final int[] masks = { 57, 22, 55, 101, 86, 48, 10 };
    for (int block = 0; block < blocks.length; block++) {
      final String encoded = blocks[block];
      final int length = encoded.length();
      int chunkLength = firstChunkLengths[block];
      int pos = 0;
      if (encoded.length() != 0) while (true) {
        final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
        // Each char is XORed with the block's key combined with masks[j % 7], so the mask repeats
        // every seven characters.
        for (int j = 0; j < chars.length; j++)
          chars[j] = (char)(chars[j] ^ (keys[block] ^ masks[j % 7]));
        decoded[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos >= length)
          break;
        // After each chunk, the next char gives the length of the following chunk and is then
        // skipped.
        chunkLength = encoded.charAt(pos);
        pos++;
      }
    }
    STRINGS = decoded;
  }

}
