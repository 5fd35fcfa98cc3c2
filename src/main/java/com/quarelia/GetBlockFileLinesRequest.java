/*
 * Carries the arguments for reading a range of raw lines from the file an existing block reads:
 * the block's name, a starting line and a line count, with the tool's name in the constant
 * TOOL_NAME. Equality, hashing and copying cover exactly these three fields and compare them
 * null-aware. An unset fromLine or lineCount therefore matches only another unset one, not the
 * defaults of 1 and 40 that its description gives.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(
        naming = Visibility.INCLUDE,
        deserialization = Visibility.EXCLUDE,
        serialization = Visibility.EXCLUDE
)
@ApiNameAnnotation("Read a range of raw lines from the file an existing File block reads, before any parsing - through the block's own location and connection, so it also works for remote and cloud sources. Use it to see the actual bytes when deciding the block's reader settings: the field delimiter and quote character, the encoding, and where the header and data rows begin. Page or jump by line range as needed. For a file in the project that no block reads yet, use `get_file_lines`. This is for STRUCTURE, not schema: lines may be clipped, so do NOT use it to enumerate columns or read data values - the block's parsed `schemaPerOutput` from `describe_block` is the authoritative list of column names and types.")
public class GetBlockFileLinesRequest extends AbstractEmptyBean {
    /**
     * Static, so it takes no part in the comparisons, the hash or the copies below.
     */
    public static final String TOOL_NAME = "get_block_file_lines";
    
    
    @ApiNameAnnotation("Name of the existing File (fileSource) block whose file to read.")
    public String block;


    public GetBlockFileLinesRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null GetBlockFileLinesRequest. Any other class fails the cast, and
        // null fails at the first field read.
        GetBlockFileLinesRequest other = (GetBlockFileLinesRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        // fromLine and lineCount are Integer objects, so equals compares their numeric values; two
        // separately boxed 500s pass here although != reports them as different objects.
        if (this.fromLine != other.fromLine && (this.fromLine == null || other.fromLine == null || !this.fromLine.equals(other.fromLine))) {
            return false;
        }
        
        
        if (this.lineCount != other.lineCount && (this.lineCount == null || other.lineCount == null || !this.lineCount.equals(other.lineCount))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        GetBlockFileLinesRequest other = (GetBlockFileLinesRequest) obj;

        if (this.block != other.block && (this.block == null || other.block == null || !this.block.equals(other.block))) {
            return false;
        }
        
        
        if (this.fromLine != other.fromLine && (this.fromLine == null || other.fromLine == null || !this.fromLine.equals(other.fromLine))) {
            return false;
        }
        
        
        if (this.lineCount != other.lineCount && (this.lineCount == null || other.lineCount == null || !this.lineCount.equals(other.lineCount))) {
            return false;
        }
        

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With every field null the result is 31^3 = 29791. With block "x" (String hash 120) and
        // the rest null it is (31 + 120) * 31 * 31 = 145111.
        int hash = 1;
        
        
        hash = hash * 31 + (this.block == null ? 0 : this.block.hashCode());
        
        
        hash = hash * 31 + (this.fromLine == null ? 0 : this.fromLine.hashCode());
        
        
        hash = hash * 31 + (this.lineCount == null ? 0 : this.lineCount.hashCode());
        
        
        return hash;
    }

    public GetBlockFileLinesRequest(GetBlockFileLinesRequest copyFrom, ArgumentHolder marker) {
        // The marker is not passed on; the parent constructor receives null.
        super(copyFrom, null);

        this.block = copyFrom.block;
        
        
        this.fromLine = copyFrom.fromLine;
        
        
        this.lineCount = copyFrom.lineCount;
        
        
    }

    @MethodAnnotation
    protected void assignFrom(GetBlockFileLinesRequest copyFrom) {
        // Parent state is assigned first. The three fields are then copied by reference, which
        // leaves the objects independent because String and Integer values are immutable.
        super.assignFrom(copyFrom);

        this.block = copyFrom.block;
        
        
        this.fromLine = copyFrom.fromLine;
        
        
        this.lineCount = copyFrom.lineCount;
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GetBlockFileLinesRequest(this, null);
    }
    
    
    /**
     * No range is checked in this class: null, zero or a negative number is stored, compared and
     * copied as given.
     */
    @ApiNameAnnotation("1-indexed line number to start reading from (inclusive). Defaults to 1.")
    @FieldMarker6
    public Integer fromLine;
    
    /**
     * The cap of 100 named in the description is not applied here; a request for 500 lines keeps
     * 500 in this field and hashes on that value.
     */
    @ApiNameAnnotation("How many lines to return. Defaults to 40. Cap is 100; larger requests are silently capped. Each line is clipped to a maximum character length with a marker.")
    @FieldMarker6
    public Integer lineCount;
}
