/*
 * Serves as the abstract base for map layers. On top of Layer it adds a fit-to-data flag and an
 * optional zoom range made of two boxed bounds. Equality, hashing and field copying all run
 * Layer's version first and then handle these three fields. This way a subclass that chains to
 * these methods covers the whole inheritance path.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;

@TypeInfo(group="CustomViewInternalApi",value="MapLayer")
@TypeReference(MapLayerSubtypes.class)
public abstract class MapLayer
   extends Layer
{
   /**
    * The constructor sets this to true, so layers take part in fit-to-data unless it is turned
    * off.
    */
   public boolean includeInFitToData;

   /**
    * Both zoom bounds are boxed Doubles, so they may be null. Equality treats null as matching
    * only null.
    */
   public Double fromZoomVisibility;

   public Double toZoomVisibility;


   public MapLayer() {
      super();
      this.includeInFitToData = true;
   }

   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested) {
      // The Layer fields are checked first; a difference there returns false before any of this
      // class's fields are read.
      if (!super.isEqualDeep(obj, filterForNested)) {
         return false;
      }
      MapLayer other = (MapLayer) obj;
      if ((this.includeInFitToData != other.includeInFitToData)) {
         return false;
      }
      if ((this.fromZoomVisibility != other.fromZoomVisibility)) {
         if ((this.fromZoomVisibility == null)) {
            return false;
         }
         if ((other.fromZoomVisibility == null)) {
            return false;
         }
         // Double.equals compares bit patterns: NaN equals NaN, and 0.0 differs from -0.0, unlike
         // a primitive == check.
         if (!(this.fromZoomVisibility.equals(other.fromZoomVisibility))) {
            return false;
         }
      }
      if ((this.toZoomVisibility != other.toZoomVisibility)) {
         if ((this.toZoomVisibility == null)) {
            return false;
         }
         if ((other.toZoomVisibility == null)) {
            return false;
         }
         if (!(this.toZoomVisibility.equals(other.toZoomVisibility))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation boolean isEqualTo(final Bean obj) {
      if (!super.isEqualTo(obj)) {
         return false;
      }
      MapLayer other = (MapLayer) obj;
      if ((this.includeInFitToData != other.includeInFitToData)) {
         return false;
      }
      if ((this.fromZoomVisibility != other.fromZoomVisibility)) {
         if ((this.fromZoomVisibility == null)) {
            return false;
         }
         if ((other.fromZoomVisibility == null)) {
            return false;
         }
         if (!(this.fromZoomVisibility.equals(other.fromZoomVisibility))) {
            return false;
         }
      }
      if ((this.toZoomVisibility != other.toZoomVisibility)) {
         if ((this.toZoomVisibility == null)) {
            return false;
         }
         if ((other.toZoomVisibility == null)) {
            return false;
         }
         if (!(this.toZoomVisibility.equals(other.toZoomVisibility))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      String[] names = ZoomMode.names();
      int prime = 31;
      // This overwrites the initial 1 with Layer's hash, so this class's fields are folded on top
      // of the superclass result.
      result = super.hashCode();
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
      result = ((result*prime)+(this.includeInFitToData? 1231 :1237));
      result = ((result*prime)+((this.fromZoomVisibility == null)? 0 : this.fromZoomVisibility.hashCode()));
      result = ((result*prime)+((this.toZoomVisibility == null)? 0 : this.toZoomVisibility.hashCode()));
      if ((names == null)) {
         Bean.checkArgs(new String[(3+ 0)]);
      }
      return result;
   }

   public MapLayer(MapLayer copyFrom, ArgumentHolder marker) {
      // Layer's copy constructor runs first. The Double bounds are immutable, so sharing them with
      // the source is enough.
      super(copyFrom, null);
      this.includeInFitToData = copyFrom.includeInFitToData;
      this.fromZoomVisibility = copyFrom.fromZoomVisibility;
      this.toZoomVisibility = copyFrom.toZoomVisibility;
   }

   protected @MethodAnnotation void copyFieldsFrom(final MapLayer copyFrom) {
      // Layer's fields are copied before this class's own, matching the order used by the copy
      // constructor.
      super.copyFieldsFrom(copyFrom);
      this.includeInFitToData = copyFrom.includeInFitToData;
      this.fromZoomVisibility = copyFrom.fromZoomVisibility;
      this.toZoomVisibility = copyFrom.toZoomVisibility;
   }

}
