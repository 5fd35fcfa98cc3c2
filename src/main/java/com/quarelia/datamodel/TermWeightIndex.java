/*
 * Turns each row of a DataTable into a TermDocument of tokenised string-column values, then counts
 * token bins per document. The main constructor picks the string columns through the filter,
 * tokenises rows in parallel and keeps the resulting documents. computeTermWeights and
 * computeAllTermWeights then read those documents by index.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ProcessAbortedException;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TermWeightIndex {
    private final List<TermDocument> docs;
    private final List<FieldMeta> sources;
    private final List<FormattedColumn> columns;

    public TermWeightIndex(DataTable ds, List<String> filter, Tokeniser tokeniser) throws ProcessAbortedException {
        final Throttle throttle = new Throttle();
        sources = ds.getColumns();
        // columns is set before the stream starts because each row's lambda reads it to choose
        // which values to tokenise.
        columns = ds.selectRows(filter, new DataType2[]{DataType2.STRING});

        docs = ds
                .getColumnData()
                .parallelStream()
                .map(entry -> {
                    // One Throttle is shared by all parallel workers and ticks once per row.
                    throttle.tick();
                    // Null cells are dropped and the rest turned into strings, so a row whose
                    // selected cells are all null gives an empty input list.
                    List<List<BinRange>> tokenised = tokeniser.tokeniseAll(
                            columns.stream().map(column -> entry.get(column.columnIndex))
                                    .filter(Objects::nonNull)
                                    .map(obj -> obj + "")
                                    .collect(Collectors.toList())
                    );
                    return new TermDocument(this, entry, tokenised);
                })
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public TermWeightIndex(List<TermDocument> docs) {
        this.docs = docs;
        // An index built from ready documents has no source or column lists, so getSources and
        // getColumns return null.
        sources = null;
        columns = null;
    }

    public List<TermDocument> getDocs() {
        return docs;
    }
    public TermDocument getDoc(int i) { return docs.get(i); }
    public int getDocCount() { return docs.size(); }

    public List<FieldMeta> getSources() {
        return sources;
    }

    public List<FormattedColumn> getColumns() {
        return columns;
    }

    public Map<Integer, Integer> computeTermWeights(int docIndex, boolean frequency) {
        TermDocument doc = docs.get(docIndex);
        Map<Integer, Integer> weights = new HashMap<>();

        for (List<BinRange> term : doc.terms) {

            for (BinRange token : term) {

                // Keys are each token's lower bound. Without frequency a key is set to 1 once;
                // with it every occurrence adds 1. For example, lower bounds 4, 4, 7 give {4=2,
                // 7=1} with frequency and {4=1, 7=1} without.
                if (!weights.containsKey(token.lower) || frequency)
                    weights.put(token.lower, weights.containsKey(token.lower) ? weights.get(token.lower) + 1 : 1);

            }

        }

        return weights;
    }

    public List<Map<Integer, Integer>> computeAllTermWeights(boolean frequency) {
        return IntStream.range(0, getDocCount())
                .boxed()
                .map(index -> computeTermWeights(index, frequency))
                .collect(Collectors.toList());
    }
}
