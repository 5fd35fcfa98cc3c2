/*
 * A derived project-model node that carries a label, a title and a summary string plus a nested
 * QueryNode. The two equality methods, hashCode, the copy constructor and assignFrom each cover
 * these four fields. The copy paths also copy the query bean rather than sharing it, so edits to a
 * copied node's query do not reach the source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.QueryNode;

@TypeInfo(
        group = "ProjectModel",
        value = "OpaqueQueryDerivedNode"
)
@InheritedTypeMarker
public class OpaqueQueryNode extends DerivedNode
{
    public String label;
    public String title;
    public String summary;
    @FieldTagThree
    public QueryNode query;

    public OpaqueQueryNode()
    {
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean _other, NullResultPolicy matchNull)
    {
        // Only this class's four fields are compared, not those of DerivedNode. The query must
        // match in runtime class before BeanUtils3.deepEquals compares it under the caller's
        // matchNull policy.
        OpaqueQueryNode other = (OpaqueQueryNode)_other;
        if (!(this.label == other.label || (this.label != null && other.label != null && this.label.equals(other.label)))) return false;
        if (!(this.title == other.title || (this.title != null && other.title != null && this.title.equals(other.title)))) return false;
        if (!(this.summary == other.summary || (this.summary != null && other.summary != null && this.summary.equals(other.summary)))) return false;
        if (!(this.query == other.query || (this.query != null && other.query != null && this.query.getClass() == other.query.getClass() && BeanUtils3.deepEquals(this.query, other.query, matchNull)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean _other)
    {
        OpaqueQueryNode other = (OpaqueQueryNode)_other;
        if (!(this.label == other.label || (this.label != null && other.label != null && this.label.equals(other.label)))) return false;
        if (!(this.title == other.title || (this.title != null && other.title != null && this.title.equals(other.title)))) return false;
        if (!(this.summary == other.summary || (this.summary != null && other.summary != null && this.summary.equals(other.summary)))) return false;
        // Unlike matchesNested, this method compares the query by its own matches method after the
        // same runtime-class check.
        if (!(this.query == other.query || (this.query != null && other.query != null && this.query.getClass() == other.query.getClass() && this.query.matches(other.query)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int result = 1;
        // Null fields add 0. Fields inherited from DerivedNode do not enter the hash, which fits
        // the equality methods that ignore them too.
        result = result * 31 + (this.label == null ? 0 : this.label.hashCode());
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.summary == null ? 0 : this.summary.hashCode());
        result = result * 31 + (this.query == null ? 0 : this.query.hashCode());
        return result;
    }

    public OpaqueQueryNode(OpaqueQueryNode undeleted, ArgumentHolder argHolderInstance)
    {
        // The superclass copies its own state first. The query then goes through copy() and is
        // cast back to QueryNode, while a null query stays null.
        super(undeleted, null);
        this.label = undeleted.label;
        this.title = undeleted.title;
        this.summary = undeleted.summary;
        this.query = (QueryNode)(undeleted.query == null ? null : undeleted.query.copy());
    }

    @MethodAnnotation
    protected void assignFrom(OpaqueQueryNode undeleted)
    {
        // This is the same field copying as the copy constructor, but onto an existing instance,
        // with super.copyFields handling the inherited part.
        super.copyFields(undeleted);
        this.label = undeleted.label;
        this.title = undeleted.title;
        this.summary = undeleted.summary;
        this.query = (QueryNode)(undeleted.query == null ? null : undeleted.query.copy());
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new OpaqueQueryNode(this, null);
    }
}
