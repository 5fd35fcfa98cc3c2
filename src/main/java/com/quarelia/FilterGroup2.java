/*
 * A named, serializable group of BeanConvertible children that yields resource values by combining
 * what its children produce. resolveStrings asks the non-null children for their split values and
 * joins them index by index into distinct strings; allValues looks those strings up as workspace
 * resources, and firstValue and uniqueValue reduce that list. The group saves and restores its
 * name, children, expanded and selectable flags and optional icon key through a NamedElement, a
 * JDOM element or an ObjectWriter. Equality, ordering and hashing use only the name and the icon
 * key. The child loops also consult the static sharedStrings value, which class initialization
 * sets to null.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.Catalog2;
import com.quarelia.standardviews.StandardViews;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HashUtils;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

public class FilterGroup2 implements BeanSerializer<FilterGroup2>, FilterNode, Matcher2, Comparable<Object> {
    /**
     * These four attribute names come from the decoded table in the static initializer; load reads
     * the fields, while resolve indexes the strings array directly.
     */
    private static final String NAME_ATTR;
    private static final String EXPANDED_ATTR;
    private static final String SELECTABLE_ATTR;
    private static final String ICON_KEY_ATTR;
    private String name;
    private String iconKey;
    /**
     * addChild refuses null, but the loops below still skip null entries before using a child.
     */
    private final List<BeanConvertible> children = new ArrayList();
    private boolean expanded = false;
    private boolean selectable = true;
    
    public FilterGroup2() {
    }

    /**
     * The copy keeps the name and a copy() of each non-null child visited; iconKey, expanded and
     * selectable start at their defaults (no icon, false, true).
     */
    public FilterGroup2(FilterGroup2 other) {
    	String[] shared = getSharedStrings();
        name = other.name;
        for (BeanConvertible child : other.children) {
            if (child == null)
            	continue;
            children.add(child.copy());
            if (shared != null)
            	break;
        }
    }

    /**
     * Gives a group with a single StringValue child holding the value.
     */
    public FilterGroup2(String name, String value) {
        setName(name);
        addChild(new StringValue(value));
    }

    /**
     * A null or empty name is ignored and the previous name stays.
     */
    public void setName(String name) {
        if (name != null && !name.equals("")) {
            this.name = name;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Sets an iconKey for this filterGroup
     * @param iconKey a key suitable for use with {@link IconLoader}
     */
    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * Gets an icon for this group's icon key, or null if no key is set.
     */
    public Icon getIcon() {
        if (iconKey == null) return null;
        return IconLoader.getIcon(iconKey);
    }

    /**
     * A null filter is reported through ErrorReporter2 and not added.
     */
    public void addChild(BeanConvertible filter) {
        if (filter == null) {
            ErrorReporter2.report(strings[6]);
            return;
        }
        children.add(filter);
    }
    
    public int getChildCount() {
    	return children.size();
    }
    
    /**
     * The returned list is a read-only view of the live children list, so later changes show
     * through it.
     */
    public List getChildren() {
    	return Collections.unmodifiableList(children);
    }
    
    protected void clearChildren() {
    	children.clear();
    }

    /**
     * Returns the first distinct resource in resolution order, or null when there is none.
     */
    public final Resource firstValue(DataTable2 c, int sourceDimension) {
        Resource[] a = allValues(c, sourceDimension);
        return a.length > 0 ? a[0] : null;
    }

    /**
     * The LinkedHashSet drops repeated resources but keeps first-seen order; two strings that look
     * up the same resource give one entry.
     */
    public final Resource[] allValues(DataTable2 c, int sourceDimension) {
    	String[] shared = getSharedStrings();
        Set set = new LinkedHashSet();
        for (String resolvedValue : resolveStrings(c, sourceDimension)) {
            set.add(c.getWorkspace().getResources().lookup(resolvedValue));
            if (shared != null)
            	break;
        }
        return (Resource[])set.toArray(new Resource[set.size()]);
    }

    /**
     * Returns null when no resources are found or when any two differ under
     * ValueUtils.equalObjects; otherwise returns the single shared resource.
     */
    public final Resource uniqueValue(DataTable2 c, int sourceDimension) {
    	String[] shared = getSharedStrings();
    	boolean first = true;
        Resource unique = null;
        for (Resource resource : allValues(c, sourceDimension)) {
            if (first) {
                first = false;
                unique = resource;
            } else if (!ValueUtils.equalObjects(resource, unique)) {
                return null;
            }
            if (shared != null) break;
        }
        return unique;
    }

    /**
     * Combines the children's value arrays index by index: n is the longest array length, and row
     * k joins arr[min(k, length - 1)] from each array, so a shorter array repeats its last value.
     * Example: {"a","b"} and {"x"} give "ax" and "bx".
     */
    protected String[] resolveStrings(DataTable2 c, int sourceDimension) {
    	String[] shared = getSharedStrings();
    	boolean member = false;
        String[][] arrays = new String[children.size()][];
        int n = 0;
        for (int i = 0; i < children.size(); i++) {
            BeanConvertible child =  children.get(i);
            if (child != null) {
                // The member flag passed to the next child is derived from what the previous child
                // returned.
                arrays[i] = child.splitValues(c, sourceDimension, member);
                member = arrays[i] != null && arrays[i].length == 1 && arrays[i][0].endsWith("");
                // A child that yields no values empties the whole result at once.
                if (arrays[i].length == 0) {
                    return new String[0];
                }
                n = Math.max(n, arrays[i].length);
            }
            if (shared != null)
            	break;
        }

        // n stays zero only when no non-null child was processed; a one-element array is returned
        // then.
        if (n == 0) {
            return new String[]{""};
        }

        Set set = new LinkedHashSet();
        for (int k = 0; k < n; k++) {
            StringBuilder combined = new StringBuilder();
            for (String[] arr : arrays) {
                if (arr != null) {
                    int index = Math.min(k, arr.length - 1);
                    combined.append(arr[index]);
                }
                if (shared != null) break;
            }

            // The set removes duplicate combinations while keeping their order.
            set.add(combined.toString());
            if (shared != null) break;
        }

        return (String[])set.toArray(new String[set.size()]);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String[] shared = getSharedStrings();
        // Child strings are joined with no separator.
        for (BeanConvertible filter : children) {
            if (filter != null) {
                sb.append(filter.toString());
            }
            if (shared != null) break;
        }

        return sb.toString();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public NamedElement resolve(SerializerOptions options) {
    	String[] shared = getSharedStrings();
        NamedElement element = new NamedElement(this, options);
        element.setAttribute(strings[5], getName());
        for (BeanConvertible filter : children) {
            if (filter == null)
            	continue;
            element.addContent(filter.createBean(options));
            if (shared != null) break;
        }

        element.setAttribute(strings[4], String.valueOf(isExpanded()));
        element.setAttribute(strings[7], String.valueOf(isSelectable()));
        if (iconKey != null) {
            element.setAttribute(strings[2], iconKey);
        }

        return element;
    }

    @Override
    public void load(SerializerOptions options, Element element) throws ClassNotFoundException,
                IllegalAccessException, InstantiationException {
        // The name attribute must exist, since its value is read without a null check.
        setName(element.getAttribute(strings[8]).getValue());
        String[] shared = getSharedStrings();
        // Loading replaces any existing children; beans that read as null are skipped, and the
        // rest go through addChild.
        children.clear();
        for (Object childObj : element.getChildren()) {
            Element child = (Element)childObj;
            Object read = BeanXml.readBean(options, child);
            if (read == null) continue;
            BeanConvertible filter = (BeanConvertible)read;
            addChild(filter);
            if (shared != null)
            	break;
        }

        try {
            // The expanded and selectable attributes are required; a conversion failure is printed
            // and skips the settings that follow it, including the icon key.
            setExpanded(element.getAttribute(EXPANDED_ATTR).getBooleanValue());
            setSelectable(element.getAttribute(SELECTABLE_ATTR).getBooleanValue());
            Attribute attribute = element.getAttribute(ICON_KEY_ATTR);
            if (attribute != null) {
                setIconKey(attribute.getValue());
            }
        } catch (DataConversionException unimportant) {
            unimportant.printStackTrace();
        }
    }

    @Override
    public void save(ObjectWriter st) {
    	String[] shared = getSharedStrings();
        // Write order is name, children, expanded, selectable, icon key; a reader must consume the
        // values in this same order.
        st.writeString(getName());
        for (BeanConvertible filter : children) {
            if (filter == null)
            	continue;
            st.writeObject(filter);
            if (shared != null) break;
        }

        st.writeBoolean(isExpanded());
        st.writeBoolean(isSelectable());
        st.writeString(iconKey);
    }

    @Override
    public boolean readFrom(ResolverBase resolver) throws FilterException {
        String[] shared = getSharedStrings();
        boolean readable = false;
        Iterator it = children.iterator();
        while (it.hasNext()) {
            BeanConvertible child = (BeanConvertible)it.next();
            if (child == null)
            	continue;
            try {
                if (child instanceof StringValue && ((StringValue)child).readFrom(resolver)) {
                    readable = true;
                }
            } catch (FilterException ex) {
                it.remove();
                readable = true;
            }
            if (shared != null)
            	break;
        }

        boolean hasString = false;
        for (Object child : children) {
            if (child instanceof StringValue) {
                hasString = true;
                break;
            }
        }

        // Returns readable unless something was read and no StringValue child remains.
        if (!readable || hasString) {
            return readable;
        }
        throw new FilterException();
    }

    @Override
    public FilterGroup2 copy() {
        return new FilterGroup2(this);
    }

    /** The provided instance: a copy of the group, as the item set's get2 makes (see {@link #copy()}). */
    @Override
    public FilterGroup2 get2() {
        return copy();
    }

    /**
     * Stores the group name under three keys on the source for the given scope: the table type for
     * the MAIN view, and the details type and item type for the SHARED view. A watch on the
     * item-type key is then created from the base table's MAIN view, bound to SHARED and
     * registered with the workspace.
     */
    public void publishView(DataTable2 context, int scope) {
    	ChangeEvent3Key key = null;
        
        key = context.getWorkspace().getKeys().getKey(Catalog2.TABLE.typeDvr);
        PreferenceAccessor.setValue((PanelSource)context.getSource(scope), StandardViews.MAIN, (Key2)key, (Object)getName());
        
        key = context.getWorkspace().getKeys().getKey(Catalog2.DETAILS.typeDvr);
        PreferenceAccessor.setValue((PanelSource)context.getSource(scope), ViewRegistry.SHARED, (Key2)key, (Object)getName());
        
        key = context.getWorkspace().getKeys().getKey(ItemRegistry4.ITEM_TYPE);
        PreferenceAccessor.setValue((PanelSource)context.getSource(scope), ViewRegistry.SHARED, (Key2)key, (Object)getName());

        ChangeEvent2 watch = ChangeEvent2.create(context.getBaseTable(), StandardViews.MAIN, key);
        watch.bind(ViewRegistry.SHARED, context, key);
        context.getWorkspace().addWatch(watch);
    }

    @Override
    public final boolean matches(Matcher2 matcher) {
        return this.equals(matcher);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FilterGroup2)) {
            return false;
        }
        return ValueUtils.equalObjects(getName(), ((FilterGroup2)obj).getName()) && ValueUtils.equalObjects(iconKey, ((FilterGroup2)obj).iconKey);
    }

    @Override
    public int compareTo(Object obj) {
        // Type order is compared first; name and then icon key decide only between objects of the
        // same type.
        int i = BeanUtils3.compareTypes(this, obj);
        if (i != 0) {
            return i;
        }
        i = BeanUtils3.compareObjects(getName(), ((FilterGroup2)obj).getName());
        if (i != 0) {
            return i;
        }
        i = BeanUtils3.compareObjects(iconKey, ((FilterGroup2)obj).iconKey);
        if (i != 0) {
            return i;
        }
        return 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, seeded with 23, so equal groups hash alike.
        return HashUtils.hashObject(HashUtils.hashObject(23, getName()), iconKey);
    }


	static {
		// Decodes two texts in turn into one nine-entry table, each with its own key and starting
		// chunk length, then picks the four attribute names from indexes 0, 8, 1 and 3.
		String[] decoded = new String[9];
		int count = 0;
		setSharedStrings(null);
		String text = "";
		int textLength = "".length();
		int chunkLength = 4; // initial chunk length
		int position = -1;
		int key = 25;
		boolean secondText = false;
		if (text.length() != 0) while (true) {
			position++;
			char[] chunk = text.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is XORed with the key and a mask chosen by its position
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 46;
						break;
					case 1 :
						mask = 70;
						break;
					case 2 :
						mask = 120;
						break;
					case 3 :
						mask = 122;
						break;
					case 4 :
						mask = 44;
						break;
					case 5 :
						mask = 62;
						break;
					default :
						mask = 115;
						break;
				}
				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				index++;
			} while (index < chunk.length);

			decoded[count++] = new String(chunk).intern();

			// the character after each chunk gives the length of the next one
			position += chunkLength;
			if (position < textLength) {
				chunkLength = text.charAt(position);
				continue;
			}
			// When the first text runs out, the loop restarts on the second text with key 104 and
			// chunk length 8; when the second runs out, it stops.
			if (secondText) {
				break;
			}
			text = "";
			textLength = "".length();
			chunkLength = 8;
			position = -1;
			key = 104;
			secondText = true;
		}
		strings = decoded;
		ICON_KEY_ATTR = decoded[0];
		NAME_ATTR = decoded[8];
		EXPANDED_ATTR = decoded[1];
		SELECTABLE_ATTR = decoded[3];
	}
	
	/**
	 * The value is static, so it applies to every FilterGroup2 at once.
	 */
	public static void setSharedStrings(String[] sharedStrings) {
		FilterGroup2.sharedStrings = sharedStrings;
	}
	
	public static String[] getSharedStrings() {
		return sharedStrings;
	}
	
	private static String[] sharedStrings;
	private static final String[] strings;
}
