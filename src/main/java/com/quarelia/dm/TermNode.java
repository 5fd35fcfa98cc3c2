package com.quarelia.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.util.Errors;
import com.quarelia.datamodel.AssortativityCalculator;
import com.quarelia.datamodel.CollatedRecords;
import com.quarelia.datamodel.IndexWeights;
import com.quarelia.datamodel.ValueStats;
import com.quarelia.datamodel.PeakFinder;
import com.quarelia.datamodel.NgramClusterer;
import com.quarelia.datamodel.IntDoublePair;
import com.quarelia.datamodel.SourceRecord;

public class TermNode extends ScoredHierarchyNode<TermNode,CollatedRecords> implements Comparable<TermNode> {

  /** for user display, do not show more than this many terms in a label */
  private static final int MAX_LEVELS = 3;

  private String label = null;

  private final SourceRecord termSource;
  private Integer depth = null;
  private final AtomicLong accessCount = new AtomicLong();

  public IndexWeights primaryTerms = null;
  public IndexWeights secondaryTerms = null;

  private Double weight = null;

  /** separators used when building labels and term strings, decoded at class load */
  private static final String[] SEPARATORS;

  static {
    String[] decoded = new String[4];
    int count = decodeSegments("", '\u0007', 65, decoded, 0);
    decodeSegments("", '\u0002', 123, decoded, count);
    SEPARATORS = decoded;
  }

  /** decodes the length-prefixed segments of {@code encoded} into {@code target}, returning the next free slot */
  private static int decodeSegments(String encoded, char firstLength, int key, String[] target, int count) {
    int length = encoded.length();
    char segmentLength = firstLength;
    int index = -1;
    if (encoded.length() == 0) return count;
    do {
      target[count++] = decodeSegment(encoded.substring(++index, index + segmentLength), key);
      index += segmentLength;
      if (index < length) {
        segmentLength = encoded.charAt(index);
      }
    } while (index < length);
    return count;
  }

