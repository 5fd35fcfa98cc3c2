package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldCompareCondition;
import com.quarelia.JoinConfig;
import com.quarelia.RecordJoiner;
import com.quarelia.ResultView;
import com.quarelia.bean.StringList;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class JoinQueryHandler extends TimedQueryStep<BinaryQuery, Map<String, Criterion>> {

    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        if (encodedLength == 0) STRINGS = decoded; else outer: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            int seed = 5;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keySeed = seed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char current = target[index];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 79;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 42;
                                break;
                            case 4:
                                key = 18;
                                break;
                            case 5:
                                key = 33;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        target[index] = (char) (current ^ (keySeed ^ key));
                        pos++;
                        if (seed != 0) {
                            break;
                        }
                        keySeed = seed;
                        target = buffer;
                        index = seed;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(buffer).intern();
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    JoinQueryHandler() {
        super(BinaryQuery.class, (Class<Map<String, Criterion>>) (Class<?>) Map.class);
    }

    @Override
    protected Criterion execute(BinaryQuery query, Map<String, Criterion> children, FieldList fields, ProgressMonitor<Progress> progress, QueryDefinition qd) {
        Criterion criterion1 = BinaryQuery.leftCriterionOf(children);
        Criterion criterion2 = BinaryQuery.rightCriterionOf(children);

        JoinConfig join = new JoinConfig();
        join.includeLeftNonMatching = query.leftMismatches;
        join.includePermutations = query.matches;
        join.includeRightNonMatching = query.rightMismatches;
        join.createNewFields = true;
        join.allowManyToMany = true;

        join.createSourceField = (query.sourceFieldName != null);
        if (join.createSourceField) {
            join.sourceFieldName = query.sourceFieldName;
        }
        join.leftFields = new StringList(criterion1.getRelation().getNames());
        join.rightFields = new StringList(criterion2.getRelation().getNames());

        join.joinCriteria = new ArrayList<FieldCompareCondition>();
        for (JoinCriteria c : query.criteria) {
            FieldCompareCondition cond = new FieldCompareCondition();
            cond.leftFieldName = c.leftField;
            cond.rightFieldName = c.rightField;
            join.joinCriteria.add(cond);
        }

        final DataTable2 d2 = timeExecution(criterion1, query, progress, qd);
        progress.report(criterion1.getValueType());

        final DataTable2 d1 = timeExecution(criterion2, query, progress, qd);
        progress.report(criterion2.getValueType());

        // now do the join
        long t0 = System.currentTimeMillis();
        final DataTable joinTable;
        try (RecordJoiner joiner = new JoinTask(this, d2.getFormatContext(), join, d2, STRINGS[0], d1, STRINGS[1])) {
            joinTable = joiner.execute((TaskNode) null);
        } catch (OperationException ex) {
            throw new RuntimeException(ex);
        }
        long t1 = System.currentTimeMillis();
        progress.getAdditional().processingTime += (t1 - t0);

        t0 = System.currentTimeMillis();
        // now do the select
        List<String> selectFields = new ArrayList<String>();
        for (Column2 col : fields) {
            String fieldName = col.getName();
            selectFields.add(fieldName);
        }
        ResultView result = new ResultView(joinTable, selectFields.toArray(new String[selectFields.size()]), null);
        t1 = System.currentTimeMillis();
        progress.getAdditional().processingTime += (t1 - t0);

        return new TableQuery3(fields, result, progress);
    }

}
