/*
 * Measures how many records of a QueryTable pass a filter, and keeps its own deep copy of that
 * filter so later changes by the caller do not reach it. measure wraps the table's lookup query in
 * a RecordFilterQuery when the filter is not simple, then asks QueryRunner2 for a RECORD_COUNT
 * value; execute does nothing.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.EvaluationException;
import com.quarelia.AbstractHandler2;
import com.quarelia.TreeNode2;
import com.quarelia.bean.BeanUtils3;

public class RecordCountQuery extends AbstractHandler2 {
        
    private final Filter2 filter;
    
    public RecordCountQuery(Filter2 filter) {
        // A null filter is replaced by Filter2.and() before copying.
        if (filter==null) filter = Filter2.and();
        this.filter = BeanUtils3.deepCopy(filter);
    }
        
    Filter2 copyFilter() {
        return BeanUtils3.deepCopy(filter);
    }
    
    Filter2 getFilter() {
        // Returns the internal instance, not a copy; use copyFilter where the result may be
        // changed.
        return filter;
    }
        
    @Override
    public void execute(AbstractEvaluator t) throws EvaluationException {
        // Nothing to do
    }
    
    @Override
    public long measure(AbstractEvaluator t, TreeNode2 dim) throws EvaluationException {
        // The evaluator must be a QueryTable or the cast throws ClassCastException.
        var table = (QueryTable)t;
        return countRecords(applyFilter(table), table, dim, table.getOptionSet());
    }
    
    public QueryNode applyFilter(QueryTable t) {
        var query = t.lookup;
        if (!filter.isSimple()) {
            // Each wrapper gets its own deep copy, so changes made through it never reach this
            // handler's filter.
            query = new RecordFilterQuery(query, copyFilter());
        }
        return query;
    }
            
    private final static String countAlias;

    static {
        // The alias text is kept packed and decoded on class load
        char[] chars = "".toCharArray();
        int j = 0;
        // The length check keeps the do-while from reading index 0 of an empty array.
        if (chars.length > 0) do {
            chars[j] = (char) (chars[j] ^ (106 ^ maskFor(j)));
            j++;
        } while (j < chars.length);
        countAlias = new String(chars).intern();
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0: return 43;
            case 1: return 48;
            case 2: return 44;
            case 3: return 121;
            case 4: return 111;
            case 5: return 1;
            default: return 103;
        }
    }
    
    /**
     * Counts the records that the query lets through.
     */
    private static long countRecords(QueryNode query, QueryTable table, TreeNode2 dim, TraceNode options) throws EvaluationException {
        var rc = QueryRunner2.queryValue(query, table, dim, null, MeasureFunction.RECORD_COUNT, countAlias);
        // A null result from the query runner counts as zero records.
        if (rc==null) return 0;
        return ((Number)rc).longValue();
    }

    
    public static RecordCountQuery createDefault() {
        return create(Filter2.and());
    }
    
    public static RecordCountQuery createEmpty() {
        return create(Filter2.or());
    }
    
    public static RecordCountQuery create(Filter2 filter) {
        return new RecordCountQuery(filter);
    }
}
