package com.quarelia;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.BitSet;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;

/**
 * A shape element of a view (the base of ShapeTransformElement): the rows of a table whose point - the values of the x
 * and the y field, each moved by a random jitter of up to the element's jitter - lies in the shape. The selection
 * of a table is worked out once and kept until the table's rows are selected again.
 *
 * <p>The class also holds the shared int[] marker that the parallel exclusion loops read (ExclusionTask): null on
 * the plain path, where each loop runs through all its items (they stop at the first item when it is set).</p>
 */
public class IntPool implements com.quarelia.bean.BeanSerializer<IntPool> {

	private static int[] flags;

	public static int[] acquire() {
		return flags;
	}

	/** The shape, in the coordinates of the x and y values. */
	protected Shape mouseY;

	/** The x values: a field of the table. */
	protected Axis displayName;

	/** The y values: a field of the table. */
	protected Axis cancelHandler;

	/** The name of the element. */
	protected String name;

	/** The jitter of the x values: each value moves by up to half of it either way; none where 0. */
	protected float interruptibleThread;

	/** The jitter of the y values, as {@link #interruptibleThread}. */
	protected float BOTH_SOURCES;

	/** The selections worked out, by table. */
	private final Map<DataTable2, BitSet> selections = new WeakHashMap<DataTable2, BitSet>();

	public IntPool() {
	}

	public IntPool(final IntPool original) {
		this.mouseY = original.mouseY == null ? null : new Path2D.Float(original.mouseY);
		this.displayName = original.displayName;
		this.cancelHandler = original.cancelHandler;
		this.name = original.name;
		this.interruptibleThread = original.interruptibleThread;
		this.BOTH_SOURCES = original.BOTH_SOURCES;
	}

	public IntPool(final Shape shape, final ValueMapper2 x, final ValueMapper2 y, final String name, final float xJitter, final float yJitter) {
		this(shape, new Axis(x, null), new Axis(y, null), name, xJitter, yJitter);
	}

	public IntPool(final Shape shape, final String x, final String y, final String name, final float xJitter, final float yJitter) {
		this(shape, new Axis(null, x), new Axis(null, y), name, xJitter, yJitter);
	}

	private IntPool(final Shape shape, final Axis x, final Axis y, final String name, final float xJitter, final float yJitter) {
		this.mouseY = shape;
		this.displayName = x;
		this.cancelHandler = y;
		this.name = name;
		this.interruptibleThread = xJitter;
		this.BOTH_SOURCES = yJitter;
	}

	public IntPool copy() {
		return new IntPool(this);
	}

	public int computeHash() {
		int hash = mouseY == null ? 0 : mouseY.getBounds2D().hashCode();
		hash = 31 * hash + (displayName == null ? 0 : displayName.hashCode());
		hash = 31 * hash + (cancelHandler == null ? 0 : cancelHandler.hashCode());
		hash = 31 * hash + Float.floatToIntBits(interruptibleThread);
		return 31 * hash + Float.floatToIntBits(BOTH_SOURCES);
	}

	/** The x values of the table's rows. */
	protected Values getXValues(final DataTable2 dt) {
		return new Values(displayName, dt);
	}

	/** The y values of the table's rows. */
	protected Values getYValues(final DataTable2 dt) {
		return new Values(cancelHandler, dt);
	}

	/** Whether the point of the row (with its jitter, seeded by the row) lies in the shape. */
	protected boolean containsAt(final DataTable2 dt, final int index) {
		float x = getXValues(dt).valueAt(index);
		float y = getYValues(dt).valueAt(index);
		if (interruptibleThread > 0 || BOTH_SOURCES > 0) {
			final Random jitterRNG = new Random(RandomUtil.secondsToMicros(dt.seedAt(index)));
			x = RandomUtil.jitter(jitterRNG, x, interruptibleThread);
			y = RandomUtil.jitter(jitterRNG, y, BOTH_SOURCES);
		}
		return mouseY.contains(x, y);
	}

	/** The rows of the table in the element: the kept selection, else worked out row by row and kept. */
	protected BitSet computeSelection(final DataTable2 dt) {
		final BitSet kept = selections.get(dt);
		return kept != null ? (BitSet) kept.clone() : computeDefault(dt);
	}

