/*
 * Implements a task node that pairs a first and a second value and chains with other IdentityNodes
 * during merge. merge returns a LeafTask projection unchanged and hands other task kinds to the
 * base class. It joins an IdentityNode whose first value equals this node's second into a new node
 * from this first to the other's second, reducing it to a TimedEntryList when both ends are equal.
 * A non-chaining pair is printed to standard error and raises ConfigException2. Each instance
 * takes a sequential id from a shared static counter, and a static block fills the message table
 * used by describe, getKind and the error report.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Node holding a first and a second value. Merging with another IdentityNode whose first value equals this node's second value chains the two.
 */
public class IdentityNode extends BaseNode {

    public static final com.quarelia.bean.ExclusionBase emptyArray;

    private static final AtomicLong idCounter;
    /**
     * Ids come from one static counter, so they are unique and increasing across this class and
     * all subclasses, starting at 0.
     */
    protected final long id = idCounter.getAndIncrement();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "" + id;
    }

    private final Set<Long> ids = null;

    private final Object left;
    private final Object right;

    public IdentityNode(Project project, Object node, Object projection, SystemIdentity id) {
        // A node created from values starts with a one-element identity list; chained nodes build
        // theirs through mergeLists.
        super(project, new ArrayList<Identity>(Arrays.asList(id)));
        TaskFlags.get();
        this.left = Objects.requireNonNull(node);
        this.right = Objects.requireNonNull(projection);
        if (com.quarelia.bean.BeanFlags.get() == null) {
            TaskFlags.set(new String[5]);
        }
    }

    protected IdentityNode(Project project, IdentityNode node, IdentityNode projection) {
        // The chained node keeps the smaller depth of the two, the union of their identities,
        // node's first value and projection's second value; e.g. node (A,B) with projection (B,C)
        // gives (A,C).
        super(project, Math.min(node.getDepth(), projection.getDepth()), mergeLists(node, projection));
        String[] flags = TaskFlags.get();
        this.left = Objects.requireNonNull(node.getFirst());
        this.right = Objects.requireNonNull(projection.getSecond());
        if (flags == null) {
            com.quarelia.bean.BeanFlags.set(new String[4]);
        }
    }

    public String describe() {
        String depth = toString();
        // Renders both values through BeanUtils3.getField and appends the result to this node's
        // toString text.
        String left = com.quarelia.bean.BeanUtils3.getField(this.left, this.right, strings[5], emptyArray);
        return depth + strings[1] + left;
    }

    public boolean isFinal() {
        return false;
    }

    @Override
    public void onResolved(int index) {
    }

    @Override
    public void reset() {
    }

    public Object getFirst() {
        return left;
    }

    public Object getSecond() {
        return right;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String getKind() {
        return strings[12];
    }

    @Override
    protected AbstractTask merge(AbstractTask projection) throws ConfigException2 {
        // Check nodes are equal
        assert projection.getSource().equals(getSource());

        // Determine the action
        if (projection instanceof LeafTask) {
            // A LeafTask projection replaces this node outright.
            return projection;
        } else if (projection instanceof IdentityNode) {
            IdentityNode p = (IdentityNode) projection;
            // Chaining requires the other node's first value to equal this node's second; e.g.
            // this (A,B) with p (B,C) chains, while p (D,C) falls through to the error report.
            if (com.quarelia.util.ValueUtils.equalObjects(p.left, right)) {
                IdentityNode node = new IdentityNode(project, this, p);
                // A chain that closes on itself, e.g. (A,B) then (B,A) giving (A,A), collapses
                // into a TimedEntryList with the same depth and identities.
                if (node.sameValues()) {
                    return new TimedEntryList(project, node.getDepth(), node.getIdentities());
                } else {
                    return node;
                }
            }
            // Values do not chain: print both nodes and fail
            System.err.println();
            // Three comparisons are printed: this node's own two values, this node's second
            // against p's first (the failing link), and p's own two values. The problem is then
            // reported and the exception thrown.
            System.err.println();
            System.err.println(strings[7]);
            System.err.println();
            System.err.println(strings[10]);
            com.quarelia.bean.BeanUtils3.printComparison(left, right, strings[11], strings[9]);
            System.err.println();
            System.err.println(strings[2]);
            com.quarelia.bean.BeanUtils3.printComparison(right, p.left, strings[4], strings[13]);
            System.err.println();
            System.err.println(strings[8]);
            com.quarelia.bean.BeanUtils3.printComparison(p.left, p.right, strings[3], strings[6]);
            com.quarelia.util.ErrorReporter2.report((Object) strings[0]);
            throw new ConfigException2();
        } else {
            // Any other task type is merged by the base class.
            return super.merge(projection);
        }
    }

    /**
     * Merges the identities of both nodes into the first node's list, without duplicates.
     */
    private static ArrayList<Identity> mergeLists(IdentityNode node, IdentityNode projection) {
        // Equal lists are returned as they are. Otherwise the union keeps first-seen order, with
        // n's identities first and then new ones from p; e.g. [a,b] and [b,c] give [a,b,c].
        ArrayList<Identity> n = node.getIdentities();
        ArrayList<Identity> p = projection.getIdentities();
        if (!com.quarelia.util.ValueUtils.equalObjects(n, p)) {
            // Sized for both lists so the set need not grow while collecting them.
            Set<Identity> ids = new LinkedHashSet<>(n.size() + p.size());
            ids.addAll(n);
            ids.addAll(p);
            // n is cleared only after the set has copied its elements, so none of its identities
            // are lost.
            n.clear();
            n.addAll(ids);
        }
        return n;
    }

    private boolean sameValues() {
        return com.quarelia.util.ValueUtils.equalObjects(getFirst(), getSecond());
    }

    private static final String[] strings;

	static {
		// Fills the 14-entry message table by XORing each character of consecutive segments with a
		// key and a cycling mask. Each segment's length comes from the character before it, and a
		// second source with its own key is processed after the first.
		String[] ss = new String[14];
		int i = 0;
		String s = "";
		int n = s.length();
		char c = '"';
		int pos = -1;
		int key = 77;
		int mode = -1;
		pos++;
		if (n != 0) { String part = s.substring(pos, pos + c);
		while (true) {
			char[] chars = part.toCharArray();
			int j = 0;
			// Each character is XORed with the key and a mask repeating every 7 characters
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 27;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			ss[i++] = new String(chars).intern();
			pos += c;
			if (pos < n) {
				c = s.charAt(pos);
				key = mode == 0 ? 27 : 77;
			} else if (mode == 0) {
				break;
			} else {
				s = "";
				n = s.length();
				c = '\f';
				pos = -1;
				key = 27;
				mode = 0;
			}
			pos++;
			part = s.substring(pos, pos + c);
		} }
		strings = ss;
		// emptyArray is the union of no BeanOptions and is passed to getField in describe.
		emptyArray = com.quarelia.bean.BeanOption.union(new com.quarelia.bean.BeanOption[0]);
		// Assigned in the static block, which runs before any instance takes its id from this
		// counter.
		idCounter = new AtomicLong(0L);
	}

}
