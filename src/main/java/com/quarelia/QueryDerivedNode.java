/*
 * A derived node built from an optional TableDerivedNode input plus a list of InvertibleQueryRef
 * entries, with an intersect flag that defaults to true. Equality, hashing and copying cover these
 * three fields in the order input, queries, intersect. Copying builds a new TableDerivedNode from
 * the input through its copy constructor and takes the list from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(group = "ProjectModel", name = "QueryDerivedNode")
@InheritedTypeMarker()
public class QueryDerivedNode extends DerivedNode {

    @com.quarelia.bean.FieldTagThree
    public TableDerivedNode input;
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.FieldMarkerF()
    public ArrayList<InvertibleQueryRef> queries;
    /**
     * Defaults to true in the no-argument constructor; as a primitive it cannot be null, and
     * equality compares it directly.
     */
    public boolean intersect;

    public QueryDerivedNode() {
        super();
        this.queries = new ArrayList<>();
        this.intersect = true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		final QueryDerivedNode thatQueryDerivedNode = (QueryDerivedNode)bean;
		  // The nested form compares the input through BeanUtils3.deepEquals with the policy,
		  // while isEqualTo below calls input.isEqualTo; a null on only one side fails in both.
		  if(this.input != thatQueryDerivedNode.input && (this.input == null || thatQueryDerivedNode.input == null || !BeanUtils3.deepEquals(this.input, thatQueryDerivedNode.input, policy)) )  return false;
		  // List classes must match exactly, so an ArrayList against an ArrayList subclass fails
		  // even with identical entries.
		  if(this.queries != thatQueryDerivedNode.queries && (this.queries == null || thatQueryDerivedNode.queries == null || this.queries.getClass() != thatQueryDerivedNode.queries.getClass() || !BeanUtils3.getField(this.queries, thatQueryDerivedNode.queries, policy)) )  return false;
		  if(this.intersect != thatQueryDerivedNode.intersect) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		final QueryDerivedNode thatQueryDerivedNode = (QueryDerivedNode)obj;
		  if(this.input != thatQueryDerivedNode.input && (this.input == null || thatQueryDerivedNode.input == null || !(this.input.isEqualTo(thatQueryDerivedNode.input))) )  return false;
		  if(this.queries != thatQueryDerivedNode.queries && (this.queries == null || thatQueryDerivedNode.queries == null || this.queries.getClass() != thatQueryDerivedNode.queries.getClass() || !BeanUtils3.getField(this.queries, thatQueryDerivedNode.queries) ) )  return false;
		  if(this.intersect != thatQueryDerivedNode.intersect) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {

		int result = 1;
		{
			result = 31 * result + ((this.input == null) ? 0 : this.input.hashCode());
			result = 31 * result + ((this.queries == null) ? 0 : this.queries.hashCode());
			// Uses the Boolean.hashCode constants: 1231 for true and 1237 for false.
			result = 31 * result + (this.intersect ? 1231 : 1237);
		}

        return result;
    }
    
    public QueryDerivedNode(QueryDerivedNode that, ArgumentHolder internalArgNoCopyConstructor) {
        super(that, null);
        // A fresh TableDerivedNode is built from the source input, so the two nodes never hold the
        // same input object.
        this.input = that.input == null ? null : new TableDerivedNode(that.input, null);
        this.queries = that.queries == null ? null : ListCopier.copy(that.queries);
        this.intersect = that.intersect;
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyQueryDerived(QueryDerivedNode that) {
        super.copyFields(that);
        this.input = that.input == null ? null : new TableDerivedNode(that.input, null);
        this.queries = that.queries == null ? null : ListCopier.copy(that.queries);
        this.intersect = that.intersect;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new QueryDerivedNode(this, null);
    }
}
