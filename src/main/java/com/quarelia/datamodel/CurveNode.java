/*
 * Base for the nodes of a curve tree, in which each node points to its parent and holds the Limit
 * it was built from, the data column it reads, sample points and a weight. A node's value over a
 * data matrix is its own curve on its column multiplied by its parent chain's values, with the
 * weight then applied, so evaluation recurses up to the root or to a terminal node. Serial ids
 * come from one static counter. A static thread key shared by all nodes decides whether walks up
 * the parents go past the first step.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DateFormats;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public abstract class CurveNode
{
    public abstract CurveNode copy();

    public abstract int order();

    public abstract double evaluate(double x);
    /**
     * Fixed at construction: taken from the caller in the constructors that accept an id,
     * otherwise drawn from nextId().
     */
    protected final long serialId;
    /**
     * Serial ID assigned to each CurveNode. Starts at 0,
     * and increases with each instantiation.
     *
     * @return next serial ID
     */
    private static synchronized long nextId() {
        return idCounter.getAndIncrement();
    }

    public CurveNode(CurveNode parent, Limit definition, Set<Integer> ancestors, FuzzyRuleSet accumulatorIntervals, List<WeightedLong> points, double weight, long id)
    {
        this.parent = parent;
        this.definition = definition;
        // definition must be non-null here; its position becomes the column index that applyTo
        // reads.
        this.index = definition.position;

        String key = getThreadKey();

        // The ancestor set, accumulators and points are kept by reference, not copied, and the
        // given set replaces the empty one from the field initializer.
        this.ancestorIds = ancestors;
        this.accumulators = accumulatorIntervals;
        this.points = points;
        this.weight = weight;

        this.serialId = id;

        if (key == null) Bean.setSharedArgs(new String[5]);
    }

    public CurveNode(FuzzyRuleSet accumulatorIntervals)
    {
        super();
        this.parent = null;
        this.definition = null;
        this.index = 0;
        this.accumulators = accumulatorIntervals;
        this.points = null;
        // With no parent or definition, index falls back to 0, weight keeps its default of 0, and
        // a fresh serial id is drawn.
        this.serialId = nextId();
    }

    public CurveNode(FuzzyRuleSet accumulatorIntervals, double weight, long id) {
        super();
        this.parent = null;
        this.definition = null;
        this.index = 0;
        this.accumulators = accumulatorIntervals;
        this.weight = weight;
        this.serialId = id;
        this.points = null;
    }

    public CurveNode(CurveNode parent, Limit definition, List<WeightedLong> points, PageList rules)
    {
        String key = getThreadKey();

        this.parent = parent;
        this.definition = definition;
        this.index = definition.position;
        this.points = points;
        // Accumulators come from the rule list's support rather than being passed in.
        this.accumulators = rules.getSupport();

        // The ancestor set starts as the empty HashSet from the field initializer, so a root keeps
        // no indices. A child copies its parent's set, which already holds the parent's own index,
        // then adds its own non-null index; for example, a parent set {1, 4} and index 7 give {1,
        // 4, 7}.
        if (parent != null)
        {
            this.ancestorIds.addAll(parent.getAncestorIds());
            if (this.index != null) this.ancestorIds.add(this.index);
        }
        this.serialId = nextId();

        if (Bean.getRegistryInstance() == null) setThreadKey("");
    }
    protected final List<WeightedLong> points;
    protected CurveNode parent;
    public long getId() {
        return this.serialId;
    }

    private static AtomicLong idCounter;
    private static String threadKey;
    private static final String[] STRINGS;

    static
    {
        // Decodes the class's string constants.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The shared thread key is set to empty first, so it is non-null from class load on unless
        // it is changed later.
        setThreadKey("");
        int partLength = 2;
        int offset = -1;
        // Each part is XORed with a seven-position key cycle, and the next part's length is read
        // from the char after it; the array holds two strings.
        if (packed.length() > 0) while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (80 ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= packedLength) break;
            partLength = packed.charAt(offset);
        }
        STRINGS = decoded;
        // The counter starts at 0. nextId() is private and is called only from constructors, which
        // run after class loading has finished.
        idCounter = new AtomicLong();
    }


    public List<WeightedLong> getPoints()
    {
        return this.points;
    }

    public boolean isTerminal()
    {
        return false;
    }

    public CurveNode getParent()
    {
        return this.parent;
    }
    public void setParent(CurveNode parent)
    {
        this.parent = parent;
    }
    /**
     * Indices of the limits from the root down to this node,
     * including this node's own index.
     *
     * @see #containsAncestor(int)
     */
    protected Set<Integer> ancestorIds = new HashSet<>();

    /**
     * Indices of the limits from the root down to this node,
     * including this node's own index.
     */
    protected Set<Integer> getAncestorIds()
    {
        return this.ancestorIds;
    }
    /**
     * Whether the given index is among this node's
     * ancestor indices.
     *
     * @param dataViewId index to look for
     * @return true if contained
     */
    public boolean containsAncestor(int dataViewId)
    {
        return this.getAncestorIds().contains(dataViewId);
    }
    public FuzzyRuleSet buildAccumulators(PageList pageList)
    {
        String key = getThreadKey();

        // The result is a new FuzzyRuleSet sized and filled from this node's accumulators, and the
        // loop below sets bounds on it.
        FuzzyRuleSet buckets = new FuzzyRuleSet(this.accumulators.size());
        buckets.addAll(this.accumulators);

        CurveNode currentNode = this;
        // Walks from this node up through its parents, setting the interval at each node's index
        // to that node's points. It stops at null, at a terminal node or at a PseudoLinearModel;
        // for example, this node at index 5 under a parent at index 2 sets bucket 5, then bucket
        // 2.
        while (currentNode != null && !currentNode.isTerminal() && !(currentNode instanceof PseudoLinearModel))
        {
            Interval bucket = buckets.get(currentNode.getIndex());
            bucket.setBounds(currentNode.getPoints());

            currentNode = currentNode.getParent();

            // With a null thread key, only this node's own interval is set.
            if (key == null) break;
        }
        return buckets;
    }

    public DenseMatrix2 apply(DenseMatrix2 dataView2)
    {
        // Uses this node's own weight; the parents reached from here also use their own weights,
        // not this one.
        return this.applyWeighted(this.weight, dataView2);
    }
    public DenseMatrix2 applyWeighted(double weight, DenseMatrix2 dataView2)
    {
        // The curve is first evaluated over this node's column, then multiplied in place by the
        // parent's result, and finally subtractImpl is applied with the given weight.
        DenseMatrix2 x = this.applyTo(dataView2);

        if (this.isTerminal() == false)
        {
            // Terminal nodes and roots skip the parent factor. Otherwise the recursion climbs the
            // whole chain, since each parent's apply calls its own parent.
            if (this.parent != null)
            {
                DenseMatrix2 y = this.parent.apply(dataView2);
                x.elementMultiplyInPlace(y);
            }
        }
        return x.subtractImpl(weight);
    }
    public DenseMatrix2 applyTo(DenseMatrix2 dataView2)
    {
        // index must be non-null, because intValue() on a null index throws NullPointerException.
        // Each value of the column is passed through a NodeEvaluator built on this node.
        return dataView2.getColumn(this.index.intValue()).applyFunction(new NodeEvaluator(this));
    }
    /**
     * Back-reference to the limit criteria used to derive the
     * curve under this node.
     */
    protected final Limit definition;
    protected final FuzzyRuleSet accumulators;
    protected double weight = 0;
    protected Integer index;
    public double getWeight()
    {
        return this.weight;
    }
    public void setWeight(double weight)
    {
        this.weight = weight;
    }
    public Integer getIndex()
    {
        return this.index;
    }
    /**
     * Whether this node is enabled.
     */
    protected boolean enabled = true;
    public boolean isEnabled()
    {
        return this.enabled;
    }
    public void enable()
    {
        this.enabled = true;
    }
    public void disable() {
        this.enabled = false;
    }
    public abstract VariantKind getType();
    public String getText()
    {
        return this.getType().text;
    }
    private int depth;
    public List<Integer> getParentIndices()
    {
        String key = getThreadKey();

        List<Integer> parents = new ArrayList<>();

        CurveNode currentParent = this.parent;
        // Collects the depth values, not the column indices, of non-terminal ancestors, nearest
        // parent first; for example, parent depth 2 and grandparent depth 1 give [2, 1].
        while (currentParent != null && !currentParent.isTerminal())
        {
            parents.add(currentParent.depth);
            currentParent = currentParent.getParent();

            // With a null thread key, the walk stops after the immediate parent.
            if (key == null) break;
        }
        return parents;
    }
    public String formatChain() {
        // Each depth is turned into text, and the results are joined with the first string
        // constant as separator.
        return this.getParentIndices().stream().map(integer -> "" + integer).collect(Collectors.joining(STRINGS[0]));
    }
    public void setDepth(int depth)
    {
        this.depth = depth;
    }
    public int getDepth()
    {
        return this.depth;
    }
    public String describe() {
        String description = this.definition.getLabel();
        List<Integer> parentIndices = this.getParentIndices();
        // A node with no non-terminal parent gets its label alone.
        if (parentIndices.size() > 0)
        {
            String indicesText = this.formatChain();
            description += STRINGS[1] + indicesText;
        }
        return description;
    }
    public abstract String getName();
    public abstract List<String> formatValues(FormatSettings locale);
    protected String formatPoint(WeightedLong point, FormatSettings locale) {
        SizeAndTimeFormatter numberFormatter = SizeAndTimeFormatter.forLocale(locale.locale);
        DateFormat timeFormatter = DateFormats.dateTimeFormat2(locale);

        // For date-typed sources, the weight is truncated to a long and formatted as a date-time,
        // since DateFormat.format treats a Number as milliseconds since the epoch; for example,
        // 1500.9 becomes 1500.
        if (this.definition.source.owner.dataType == DataType2.DATE) return timeFormatter.format(Long.valueOf((long) point.weight));

        // All other types are formatted as a number by the locale's formatter, keeping the
        // fraction.
        return numberFormatter.formatNumber(Double.valueOf(point.weight));
    }

    public Limit getDefinition()
    {
        return this.definition;
    }

    /**
     * This is one static value for all nodes and threads, so setting it changes how every node's
     * evaluate and parent walks behave.
     */
    public static void setThreadKey(String threadKey) {
        CurveNode.threadKey = threadKey;
    }

    public static String getThreadKey() {
        return CurveNode.threadKey;
    }

}
