/*
 * Represents a derived node that joins a left and a right DerivedNode under a list of JoinCriteria
 * and carries three boolean flags. Both equality methods first require the children and the
 * criteria lists to have the same runtime class, then compare them, and finally compare the flags.
 * The nested form compares them through BeanUtils3 helpers with a policy, and the plain form
 * through the children's own isEqualTo. hashCode mixes all six fields in the same order. Copying
 * fills the inherited fields through the superclass, replaces each child with its copy() result
 * and takes the criteria list from ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedTypeMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.JoinCriteria;
import java.util.ArrayList;

@TypeInfo (group="ProjectModel", value="JoinDerivedNode")
@InheritedTypeMarker
public class JoinDerivedNode extends DerivedNode {

  @FieldTagThree
  public DerivedNode left;

  @FieldTagThree
  public DerivedNode right;

  @FieldTagThree
  public ArrayList<JoinCriteria> criteria;

  public boolean leftMismatches;

  public boolean matches;

  public boolean rightMismatches;

  public JoinDerivedNode() {
    // A new node starts with an empty, non-null criteria list, matches set and both mismatch flags
    // cleared.
    criteria = new ArrayList<>();
    leftMismatches = false;
    matches = true;
    rightMismatches = false;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
    // The cast assumes obj is a JoinDerivedNode; another Bean type throws ClassCastException, and
    // a null obj fails with NullPointerException on the first field read.
    JoinDerivedNode other = (JoinDerivedNode) obj;
    // The getClass check makes children of different DerivedNode subclasses unequal before
    // compareFields runs, so the helper only ever receives two nodes of one class.
    if (this.left != other.left && (this.left == null || other.left == null || this.left.getClass() != other.left.getClass() || !BeanUtils3.compareFields(this.left, other.left, filterForNested))) {
      return false;
    }
    if (this.right != other.right && (this.right == null || other.right == null || this.right.getClass() != other.right.getClass() || !BeanUtils3.compareFields(this.right, other.right, filterForNested))) {
      return false;
    }
    if (this.criteria != other.criteria && (this.criteria == null || other.criteria == null || this.criteria.getClass() != other.criteria.getClass() || !BeanUtils3.getField(this.criteria, other.criteria, filterForNested))) {
      return false;
    }
    if (this.leftMismatches != other.leftMismatches) {
      return false;
    }
    if (this.matches != other.matches) {
      return false;
    }
    if (this.rightMismatches != other.rightMismatches) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    JoinDerivedNode other = (JoinDerivedNode) obj;
    // Unlike the nested form, the children are compared by their own isEqualTo and the criteria go
    // to the two-argument getField, which takes no policy.
    if (this.left != other.left && (this.left == null || other.left == null || this.left.getClass() != other.left.getClass() || !this.left.isEqualTo(other.left))) {
      return false;
    }
    if (this.right != other.right && (this.right == null || other.right == null || this.right.getClass() != other.right.getClass() || !this.right.isEqualTo(other.right))) {
      return false;
    }
    if (this.criteria != other.criteria && (this.criteria == null || other.criteria == null || this.criteria.getClass() != other.criteria.getClass() || !BeanUtils3.getField(this.criteria, other.criteria))) {
      return false;
    }
    if (this.leftMismatches != other.leftMismatches) {
      return false;
    }
    if (this.matches != other.matches) {
      return false;
    }
    if (this.rightMismatches != other.rightMismatches) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int[] flags = StateFlags.getFlags();
    int hash = 1;
    // Traced for a fresh node: null children add 0, and the empty criteria list adds 1 per the
    // List contract. The flags false, true, false then add 1237, 1231, 1237, so the running hash
    // goes 31, 961, 29792, 924789, 28669690 and ends at 888761627.
    hash *= 31;
    hash += this.left == null ? 0 : this.left.hashCode();
    hash *= 31;
    hash += this.right == null ? 0 : this.right.hashCode();
    hash *= 31;
    hash += this.criteria == null ? 0 : this.criteria.hashCode();
    hash *= 31;
    // Booleans add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
    hash += this.leftMismatches ? 1231 : 1237;
    hash *= 31;
    hash += this.matches ? 1231 : 1237;
    hash *= 31;
    hash += this.rightMismatches ? 1231 : 1237;
    if (flags == null) {
      Bean.setStateFlags(new String[5]);
    }
    return hash;
  }

  public JoinDerivedNode(JoinDerivedNode copyFrom, CopyMarker marker) {
    // The superclass copy constructor copies the inherited DerivedNode fields; the lines below
    // copy only the fields declared in this class.
    super(copyFrom, null);
    // copy() returns a Bean, so the result is cast back to DerivedNode; a null child stays null.
    left = (DerivedNode) (copyFrom.left == null ? null : copyFrom.left.copy());
    right = (DerivedNode) (copyFrom.right == null ? null : copyFrom.right.copy());
    // A null criteria list stays null instead of becoming an empty list.
    criteria = copyFrom.criteria == null ? null : ListCopier.copy(copyFrom.criteria);
    leftMismatches = copyFrom.leftMismatches;
    matches = copyFrom.matches;
    rightMismatches = copyFrom.rightMismatches;
    if (Bean.getStateFlags() == null) {
      StateFlags.setFlags(new int[4]);
    }
  }

  @MethodAnnotation
  protected void copyFieldsFrom(JoinDerivedNode copyFrom) {
    // Inherited fields go through super.copyFields before this class's own fields are overwritten,
    // mirroring the copy constructor on an existing instance.
    super.copyFields(copyFrom);
    left = (DerivedNode) (copyFrom.left == null ? null : copyFrom.left.copy());
    right = (DerivedNode) (copyFrom.right == null ? null : copyFrom.right.copy());
    criteria = copyFrom.criteria == null ? null : ListCopier.copy(copyFrom.criteria);
    leftMismatches = copyFrom.leftMismatches;
    matches = copyFrom.matches;
    rightMismatches = copyFrom.rightMismatches;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // The CopyMarker argument is null; the copy constructor never reads it.
    return new JoinDerivedNode(this, null);
  }

}
