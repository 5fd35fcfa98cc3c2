/*
 * Describes a media overlay on a map. It holds a file reference, a media kind, and four corner
 * coordinates that place the media on the map. Equality first defers to MapLayer and Layer, then
 * compares the file, the kind, and each corner in the order top-left, top-right, bottom-right,
 * bottom-left, returning false at the first mismatch. Copying builds a new file reference and new
 * coordinate objects through their copy constructors, while the enum kind is shared. copy()
 * returns the result typed as Bean.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;

/**
 * Properties for a media overlay layer
 */
@TypeInfo(group="CustomViewInternalApi",value="MediaMapLayer")
public class MediaMapLayer
   extends MapLayer
{
   /**
    * The file reference starts null, unlike the corners. Deep equality compares it through the
    * nested policy, and copies get a new FileReference2.
    */
   public FileReference2 file;
   /**
    * The media kind is compared by reference and hashed by ordinal, so it must be an enum-like
    * constant. A null kind matches only null and hashes as 0.
    */
   public ChartView mediaType;

   /**
    * Top left map coordinates of the media.
    */
   @FieldTagThree
   public MapCoordinates topLeft;

   /**
    * Each corner starts as an empty MapCoordinates, so a new layer compares its corners through
    * the nested comparison rather than the null checks.
    */
   @FieldTagThree
   public MapCoordinates topRight;

   @FieldTagThree
   public MapCoordinates bottomRight;

   @FieldTagThree
   public MapCoordinates bottomLeft;


   public MediaMapLayer()
   {
      super();
      this.topLeft = new MapCoordinates();
      this.topRight = new MapCoordinates();
      this.bottomRight = new MapCoordinates();
      this.bottomLeft = new MapCoordinates();
   }

   @Override
   public @MethodAnnotation boolean isEqualDeep(final Bean obj, NullResultPolicy filterForNested) {
      // MapLayer's check covers the fit flag, the zoom bounds and Layer's fields. This method only
      // adds the media-specific ones.
      if (!super.isEqualDeep(obj, filterForNested)) {
         return false;
      }
      MediaMapLayer other = (MediaMapLayer) obj;
      if ((this.file != other.file)) {
         if ((this.file == null)) {
            return false;
         }
         if ((other.file == null)) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.file, other.file, filterForNested))) {
            return false;
         }
      }
      // This is a plain identity check with no null branch: two null kinds are equal, and null
      // against a value is unequal.
      if ((this.mediaType != other.mediaType)) {
         return false;
      }
      if ((this.topLeft != other.topLeft)) {
         if ((this.topLeft == null)) {
            return false;
         }
         if ((other.topLeft == null)) {
            return false;
         }
         // The corners are compared one by one with the caller's policy; this check and the next
         // three differ only in which corner they read.
         if (!(BeanUtils3.getFieldNested(this.topLeft, other.topLeft, filterForNested))) {
            return false;
         }
      }
      if ((this.topRight != other.topRight)) {
         if ((this.topRight == null)) {
            return false;
         }
         if ((other.topRight == null)) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.topRight, other.topRight, filterForNested))) {
            return false;
         }
      }
      if ((this.bottomRight != other.bottomRight)) {
         if ((this.bottomRight == null)) {
            return false;
         }
         if ((other.bottomRight == null)) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.bottomRight, other.bottomRight, filterForNested))) {
            return false;
         }
      }
      if ((this.bottomLeft != other.bottomLeft)) {
         if ((this.bottomLeft == null)) {
            return false;
         }
         if ((other.bottomLeft == null)) {
            return false;
         }
         if (!(BeanUtils3.getFieldNested(this.bottomLeft, other.bottomLeft, filterForNested))) {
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
      MediaMapLayer other = (MediaMapLayer) obj;
      if ((this.file != other.file)) {
         if ((this.file == null)) {
            return false;
         }
         if ((other.file == null)) {
            return false;
         }
         // The plain comparison delegates to each nested bean's isEqualTo and does not use the
         // policy-based helper.
         if (!(this.file.isEqualTo(other.file))) {
            return false;
         }
      }
      if ((this.mediaType != other.mediaType)) {
         return false;
      }
      if ((this.topLeft != other.topLeft)) {
         if ((this.topLeft == null)) {
            return false;
         }
         if ((other.topLeft == null)) {
            return false;
         }
         if (!(this.topLeft.isEqualTo(other.topLeft))) {
            return false;
         }
      }
      if ((this.topRight != other.topRight)) {
         if ((this.topRight == null)) {
            return false;
         }
         if ((other.topRight == null)) {
            return false;
         }
         if (!(this.topRight.isEqualTo(other.topRight))) {
            return false;
         }
      }
      if ((this.bottomRight != other.bottomRight)) {
         if ((this.bottomRight == null)) {
            return false;
         }
         if ((other.bottomRight == null)) {
            return false;
         }
         if (!(this.bottomRight.isEqualTo(other.bottomRight))) {
            return false;
         }
      }
      if ((this.bottomLeft != other.bottomLeft)) {
         if ((this.bottomLeft == null)) {
            return false;
         }
         if ((other.bottomLeft == null)) {
            return false;
         }
         if (!(this.bottomLeft.isEqualTo(other.bottomLeft))) {
            return false;
         }
      }
      return true;
   }

   @Override
   public @MethodAnnotation int hashCode() {
      int result = 1;
      int __beanCounter = ChartView.getCounter();
      int prime = 31;
      // The hash starts from MapLayer's hash, so the fit flag and zoom bounds already count before
      // the media fields are folded in.
      result = super.hashCode();
      result = ((result*prime)+((this.file == null)? 0 : this.file.hashCode()));
      result = ((result*prime)+((this.mediaType == null)? 0 : this.mediaType .ordinal()));
      result = ((result*prime)+((this.topLeft == null)? 0 : this.topLeft.hashCode()));
      result = ((result*prime)+((this.topRight == null)? 0 : this.topRight.hashCode()));
      result = ((result*prime)+((this.bottomRight == null)? 0 : this.bottomRight.hashCode()));
      // The corners are folded in the same order as the equality checks. With every media field
      // null, this step and the five before it each multiply by 31 and add 0.
      result = ((result*prime)+((this.bottomLeft == null)? 0 : this.bottomLeft.hashCode()));
      if ((__beanCounter!= 0)) {
         Bean.checkArgs(new String[(1+ 0)]);
      }
      return result;
   }

   public MediaMapLayer(MediaMapLayer copyFrom, ArgumentHolder marker) {
      // The superclass copy constructors run first, so the inherited fields are set before the
      // media fields below.
      super(copyFrom, null);
      int __beanCounter = ChartView.getCounter();
      int beanCounterTemp = __beanCounter;
      // A null file or corner in the source stays null instead of becoming an empty object.
      this.file = ((copyFrom.file == null)? null : new FileReference2(copyFrom.file, null));
      this.mediaType = copyFrom.mediaType;
      this.topLeft = ((copyFrom.topLeft == null)? null : new MapCoordinates(copyFrom.topLeft, null));
      this.topRight = ((copyFrom.topRight == null)? null : new MapCoordinates(copyFrom.topRight, null));
      this.bottomRight = ((copyFrom.bottomRight == null)? null : new MapCoordinates(copyFrom.bottomRight, null));
      this.bottomLeft = ((copyFrom.bottomLeft == null)? null : new MapCoordinates(copyFrom.bottomLeft, null));
      if ((Bean.getRegistryInstance() == null)) {
         beanCounterTemp = (beanCounterTemp+ 1);
         ChartView.setCounter(beanCounterTemp);
      }
   }

   protected @MethodAnnotation void copyFieldsFrom(final MediaMapLayer copyFrom) {
      // The superclass copying runs first, then every media field is replaced. Fields of the
      // target that are non-null are overwritten, including with null when the source holds null.
      super.copyFieldsFrom(copyFrom);
      this.file = ((copyFrom.file == null)? null : new FileReference2(copyFrom.file, null));
      this.mediaType = copyFrom.mediaType;
      this.topLeft = ((copyFrom.topLeft == null)? null : new MapCoordinates(copyFrom.topLeft, null));
      this.topRight = ((copyFrom.topRight == null)? null : new MapCoordinates(copyFrom.topRight, null));
      this.bottomRight = ((copyFrom.bottomRight == null)? null : new MapCoordinates(copyFrom.bottomRight, null));
      this.bottomLeft = ((copyFrom.bottomLeft == null)? null : new MapCoordinates(copyFrom.bottomLeft, null));
   }

   @Override
   public @MethodAnnotation Bean copy() {
      // The marker is passed as null, as every copy in these beans does.
      return new MediaMapLayer(this, null);
   }

}
