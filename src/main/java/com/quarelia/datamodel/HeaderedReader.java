/*
 * Builds the column names of a headered table from the fields and record ends a RecordReader feeds
 * it, joining the values of several header records column by column. addField ignores records
 * before config.firstHeaderRecord and then either appends a new column or extends the existing one
 * at the same position. endRecord moves to the next record and resets the column position,
 * returning false once the header records are done. getHeaders turns the joined values into names,
 * filling empty ones and making duplicates distinct.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TextUtils;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A reader for headered files that can handle multiline header rows.
 *
 */
public class HeaderedReader extends RecordReader {
    private int recordIndex = 0;
    private int fieldIndex = 0;
    private final boolean trimFields;

    private ArrayList<String> headerValues = null;


    public HeaderedReader(TableDataOptions config){
        this(config, true);
    }

    public HeaderedReader(TableDataOptions config, boolean trimFields){
        super(config);
        if (!config.hasHeader) {
           throw new RuntimeException();
        }
        this.trimFields = trimFields;
    }


    @Override
    protected void addField(String value){
        // recordIndex counts from zero but firstHeaderRecord counts from one: with
        // firstHeaderRecord 2, the fields of record 0 are skipped. fieldIndex still advances so
        // that positions stay aligned.
        if(recordIndex+1 < config.firstHeaderRecord){
            // do nothing
        } else {
            if(headerValues == null){
                headerValues = new ArrayList<String>();
            }
            if(fieldIndex >= headerValues.size()){
                 headerValues.add(value);
            } else {
                String existing = headerValues.get(fieldIndex);
                // A null part never replaces text: null plus "2020" gives "2020", and "Sales" plus
                // null stays "Sales". With separator " ", "Sales" plus "2020" gives "Sales 2020".
                if(existing == null) {
                    existing = value;
                } else if(value != null){
                    existing = existing + (config.headerSeparator==null ? "" : config.headerSeparator) + value;
                }
                headerValues.set(fieldIndex, existing);
            }
        }
        fieldIndex++;
    }

    @Override
    public boolean endRecord() {
        if(!config.hasHeader){
            return false;
        }

        if(recordIndex+1 >= config.getHeaderEndRecord()) {
            // we've dealt with all header rows
            return false;
        }

        recordIndex++;
        fieldIndex = 0;
        return true;
    }


    public List<String> getHeaders() {
        if(headerValues==null){
            return null;
        }

        Set<String> allNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<String> headerResults = new ArrayList<String>();
        Throttle throttle = new Throttle();

        for(int i = 0; i < headerValues.size(); i++){
            String name = headerValues.get(i);

            // An empty or null name takes the prefix and the one-based column number, so column
            // index 2 becomes the prefix followed by " 3".
            if(name == null || name.length()==0){
                name = config.missingFieldPrefix + " " +(i+1);
            }

            // The set ignores case, so "Name" followed by "name" turns the second into "name2", or
            // "name3" if "name2" is already taken.
            if(allNames.contains(name)){
                String baseName = name;
                int suffix = 2;
                while(allNames.contains(name)){
                    name = baseName + suffix;
                    suffix++;
                    throttle.tick();
                }
            } else {
                throttle.tick();
            }

            // The trimmed name, not the raw one, is what later names are compared against.
            if(trimFields) {
                name = TextUtils.trim(name);
            }

            allNames.add(name);
            headerResults.add(name);
        }


        return headerResults;
    }

}