	/** The rows of the table whose points lie in the shape, tested one by one. */
	protected BitSet computeByLoop(final DataTable2 dt) {
		final BitSet bits = new BitSet();
		if (mouseY == null)
			return bits;
		final int rows = dt.getRowCount();
		for (int row = 0; row < rows; row++) {
			if (containsAt(dt, row))
				bits.set(row);
		}
		return bits;
	}

	/** The rows of the table in the element, tested one by one ({@link #computeByLoop}), kept for the table. */
	protected BitSet computeDefault(final DataTable2 dt) {
		final BitSet bits = computeByLoop(dt);
		storeBits(dt, bits);
		return bits;
	}

	/** Keeps the selection of the table. */
	protected void storeBits(final DataTable2 dt, final BitSet bits) {
		selections.put(dt, (BitSet) bits.clone());
	}

	protected boolean equalsContent(final IntPool o) {
		return o != null && ValueUtils.equalObjects(displayName, o.displayName) && ValueUtils.equalObjects(cancelHandler, o.cancelHandler)
				&& ValueUtils.equalObjects(name, o.name) && interruptibleThread == o.interruptibleThread && BOTH_SOURCES == o.BOTH_SOURCES
				&& (mouseY == null ? o.mouseY == null : o.mouseY != null && pathOf(mouseY).equals(pathOf(o.mouseY)));
	}

	/** 0 where the content is equal, else the order of the two (by name, then by their content's hash). */
	protected int compareContent(final IntPool o) {
		if (equalsContent(o))
			return 0;
		final int byName = String.valueOf(name).compareTo(String.valueOf(o.name));
		return byName != 0 ? byName : computeHash() < o.computeHash() ? -1 : 1;
	}

	@Override
	public boolean equals(final Object other) {
		return other != null && other.getClass() == getClass() && equalsContent((IntPool) other);
	}

	@Override
	public int hashCode() {
		return computeHash();
	}

	/** The element as XML: its fields, name and jitters as attributes, its shape as a path. */
	public NamedElement toElement(final SerializerOptions props) {
		final NamedElement element = new NamedElement(this, props);
		if (displayName != null && displayName.field != null)
			element.setAttribute("x", displayName.field);
		if (cancelHandler != null && cancelHandler.field != null)
			element.setAttribute("y", cancelHandler.field);
		if (name != null)
			element.setAttribute("name", name);
		element.setAttribute("xJitter", Float.toString(interruptibleThread));
		element.setAttribute("yJitter", Float.toString(BOTH_SOURCES));
		if (mouseY != null)
			element.setAttribute("shape", pathOf(mouseY));
		return element;
	}

	/** Reads back what {@link #toElement} wrote. */
	public void fromElement(final SerializerOptions props, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		final String x = element.getAttributeValue("x");
		final String y = element.getAttributeValue("y");
		displayName = x == null ? null : new Axis(null, x);
		cancelHandler = y == null ? null : new Axis(null, y);
		name = element.getAttributeValue("name");
		interruptibleThread = Float.parseFloat(element.getAttributeValue("xJitter", "0"));
		BOTH_SOURCES = Float.parseFloat(element.getAttributeValue("yJitter", "0"));
		final String path = element.getAttributeValue("shape");
		mouseY = path == null ? null : shapeOf(path);
		selections.clear();
	}

	/** Writes the element: its shape, its jitters and its name. */
	public void writeTo(final ObjectWriter stream) {
		stream.writeShape(mouseY);
		stream.writeFloat(interruptibleThread);
		stream.writeFloat(BOTH_SOURCES);
		stream.writeString(name);
	}

	/** The element as text: its name, its fields and the bounds of its shape. */
	public String describe() {
		return name + " (" + (displayName == null ? null : displayName.field) + ", " + (cancelHandler == null ? null : cancelHandler.field) + ") "
				+ (mouseY == null ? null : mouseY.getBounds2D());
	}

	@Override
	public IntPool get2() {
		return copy();
	}

