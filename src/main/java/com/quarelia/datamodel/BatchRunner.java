package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BatchRunner {
    public static List<List<Topic>> runBatches(TermWeightIndex weights, TopicModel trainedModel, TopicClusterer inferenceModel, boolean allowDuplicates) {
        List<List<Topic>> commentClusters = weights.computeAllTermWeights(allowDuplicates).stream().parallel()
            .map((sparse) -> {
                List<Topic> topics = trainedModel.toTopics(sparse).stream()
                    .filter((t) -> t.upper > 0.0)
                    .collect(Collectors.toCollection(ArrayList::new));
                if (topics.size() == 0) {
                    return new ArrayList<Topic>();
                }
                List<Topic> topics1 = inferenceModel.cluster(topics);
                for (Topic t : topics1) {
                    t.source.close();
                }
                return topics1;
            })
            .collect(Collectors.toCollection(ArrayList::new));

        return commentClusters;
    }
}
