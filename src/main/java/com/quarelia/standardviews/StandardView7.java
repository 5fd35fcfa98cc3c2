package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.DiffListener;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.PropertyChangeListener2;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.StandardView2;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.Messages;
import com.quarelia.util.res.ResourceSet;

/**
 * Base class for objects placed on an interface, holding their name,
 * label, content, alignment, colour and index.
 */
public abstract class StandardView7<T extends StandardView7<T>> implements BeanSerializer, PropertyChangeListener2<T>, Matcher2<T>, EffectsModel {

	private static final String[] strings;
	private static int[] sharedInts;

	public static void setSharedInts(int[] x) {
		sharedInts = x;
	}

	public static int[] getSharedInts() {
		return sharedInts;
	}

	// ------------
	// Constants
	// ------------

	/**
	 * Alignment with no bias.
	 */
	public static final int ALIGN_NONE = 0;

	/**
	 * Alignment to the left.
	 */
	public static final int ALIGN_LEFT = 1;

	/**
	 * Alignment to the right.
	 */
	public static final int ALIGN_RIGHT = 2;

	// ------------
	// Fields
	// ------------

	/**
	 * The resources for this object.
	 */
	private ResourceSet resources;

	/**
	 * The content.
	 */
	private SortableValue content;

	/**
	 * The name.
	 */
	private String name;

	/**
	 * The label.
	 */
	private String label;

	/**
	 * Visibility flag; when set, the display name is looked up as a
	 * resource.
	 */
	private boolean visible = false;

	/**
	 * How to align the object horizontally.
	 */
	private int horizontalAlignment = ALIGN_NONE;

	/**
	 * How to align the object vertically.
	 */
	private int verticalAlignment = ALIGN_NONE;

	/**
	 * Object description, or null if no description is present.
	 */
	private String description = null;

	/**
	 * The color of the object.
	 */
	private Color color = new Color(104, 124, 184);

	/**
	 * The relative index of the object within the set of siblings.
	 */
	private int index = 0;

	/**
	 * The stores of the map and its insets that the object was made from, or null (StoreExporter).
	 */
	private InsetStoreConfig insetConfig;

	// ------------
	// Constructor
	// ------------

	/**
	 * Creates a new standard view 7.
	 */
	protected StandardView7() {
	}

	/**
	 * Creates a new standard view 7 with the fields from the given
	 * one. The index is not copied.
	 * 
	 * @param that
	 *        the one whose fields to use.
	 */
	protected StandardView7(final StandardView7 that) {
		resources = that.resources;
		content = that.content;
		name = that.name;
		label = that.label;
		visible = that.visible;
		horizontalAlignment = that.horizontalAlignment;
		verticalAlignment = that.verticalAlignment;
		description = that.description;
		color = that.color;
	}

	/**
	 * Returns the subtitle; none by default.
	 * 
	 * @return <code>null</code>.
	 */
	public String getSubtitle() {
		return null;
	}

	/**
	 * Returns whether this can be selected.
	 * 
	 * @return whether this can be selected.
	 */
	public boolean isSelectable() {
		return false;
	}

	/**
	 * Returns whether this can be resized.
	 * 
	 * @return whether this can be resized.
	 */
	public boolean isResizable() {
		return false;
	}

	/**
	 * Returns whether this can be moved.
	 * 
	 * @return whether this can be moved.
	 */
	public boolean isMovable() {
		return false;
	}

	// ------------
	// Debug
	// ------------

	/**
	 * Prints the fields of this object to standard error.
	 */
	public void dump() {
		System.err.println(strings[25]);
		System.err.println(strings[29] + resources);
		System.err.println(strings[7] + content);
		System.err.println(strings[7] + name);
		System.err.println(strings[7] + label);
		System.err.println(strings[7] + visible);
		System.err.println(strings[7] + horizontalAlignment);
		System.err.println(strings[7] + verticalAlignment);
		System.err.println(strings[7] + description);
		System.err.println(strings[7] + color);
	}

	// --------------------------
	// Initialisation
	// --------------------------

	/**
	 * Sets the resources associated with this object.
	 * 
	 * @param resources
	 *        the resources.
	 * @throws Exception
	 *         if there is a problem.
	 */
	public void setResources(final ResourceSet resources) throws Exception {
		this.resources = resources;
	}

