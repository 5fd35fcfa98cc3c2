/*
 * Holds the input nodes of an append node as a bean: equality and hashing look only at the input
 * list, and copy goes through the copying constructor, which copies each input in turn.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

/**
 * Derived node that appends the rows of its inputs one after another (a union of the inputs). Copies take a deep
 * copy of the inputs.
 */
@TypeInfo(group = "ProjectModel", value = "AppendDerivedNode")
public class AppendDerivedNode extends DerivedNode {

    @com.quarelia.bean.FieldTagThree
    public ArrayList<DerivedNode> inputs = new ArrayList<>();

    public AppendDerivedNode() {
        super();
    }

    public AppendDerivedNode(AppendDerivedNode that, ArgumentHolder marker) {
        super(that, null);
        for (DerivedNode input : that.inputs) {
            // A null input stays null in its place; any other is added as what its own copy
            // returns, cast back to DerivedNode.
            this.inputs.add(input == null ? null : (DerivedNode) input.copy());
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
        // The cast throws for a bean of another class; the policy is not consulted.
        return ValueUtils.equalObjects(this.inputs, ((AppendDerivedNode) bean).inputs);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        return ValueUtils.equalObjects(this.inputs, ((AppendDerivedNode) obj).inputs);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // An empty list hashes to 31 plus 1, giving 32; a null list gives 31.
        return 31 + (this.inputs == null ? 0 : this.inputs.hashCode());
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AppendDerivedNode(this, null);
    }
}
