package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

public final class TreeSearcher2
implements ResultProvider<CachedStatisticalDataSet>, LengthedSource
{
    private static final double TOLERANCE = 0.005;
    private static final int MAX_ITERATIONS = 100;
    private static final int NEIGHBOUR_COUNT = 5;
    private static final double SPLIT_RATIO = 0.25;

    private final VariantKind kind;
    private final boolean pinned;
    private final boolean locked;
    private final double scale;

    private int nonSourceCount;
    private int sourceCount;

    private final Scalable input;

    private double bestCost = 0;
    private double baseline = 0;
    
    private double bestScale = 1;

    // The score of the current candidate tree
    private double currentScore;

    // The current best tree
    private DensityModel currentTree;

    // Flag indicating whether the run succeeded
    private boolean succeeded = true;
    
    // The failure that caused the run to fail
    private Exception failure = null;
    private int nodeCount;
    private final boolean useRefinement;
    private ExpressionProvider expression;

    private final Session2 cache;
    // The metrics resulting from the run
    private LinkSet metrics = new LinkSet();
    private CachedStatisticalDataSet cachedResult = null;

    public TreeSearcher2(Scalable input,WeightedItem wi)
    {
        super();
        this.scale = wi.score;
        this.input = input;
        kind = wi.source;
        pinned = wi.pinned;
        useRefinement = wi.visited;
        locked = wi.locked;
        cache = new Session2(wi.hidden);
    }

    @Override
    public CachedStatisticalDataSet getState()
    {
        if (cachedResult == null)
        {
            if (!setUp()) return null;

            search();

            if (useRefinement) {
                refine();
            }

            prepare();

            cachedResult = new CachedStatisticalDataSet(this,currentTree);
        }
        return cachedResult;
    }

    public void prepare() {
        currentTree.estimateDensities(input);
    }

    /**
     * Initialises the search run.
     * 
     * @return true if the run can proceeed, false if a pre-clause failed. 
     */
    private boolean setUp()
    {
        // At least two columns are required
        if (input.getSecondaryMatrix().getColumns() < 2) {
            return false;
        }
        
        // Get the size of search space and the dataset
        nodeCount = input.getCategories().size();
        nonSourceCount = (int) input.getCategories().stream().filter(it -> !(it instanceof NumericEqualsFilter)).count();
        sourceCount = (int) input.getCategories().stream().filter(it -> it instanceof NumericEqualsFilter).count();

        PointList coordinates = new PointList(input.getCategories());

        // Initialise the single node tree
         currentTree = new DensityModel(new PageList(nodeCount, coordinates.scale(SPLIT_RATIO),input.getCategories()),coordinates);

        // Fail if any node has a non-positive weight
        if (currentTree.stream().anyMatch(node -> node.getWeight() <= 0)) {
            return false;
        }

        // Evaluate the expression to obtain the initial tree and scale
        if (locked) {
            CurveNode source = new PlainImpl(currentTree.items);
            SingleItemLink eqogParser = new SingleItemLink(input, currentTree, source,cache);
            eqogParser.evaluate();
            expression = eqogParser;
            if (!eqogParser.isValid()) {
                return false;
            }
            currentTree = eqogParser.getConfig();
            bestScale = eqogParser.getScore();
        } else {
            bestScale = ScoredCandidate.extractValue(new CandidateModel(input, currentTree).getWeights());
        }
        
        // Set the scale of the input
        bestCost = 1;
        input.setScale(bestScale);

        baseline = adjustedCost(bestCost);
        
        // Reset the scale of the items
        currentTree.items.applyScale(1.0);
        
        return true;
    }

    /**
     * Finds a tree model using a greedy search algorithm.
     * 
     * The model is iteratively extended. Each candidate taken from the searcher is scored (in the form of a
     * ScoredCandidate). A candidate that improves on the best score so far and whose cost exceeds the tolerance
     * becomes the current tree. The search stops once the scores no longer improve.
     */
    private void search() {

        int iterations = 0;
        double bestGain = 0;
        BasisTargetCollection searcher = new BasisTargetCollection(currentTree,kind,input, EngineFactory.getSize(kind),pinned,cache);
        
        // The number of iterations is limited to MAX_ITERATIONS plus the number of nodes
        List<Double> allScores = new ArrayList<>();
        boolean improving = true;
        while(improving && iterations < MAX_ITERATIONS + nodeCount) {
            
            // Obtain the next candidate resulting from the extension
            ScoredCandidate candidate = searcher.poll();
            if (candidate != null) {
                // Calculate the score
                double newCost = minTotalCost(candidate.getConfig().items);

                currentScore = relativeGain(newCost, baseline);
                allScores.add(currentScore);
                
                // Keep the candidate if it improves on the best score so far
                if (currentScore > bestGain) {
                    bestGain = currentScore;
                    // Also, the tolerance must be high enough
                    if (candidate.getCost() > TOLERANCE) {
                        bestCost = newCost;
                        currentTree = candidate.getConfig();
                        expression = candidate;
                        searcher.applyTo(candidate.getConfig());
                        // New targets are added while the counter is below the node count
                        if (searcher.size() < nodeCount) {
                            searcher.addBasisFunctionTargetsForSegments(currentTree, currentTree.items.findResults(EngineFactory.getSize(kind)));
                        }
                    }
                }

                // Stop once no later score exceeds the score from lookBack entries ago
                int lookBack = (NEIGHBOUR_COUNT * nonSourceCount) + sourceCount;
                if (allScores.size() > lookBack) {
                    double lastImprovement = allScores.get(allScores.size() - lookBack);
                    List<Double> lastImprovements = allScores.subList(allScores.size() - lookBack + 1, allScores.size());
                    improving = !lastImprovements.stream().allMatch(nextScore -> nextScore <= lastImprovement);
                }
            } else {
                // No candidate available: rebuild the targets
                searcher.addBasisFunctionTargetsForSegments(currentTree, currentTree.items.findResults(EngineFactory.getSize(kind)));
            }

            // The result of this is not used
            IntStream.range(0, nodeCount)
                .mapToDouble(node -> 
                    currentTree.items.get(node).getSegments().values().stream().mapToDouble(Edge::getWeight).sum())
                    .max();
            iterations++;
            searcher.runUntilDone(currentTree.items);
        }
    }

    private double minTotalCost(PageList nodes) {
        return IntStream.range(0, nodes.size())
            .mapToDouble(nodeId -> 
                nodes.get(nodeId).getSegments().values().stream().mapToDouble(Edge::getWeight).sum())
                .min()
                .getAsDouble();
    }
    
    /**
     * Prunes the current tree step by step and keeps the best scoring tree encountered.
     */
    public void refine() {

        if (currentTree.size() <= 2) {
            return;
        }

        // Keep track of all prune paths encountered
        List<ScoredItem> cursorList = new ArrayList<>();
        
        // Initialise an iterator using the start as an origin
        OptimisationQueue nextNode = new OptimisationQueue(currentTree, input,cache);
        cursorList.add(new ScoredItem(currentTree, currentScore, expression));
        
        // Prune until three nodes are left
        int maxSteps = currentTree.size();
        while (maxSteps > 3) {
            AbstractChainLink targettedPrune = nextNode.poll();
            if (targettedPrune != null) {
                // Track progress with path list.
                currentTree = targettedPrune.getConfig();
                bestCost = targettedPrune.getScore();
                currentScore = relativeGain(bestCost,baseline);
                cursorList.add(new ScoredItem(currentTree, currentScore, targettedPrune));
                nextNode.refreshTargets(targettedPrune);
            }
            maxSteps--;
        }
        
        // Sort the list in descending order and select the first element as the final value
        Collections.sort(cursorList, (first, second) ->
            second.compareTo(first)
        );

        currentTree = cursorList.get(0).origin;
        expression = cursorList.get(0).payload;
    }

    private double relativeGain(double score, double base) {
        return 1.0 - (adjustedCost(score) / base);
    }
    
    private double adjustedCost(double cost) {
        // Penalise the cost by the model size relative to the number of columns
        double An = currentTree.size();
        double factor = kind == VariantKind.CUBIC ? 5 : 3;
        double Rn2 = factor * (An-1.0) * 0.5;

        double Dn = input.getSecondaryMatrix().getColumns();
        double mfCirt = (An + scale * Rn2) / Dn;
        return cost / (( 1.0 - mfCirt) * (1.0 - mfCirt));
    }

    public DensityModel getTree() {
        return currentTree;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public Exception getFailure() {
        return failure;
    }

    @Override
    public Significance levelOf(int alpha) {
        return Significance.NONE;
    }

    @Override
    public DenseMatrix2 getDefaultContext() {
        return expression == null ? null : expression.getDefaultContext();
    }

    @Override
    public DenseMatrix2 translate(DenseMatrix2 U) {
        return expression == null ? null : expression.translate(U);
    }

    @Override
    public LinkSet getLog() {
        return metrics;
    }

    @Override
    public Chunk provide(PairedSpan calibRow) {
        return input.createMapper(calibRow);
    }

    @Override
    public Model getModel() {
        return new CalculatorModel(LinkType.MARS, getSource());
    }

    @Override
    public VectorStatsResult getColumn(int ordinalNumber) {
        return null;
    }

    @Override
    public Expression2 getSource() {
        return expression.getSource();
    }

    @Override
    public Double getValue() {
        return currentTree.getScore(getState().getVector());
    }

    @Override
    public Double[] getValues() {
        return new Double[currentTree.size()];
    }

    @Override
    public Double getLimit() {
        return currentTree.getScale();
    }

    @Override
    public Double[] getLimits() {
        return new Double[currentTree.size()];
    }
    @Override
    public void reset() {}

    @Override
    public long getLength() {
        return input.getSize();
    }
}
