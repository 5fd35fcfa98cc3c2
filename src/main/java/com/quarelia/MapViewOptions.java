/*
 * Persists map view settings on top of CoreViewCustomOptions: a zoom mode, a list of bookmarked
 * bounding boxes and the last custom bounds. Copying first runs the superclass copy constructor or
 * copyFieldsFrom, then fills the three local fields. Equality and hashing in this class look only
 * at those three local fields. hashCode calls ZoomMode.init() before hashing, and calls
 * ZoomMode.endInit afterwards when Bean.getContext() returns null.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(name = "CustomViewInternalApi",
          value = "PersistentMapOptions",
          aliases = "CustomMapView")
public class MapViewOptions extends CoreViewCustomOptions
{
  /**
   * A new view starts with the FIT_FILTERED_DATA zoom mode, an empty bookmark list, and
   * customBounds at its default null.
   */
  public MapViewOptions()
  {
    zoomMode = ZoomMode.FIT_FILTERED_DATA;
    bookmarks = new ArrayList<>();
  }
  
  @Override @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    final MapViewOptions other = (MapViewOptions)obj;
    {
      // Enum constants compare by reference, so two null modes count as equal and a null mode
      // differs from any constant.
      if (zoomMode != other.zoomMode) {
         return false;
      }
      // bookmarks must share a runtime class before BeanUtils3.getField compares them under the
      // policy; customBounds goes through BeanUtils3.isEqualNested with the same policy.
      if (bookmarks != other.bookmarks && (bookmarks == null || other.bookmarks == null || bookmarks.getClass() != other.bookmarks.getClass() || !BeanUtils3.getField(bookmarks, other.bookmarks, filterForNested))) {
         return false;
      }
      if (customBounds != other.customBounds && (customBounds == null || other.customBounds == null || !BeanUtils3.isEqualNested(customBounds, other.customBounds, filterForNested))) {
         return false;
      }
    }
    return true;
  }
  @Override @MethodAnnotation
  public Bean copy()
  {
    return new MapViewOptions(this, null);
  }

  @Override @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    final MapViewOptions other = (MapViewOptions)obj;
    {
      if (zoomMode != other.zoomMode) {
         return false;
      }
      if (bookmarks != other.bookmarks && (bookmarks == null || other.bookmarks == null || bookmarks.getClass() != other.bookmarks.getClass() || !BeanUtils3.getField(bookmarks, other.bookmarks))) {
         return false;
      }
      if (customBounds != other.customBounds && (customBounds == null || other.customBounds == null || !customBounds.isEqualTo((Bean)other.customBounds))) {
         return false;
      }
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode()
  {
    ZoomMode.init();
    int hashCode = 1;
    // Hashes the enum by ordinal rather than by its identity-based hashCode, so the value depends
    // only on the constant's declaration position; a null mode contributes 0.
    hashCode = 31 * hashCode + (zoomMode != null ? zoomMode.ordinal() : 0);
    hashCode = 31 * hashCode + (bookmarks != null ? bookmarks.hashCode() : 0);
    hashCode = 31 * hashCode + (customBounds != null ? customBounds.hashCode() : 0);
    // endInit runs only when Bean.getContext() returns null; otherwise the call is skipped.
    if (Bean.getContext() == null)
    {
      ZoomMode.endInit(new String[1]);
    }
    return hashCode;
  }
  public MapViewOptions(final MapViewOptions copyFrom, CopyMarker marker)
  {
    // Inherited fields are copied first through the superclass copy constructor, then the three
    // local fields are set.
    super(copyFrom, null);
    this.zoomMode = copyFrom.zoomMode;
    this.bookmarks = copyFrom.bookmarks == null ? null : ListCopier.copy(copyFrom.bookmarks);
    // A non-null customBounds is rebuilt as a new BoundingBox from the source; a null one stays
    // null.
    this.customBounds = copyFrom.customBounds == null ? null : new BoundingBox(copyFrom.customBounds, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final MapViewOptions copyFrom)
  {
    // Inherited fields are overwritten first, then the local ones.
    super.copyFieldsFrom(copyFrom);

    this.zoomMode = copyFrom.zoomMode;
    this.bookmarks = copyFrom.bookmarks == null ? null : ListCopier.copy(copyFrom.bookmarks);
    this.customBounds = copyFrom.customBounds == null ? null : new BoundingBox(copyFrom.customBounds, null);
  }

  /**
   * The mode used to determine map bounds.
   */
  public ZoomMode zoomMode;
  
  /**
   * Persistent bookmarks
   */
  @FieldTagThree @FieldMarkerF
  public ArrayList<BoundingBox> bookmarks;
  
  /**
   * Last custom bounds used.
   */
  public BoundingBox customBounds;

}
