/*
 * Builds a pair report on a sink. For every non-root topic it restricts the shared pair counts to
 * that topic's terms, keeps the top entries, and writes rows for each pair from highest count
 * down. Each row ties one term, in one member topic, to the other term in another or the same
 * member, and each pair is written in both directions. Column definitions are set on the sink
 * before any row, and the sink is closed after all topics.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.TermNode;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Throttle;
import com.quarelia.util.UnorderedPair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Writes a table with one row for each pair of terms shared by the member topics of a topic.
 */
public class PairExporter
{
  /**
   * Upper bound handed to retainTopNodes for each topic's pair subgraph.
   */
  private static final int maxEntries = 100;
  private static final int batchLimit = 1000;

  public static void exportPairReport(Locale locale, TopicMerger topics, SourceRecord source, PairCountMap pairs, Output2 sink) throws Exception
  {
    String[] flags = TableExporter.getStrings();
    sink.setRecords(columnDefinitions());

    // One throttle is shared across all topics, so ticks accumulate over every pair of the whole
    // export.
    Throttle throttle = new Throttle();
    for (TermNode topic : topics.getNodes())
    {
      if (topic.isRoot) continue;

      Collection<TermNode> members = topic.flatten();
      topic.computeTermIds();
      // Combines the collators of every member community; the combined members are passed to
      // retainTopNodes below.
      CommunityAssignments collatorBuilder = new CommunityAssignments(locale);
      members.stream().forEach(m -> collatorBuilder.merge(m.community.getCollator()));
      // The set collapses term ids that are both primary and secondary into one entry.
      Set<Integer> termIds = new HashSet<>();
      termIds.addAll(topic.getPrimaryTermIds());
      termIds.addAll(topic.getSecondaryTermIds());

      PairCountMap pairsInTopic = pairs.subgraph(termIds);
      pairsInTopic.retainTopNodes(maxEntries, collatorBuilder.getMembers());

      // Positions in flatten order, used both to sort member lists and to number labels from 1.
      Mapper<TermNode> topicIndex = new Mapper<TermNode>();
      members.stream().forEach(m -> topicIndex.add(m));
      // Inverse index from term id to the members whose community weights contain it; for example,
      // A with terms {1,2} and B with {2} give 1→{A} and 2→{A,B}.
      Map<Integer, Set<TermNode>> topicsWithTerm = new HashMap<>();
      members.stream().forEach(m -> m.community.weights.keySet().stream().forEach(t ->
      {
        if (!topicsWithTerm.containsKey(t))
        {
          topicsWithTerm.put(t, new HashSet<TermNode>());
        }
        topicsWithTerm.get(t).add(m);
      }));

      List<Map.Entry<UnorderedPair<Integer>, AtomicInteger>> sortedPairsInTopic = new ArrayList<>(pairsInTopic.entrySet());
      // The negated compare gives descending counts, so the row budget below drops the
      // lowest-count pairs first.
      sortedPairsInTopic.sort((e1, e2) -> -Double.compare(e1.getValue().get(), e2.getValue().get()));

      int rowsWritten = 0;
      for (Map.Entry<UnorderedPair<Integer>, AtomicInteger> pair : sortedPairsInTopic)
      {
        throttle.tick();
        int leftTermId = pair.getKey().first;
        int rightTermId = pair.getKey().second;
        // Sorting by member position makes row order independent of HashSet iteration order.
        List<TermNode> leftTopics = sortedByIndex(topicsWithTerm.get(leftTermId), topicIndex);
        List<TermNode> rightTopics = sortedByIndex(topicsWithTerm.get(rightTermId), topicIndex);

        // Per-topic budget: with 480 rows counted and 3×8 member topics, 480+24 exceeds 500, so
        // this pair and all later, lower-count pairs are skipped. The product added per pair is
        // left×right, while each of the two calls below writes that many rows.
        if (rowsWritten + leftTopics.size() * rightTopics.size() > 500) break;
        // The second call swaps sides so each term of the pair appears in the first-term position.
        writePairs(source, sink, topic, topicIndex, Long.valueOf(pair.getValue().longValue()), leftTermId, rightTermId, leftTopics, rightTopics);
        writePairs(source, sink, topic, topicIndex, Long.valueOf(pair.getValue().longValue()), rightTermId, leftTermId, rightTopics, leftTopics);

        rowsWritten += leftTopics.size() * rightTopics.size();
        if (flags == null) break;
      }
      if (flags == null) break;
    }

    sink.close();
  }

  private static List<TermNode> sortedByIndex(Set<TermNode> tids, Mapper<TermNode> topicIndex)
  {
    return tids.stream().sorted((a, b) -> Integer.compare(topicIndex.indexOf(a), topicIndex.indexOf(b))).collect(Collectors.toList());
  }

