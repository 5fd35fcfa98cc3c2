/*
 * Counts the records pushed into it and keeps a histogram of how many fields each record had.
 * getStats reports the total, the most frequent field count and how often it occurred.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ReportValidationError;

import java.util.Map;
import java.util.TreeMap;

public class RecordCounter extends RecordReader {
    private int recordCount = 0;
    private Map<Integer,Integer> lengthHistogram = new TreeMap<>();
    private int currentLength = 0;
    
    public RecordCounter() {
        super(new TableDataOptions());
    }

    @Override
    protected void addField(String value) throws ReportValidationError {
        currentLength++;
    }    

    @Override
    public boolean endRecord() throws ReportValidationError {
        recordCount++;

        Integer prev = lengthHistogram.getOrDefault(currentLength, 0);
        lengthHistogram.put(currentLength, prev+1);

        currentLength = 0;

        return true;
    }
    
    public HitRatio getStats() {
        int lengthMaxResult = -1;
        int countMaxResult = 0;
        // The TreeMap yields lengths in ascending order and only a strictly larger count wins, so
        // ties go to the shorter length: {2:5, 3:5} gives 2. With no records, the result is -1 and
        // 0.
        for(Integer length : lengthHistogram.keySet()) {
            Integer count = lengthHistogram.get(length);
            if(count > countMaxResult) {
                lengthMaxResult = length;
                countMaxResult = count;
            }
        }
        return new HitRatio(recordCount, lengthMaxResult, countMaxResult);
    }
}
