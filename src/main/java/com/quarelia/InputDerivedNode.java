/*
 * A derived node identified by a single integer, inputIndex, with equality, hashing and copy
 * support. Both equality methods compare only inputIndex. The hash is 31 plus inputIndex, so an
 * index of 2 hashes to 33.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", value = "InputDerivedNode")
public class InputDerivedNode extends DerivedNode {

    @com.quarelia.bean.FieldTagThree
    public int inputIndex;

    public InputDerivedNode() {
        super();
        this.inputIndex = 0;
    }

    /**
     * Sets inputIndex to the argument; any int is stored as given, including negatives.
     */
    public InputDerivedNode(int inputIndex) {
        super();
        this.inputIndex = 0;
        this.inputIndex = inputIndex;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		final InputDerivedNode thatInputDerivedNode = (InputDerivedNode)bean;
		  if(this.inputIndex != thatInputDerivedNode.inputIndex) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		final InputDerivedNode thatInputDerivedNode = (InputDerivedNode)obj;
		  if(this.inputIndex != thatInputDerivedNode.inputIndex) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {

		int result = 1;
		{
			result = 31 * result + this.inputIndex;
		}

        return result;
    }
    
    public InputDerivedNode(InputDerivedNode that, ArgumentHolder internalArgNoCopyConstructor) {
        // Inherited state is handled by the DerivedNode copy constructor before the index is
        // assigned.
        super(that, null);
        this.inputIndex = that.inputIndex;
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyInputIndex(InputDerivedNode that) {
        // Follows the same order as the constructor but writes into an existing node: superclass
        // fields through copyFields, then the index.
        super.copyFields(that);
        this.inputIndex = that.inputIndex;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new InputDerivedNode(this, null);
    }
}
