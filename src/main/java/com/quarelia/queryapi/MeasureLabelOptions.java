/*
 * Holds label settings for measure markers: whether labels are shown, their text style, and two
 * Boolean contrast settings that can each be true, false or null. All four fields are marked
 * EXCLUDE for exposure. equalsWithNested and equalsValue compare only these four fields and
 * nothing from SingleSchemaBean; hashCode starts from 1 rather than the parent's hash. The copy
 * constructor and copyValuesFrom give the target its own TextStyle instance, so two options
 * objects never share one style object.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "QueryApi", value = "MeasureLabelOptions")
public class MeasureLabelOptions extends SingleSchemaBean {

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public boolean showMarkerLabels = false;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public TextStyle markerLabelStyle = null;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean markerLabelContrastColour = null;

  @BeanOptions(exposure = Visibility.EXCLUDE)
  public Boolean markerLabelContrastOutline = null;

  public MeasureLabelOptions() {
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    // obj must be a MeasureLabelOptions, otherwise the cast throws ClassCastException.
    final MeasureLabelOptions objCasted = (MeasureLabelOptions) obj;

    if (showMarkerLabels != objCasted.showMarkerLabels)
      return false;

    // The style is compared as a nested bean through BeanUtils3.beansEqual under the given policy;
    // if only one side is null, the result is false.
    if (markerLabelStyle != objCasted.markerLabelStyle && (markerLabelStyle == null
        || objCasted.markerLabelStyle == null
        || !BeanUtils3.beansEqual(markerLabelStyle, objCasted.markerLabelStyle, filterForNested)))
      return false;

    // A null flag is equal only to another null; two non-null flags are compared with
    // Boolean.equals, so separate Boolean objects holding the same value count as equal.
    if (markerLabelContrastColour != objCasted.markerLabelContrastColour && (markerLabelContrastColour == null
        || objCasted.markerLabelContrastColour == null
        || !markerLabelContrastColour.equals(objCasted.markerLabelContrastColour)))
      return false;

    if (markerLabelContrastOutline != objCasted.markerLabelContrastOutline && (markerLabelContrastOutline == null
        || objCasted.markerLabelContrastOutline == null
        || !markerLabelContrastOutline.equals(objCasted.markerLabelContrastOutline)))
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    final MeasureLabelOptions objCasted = (MeasureLabelOptions) obj;

    if (showMarkerLabels != objCasted.showMarkerLabels)
      return false;

    // Unlike equalsWithNested, this calls the style's own equalsValue and passes no policy.
    if (markerLabelStyle != objCasted.markerLabelStyle && (markerLabelStyle == null
        || objCasted.markerLabelStyle == null
        || !markerLabelStyle.equalsValue(objCasted.markerLabelStyle)))
      return false;

    if (markerLabelContrastColour != objCasted.markerLabelContrastColour && (markerLabelContrastColour == null
        || objCasted.markerLabelContrastColour == null
        || !markerLabelContrastColour.equals(objCasted.markerLabelContrastColour)))
      return false;

    if (markerLabelContrastOutline != objCasted.markerLabelContrastOutline && (markerLabelContrastOutline == null
        || objCasted.markerLabelContrastOutline == null
        || !markerLabelContrastOutline.equals(objCasted.markerLabelContrastOutline)))
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = 1;

    // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
    result = 31 * result + (showMarkerLabels ? 1231 : 1237);
    result = 31 * result + ((markerLabelStyle == null) ? 0 : markerLabelStyle.hashCode());
    result = 31 * result + ((markerLabelContrastColour == null) ? 0 : markerLabelContrastColour.hashCode());
    result = 31 * result + ((markerLabelContrastOutline == null) ? 0 : markerLabelContrastOutline.hashCode());

    return result;
  }

  /**
   * Field-by-field copy; the nested label style is copied as well. The marker argument is not used.
   */
  public MeasureLabelOptions(MeasureLabelOptions copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    showMarkerLabels = copyFrom.showMarkerLabels;
    // A new TextStyle is built from the source's style, so the copy can change its style without
    // affecting the source object.
    markerLabelStyle = copyFrom.markerLabelStyle == null ? null : new TextStyle(copyFrom.markerLabelStyle, null);
    markerLabelContrastColour = copyFrom.markerLabelContrastColour;
    markerLabelContrastOutline = copyFrom.markerLabelContrastOutline;
  }

  @MethodAnnotation
  protected void copyValuesFrom(MeasureLabelOptions bean) {
    // Overwrites these options in place, parent fields first; as in the copy constructor, a fresh
    // TextStyle is built.
    super.copyValuesFrom(bean);
    showMarkerLabels = bean.showMarkerLabels;
    markerLabelStyle = bean.markerLabelStyle == null ? null : new TextStyle(bean.markerLabelStyle, null);
    markerLabelContrastColour = bean.markerLabelContrastColour;
    markerLabelContrastOutline = bean.markerLabelContrastOutline;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor.
    return new MeasureLabelOptions(this, null);
  }
}
