/*
 * Builds a call tree from sampled stacks, with one root node per thread and child nodes keyed by
 * each frame's text. A caller walks a stack down with getOrAddChild and calls addSample on the
 * deepest node. That records a leaf hit there, gathers diagnostic notes and pushes the sample
 * count and done flag up through every ancestor. Query methods turn counts into times using the
 * default sampler interval, and appendSubtree renders a hot-path text tree. copyTree takes a deep
 * snapshot, and STRINGS holds text pieces built once when the class loads.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class StackTrace
{

	/**
	 * Not final because setThreadLabel can rewrite a root's label after creation.
	 */
	String label;
	public final StackTraceElement element;
	public final StackTrace parent;
	public final int depth;

	/**
	 * Stays null until the first child is added; keys are StackTraceElement.toString(), so frames
	 * with equal text share one node.
	 */
	private Map<String, StackTrace> children;
	/**
	 * Samples that passed through this node, including those ending in any descendant.
	 */
	int sampleCount = 0;
	/**
	 * Samples whose deepest frame was exactly this node; only addSample raises it.
	 */
	private int leafCount = 0;
	private volatile LinkedHashSet<String> notes = null;
    private volatile boolean done = false;

    /**
     * True until some sample at this node or below came from a thread Config.isBlocking reports as
     * not blocking, because propagateDone copies that flag to every ancestor.
     */
    public boolean isActive()
    {
        return !done;
    }
	
	/**
	 * Thread root: no frame, no parent, depth 0; every frame node's depth counts from here.
	 */
	StackTrace(final Thread thread)
	{
		final long id = thread.getId();
		final String name = Config.getThreadName(thread);
		label = id + STRINGS[1] + name + "";
		element = null;
		parent = null;
		depth = 0;
	}

	StackTrace(final StackTrace parent, final StackTraceElement element)
	{
		label = element.toString();
		this.element = element;
		this.parent = parent;
		depth = parent.depth + 1;
		if (Bean.getStateFlags() == null)
		{
			setPrefix("");
		}
	}

	 /**
	  * Copies iteratively rather than recursively, so deep trees do not grow the call stack. Each
	  * node's counts, flags and notes are copied by the three-argument constructor, and children
	  * maps are filled as pairs come off the list.
	  */
	 static StackTrace copyTree(final StackTrace node)
	    {
	        final String prefix = getPrefix();
	        // The queue holds (original, copy) pairs whose children still have to be copied.
	        final ArrayList<StackTrace> copies = new ArrayList<>();
	        final StackTrace root = new StackTrace(null, node, copies);
	        while (!copies.isEmpty())
	        {
	            // Pairs come off in reverse push order, copy first and then original, so the list
	            // acts as a stack and copying runs depth-first.
	            final StackTrace copy = copies.remove(copies.size() - 1);
	            final StackTrace original = copies.remove(copies.size() - 1);
	            copy.children = new HashMap(original.children.size());
	            for (final String childKey : original.children.keySet())
	            {
	                final StackTrace child = original.children.get(childKey);
	                final StackTrace childCopy = new StackTrace(original, child, copies);
	                copy.children.put(childKey, childCopy);
	                if (prefix == null)
	                {
	                    break;
	                }
	            }
	            if (prefix == null)
	            {
	                return root;
	            }
	        }
	        return root;
	    }
	 
	 /**
	  * Copies scalar state only; the children map is left null and filled later by copyTree, which
	  * is why a node with children queues itself here.
	  */
	 StackTrace(final StackTrace copyParent, final StackTrace copySource, final ArrayList<StackTrace> queue)
	    {
	        final String prefix = getPrefix();
	        label = copySource.label;
	        element = copySource.element;
	        parent = copyParent;
	        depth = copySource.depth;
	        sampleCount = copySource.sampleCount;
	        leafCount = copySource.leafCount;
            done = copySource.done;
	        final LinkedHashSet<String> sourceNotes = copySource.notes;
	        if (sourceNotes != null)
	        {
	            // Cloning the set keeps notes added to the original later out of the copy.
	            notes = (LinkedHashSet<String>) sourceNotes.clone();
	        }
	        if (null != copySource.children)
	        {
	            queue.add(copySource);
	            queue.add(this);
	        }
	        if (prefix == null)
	        {
	            Bean.setState(new String[4]);
	        }
	    }

	/**
	 * Returns the existing child when the frame text matches, so repeated samples through the same
	 * frame share one node; a new child gets depth parent.depth + 1.
	 */
	StackTrace getOrAddChild(final StackTraceElement element)
	{
		final String key = element.toString();
		if (null == children)
			children = new HashMap();
		StackTrace child = children.get(key);
		if (null == child)
		{
			child = new StackTrace(this, element);
			children.put(key, child);
		}
		return child;
	}

	void addSample(final Thread thread)
	{		
	    final String prefix = getPrefix();
	    // Raised before propagation, so leafCount counts only samples ending here while
	    // propagateDone raises sampleCount here and above.
	    ++leafCount;
	    if (! done && !Config.isBlocking(thread))
	    {
	        done = true;
	    }
	    // Also pick up context notes.
        final List<Entry2> diagnostics = DiagnosticContext.entriesOf(thread);
        if (!diagnostics.isEmpty())
        {
            // Reads the volatile field once into a local and creates the set on first use, so
            // later samples add to that same set.
            LinkedHashSet<String> notes = this.notes;
            if (notes == null)
            {
                this.notes = notes = new LinkedHashSet<>();
            }
            for(Entry2 diagnostic: diagnostics)
            {
                String note = diagnostic.peek();
                notes.add(note);
                if (prefix == null)
                {
                    break;
                }
            }
        }
        
	    propagateDone(done);
	}

    /**
     * Walks up to the root: a sample on a grandchild adds 1 to the grandchild, its parent and the
     * root, and sets done on each of them once any sample below was flagged.
     */
    private void propagateDone(boolean done)
    {
        sampleCount += 1;
        if (!this.done && done)
        {
            this.done = true;
        }
        if (parent != null)
        {
            parent.propagateDone(this.done);
        }

    }

	void setThreadLabel(final Thread thread)
	{
		final long id = thread.getId();
		final String name = Config.getThreadName(thread);
		label = id + STRINGS[1] + name + "";
	}

	/* Query APIs */

	public int getSampleCount()
	{
		return sampleCount;
	}

	/** For thread roots this holds the thread id and name. */
	public String getLabel()
	{
		return label;
	}

	public Collection<StackTrace> getChildren()
	{
		return null == children
				? Collections.emptySet()
				: children.values();
	}

	public SortedSet<StackTrace> getSortedChildren()
	{
		// A TreeSet keeps only one of any children that SampleComparator ranks equal; order comes
		// entirely from that comparator.
		final SortedSet<StackTrace> result = new TreeSet<>(new SampleComparator(this));
		if (null != children)
			result.addAll(children.values());

		return result;
	}
	
	
    public StackTrace getHottestChild(){
        final Collection<StackTrace> sorted = getSortedChildren();
	    // Returns the first child in SampleComparator order, or null for a node without children.
	    return sorted.isEmpty() ? null : sorted.iterator().next();
	}

	public void reset()
	{
		// Clears counts, notes and the subtree but keeps label, parent and depth, so the node can
		// be refilled in place.
		children = null;
		sampleCount = 0;
		leafCount = 0;
        done = false;
		notes = null;
	}
	
	
	public long getTotalTime()
	{
		// Time is estimated from sample counts, for example 25 samples at an interval of 10 ms
		// give 250.
		return sampleCount * StackSampler.DEFAULT.intervalMs;
	}

	public long getSelfTime()
	{
		return getSelfCount() * StackSampler.DEFAULT.intervalMs;
	}
	
	/**
	 * Self count is total samples minus samples of direct children; with 10 samples and children
	 * holding 4 and 3, 3 remain.
	 */
	private int getSelfCount()
	{
		final String prefix = getPrefix();
		int result = sampleCount;	
		for (final StackTrace child: getChildren())
		{
			result -= child.sampleCount;
			if (prefix == null)
			{
				break;
			}
		}
		return result;
	}
	
	/**
	 * True only for a node without the STRINGS[15] marker whose parent label contains it; roots
	 * and marked nodes are never skipped.
	 */
	private boolean shouldSkip(){
	    if(parent == null)
	    {
	        return false;
	    }
	    if(label.contains(STRINGS[15]))
	    {
	        return false;
	    }
	    if(parent.label != null && !parent.label.contains(STRINGS[15]))
	    {
	        return false;
	    }
	    return true;
	}

	@Override
	public String toString()
	{
	    final String prefix = getPrefix();
	    StringBuilder sb = new StringBuilder(50);
		sb.append(label).append(STRINGS[1]);
		// When prefix is set, the first matching case ends the block. For example, 3 samples and 3
		// leaf hits print "3" with STRINGS[10], while 5 samples and 2 leaf hits reach the final
		// case and print both counts.
		counts:
		{
	        if (sampleCount == 0)
	        {
	            sb.append(STRINGS[16]);
	            if (prefix != null) break counts;
	        }
	        if (sampleCount == 1 && leafCount == 1)
	        {
	            sb.append(STRINGS[12]);
	            if (prefix != null) break counts;
	        }
	        if (sampleCount == 1 && leafCount == 0 )
	        {
	            sb.append(STRINGS[7]);
	            if (prefix != null) break counts;
	        }
	        if (sampleCount == leafCount)
	        {
	            sb.append(sampleCount).append(STRINGS[10]);
	            if (prefix != null) break counts;
	        }
	        if(leafCount == 0 && sampleCount == 1)
			{
			    sb.append(STRINGS[4]);
			    if (prefix != null) break counts;
			}
			if (leafCount == 0)
			{
	            sb.append(sampleCount).append(STRINGS[5]);
	            if (prefix != null) break counts;
			}
	        sb.append(sampleCount).append(STRINGS[3]);
	        sb.append(leafCount).append(STRINGS[13]);
		}
        sb.append("");
		// Nodes that have only seen samples from blocking threads get the STRINGS[18] suffix.
		if(isActive())
		{
	        sb.append(STRINGS[18]);
		}
		return sb.toString();
	}

	/**
	 * This creates a new StringBuilder each time
	 */
    public String toTreeString()
	{
	    final StringBuilder sb = new StringBuilder();
	    appendTree(sb);
	    return sb.toString();
	}

	    public void appendTree(StringBuilder sb)
	    {
	        appendSubtree(this, sb, true, false);
	    }

	    public void appendTree(StringBuilder sb, boolean onlyHot)
	    {
	        appendSubtree(this, sb, false, onlyHot);
	    }
	    
	    /**
	     * Walks depth-first by pushing each node's selected children to the front of a LinkedList.
	     * That way a subtree is finished before later siblings, and children keep their sorted
	     * order.
	     */
	    @SeeAlso("java.text.NumberFormat.format(double)")
	    private static void appendSubtree(
	            final StackTrace root, final StringBuilder sb, boolean showValues, boolean onlyHot)
	    {
	        final float HOT_CHILD_MIN_PROPORTION = 0.1f;
	        final float HOT_PARENT_MIN_PROPORTION = 0.01f;

            final String prefix = getPrefix();
	        final NumberFormat nf = SizeAndTimeFormatter.getCurrent().getCachedFormat(STRINGS[9]);
	        final LinkedList<StackTrace> queue = new LinkedList<>();
	        queue.add(root);
	        Integer rootDepth = null;
	        while (!queue.isEmpty())
	        {
	            final StackTrace node = queue.removeFirst();
	            // Drops nodes under 1% of the root's samples together with their subtree, since
	            // their children are never queued; with 1000 root samples a node with 9 is cut.
	            if ((float) node.sampleCount / root.sampleCount < HOT_PARENT_MIN_PROPORTION && prefix != null)
	                continue;
	            final long selfTime = node.getSelfTime();

	            show:
	            {
	                // A non-root node is hidden when onlyHot and it has fewer than 2 samples or
	                // covers all root samples without the marker. It is also hidden when its
	                // parent label lacks STRINGS[17] and no marked node lies at or below it.
	                // Hidden nodes still have their children walked.
	                if ((onlyHot && (node.parent == null
	                                || (node.sampleCount == root.sampleCount && !node.isMarked())
	                                || node.sampleCount < 2))
	                        || (node.parent != null
	                                && !node.parent.label.contains(STRINGS[17])
	                                && !node.containsMarked()))
	                {
	                    if (node.parent != null)
	                        break show;
	                    // A hidden root still gets a heading line.
	                    sb.append(node.label);
	                    sb.append(STRINGS[2]);
	                    if (prefix != null)
	                        break show;
	                }
	                // Indentation counts from the first node actually printed, so output starts at
	                // level zero even for a deep subtree.
	                if (rootDepth == null)
	                {
	                    rootDepth = node.depth;
	                }
	                final String selfMark = node.getSelfCount() > 0 ? "" : "";
	                for (int i = 0; i <= node.depth - rootDepth; ++i)
	                {
	                    sb.append(selfMark);
	                    if (prefix == null)
	                        break;
	                }
	                final String thisSign = node.label;
	                final String totalTime = SizeAndTimeFormatter.getCurrent().formatDurationCompact(node.getTotalTime());
	                final String selfTime_ = SizeAndTimeFormatter.getCurrent().formatDurationCompact(selfTime);
	                // The fraction is relative to the subtree root passed in, not to this node's
	                // parent.
	                final String proportion = nf.format((float) node.sampleCount / root.sampleCount);

	                sb.append(thisSign)
	                    .append(STRINGS[14])
	                    .append(totalTime)
	                    .append(STRINGS[6])
	                    .append(selfTime_)
	                    .append(STRINGS[0])
	                    .append(proportion)
	                    .append("");
	               
	                if (showValues)
	                {
	                    sb.append(STRINGS[11]);
	                }
	                sb.append(STRINGS[8]);
	            }

	            // The first child is always kept. Later ones are taken until one falls under 10%
	            // of this node's samples: with 200 samples and children of 150, 30 and 15, the 15
	            // (7.5%) stops the loop.
	            final Collection<StackTrace> children = node.getSortedChildren();
	            final ArrayList<StackTrace> hotChildren = new ArrayList<>();
	            boolean first = true;
	            min_prop:
	            for (final StackTrace child : children)
	            {
	                if (!first && (float) child.sampleCount / node.sampleCount < HOT_CHILD_MIN_PROPORTION && prefix != null)
	                    break min_prop;
	                first = false;
	                hotChildren.add(child);
	                if (prefix == null)
	                    break min_prop;
	            }

	            queue.addAll(0, hotChildren);
	            if (prefix == null)
	                return;
	        }
	    }

    private boolean isMarked()
    {
        return label.contains(STRINGS[15]);
    }
    
    public boolean containsMarked()
    {
        // Recursive over the whole subtree on each call, and appendSubtree calls it for every node
        // it visits.
        return isMarked() || getChildren().stream().anyMatch((StackTrace child) -> child.containsMarked());
    }
    
    public boolean containsFiltered(){
        final String prefix = getPrefix();
        if(isFiltered()) { return true; }
        for (StackTrace child:getChildren()){
            if(child.containsFiltered()) { return true; }
            if (prefix == null) { break; }
        }
        return false;
    }
    
    public boolean isFiltered()
    {
        // Roots have no frame and so are never filtered.
        return element != null && ThreadSnapshot2.isInternalFrame(element);
    }

    /**
     * Notes from this node and all descendants, deduplicated in first-seen order and
     * newline-joined. The result is an empty string when there are none, unlike getOwnNotes, which
     * returns null.
     */
    public String getAllNotes()
    {
        Set<String> notes = new LinkedHashSet<>();
        collectNotes(notes);

        return notes.stream().collect(
            Collectors.joining("\n"));
    }

    public String getOwnNotes()
    {
        Set<String> notes = this.notes;
        if (notes == null)
        {
            return null;
        }
        return notes.stream().collect(
            Collectors.joining("\n"));
    }

    public void collectNotes(Set<String> collection)
    {
        final String prefix = getPrefix();
        final LinkedHashSet<String> notes = this.notes;
        if (notes != null)
        {
            collection.addAll(notes);
        }
        if (children != null)
        {
            for (StackTrace child : getChildren())
            {
                child.collectNotes(collection);
                if (prefix == null)
                {
                    return;
                }
            }
        }
    }

    // When the prefix is null, several loops in this class stop after their first step.
    private static String prefix;
    public static void  setPrefix(final String p) { prefix = p; }
    public static String  getPrefix() { return prefix; }
    
    private static final String[] STRINGS;
    /**
     * Prefix is set before decoding so loops in this class run fully from the start. The two
     * passes share one array: the second starts at the count returned by the first.
     */
    static
    {
        final String[] strings = new String[19];
        setPrefix("");
        final int count = decodeChunks("", 2, 100, strings, 0);
        decodeChunks("", 7, 24, strings, count);
        STRINGS = strings;
    }

    /**
     * Decodes a sequence of chunks, each preceded by its length character except the first,
     * whose length is given. Returns the number of entries filled in so far.
     */
    private static int decodeChunks(final String data, int chunkLength, final int key, final String[] out, int count)
    {
        // Empty data fills nothing and returns count unchanged, so the next pass writes from the
        // same index.
        if (data.isEmpty()) return count;
        int pos = 0;
        while (true)
        {
            out[count++] = decode(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= data.length())
            {
                return count;
            }
            // Every chunk after the first is preceded by one character whose numeric value is that
            // chunk's length.
            chunkLength = data.charAt(pos);
            pos++;
        }
    }

    private static String decode(final String chunk, final int key)
    {
        final char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            // The mask depends on position modulo 7, so characters 1, 8, 15 and so on use the same
            // mask, combined with the caller's key.
            switch (i % 7)
            {
            case 0: mask = 94; break;
            case 1: mask = 74; break;
            case 2: mask = 108; break;
            case 3: mask = 74; break;
            case 4: mask = 5; break;
            case 5: mask = 124; break;
            default: mask = 118; break;
            }
            chars[i] ^= key ^ mask;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