  /**
   * Writes one row per (first, second) member combination, reporting the first member's weight for
   * the first term as the percent.
   */
  private static void writePairs(SourceRecord source, Output2 sink, TermNode topic, Mapper<TermNode> topicIndex, Long count, int firstTermId, int secondTermId, List<TermNode> firstTopics, List<TermNode> secondTopics) throws Exception
  {
    String[] flags = TableExporter.getStrings();
    for (TermNode first : firstTopics)
    {
      for (TermNode second : secondTopics)
      {
        String firstLabel = labelFor(firstTermId, topicIndex, topic, first, source);
        String secondLabel = labelFor(secondTermId, topicIndex, topic, second, source);
        double percent = first.community.weights.get(firstTermId).doubleValue();
        String placement = strings[0];
        // Placement starts from a default, becomes one label when both terms are primary and
        // another when both are secondary; the secondary check runs last, so it wins if both hold.
        if (topic.primaryTerms.weights.containsKey(firstTermId) && topic.primaryTerms.weights.containsKey(secondTermId))
        {
          placement = strings[4];
        }
        if (topic.secondaryTerms.weights.containsKey(firstTermId) && topic.secondaryTerms.weights.containsKey(secondTermId))
        {
          placement = strings[12];
        }
        // Marks only whether the first term is among the topic's primary terms.
        String leftStatus = presenceLabel(topic.primaryTerms.weights, firstTermId);
        // Distinguishes a pair within a single member from one spanning two members.
        String country = first == second ? strings[24] : strings[17];
        addRow(source, sink, topic, first, firstLabel, secondLabel, count.longValue(), percent, leftStatus, placement, country);
        if (flags == null) break;
      }
      if (flags == null) return;
    }
  }

  /**
   * Gives the bare term name when the member is the topic itself; otherwise it appends a separator
   * and the member's 1-based position, so index 0 yields name, separator, 1.
   */
  private static String labelFor(int termId, Mapper<TermNode> topicIndex, TermNode self, TermNode other, SourceRecord source)
  {
    final String label;
    if (self == other)
    {
      label = source.getNodeName(termId);
    }
    else
    {
      label = source.getNodeName(termId) + strings[13] + (topicIndex.indexOf(other).intValue() + 1) + "";
    }
    return label;
  }

  private static String presenceLabel(Map<Integer, Double> assigned, Integer termId)
  {
    return assigned.containsKey(termId) ? strings[1] : strings[22];
  }

  /**
   * Values are appended in the same order as columnDefinitions lists its ten columns; percent
   * lands in the DOUBLE column and count in the LONG one.
   */
  private static void addRow(
      SourceRecord source,
      Output2 sink,
      TermNode topic,
      TermNode source2,
      String sourceLabel,
      String label,
      long count,
      double percent,
      String status,
      String placement,
      String country2) throws Exception
  {
    List<Object> values = new ArrayList<Object>();
    values.add(source2.getLabel());
    values.add(topic.getLabel());
    values.add(TableExporter.describeRowNumber(topic));
    values.add(sourceLabel);
    values.add(Double.valueOf(percent));
    values.add(status);
    values.add(label);
    values.add(Long.valueOf(count));
    values.add(placement);
    values.add(country2);
    sink.writeRow(values);
  }

  /**
   * Each column pairs a name and data type with extended metadata looked up by a description
   * string.
   */
  public static List<FieldMeta> columnDefinitions()
  {
    List<FieldMeta> columns = new ArrayList<>();
    columns.add(new FieldMeta(strings[14], DataType2.STRING, findQuery(strings[5])));
    TableExporter.getStrings();
    columns.add(new FieldMeta(strings[3], DataType2.STRING, findQuery(strings[20])));
    columns.add(new FieldMeta(strings[27], DataType2.STRING, findQuery(strings[15])));
    columns.add(new FieldMeta(strings[8], DataType2.STRING, findQuery(strings[7])));
    columns.add(new FieldMeta(strings[16], DataType2.DOUBLE, findQuery(strings[9])));
    columns.add(new FieldMeta(strings[6], DataType2.STRING, findQuery(strings[10])));
    columns.add(new FieldMeta(strings[25], DataType2.STRING, findQuery(strings[26])));
    columns.add(new FieldMeta(strings[2], DataType2.LONG, findQuery(strings[21])));
    columns.add(new FieldMeta(strings[19], DataType2.STRING, findQuery(strings[11])));
    columns.add(new FieldMeta(strings[18], DataType2.STRING, findQuery(strings[23])));
    if (Bean.getRegistryInstance() == null) { TableExporter.setStrings(new String[5]); }
    return columns;
  }

  /**
   * Resolves extended field metadata from a description through ExtendedMetaUtils.
   */
  private static FieldExtMeta findQuery(String description) {
    return ExtendedMetaUtils.ofDescription(description);
  }

  private static final String[] strings;

  // Decodes the two length-prefixed encoded blocks; each block uses its own XOR key.
  static
  {
    String[] decodedStrings = new String[28];
    int decodedIndex = 0;
    String encodedString = "";
    int stringLength = encodedString.length();
    char recordLength = 16;
    int cipher = 24;
    boolean lastPart = false;
    int i = -1;
    if (encodedString.length() > 0) while (true)
    {
      i++;
      char[] record = encodedString.substring(i, i + recordLength).toCharArray();
      int z = 0;
      do
      {
        int mix = (z % 7 == 0) ? 34 : (z % 7 == 1) ? 77 : (z % 7 == 2) ? 118 : (z % 7 == 3) ? 47 : (z % 7 == 4) ? 94 : (z % 7 == 5) ? 24 : 60;
        record[z] = (char) (record[z] ^ (cipher ^ mix));
        z++;
      }
      while (z < record.length);
      decodedStrings[decodedIndex++] = new String(record).intern();
      i += recordLength;
      if (i < stringLength)
      {
        recordLength = encodedString.charAt(i);
        continue;
      }
      if (lastPart) break;
      encodedString = "";
      stringLength = encodedString.length();
      recordLength = 67;
      cipher = 22;
      lastPart = true;
      i = -1;
    }
    strings = decodedStrings;
  }
}