  private static String decodeSegment(String segment, int key) {
    char[] chars = segment.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 97;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 22;
          break;
        case 3:
          mask = 92;
          break;
        case 4:
          mask = 27;
          break;
        case 5:
          mask = 16;
          break;
        default:
          mask = 66;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public static TermNode create(CollatedRecords community, SourceRecord termSource, AssortativityCalculator aCalc) {
    return new TermNode(community, termSource, aCalc);
  }

  private TermNode(CollatedRecords community, SourceRecord termSource, AssortativityCalculator evaluator) {
    super(community, evaluator);
    this.termSource = termSource;
  }

  public TermNode(TermNode node, CollatedRecords community) {
    super(node, community, node.getEvaluator());
    this.termSource = node.termSource;
  }

  public String getLabel() {
    if (isRoot) {
      return null;
    }

    if (community == null) {
      return null;
    }

    if (label == null) {
      if (community.isCollated()) {
        // community is collated, so integers represent collation lists
        label = StringUtils.trimToNull(community.getCollator().entries().map(e ->
            e.getValue().stream()
                .map(n -> termSource.getNodeName(n))
                .collect(Collectors.joining(SEPARATORS[3])))
            .collect(Collectors.joining(SEPARATORS[1])));
      } else {
        // community is NOT collated, so each integer represents a unit token
        label = StringUtils.trimToNull(community.orderedKeys().stream()
            .limit(MAX_LEVELS)
            .map(n -> termSource.getNodeName(n))
            .collect(Collectors.joining(SEPARATORS[2])));
      }
    }

    if (label == null) {
      return null;
    }

    if (getChildren().size() > 0) {
      int levelsBelow = getRoot().getDepth() - getDepth();
      return label + SEPARATORS[0] + levelsBelow + "";
    } else {
      return label;
    }

  }

  public SourceRecord getTermSource() {
    return termSource;
  }

  public List<Integer> getPrimaryTermIds() {
    if(primaryTerms == null) {
      computeTermIds();
    }
    return primaryTerms.orderedKeys();
  }

  public String getPrimaryTermString() {
    return StringUtils.trimToNull(
      getPrimaryTermIds().stream().map(id -> termSource.getNodeName(id)).collect(Collectors.joining(SEPARATORS[3]))
    );
  }

  public List<Integer> getSecondaryTermIds() {
    if(secondaryTerms == null) {
      computeTermIds();
    }
    return secondaryTerms.orderedKeys();
  }

  public String getSecondaryTermString() {
    return StringUtils.trimToNull(
            getSecondaryTermIds().stream().map(id -> termSource.getNodeName(id)).collect(Collectors.joining(SEPARATORS[3]))
    );
  }

  @Override
  public TermNode createChild(TermNode parent, CollatedRecords community) {
    return new TermNode(parent, community);
  }

  public int getDepth() {
    if (depth == null) {
      computeDepth();
    }
    return depth;
  }

  public void resetDepth() {
    this.depth = null;
    getChildren().stream().forEach(child -> {
      child.resetDepth();
    });
  }

  public int computeDepth() {
    if (getChildren().size() == 0) {
      depth = 0;
    }else{
      depth = getChildren().stream().mapToInt(c -> c.getDepth()+1).max().getAsInt();
    }
    return depth;
  }

  public TreeSet<ValueStats> collectStats(
          Map<Integer, ? extends Number> normalizedConditional
  ){
      return collectStats(
              normalizedConditional,
              0.0,
              1.0
      );
  }

  private TreeSet<ValueStats> collectStats(
          Map<Integer, ? extends Number> normalizedConditional,
          double lowerBound,
          double probabilityMass
  ){
    Errors.resetContext();

    if(getChildren().size() == 0){
      ValueStats vs = new ValueStats(
              this,
              lowerBound,
              probabilityMass
      );
      final TreeSet<ValueStats> children = new TreeSet<>((a, b) -> -Double.compare(a.upper, b.upper));
      children.add(vs);
      return children;

    } else {
      double parentScore = getChildren().stream()
              .map(c -> c.scoreTerms(normalizedConditional))
              .collect(Collectors.toCollection(ArrayList::new))
              .stream()
              .mapToDouble(x -> x)
              .sum();

      return getChildren().stream()
              .flatMap(c -> {
                double thisScore = c.scoreTerms(normalizedConditional);
                double scaledWeight = 0.0;
                if(parentScore != 0.0) {
                  scaledWeight = probabilityMass * thisScore / parentScore;
                }

                return c.collectStats(
                        normalizedConditional,
                        thisScore,
                        scaledWeight
                ).stream();
              })
              .collect(Collectors.toCollection(
                () -> new TreeSet<>((a, b) -> -Double.compare(a.upper, b.upper))
              ));
    }
  }

  private double scoreTerms(Map<Integer, ? extends Number> normalizedConditional) {
    if(primaryTerms==null){
      computeTermIds();
    }
    return primaryTerms.weights.entrySet().stream()
      .filter((e) -> normalizedConditional.containsKey(e.getKey()))
      .mapToDouble((e)-> e.getValue().doubleValue()*normalizedConditional.get(e.getKey()).doubleValue())
      .sum();
  }

  public Set<Integer> computeTermIds() {
    Errors.resetContext();
    if (getChildren().size() == 0) {
      if(primaryTerms==null){
        assignTerms(community.weights.keySet());
      }
      return community.weights.keySet();
    } else {
      Set<Integer> terms = getChildren().stream()
              .flatMap((c) -> c.computeTermIds().stream())
              .collect(Collectors.toSet());
      assignTerms(terms);
      return Stream.concat(primaryTerms.weights.entrySet().stream(), secondaryTerms.weights.entrySet().stream()).map(e -> e.getKey()).collect(Collectors.toSet());
    }
  }

  public void resetTerms() {
    this.primaryTerms = null;
    this.secondaryTerms = null;
    getChildren().stream().forEach(child -> {
      child.resetTerms();
    });
  }

  public void incrementAccessCount() {
    accessCount.incrementAndGet();
    if (getParent() != null) {
      getParent().incrementAccessCount();
    }
  }

  public long getAccessCount() {
    return accessCount.longValue();
  }

  public void assignTerms(Set<Integer> terms) {
    List<Map.Entry<Integer, Double>> termProbabilities = community.weights.entrySet()
        .stream()
        .filter(entry -> terms.contains(entry.getKey()))
        .collect(Collectors.toCollection(ArrayList::new));

    var probabilities = termProbabilities
        .stream()
        .map(entry -> entry.getValue())
        .collect(Collectors.toList());

    var peaks = PeakFinder.findPeaksWithWeights(probabilities, true, 1.0D, false).indices;

    if (peaks == null) {
      peaks = IntStream.range(0, probabilities.size()).boxed().collect(Collectors.toList());
    }

    var primaryTermIds = peaks
        .stream()
        .map(ix -> termProbabilities.get(ix).getKey())
        .collect(Collectors.toSet());

    primaryTerms = new IndexWeights(
        community.weights.entrySet()
            .stream()
            .filter(entry -> primaryTermIds.contains(entry.getKey()))
            .map(entry -> new IntDoublePair(entry.getKey(), entry.getValue()))
            .collect(Collectors.toList()),
        community.threshold
    );

    secondaryTerms = new IndexWeights(
        community.weights.entrySet()
            .stream()
            .filter(entry -> terms.contains(entry.getKey()))
            .filter(entry -> !primaryTermIds.contains(entry.getKey()))
            .map(entry -> new IntDoublePair(entry.getKey(), entry.getValue()))
            .collect(Collectors.toList()),
        community.threshold
    );

  }

  public void computeWeight() {
    double denominator = this.getRoot().flatten().stream().mapToDouble((TermNode node) -> Math.abs(node.getValue())).sum();
    weight = (denominator != 0.0) ? getValue() / denominator : null;
  }

  public Double getWeight() {
    if (weight == null) {
      computeWeight();
    }
    return weight;
  }

  /**
   * Copies each child under the given parent, then recurses into the copy.
   */
  public void cloneInto(TermNode newParentNode) {
    Errors.resetContext();
    getChildren().forEach((TermNode oldChildNode) -> {
      var newChild = new TermNode(newParentNode, oldChildNode.community);
      newChild.depth = oldChildNode.depth;
      newChild.accessCount.set(oldChildNode.accessCount.longValue());
      newChild.cachedValue = oldChildNode.getValue();
      newParentNode.addChild(newChild);
      oldChildNode.cloneInto(newChild);
    });
  }

  @Override
  public int compareTo(TermNode that) {
    return Integer.compare(NgramClusterer.totalKeys(community), NgramClusterer.totalKeys(that.community));
  }

  public void resetLabel() {
    this.label = null;
    getChildren().stream().forEach((TermNode child) -> {
      child.resetLabel();
    });
  }

  /** Clears what the nodes keep from their children (depth, terms, labels) after the tree has changed. */
  public void refresh() {
    resetDepth();
    resetTerms();
    resetLabel();
  }

  /** Works out again the depth that {@link #refresh()} cleared. */
  public void recalculate() {
    computeDepth();
  }

  /** Numbers the levels again: each node's depth, which its label shows as the levels below it. */
  public void numberTopics() {
    resetDepth();
    resetLabel();
    computeDepth();
  }

  /** The number of topics: the leaves of the tree below this node. */
  public int topicCount() {
    return flatten().size();
  }

}