	@Override
	public NamedElement resolve(final SerializerOptions options) {
		return toElement(options);
	}

	@Override
	public void load(final SerializerOptions options, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		fromElement(options, element);
	}

	@Override
	public void save(final ObjectWriter outputStream) {
		writeTo(outputStream);
	}

	/** The outline of the shape as text: M x y, L x y, Q, C and Z segments. */
	private static String pathOf(final Shape shape) {
		final StringBuilder path = new StringBuilder();
		final float[] coords = new float[6];
		for (final PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
			final int type = it.currentSegment(coords);
			final int points = type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CUBICTO ? 3 : type == PathIterator.SEG_CLOSE ? 0 : 1;
			path.append("MLQCZ".charAt(type));
			for (int i = 0; i < points * 2; i++)
				path.append(' ').append(coords[i]);
			path.append(' ');
		}
		return path.toString().trim();
	}

	/** The shape of an outline that {@link #pathOf} wrote. */
	private static Shape shapeOf(final String text) {
		final Path2D.Float path = new Path2D.Float();
		final String[] parts = text.trim().split("\\s+");
		int i = 0;
		while (i < parts.length && !parts[i].isEmpty()) {
			final char type = parts[i++].charAt(0);
			switch (type) {
			case 'M':
				path.moveTo(Float.parseFloat(parts[i]), Float.parseFloat(parts[i + 1]));
				i += 2;
				break;
			case 'L':
				path.lineTo(Float.parseFloat(parts[i]), Float.parseFloat(parts[i + 1]));
				i += 2;
				break;
			case 'Q':
				path.quadTo(Float.parseFloat(parts[i]), Float.parseFloat(parts[i + 1]), Float.parseFloat(parts[i + 2]), Float.parseFloat(parts[i + 3]));
				i += 4;
				break;
			case 'C':
				path.curveTo(Float.parseFloat(parts[i]), Float.parseFloat(parts[i + 1]), Float.parseFloat(parts[i + 2]), Float.parseFloat(parts[i + 3]),
						Float.parseFloat(parts[i + 4]), Float.parseFloat(parts[i + 5]));
				i += 6;
				break;
			default:
				path.closePath();
				break;
			}
		}
		return path;
	}

	/** The values of a field of the table: read by a value mapper, else the field's numbers (NaN where empty). */
	public static final class Axis {

		final ValueMapper2 mapper;

		/** The name of the field; null where a mapper reads the values. */
		public final String field;

		Axis(final ValueMapper2 mapper, final String field) {
			this.mapper = mapper;
			this.field = field;
		}

		/** The value of the row. */
		float valueAt(final DataTable2 dt, final int row) {
			if (mapper != null)
				return mapper.readValue(dt, row);
			final int column = dt.findColumn(field);
			return column < 0 ? Float.NaN : (float) dt.getDouble(column, row);
		}

		/**
		 * The rows from the first row on whose value lies between min and max (both included); null where the
		 * table has no such field.
		 */
		public BitSet computeRangeBits(final double min, final double max, final int firstRow, final DataTable2 dt) {
			if (mapper == null && dt.findColumn(field) < 0)
				return null;
			final BitSet bits = new BitSet();
			final int rows = dt.getRowCount();
			for (int row = firstRow; row < rows; row++) {
				final float value = valueAt(dt, row);
				if (value >= min && value <= max)
					bits.set(row);
			}
			return bits;
		}

		@Override
		public boolean equals(final Object other) {
			return other instanceof Axis && ((Axis) other).mapper == mapper && ValueUtils.equalObjects(((Axis) other).field, field);
		}

		@Override
		public int hashCode() {
			return (field == null ? 0 : field.hashCode()) + (mapper == null ? 0 : mapper.hashCode());
		}
	}

	/** The values of a field for one table's rows. */
	public static final class Values {

		private final Axis axis;
		private final DataTable2 dt;

		Values(final Axis axis, final DataTable2 dt) {
			this.axis = axis;
			this.dt = dt;
		}

		/** The value of the row. */
		public float valueAt(final int row) {
			return axis.valueAt(dt, row);
		}
	}
}
