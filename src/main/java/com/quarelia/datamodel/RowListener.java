/*
 * Callback for tabular output: writeHeader takes column metadata, writeRows takes a raw list of
 * rows, and either may throw any Exception.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

interface RowListener {

    public void writeHeader(List<FieldMeta> columns) throws Exception;

    public void writeRows(List rows) throws Exception;
    
}
