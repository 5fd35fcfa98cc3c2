/*
 * A Measure2 that groups other Measure2 items. It reports no range, value bounds or conversion of
 * its own, and hands selection and matching down to its children. Children live in a list that is
 * created on the first add, and add also passes each child to the superclass. setActive pushes the
 * state down to the children, while isActive clears the flag whenever the owner is not selectable.
 * The static block builds LABELS, the text pieces that describeRange and toString use.
 */
package com.quarelia.standardviews;

import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CompositeNode extends Measure2 {
    
    /**
     * Stays null until the first add; hasChild, iterator, getChildren and getChildCount treat null
     * as empty.
     */
    private List children;
    
    public CompositeNode(AbstractRowSet g) {
        super(g, 0.0);
    }
    
    
    
    /**
     * A group never counts as valid and accepts no other measure.
     */
    @Override
    public boolean isValid() {
        return false;
    }
    
    @Override
    public boolean accepts(Measure2 other) {
    	return false;
    }
    
	@Override
	public double convert(double x) {
		return 0;
	}
    
    @Override
    public void add(Measure2 child) {
        // Duplicates are allowed: adding the same child twice stores it twice and passes it to the
        // superclass twice.
        if (children == null) {
            children = new ArrayList();
        }
        children.add(child);
        super.add(child);
    }
    
    @Override
    public long getRangeStart() { return 0; }
    @Override
    public long getRangeEnd() { return 0; }

    @Override
    public double getMinValue() { return 0; }
    @Override
    public double getMaxValue() { return 0; }

    @Override
    public boolean isInclusiveMax() { return true; }
    

///////////////////////////////////////////////////////////////////////////
// SELECTION CALLBACKS
    
    @Override
    public void setActive(boolean b) {
        // The group's own flag is set first; when getMode returns nonzero, only the first child
        // receives the new state.
        int sentinel = Measure2.getMode();
        selected =
                b;
        if (children != null) {
            for (Iterator i = children.iterator(); i.hasNext(); ) {
                Measure2 child = (Measure2) i.next();
                child.setActive(b);
                if (sentinel != 0) {
                    break;
                }
            }
        }
    }
    
    @Override
    public boolean isActive() {
        // The &= clears the flag for good once the owner is not selectable, so it stays false
        // until setActive(true) is called again.
        selected &= owner.isSelectable();
        return selected;
    }

    public boolean hasChild(Measure2 child) {
        return children != null
                && children.contains(child);
    }
    
    @Override
    public boolean matchesIn(Object valueFromObservation, AbstractValueFormatter formatter) {
        // True as soon as any child matches; an absent or empty list never matches.
        if (children != null && children.size() != 0) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                Measure2 child = (Measure2) it.next();
                if (child.matchesIn(valueFromObservation, formatter)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
///////////////////////////////////////////////////////////////////////////
// MISCELLANEOUS
    
    @Override
    public String describeRange() {
        // With no list the text is empty; otherwise LABELS[0] is formatted with the child count,
        // so three children pass 3.
        return children == null ? ""
                : Messages.format(LABELS[0], new Object[] {Integer.valueOf(children.size())});
    }
    
    private static final Iterator EMPTY_ITERATOR = new EmptyIterator();
    
    /**
     * @return iterator over the children of a that are not children of b
     */
    public static Iterator childIterator(CompositeNode a, CompositeNode b) {
        // Copying a's list and removing b's children takes out one occurrence per child, so
        // a=[x,y,x] and b=[x] leave [y,x]. When getMode is nonzero, only b's first child is
        // removed. The middle branch returns an iterator over a's own list, not a copy.
        int sentinel = Measure2.getMode();
        if (a==null || a.children==null) {
            return EMPTY_ITERATOR;
        } else if (b==null || b.children==null) {
            return a.children.iterator();
        } else {
            List children = new ArrayList(a.children);
            for (Iterator i=b.children.iterator(); i.hasNext(); ) {
                Object child = i.next();
                children.remove(child);
                if (sentinel != 0) {
                    break;
                }
            }
            return children.iterator();
        }
    }
    
    public Iterator iterator() {
        return children == null ? Collections.EMPTY_LIST.iterator()
                : children.iterator();
    }
    
    public Collection getChildren() {
        // Returns the list itself once it exists, so callers see later adds.
        return children == null ? Collections.EMPTY_LIST
                : children;
    }

    /** A group that holds items stands for the series of them (its paint shows their colours). */
    @Override
    public boolean isSelectedSeries() {
        return getChildCount() > 0;
    }

    public int getChildCount() {
        return children == null ? 0
                : children.size();
    }

    @Override
    public String toString() {
        // Joins LABELS[1], the value, LABELS[2] and the child list; with no children the list part
        // prints as null.
        Collection cloc5 = children;
        String s = LABELS[2];
        double dloc3 = getValue();
        String string = LABELS[1];
        return string + dloc3 + s + cloc5 + "";
    }
    
    @Override
    public int compareTo(Object o) {
        // Looks only at whether the other measure's max is inclusive: 0 if it is, 1 otherwise,
        // whatever this object holds.
        return ((Measure2) o).isInclusiveMax()
                ? 0 : 1;
    }

    private static final String LABELS[];
    static {
        // Decodes the label strings
        String[] decoded = new String[3];
        int count = 0;
        String string = "";
        int chunkLength = '\016';
        int start = -1;
        // Same chunk scheme as the other tables: the first chunk is 14 characters long, and each
        // later length is read from the character after the previous chunk.
        if (string.length() != 0) while (true) {
            char[] chars = string.substring(++start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with 66 combined with a mask that cycles every seven
                // positions.
                chars[i] = (char) (chars[i] ^ (66 ^ (i % 7 == 0 ? 23 : (i % 7 == 1 ? 27 : (i % 7 == 2 ? 115 : (i % 7 == 3 ? 10 : (i % 7 == 4 ? 42 : (i % 7 == 5 ? 106 : 111))))))));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((start += chunkLength) < string.length()) {
                chunkLength = string.charAt(start);
            } else {
                break;
            }
        }
        LABELS = decoded;
    }
}
