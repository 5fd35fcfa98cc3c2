/*
 * Carries the arguments for reading a range of raw lines from a project file by its local path,
 * before any block reads it: the path, a starting line and a line count, plus the tool's name in
 * TOOL_NAME. Its methods match GetBlockFileLinesRequest field for field, with path in place of
 * block. All three fields are compared null-aware, hashed with a 31-based hash in declaration
 * order, and carried over as they stand when copied.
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
@ApiNameAnnotation("Read a range of raw lines from a file in this project, before any parsing - the equivalent of scrolling the file in the dialog. Use it to see the actual bytes when deciding how a delimited file should be read: the field delimiter and quote character, the encoding, and where the header and data rows actually begin (past any banner, title, or comment block). Page or jump by line range as needed. Target the file by `path`, a path from `list_files` - inspect it before adding its block. For a file an existing block reads (including remote and cloud sources), use `get_block_file_lines`. This is for STRUCTURE, not schema: lines may be clipped, so do NOT use it to enumerate columns or read data values. Once the block is added/configured, the parsed `schemaPerOutput` returned by `configure_<type>`/`describe_block` is the authoritative, complete list of column names and types - build downstream blocks from that, never from these raw lines or prior knowledge of the dataset.")
public class GetFileLinesRequest extends AbstractEmptyBean {
    /**
     * A static constant, outside the per-instance state that the methods below compare, hash and
     * copy.
     */
    public static final String TOOL_NAME = "get_file_lines";
    
    
    @ApiNameAnnotation("Absolute local file path, taken verbatim from a `list_files` entry's `path`.")
    public String path;


    public GetFileLinesRequest() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Fails with ClassCastException for any other class, and with NullPointerException for a
        // null obj at the first field read.
        GetFileLinesRequest other = (GetFileLinesRequest) obj;

        // String.equals is exact, so paths that differ only in letter case or separator style
        // count as different requests.
        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
            return false;
        }
        
        
        // The check goes identity first, then nulls, then equals, so unset against 1 returns false
        // even though 1 is the stated default.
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
        GetFileLinesRequest other = (GetFileLinesRequest) obj;

        if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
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
        // Fields feed in as path, fromLine, lineCount. With p the value after path, fromLine 1 and
        // lineCount 40 give (p*31+1)*31+40, while the swapped pair gives (p*31+40)*31+1, a
        // different hash.
        int hash = 1;
        
        
        hash = hash * 31 + (this.path == null ? 0 : this.path.hashCode());
        
        
        hash = hash * 31 + (this.fromLine == null ? 0 : this.fromLine.hashCode());
        
        
        hash = hash * 31 + (this.lineCount == null ? 0 : this.lineCount.hashCode());
        
        
        return hash;
    }

    public GetFileLinesRequest(GetFileLinesRequest copyFrom, ArgumentHolder marker) {
        // The marker argument does not reach the parent; null is forwarded in its place.
        super(copyFrom, null);

        this.path = copyFrom.path;
        
        
        this.fromLine = copyFrom.fromLine;
        
        
        this.lineCount = copyFrom.lineCount;
        
        
    }

    @MethodAnnotation
    protected void assignFrom(GetFileLinesRequest copyFrom) {
        // The inherited part is assigned before path, fromLine and lineCount, each copied as a
        // reference to an immutable value.
        super.assignFrom(copyFrom);

        this.path = copyFrom.path;
        
        
        this.fromLine = copyFrom.fromLine;
        
        
        this.lineCount = copyFrom.lineCount;
        
        
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GetFileLinesRequest(this, null);
    }
    
    
    /**
     * Stored as given with no bounds check here, so 0 or a negative start passes through this
     * class unchanged.
     */
    @ApiNameAnnotation("1-indexed line number to start reading from (inclusive). Defaults to 1.")
    @FieldMarker6
    public Integer fromLine;
    
    /**
     * A null here means unset. This class applies neither the default of 40 nor the cap of 100,
     * and keeps whatever number is set.
     */
    @ApiNameAnnotation("How many lines to return. Defaults to 40. Cap is 100; larger requests are silently capped. Each line is clipped to a maximum character length with a marker.")
    @FieldMarker6
    public Integer lineCount;
}
