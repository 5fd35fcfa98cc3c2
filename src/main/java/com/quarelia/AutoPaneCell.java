/*
 * Holds a pane cell's x and y positions as two nested position beans, and gives them the bean
 * contract: deep and plain equality, a hash and a copy. Both equality methods check x and then y
 * in the same way. Two identical references, or two nulls, count as equal. A null on only one side
 * is unequal. Otherwise the nested bean's own comparison decides. The copy constructor and
 * copyFieldsFrom each build new position objects from the source's positions, and copy() simply
 * calls that constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Coordinates of the enclosing pane cell within the pane grid when auto-pane is enabled.
 */
@ApiNameAnnotation(value="When auto-pane is enabled, describes the enclosing pane cell's coordinates in the pane grid, in contexts given to per-pane rendering logic.")
@TypeInfo(group="CustomViewApi",value="AutoPaneCell")
public class AutoPaneCell
   extends ReflectiveBean
{
   @ApiNameAnnotation(value="X position of the chart within the pane.")
   public AutoPaneCellPosition x;

   @ApiNameAnnotation(value="Y position of the chart within the pane.")
   public AutoPaneCellPosition y;


   public AutoPaneCell()
   {
      super();
      // Both positions start as empty beans rather than null, so a freshly built cell reaches the
      // nested comparison instead of the null checks.
      this.x = new AutoPaneCellPosition();
      this.y = new AutoPaneCellPosition();
   }

   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested) {
      // The cast assumes the argument is an AutoPaneCell; any other Bean type throws
      // ClassCastException here.
      AutoPaneCell other = (AutoPaneCell) obj;
      if ((this.x != other.x)) {
         if ((this.x == null)) {
            return false;
         }
         if ((other.x == null)) {
            return false;
         }
         // The caller's policy is passed down, so the same null handling applies inside the nested
         // position beans.
         if (!(BeanUtils3.getFieldNested(this.x, other.x, filterForNested))) {
            return false;
         }
      }
      if ((this.y != other.y)) {
         if ((this.y == null)) {
            return false;
         }
         if ((other.y == null)) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.y, other.y, filterForNested))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation boolean isEqualTo(final Bean obj) {
      AutoPaneCell other = (AutoPaneCell) obj;
      if ((this.x != other.x)) {
         if ((this.x == null)) {
            return false;
         }
         if ((other.x == null)) {
            return false;
         }
         // The plain variant uses the position's own isEqualTo, so no policy reaches the nested
         // level.
         if (!(this.x.isEqualTo(other.x))) {
            return false;
         }
      }
      if ((this.y != other.y)) {
         if ((this.y == null)) {
            return false;
         }
         if ((other.y == null)) {
            return false;
         }
         if (!(this.y.isEqualTo(other.y))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      int prime = 31;
      // This uses the usual 31-multiplier fold; with both positions null the result is
      // (1*31+0)*31+0 = 961.
      result = ((result*prime)+((this.x == null)? 0 : this.x.hashCode()));
      result = ((result*prime)+((this.y == null)? 0 : this.y.hashCode()));
      return result;
   }

   public AutoPaneCell(AutoPaneCell copyFrom, ArgumentHolder marker) {
      super();
      // The marker argument is ignored. A null position in the source stays null here instead of
      // becoming an empty bean as in the no-arg constructor.
      this.x = ((copyFrom.x == null)? null : new AutoPaneCellPosition(copyFrom.x, null));
      this.y = ((copyFrom.y == null)? null : new AutoPaneCellPosition(copyFrom.y, null));
   }

   protected @MethodAnnotation void copyFieldsFrom(final AutoPaneCell copyFrom) {
      this.x = ((copyFrom.x == null)? null : new AutoPaneCellPosition(copyFrom.x, null));
      this.y = ((copyFrom.y == null)? null : new AutoPaneCellPosition(copyFrom.y, null));
   }

   @Override
   public @MethodAnnotation Bean copy() {
      return new AutoPaneCell(this, null);
   }

}
