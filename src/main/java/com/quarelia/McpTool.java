/*
 * Describes an MCP tool entry: a server label and URL, the MCP item type, a list of allowed tools,
 * a header map, an approval setting and a description. The three fields tagged with FieldTagThree
 * come first in each comparison and in the hash. matchesWithFilter hands the list and the map to
 * BeanUtils3.getField with the caller's policy, while matches uses listsEqual and mapsEqual
 * without one. The copy constructor, copyFieldsFrom and copy() all pass both collections through
 * ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class McpTool extends AbstractEmptyBean {
    @FieldTagThree
    public String server_label;
    @FieldTagThree
    public String server_url;
    @FieldTagThree
    @Enumerated
    public ItemType type;
    public ArrayList<String> allowed_tools;
    /**
     * Header names and values are both Strings, and LinkedHashMap keeps them in insertion order.
     */
    public LinkedHashMap<String, String> headers;
    public Approval require_approval;
    public String server_description;
    public McpTool() {
        // The type starts as MCP, and copies take the type from their source.
        this.type=ItemType.MCP;
    }
    @Override
    @MethodAnnotation
    public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // A different bean class throws ClassCastException here. A null obj throws
        // NullPointerException at the first field read.
        final McpTool other2 = (McpTool)obj;
        if (this.server_label != other2.server_label && (this.server_label == null || other2.server_label == null || !this.server_label.equals(other2.server_label)))  {
            return false;
        }
        if (this.server_url != other2.server_url && (this.server_url == null || other2.server_url == null || !this.server_url.equals(other2.server_url)))  {
            return false;
        }
        if (this.type != other2.type)  {
            return false;
        }
        // The list must have the same exact class on both sides before getField runs. An empty
        // list against null fails, because only one side is null.
        if (this.allowed_tools != other2.allowed_tools && (this.allowed_tools == null || other2.allowed_tools == null || this.allowed_tools.getClass() != other2.allowed_tools.getClass() || !BeanUtils3.getField(this.allowed_tools,other2.allowed_tools,filterForNested)))  {
            return false;
        }
        // The headers map passes the same null and exact-class checks before getField receives the
        // caller's policy.
        if (this.headers != other2.headers && (this.headers == null || other2.headers == null || this.headers.getClass() != other2.headers.getClass() || !BeanUtils3.getField(this.headers,other2.headers,filterForNested)))  {
            return false;
        }
        // require_approval is an enum, so one reference check covers both null and value.
        if (this.require_approval != other2.require_approval)  {
            return false;
        }
        if (this.server_description != other2.server_description && (this.server_description == null || other2.server_description == null || !this.server_description.equals(other2.server_description)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        final McpTool other2 = (McpTool)obj;
        if (this.server_label != other2.server_label && (this.server_label == null || other2.server_label == null || !this.server_label.equals(other2.server_label)))  {
            return false;
        }
        if (this.server_url != other2.server_url && (this.server_url == null || other2.server_url == null || !this.server_url.equals(other2.server_url)))  {
            return false;
        }
        if (this.type != other2.type)  {
            return false;
        }
        // In this path the list goes to BeanUtils3.listsEqual with no NullResultPolicy.
        if (this.allowed_tools != other2.allowed_tools && (this.allowed_tools == null || other2.allowed_tools == null || this.allowed_tools.getClass() != other2.allowed_tools.getClass() || !BeanUtils3.listsEqual(this.allowed_tools,other2.allowed_tools)))  {
            return false;
        }
        // The headers map goes to BeanUtils3.mapsEqual with no policy.
        if (this.headers != other2.headers && (this.headers == null || other2.headers == null || this.headers.getClass() != other2.headers.getClass() || !BeanUtils3.mapsEqual(this.headers,other2.headers)))  {
            return false;
        }
        if (this.require_approval != other2.require_approval)  {
            return false;
        }
        if (this.server_description != other2.server_description && (this.server_description == null || other2.server_description == null || !this.server_description.equals(other2.server_description)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = result * 31 + (this.server_label == null ? 0 : this.server_label.hashCode());
        result = result * 31 + (this.server_url == null ? 0 : this.server_url.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.ordinal());
        // An empty ArrayList hashes to 1 while a null list adds 0, so null and empty lists differ
        // in hash as they do in matches.
        result = result * 31 + (this.allowed_tools == null ? 0 : this.allowed_tools.hashCode());
        // An empty LinkedHashMap hashes to 0, the same as null headers. So those two share a hash
        // even though they do not match.
        result = result * 31 + (this.headers == null ? 0 : this.headers.hashCode());
        result = result * 31 + (this.require_approval == null ? 0 : this.require_approval.ordinal());
        result = result * 31 + (this.server_description == null ? 0 : this.server_description.hashCode());
        return result;
    }
    public McpTool(McpTool copyFrom, ArgumentHolder marker) {
        super(copyFrom,null);
        this.server_label = copyFrom.server_label;
        this.server_url = copyFrom.server_url;
        this.type = copyFrom.type;
        // A null collection stays null. Otherwise the field takes what ListCopier.copy returns for
        // the source.
        this.allowed_tools = copyFrom.allowed_tools == null ? null : ListCopier.copy(copyFrom.allowed_tools);
        // The headers map is also passed through ListCopier.copy, with null kept as null.
        this.headers = copyFrom.headers == null ? null : ListCopier.copy(copyFrom.headers);
        this.require_approval = copyFrom.require_approval;
        this.server_description = copyFrom.server_description;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(McpTool copyFrom) {
        // Inherited state is copied first through assignFrom, and the seven fields then follow as
        // in the copy constructor.
        super.assignFrom (copyFrom);
        this.server_label = copyFrom.server_label;
        this.server_url = copyFrom.server_url;
        this.type = copyFrom.type;
        this.allowed_tools = copyFrom.allowed_tools == null ? null : ListCopier.copy(copyFrom.allowed_tools);
        this.headers = copyFrom.headers == null ? null : ListCopier.copy(copyFrom.headers);
        this.require_approval = copyFrom.require_approval;
        this.server_description = copyFrom.server_description;
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new McpTool(this,null); }
}