	/**
	 * Returns the resources for this object.
	 * 
	 * @return the resources, or <code>null</code> if none.
	 */
	protected ResourceSet getResources() {
		return this.resources;
	}

	/**
	 * Initialisation hook. Does nothing by default; sub-classes may
	 * override this.
	 * 
	 * @throws Exception
	 *         if there is a problem.
	 */
	protected void init() throws Exception {
	}

	/**
	 * Resets this item. Does nothing by default; sub-classes may
	 * override this.
	 * 
	 * @throws Exception
	 *         if there is a problem.
	 */
	public void reset() throws Exception {
	}

	// --------------------------
	// Serializer
	// --------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save(final ObjectWriter store) {
		// ---
		// Write data.
		// ---
		store.writeArray(this.content);
		store.writeString(this.name);
		store.writeString(this.label);
		store.writeString(this.description);
		store.writeBoolean(this.visible);
		store.writeColor(this.color);
		store.writeInt(this.horizontalAlignment);
		store.writeInt(this.verticalAlignment);
		store.writeInt(this.index);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NamedElement resolve(final SerializerOptions options) {
		NamedElement elem = new NamedElement(this, options);

		// Store the content as a child element.
		if (this.content != null) {
			Element subelement = new Element(strings[32]);
			elem.addContent(subelement);
			subelement.addContent(this.content.resolve(options));
		}

		// Store attributes.
		if (this.name != null) {
			elem.setAttribute(strings[5], this.name);
		}

		if (this.label != null) {
			elem.setAttribute(strings[10], this.label);
		}

		if (this.description != null) {
			elem.setAttribute(strings[21], this.description);
		}

		if (this.visible) {
			elem.setAttribute(strings[20], Boolean.toString(this.visible));
		}

		if (this.color != null) {
			elem.setAttribute(strings[35], Integer.toString(this.color.getRGB()));
		}

		if (this.horizontalAlignment != ALIGN_NONE) {
			elem.setAttribute(strings[16], alignToString(this.horizontalAlignment));
		}

		if (this.verticalAlignment != ALIGN_NONE) {
			elem.setAttribute(strings[6], alignToString(this.verticalAlignment));
		}

		elem.setAttribute(strings[8], "" + this.index);

		return elem;
	}

	/**
	 * Returns a string representation of the given alignment.
	 * 
	 * @param align
	 *        the alignment (e.g. ALIGN_RIGHT).
	 * @return a corresponding string.
	 */
	private static String alignToString(final int align) {
		if (align == ALIGN_RIGHT) {
			return strings[26];
		} else {
			if (align == ALIGN_LEFT) {
				return strings[18];
			} else {
				return strings[17];
			}
		}
	}

