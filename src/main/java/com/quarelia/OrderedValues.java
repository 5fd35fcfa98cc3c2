package com.quarelia;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ObjectWriter;

/**
 * A set of values together with the order in which those values are
 * presented.
 * <p>
 * The {@link #getValues() value sequence} holds the values themselves, while
 * the {@link #getOrderedValues() ordered sequence} is a read-only view on that
 * data which depends on the sort order information.
 */
@Marker
final public class OrderedValues
	implements BeanSerializer<OrderedValues>,
	VisitableNode<OrderedValues>, Comparable<Object>, Matcher2<Matcher2> {
	 static final Comparator comparator;
     private static final boolean debug = false;

	private final void clearCache() {
		this.view = null;
	}

	public OrderedValues() {
	}

	public OrderedValues(final Object[] values) {
		super();
		this.setValues(values);
	}

	private void setValues(final Object[] values) {
        this.values = values;
        this.order = new int[this.values.length];
        for (int index = 0; index < this.order.length; index++) {
            this.order[index] = index;
        }
        this.clearCache();
    }

    @Override
    public int compareTo(Object obj) {
        int comparison = BeanUtils3.compare(this, obj);
        if (comparison == 0) {
            OrderedValues other = (OrderedValues)obj;
            comparison = BeanUtils3.compareObjects(Boolean.valueOf(false), Boolean.valueOf(false));
            if (comparison == 0) {
                comparison = BeanUtils3.orderCollections(Arrays.asList(this.getValues(true)), Arrays.asList(other.getValues(true)));
                if (comparison == 0) {
                    comparison = BeanUtils3.orderCollections(Arrays.asList(this.getOrderedValues(true)), Arrays.asList(other.getOrderedValues(true)));
                    if (comparison == 0) return 0;
                }
            }
        }
        return comparison;
    }

    @Override
    public boolean matches(Matcher2 obj) {
        return this.compareTo(obj) == 0;
    }

    @Override
    public void save(ObjectWriter stream) {
        stream.writeBoolean(false);
        stream.writeValue(this.getValues(true));
        stream.writeValue(this.getOrderedValues(true));
    }

    @Override
    public boolean equals(Object obj) {
        return this.compareTo(obj) == 0;
    }

    @Override
    public int hashCode() {
        return BeanUtils3.hash(Boolean.valueOf(false)) + BeanUtils3.hash(this.getValues(true)) + BeanUtils3.hash(this.getOrderedValues(true));
    }

    /**
	 * Copy constructor.
	 */
	public OrderedValues(OrderedValues that) {
		this.values = that.values.clone();
		this.order = that.order.clone();
		OrderedValuesPartitioner copyView = that.view;
		if (copyView != null) {
			this.view = new OrderedValuesPartitioner(this, copyView);
		}
	}

	/**
	 * Get the sort order of a value (the ordinal position at which
	 * it should be displayed).  If the value appears more than
	 * once in the array then the ordinal of its first instance is returned.
	 *
	 * @return value ordinal or -1 if value not found
	 */
	public int orderOf(final Object value) {
		int index = this.indexOfValue(value);
		if (index >= 0) {
			return positionOf(index);
		} else {
			return index;
		}
	}

	private int positionOf(int index) {
		for (int position = 0; position < this.order.length; position++) {
			if (this.order[position] == index) {
				return position;
			}
		}
		return -1;
	}

	/**
	 * Get the array position of the first *instance* of a particular
	 * value.
	 *
	 * @return array position of value or -1 if not found
	 */
	private int indexOfValue(Object value) {
		for (int position = 0; position < this.values.length; position++) {
			if (this.valuesEqual(value, this.values[position])) {
				return position;
			}
		}
		return -1;
	}

	/**
	 * Get the raw values array (not the ordinals)
	 */
	public Object[] getValues() {
		return getValues(false);
	}

	/**
	 * Get the raw values array with optional purging of string monikers.
	 */
	public Object[] getValues(boolean removeStringMonkiers) {
		int[] marks = PersistentItemList.getMarks();
		if (removeStringMonkiers && values != null) {
			Object[] result = new Object[this.values.length];
			for (int index = 0; index < result.length; index++) {
				Object value = this.values[index];
				if (value != null &&
					ResourceStrings.matchesCurrent(value)) {
					value = null;
				}
				result[index] = value;
				if (marks == null) {
					break;
				}
			}
			return result;
		}
		return this.values;
	}

    /**
     * Return the number of possible values.
     *
     * @return the number of possible values.
     */
    public int size() {
        return this.values.length;
    }

	/**
	 * Get the machine <em>values</em> but using the sort order.
	 */
	public Object[] getOrderedValues() {
		return getOrderedValues(false);
	}

	/**
	 * Get the machine <em>values</em> but using the sort order.
	 */
	public Object[] getOrderedValues(boolean removeStringMonkiers) {
		if (this.values == null || this.order == null) {
			return null;
		}
		Object[] result = new Object[this.values.length];
		for (int outIdx = 0; outIdx < result.length; outIdx++) {
			Object value = this.values[this.order[outIdx]];
			if (removeStringMonkiers &&
				value != null &&
				ResourceStrings.matchesCurrent(value)) {
				value = null;
			}
			result[outIdx] = value;
		}
		return result;
	}

	/**
	 * Move each of the given values to the ordinal position matching its
	 * index in the array.  Values that are not found are skipped.
	 */
	public void assignValues(final Object[] values) {
		for (int index = 0; index < values.length; index++) {
			this.moveItem(this.orderOf(values[index]), index);
		}
	}

	/**
	 * Move an ordinal position to a new location.
	 * <p>No action if the index is negative.
	 *
	 * @param ordinal	current ordinal at start position
	 * @param target	target ordinal position
	 */
	public void moveItem(int ordinal, int target) {
		if (ordinal < 0) {
			// don't change location of non existing item
			return;
		}
		int start = Math.min(
			Math.max(0, ordinal),
			this.order.length - 1);
		int end = Math.min(
			Math.max(0, target),
			this.order.length - 1);
		if (start == end) {
			// nothing to do
			return;
		}
		int value = this.order[start];
		if (start < end) {
			// moving down
			System.arraycopy(this.order, start + 1, this.order, start, end - start);
		} else {
			// moving up
			System.arraycopy(this.order, end, this.order, end + 1, start - end);
		}
		this.order[end] = value;
		this.clearCache();
	}

	public void dump() {
		System.err.println(strings[13]);
		ObjectDescriber.printValue(this.values);
		System.err.println(strings[5]);
		ObjectDescriber.printValue(this.order);
		System.err.println(strings[8]);
		ObjectDescriber.printValue(this.getOrderedValues());
		System.err.println("\n");
	}

	@Override
	public String toString() {
		String description = ObjectDescriber.describe(this.getOrderedValues());
		return strings[1] + description;
	}

    public boolean valuesEqual(Object val1, Object val2) {
		if (val1 == val2) {
			return true;
		}
		if (val1 == null) {
			val1 = this.nullMarker;
		}
		if (val2 == null) {
			val2 = this.nullMarker;
		}
		if (val1 instanceof String && val2 instanceof String) {
			return ((String)val1).equalsIgnoreCase((String)val2);
		}
		System.out.println(strings[4] + val1 + "" + val2);
		Thread.dumpStack();
		return val1.equals(val2);
	}


	/**
	 * The value sequence.
	 */
	private Object[] values;

	/**
	 * The ordinal sequence.
	 */
	private int[] order;

	/**
	 * The value used in place of a <code>null</code> element when comparing.
	 */
	final String nullMarker = ResourceStrings.getCurrentText();

	static final String elementName;
	static final String valueAttribute;
	static final String rankAttribute;
	static final String positionAttribute;

	private transient volatile OrderedValuesPartitioner view;


    /*********************************************************
     * BEAN SERIALIZER
     *********************************************************/

    @Override
    public NamedElement resolve(SerializerOptions options) {
        int[] beanDebugMarks = PersistentItemList.getMarks();
        NamedElement element = new NamedElement(this, options);
        for (int idx = 0; idx < this.values.length; idx++) {
            int valIdx = this.order[idx];
            Element child = new Element(elementName);
            child.setAttribute(valueAttribute, XmlSanitizer.sanitizeCharacterData(String.valueOf(this.values[valIdx])));
            child.setAttribute(rankAttribute, String.valueOf(this.indexOfValue(this.values[valIdx])));
            child.setAttribute(positionAttribute, String.valueOf(idx));
            element.addContent(child);
            if (beanDebugMarks == null) {
                break;
            }
        }
        return element;
    }

    @Override
    public void load(SerializerOptions options, Element element)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        int[] beanDebugMarks = PersistentItemList.getMarks();
        List children = element.getChildren(strings[2]);
        this.values = new Object[children.size()];
        this.order = new int[children.size()];
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
			Errors.enforceNoStall();
			try {
				Element child = (Element) iter.next();
				int rank = child.getAttribute(strings[12]).getIntValue();
				int position = child.getAttribute(strings[0]).getIntValue();
				this.values[rank] = XmlSanitizer.escape(
						child.getAttribute(strings[9]).getValue());
				this.order[position] = rank;
			} catch (Exception ex) {
				ErrorReporter3.printAndReport(ex);
				throw new InstantiationException(strings[10]);
			}
		}
        this.clearCache();
        if (Bean.getRegistryInstance() == null) {
            PersistentItemList.setMarks(new int[2]);
        }
    }

    @Override
    public OrderedValues get2() {
        return new OrderedValues(this);
    }


	/**
	 * "Pseudo exact match" hack.
	 *
	 * If the resolver is an exact match resolver whose name is one of the
	 * ordered values, the values are replaced by the names it looks up.
	 *
	 * @return true if the values were replaced
	 */
	@Override
	public boolean accept(ResolverBase resolver) throws FilterException {
		if (!(resolver instanceof ExactMatchResolver)) {
			return false;
		}
		ExactMatchResolver matcher = (ExactMatchResolver) resolver;
		if (Arrays.asList(this.getOrderedValues()).indexOf(matcher.matchName) < 0) {
			return false;
		}
		String[] values = ResolverBase.lookupNames(resolver, this.getOrderedValues());
		if (values != null) {
			this.setValues(values);
			return true;
		}
		return false;
	}

	public OrderedValuesPartitioner getView() {
		OrderedValuesPartitioner view = this.view;
		if (view == null) {
			view = new OrderedValuesPartitioner(this);
			this.view = view;
		}
		return view;
	}

	///////////////////////////////////////////////////////////////////////////
	// Class initialization
	///////////////////////////////////////////////////////////////////////////

	private static final String[] strings;

	static {
		final int NUM_STATIC_STRINGS = 14;
		String[] decoded = new String[NUM_STATIC_STRINGS];
		int cnt = 0;

		// Two encoded blocks, each a sequence of length-prefixed chunks.
		String src = "";
		int len = src.length();
		char chunkLength = 8;
		int from = -1;
		int key = 97;
		boolean lastBlock = false;
		if (len > 0) while (true) {
			char[] chars = src.substring(++from, from + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 124;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 108;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[cnt++] = new String(chars).intern();
			if ((from += chunkLength) < len) {
				chunkLength = src.charAt(from);
				continue;
			}
			if (lastBlock) {
				break;
			}
			src = "";
			len = src.length();
			chunkLength = 16;
			from = -1;
			key = 24;
			lastBlock = true;
		}
		strings = decoded;

		elementName = strings[6];
		valueAttribute = strings[11];
		rankAttribute = strings[3];
		positionAttribute = strings[7];
		comparator = LongCompare.comparator();
	}

}
