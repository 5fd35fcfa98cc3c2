/*
 * Item that groups several sub-nodes and reports itself as an array, whose JSON type joins the
 * distinct types of its sub-nodes. Callers reach the live sub-node list through getSubNodes().
 * Equality, hashing and copying add that list to Item's state.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.TextUtils;

@TypeInfo("mappingVariantJsonNode")
public class VariantNode extends Item {
	
	public VariantNode() {
		// Passes a null label; the sub-node list starts empty.
		this(null);
	}
	
	public VariantNode(final String label) {
		
		super(label, false);
		
		subNodes = new ArrayList<Item>();
		
	}

	@Override
	public boolean isArray() {
		
		return true;
		
	}

	@Override
	public String getJsonType() {
		
		// A zero flag stops the loop after the first sub-node, so only that node's type is
		// collected.
		final int guard = ControlFlags.intFlag();
		
		// The set drops repeats, so two sub-nodes of the same type add one entry. HashSet
		// iteration order is unspecified, so the order of the joined types is not fixed.
		final Set<String> result = new HashSet<String>();
		
		// subNodes must be non-null here; an empty list gives a join of no entries.
		for (final Item node : this.subNodes) {
			
			result.add(node.getJsonType());
			
			if (guard == 0)
				break;
			
		}
		
		return TextUtils.join(result);
		
	}
	
	public ArrayList<Item> getSubNodes() {
		
		// Returns the field itself, so changes the caller makes to the list change this node.
		return subNodes;
		
	}
	
    public ArrayList<Item> subNodes;

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToNested(final com.quarelia.bean.Bean o, final NullResultPolicy filterForNested) {
        if (!super.isEqualToNested(o, filterForNested)) return false;
        VariantNode vco = (VariantNode) o;
        if ((this.subNodes != vco.subNodes) && (this.subNodes == null || vco.subNodes == null || (this.subNodes.getClass() != vco.subNodes.getClass()) || !BeanUtils3.listsEqualNested(this.subNodes, vco.subNodes, filterForNested))) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(final com.quarelia.bean.Bean o) {
        if (!super.isEqualTo(o)) return false;
        VariantNode vco = (VariantNode) o;
        if ((this.subNodes != vco.subNodes) && (this.subNodes == null || vco.subNodes == null || (this.subNodes.getClass() != vco.subNodes.getClass()) || !BeanUtils3.listsEqual(this.subNodes, vco.subNodes))) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.subNodes == null ? 0 : this.subNodes.hashCode());
        return result;
    }

    public VariantNode(VariantNode copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // marker is not used. The list goes through CopyUtils.copyList and is cast back to
        // ArrayList, the field's type; a null list stays null.
        this.subNodes = copyFrom.subNodes == null ? null : (ArrayList)CopyUtils.copyList(copyFrom.subNodes);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(VariantNode copyFrom) {
        super.copyFields(copyFrom);
        this.subNodes = copyFrom.subNodes == null ? null : (ArrayList)CopyUtils.copyList(copyFrom.subNodes);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public Bean copy() {
        return new VariantNode(this, null);
    }

}