	/**
	 * Returns the alignment corresponding to the given string.
	 * 
	 * @param str
	 *        the string representation of an alignment.
	 * @return a corresponding alignment (e.g ALIGN_RIGHT), or ALIGN_NONE
	 *         if the string is <code>null</code> or unrecognised.
	 */
	private static int alignFromString(final String str) {
		if (str == null) {
			return ALIGN_NONE;
		} else {
			if (str.equals(strings[4])) {
				return ALIGN_RIGHT;
			} else {
				if (str.equals(strings[2])) {
					return ALIGN_LEFT;
				} else {
					return ALIGN_NONE;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void load(final SerializerOptions resolver, final Element elem) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		final int[] x = getSharedInts();

		// ---
		// Read the content.
		// ---
		final Element subelement = elem.getChild(strings[19]);
		if (subelement != null) {
			this.content = (SortableValue) BeanXml.readBean(resolver, subelement.getChildren().get(0));
		}

		// ---
		// Read attributes.
		// ---
		this.name = elem.getAttributeValue(strings[28]);
		this.label = elem.getAttributeValue(strings[22]);
		this.description = elem.getAttributeValue(strings[31]);
		final String strVisible = elem.getAttributeValue(strings[11]);
		if (strVisible != null) {
			this.visible = Boolean.valueOf(strVisible);
		}
		final String strColor = elem.getAttributeValue(strings[33]);
		if (strColor != null) {
			this.color = new Color(Integer.parseInt(strColor));
		}
		this.horizontalAlignment = alignFromString(elem.getAttributeValue(strings[27]));
		this.verticalAlignment = alignFromString(elem.getAttributeValue(strings[9]));

		final String strIndex = elem.getAttributeValue(strings[12]);
		if (strIndex != null) {
			this.index = Integer.parseInt(strIndex);
			if (x != null) {
				return;
			}
		}
		this.index = 0;
	}

	/**
	 * Returns the object's name. This name is not localised.
	 * 
	 * @return the name.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Returns the key the object is known by in its colour target: its name.
	 * 
	 * @return the key.
	 */
	public String getKey() {
		return getName();
	}

	/**
	 * Sets the stores of the map and its insets that the object was made from.
	 * 
	 * @param insetConfig
	 *        the stores.
	 */
	public void setInsetConfig(final InsetStoreConfig insetConfig) {
		this.insetConfig = insetConfig;
	}

	/**
	 * Returns the label if one is set; otherwise the name, looked up as a
	 * resource when the visible flag is set.
	 * 
	 * @return the display name.
	 */
	public final String getDisplayName() {
		if (this.label != null) {
			return this.label;
		} else {
			if (this.visible) {
				return Messages.getString(getName());
			} else {
				return getName();
			}
		}
	}

	/**
	 * Returns the label of this object, or <code>null</code> if none is
	 * set.
	 * 
	 * @return the label.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Sets the object's name.
	 * 
	 * @param name
	 *        the name.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Sets the object's label.
	 * 
	 * @param label
	 *        the label, or <code>null</code> if no label.
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * Returns a diagnostic human-readable representation of this object.
	 * 
	 * @return the object in human-readable form.
	 */
	@Override
	public String toString() {
		return Messages.format(strings[1], new Object[] { this.getDisplayName() });
	}

	// --------------------------
	// Set and get
	// --------------------------

	/**
	 * Returns the content.
	 * 
	 * @return the content.
	 */
	public final SortableValue getContent() {
		return this.content;
	}

	/**
	 * Sets the content.
	 * 
	 * @param content
	 *        the content.
	 */
	public final void setContent(final SortableValue content) {
		this.content = content;
	}

	/**
	 * Sets the visible flag.
	 * 
	 * @param visible
	 *        the visible flag.
	 */
	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the visible flag.
	 * 
	 * @return the visible flag.
	 */
	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * Returns the relative index of this object amongst its siblings.
	 * 
	 * @return the index.
	 */
	public final int getIndex() {
		return this.index;
	}

	/**
	 * Sets the relative index of this object amongst its siblings.
	 * 
	 * @param index
	 *        the index.
	 */
	public void setIndex(final int index) {
		this.index = index;
	}

	/**
	 * Creates and returns a view of this component.
	 * 
	 * @param interface_
	 *        the interface which owns the component.
	 * @param colorTarget
	 *        the color target to use.
	 * @return the view.
	 */
	public abstract ViewPainter buildView(BaseTool interface_, ColorTarget colorTarget);

	/**
	 * Returns the horizontal alignment.
	 * 
	 * @return the horizontal alignment.
	 */
	public int getHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	/**
	 * Returns the vertical alignment.
	 * 
	 * @return the vertical alignment.
	 */
	public int getVerticalAlignment() {
		return this.verticalAlignment;
	}

	public float getOffsetX() {
		return 0.0f;
	}

	public float getOffsetY() {
		return 0.0f;
	}

	public float getScaleX() {
		return 1.0f;
	}

	public float getScaleY() {
		return 1.0f;
	}

	public float getZoom() {
		return 1.0f;
	}

	public int getLayer() {
		return 0;
	}

	public float getSpacing() {
		return 0.5f;
	}

	public Color getColor() {
		return this.color;
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	public Color getBackground() {
		return Color.white;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Creates a grid for the content if the content supports one.
	 * 
	 * @param tool
	 *        the tool to create the grid for.
	 * @return the grid, or <code>null</code> if the content has none.
	 */
	public StandardView2 createGrid(final BaseTool tool) {
		if (this.content instanceof BoundedView) {
			return ((BoundedView) this.content).createGrid(tool);
		} else {
			return null;
		}
	}

	public abstract Rectangle2D.Float getBounds();

	public boolean hasDescription() {
		return this.description != null;
	}

	public String getDescription() {
		return this.description;
	}

	public void setHorizontalAlignment(final int alignment) {
		this.horizontalAlignment = alignment;
	}

	public void setVerticalAlignment(final int alignment) {
		this.verticalAlignment = alignment;
	}

	public boolean isClickable() {
		return true;
	}

	/**
	 * Returns the default width of this object.
	 * 
	 * @return the default width.
	 */
	public float getDefaultWidth() {
		return 128.0f;
	}

	/**
	 * Reports the differences of each property between the two objects.
	 */
	public void onChange(String pfx, T a, T b, DiffListener listener, String aname, String bname, ExclusionBase xset, boolean undoable) {

		final String[] strs = StandardView7.strings;

		// Properties.
		BeanUtils3.getField(pfx + strs[34], ((StandardView7) a).content, ((StandardView7) b).content, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[0], ((StandardView7) a).name, ((StandardView7) b).name, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[13], ((StandardView7) a).label, ((StandardView7) b).label, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[15], ((StandardView7) a).visible, ((StandardView7) b).visible, listener, aname, bname, xset, undoable);

		final int[] xs = getSharedInts();
		BeanUtils3.getField(pfx + strs[30], ((StandardView7) a).horizontalAlignment, ((StandardView7) b).horizontalAlignment, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[3], ((StandardView7) a).verticalAlignment, ((StandardView7) b).verticalAlignment, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[23], ((StandardView7) a).description, ((StandardView7) b).description, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[14], ((StandardView7) a).color, ((StandardView7) b).color, listener, aname, bname, xset, undoable);
		BeanUtils3.getField(pfx + strs[24], ((StandardView7) a).index, ((StandardView7) b).index, listener, aname, bname, xset, undoable);
		if (xs == null) {
			Bean.process(new String[3]);
		}
	}

	public boolean matches(T other) {
		if (!BeanUtils3.isEqual(content, ((StandardView7) other).content))
			return false;
		if (!BeanUtils3.isEqual(name, ((StandardView7) other).name))
			return false;
		if (!BeanUtils3.isEqual(label, ((StandardView7) other).label))
			return false;

		if (visible != ((StandardView7) other).visible)
			return false;

		if (horizontalAlignment != ((StandardView7) other).horizontalAlignment)
			return false;
		if (verticalAlignment != ((StandardView7) other).verticalAlignment)
			return false;
		if (!BeanUtils3.isEqual(description, ((StandardView7) other).description))
			return false;
		if (!BeanUtils3.isEqual(color, ((StandardView7) other).color))
			return false;
		if (!BeanUtils3.isEqual(index, ((StandardView7) other).index))
			return false;
		return true;
	}

	// Decodes the string table from two packed sources, each chunk being
	// prefixed by its length and XOR-masked with a salt and a rotating key.
	static {
		String[] x = new String[36];
		int n = 0;
		String packed = "";
		int packedLength = packed.length();
		int c = 5;
		int l = -1;
		int salt = 8;
		boolean last = false;
		setSharedInts(new int[3]);
		if (packed.length() != 0) while (true) {
			l++;
			final char[] z = packed.substring(l, l + c).toCharArray();
			int k = 0;
			do {
				int n2;
				switch (k % 7) {
				case 0:
					n2 = 89;
					break;
				case 1:
					n2 = 67;
					break;
				case 2:
					n2 = 122;
					break;
				case 3:
					n2 = 52;
					break;
				case 4:
					n2 = 44;
					break;
				case 5:
					n2 = 47;
					break;
				default:
					n2 = 38;
					break;
				}
				z[k] = (char) (z[k] ^ (salt ^ n2));
				k++;
			} while (k < z.length);
			x[n++] = new String(z).intern();
			if ((l += c) < packedLength) {
				c = packed.charAt(l);
				continue;
			}
			if (last) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			c = 11;
			l = -1;
			salt = 57;
			last = true;
		}
		strings = x;
	}

}
