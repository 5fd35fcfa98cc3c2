/*
 * For each term-weight vector, turns it into topics, keeps those with a positive upper value,
 * clusters them with the inference model and counts one access on each clustered topic's source.
 * Vectors are processed in parallel, and the result has one list per vector.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BatchRunner {
    public static List<List<ValueStats>> runBatches(TermWeightIndex weights, TopicMerger trainedModel, com.quarelia.dm.SearchType inferenceModel, boolean allowDuplicates) {
        List<List<ValueStats>> commentClusters = weights.computeAllTermWeights(allowDuplicates).stream().parallel()
            .map((sparse) -> {
                List<ValueStats> topics = trainedModel.toTopics(sparse).stream()
                    .filter((t) -> t.upper > 0.0)
                    .collect(Collectors.toCollection(ArrayList::new));
                // If no topic has a positive upper value, the vector gets an empty list and
                // clustering is skipped.
                if (topics.size() == 0) {
                    return new ArrayList<ValueStats>();
                }
                List<ValueStats> topics1 = inferenceModel.cluster(topics);
                for (ValueStats t : topics1) {
                    t.source.incrementAccessCount();
                }
                return topics1;
            })
            .collect(Collectors.toCollection(ArrayList::new));

        return commentClusters;
    }
}
