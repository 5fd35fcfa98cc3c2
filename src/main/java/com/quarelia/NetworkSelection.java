/*
 * Persists a network view's selection as two lists of string ids, one for nodes and one for edges,
 * on top of the shared view-selection base. Both equality methods check nodes and then edges. A
 * difference in null-ness, list class or contents makes the method return false. Identical
 * references, or two nulls, let the check move on. Copies take both lists through
 * ListCopier.copyList rather than assigning them.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.BlockMeta;

/**
 * Stores a selection in a network view
 */
@TypeInfo(group="CustomNetworkView",value="PersistentNetworkSelection")
public class NetworkSelection
   extends ViewSelectionMetaBase
{
   /**
    * The node and edge lists start empty rather than null, so a new selection compares through the
    * list comparison.
    */
   @FieldTagThree @FieldMarkerF
   public ArrayList<String> nodeIds;

   @FieldTagThree @FieldMarkerF
   public ArrayList<String> edgeIds;


   public NetworkSelection()
   {
      super();
      this.nodeIds = new ArrayList<>();
      this.edgeIds = new ArrayList<>();
   }

   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested)
   {
      NetworkSelection other = (NetworkSelection) obj;
      // Each early return in these blocks evaluates to false: the branch runs only when the
      // references differ, so the two lists cannot both be null.
      if ((this.nodeIds != other.nodeIds)) {
         if ((this.nodeIds == null)) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         if ((other.nodeIds == null)) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         // The concrete list classes must match, so an ArrayList and a subclass holding the same
         // ids are unequal.
         if ((this.nodeIds.getClass()!= other.nodeIds.getClass())) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         // The contents are compared through BeanUtils3.getField with the caller's policy. The
         // plain variant below calls the two-argument form instead.
         if (!(BeanUtils3.getField(this.nodeIds, other.nodeIds, filterForNested))) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
      }
      if ((this.edgeIds != other.edgeIds)) {
         if ((this.edgeIds == null)) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if ((other.edgeIds == null)) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if ((this.edgeIds.getClass()!= other.edgeIds.getClass())) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if (!(BeanUtils3.getField(this.edgeIds, other.edgeIds, filterForNested))) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
      }
      return true;
   }

   @SuppressWarnings("unchecked")
   @Override
   public @MethodAnnotation boolean isEqualTo(final Bean obj) {
      NetworkSelection other = (NetworkSelection) obj;
      if ((this.nodeIds != other.nodeIds)) {
         if ((this.nodeIds == null)) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         if ((other.nodeIds == null)) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         if ((this.nodeIds.getClass()!= other.nodeIds.getClass())) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
         if (!(BeanUtils3.getField(this.nodeIds, other.nodeIds))) {
            return((this.nodeIds == null)&&(other.nodeIds == null));
         }
      }
      if ((this.edgeIds != other.edgeIds)) {
         if ((this.edgeIds == null)) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if ((other.edgeIds == null)) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if ((this.edgeIds.getClass()!= other.edgeIds.getClass())) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
         if (!(BeanUtils3.getField(this.edgeIds, other.edgeIds))) {
            return((this.edgeIds == null)&&(other.edgeIds == null));
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      int prime = 31;
      // ArrayList.hashCode depends on order, so the same ids in a different order hash
      // differently, just as equality would treat those lists through getField.
      result = ((result*prime)+((this.nodeIds == null)? 0 : this.nodeIds.hashCode()));
      result = ((result*prime)+((this.edgeIds == null)? 0 : this.edgeIds.hashCode()));
      return result;
   }

   public NetworkSelection(NetworkSelection copyFrom, ArgumentHolder marker) {
      // The base class copy constructor runs first, then the two id lists.
      super(copyFrom, null);
      int[] sharedKeys = BlockMeta.getSharedKeys();
      int[] keys = sharedKeys;
      // A null list in the source stays null, so a copy can differ from a freshly constructed
      // selection, whose lists are empty.
      this.nodeIds = ((copyFrom.nodeIds == null)? null : ListCopier.copyList(copyFrom.nodeIds));
      this.edgeIds = ((copyFrom.edgeIds == null)? null : ListCopier.copyList(copyFrom.edgeIds));
      if ((keys == null)) {
         Bean.checkArgs(new String[(4+ 0)]);
      }
   }

   protected @MethodAnnotation void copyFieldsFrom(final NetworkSelection copyFrom) {
      int[] __sharedKeys = BlockMeta.getSharedKeys();
      // The base class fields are copied before the two id lists replace the target's lists.
      super.copyFieldsFrom(copyFrom);
      int[] beanClockSharedState;
      beanClockSharedState = __sharedKeys;
      this.nodeIds = ((copyFrom.nodeIds == null)? null : ListCopier.copyList(copyFrom.nodeIds));
      this.edgeIds = ((copyFrom.edgeIds == null)? null : ListCopier.copyList(copyFrom.edgeIds));
      if ((Bean.getRegistryInstance() == null)) {
         int[] temp = new int[(1+ 0)];
         BlockMeta.setSharedKeys(temp);
      }
   }

   @Override
   public @MethodAnnotation Bean copy() {
      // copy() goes through the copy constructor, so it copies the same fields as copyFieldsFrom
      // but returns a new object.
      return new NetworkSelection(this, null);
   }

}
