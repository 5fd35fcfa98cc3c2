/*
 * Holds per-field chart settings: on/off flags, a bar chart type and colours, a sparkline type,
 * split field, colour and fill, plus a line colour and opacity. Every setting is nullable, so an
 * unset value stays distinct from false or zero. The bean layer relies on the two isEqualTo
 * overloads and hashCode, which visit the same sixteen fields in the same order, so options that
 * compare equal also hash equal. The copy constructor, copyFieldsFrom and copy() move the same
 * sixteen references, and copy() routes through the constructor.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="CustomTableView", value="PersistentFieldChartOptions")
public class FieldChartOptions extends ReflectiveBean {
  
  /**
   * fieldName is the only field that carries FieldTagThree.
   */
  @FieldTagThree
  public String fieldName;
  
  /**
   * The Boolean flags are tri-state: null, false and true all compare unequal to one another, and
   * they hash as 0, 1237 and 1231.
   */
  public Boolean showChart;
  
  public ChartType2 chartType;
  
  public Boolean showCellValueOverChart;
  
  /**
   * Integer.equals and hashCode use the int value, so two separately boxed 500s still match even
   * though the identity test before equals fails for them.
   */
  public Integer reserveSpaceForText;
  
  public Boolean barPlotAbsoluteValue;
  
  public Color barColour;
  
  public Color barNegativeColour;
  
  public Color barBackgroundColour;
  
  public String sparkSplitField;
  
  public SparkChartType sparkChartType;
  
  public Color sparkColour;
  
  public Boolean sparklineFillAreaUnderLine;
  
  public Double sparklineFillOpacity;
  
  public Color lineColour;
  
  public Double opacity;
  
  
  /**
   * Every field ends up null: fourteen are set here, and fieldName and lineColour keep Java's
   * default null. Two fresh instances therefore compare equal and hash to 31^16 wrapped to 32
   * bits.
   */
  public FieldChartOptions() {
    this.showChart = null;
    this.chartType = null;
    this.showCellValueOverChart = null;
    this.reserveSpaceForText = null;
    this.barPlotAbsoluteValue = null;
    this.barColour = null;
    this.barNegativeColour = null;
    this.barBackgroundColour = null;
    this.sparkSplitField = null;
    this.sparkChartType = null;
    this.sparkColour = null;
    this.sparklineFillAreaUnderLine = null;
    this.sparklineFillOpacity = null;
    this.opacity = null;
  }
  
    /**
     * Compares all sixteen fields. obj must be a FieldChartOptions, or the cast throws
     * ClassCastException; a null obj fails on the first field access. filterForNested is not read
     * because no field here is a nested bean, so both overloads give the same result.
     */
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
      FieldChartOptions other;
      other = (FieldChartOptions) (Object) obj;
      // The identity test comes first, so shared or both-null references pass without calling
      // equals. Only when the references differ must both values be non-null and equal.
      if(this.fieldName != other.fieldName) if(this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName)) return false;
      if(this.showChart != other.showChart) if(this.showChart == null || other.showChart == null || !this.showChart.equals(other.showChart)) return false;
      // Enum fields compare by identity alone, which also covers null: null against a constant is
      // unequal, and two nulls are equal.
      if(this.chartType != other.chartType) return false;
      if(this.showCellValueOverChart != other.showCellValueOverChart) if(this.showCellValueOverChart == null || other.showCellValueOverChart == null || !this.showCellValueOverChart.equals(other.showCellValueOverChart)) return false;
      if(this.reserveSpaceForText != other.reserveSpaceForText) if(this.reserveSpaceForText == null || other.reserveSpaceForText == null || !this.reserveSpaceForText.equals(other.reserveSpaceForText)) return false;
      if(this.barPlotAbsoluteValue != other.barPlotAbsoluteValue) if(this.barPlotAbsoluteValue == null || other.barPlotAbsoluteValue == null || !this.barPlotAbsoluteValue.equals(other.barPlotAbsoluteValue)) return false;
      // Colours must also share a runtime class before Color.equals, which compares only the
      // packed RGB value. A SystemColor and a plain Color with the same RGB are therefore unequal
      // here, even though Color.equals alone would match them.
      if(this.barColour != other.barColour) if(this.barColour == null || other.barColour == null || this.barColour.getClass() != other.barColour.getClass() || !this.barColour.equals(other.barColour)) return false;
      if(this.barNegativeColour != other.barNegativeColour) if(this.barNegativeColour == null || other.barNegativeColour == null || this.barNegativeColour.getClass() != other.barNegativeColour.getClass() || !this.barNegativeColour.equals(other.barNegativeColour)) return false;
      if(this.barBackgroundColour != other.barBackgroundColour) if(this.barBackgroundColour == null || other.barBackgroundColour == null || this.barBackgroundColour.getClass() != other.barBackgroundColour.getClass() || !this.barBackgroundColour.equals(other.barBackgroundColour)) return false;
      if(this.sparkSplitField != other.sparkSplitField) if(this.sparkSplitField == null || other.sparkSplitField == null || !this.sparkSplitField.equals(other.sparkSplitField)) return false;
      if(this.sparkChartType != other.sparkChartType) return false;
      if(this.sparkColour != other.sparkColour) if(this.sparkColour == null || other.sparkColour == null || this.sparkColour.getClass() != other.sparkColour.getClass() || !this.sparkColour.equals(other.sparkColour)) return false;
      if(this.sparklineFillAreaUnderLine != other.sparklineFillAreaUnderLine) if(this.sparklineFillAreaUnderLine == null || other.sparklineFillAreaUnderLine == null || !this.sparklineFillAreaUnderLine.equals(other.sparklineFillAreaUnderLine)) return false;
      // Double.equals compares bit patterns, so an opacity stored as -0.0 differs from one stored
      // as 0.0, while NaN matches NaN.
      if(this.sparklineFillOpacity != other.sparklineFillOpacity) if(this.sparklineFillOpacity == null || other.sparklineFillOpacity == null || !this.sparklineFillOpacity.equals(other.sparklineFillOpacity)) return false;
      if(this.lineColour != other.lineColour) if(this.lineColour == null || other.lineColour == null || this.lineColour.getClass() != other.lineColour.getClass() || !this.lineColour.equals(other.lineColour)) return false;
      if(this.opacity != other.opacity) if(this.opacity == null || other.opacity == null || !this.opacity.equals(other.opacity)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
      // This repeats the sixteen checks of the overload above line for line. A field added to one
      // overload must also go into the other and into hashCode, or options that compare equal
      // could hash differently.
      FieldChartOptions other;
      other = (FieldChartOptions) (Object) obj;
      if(this.fieldName != other.fieldName) if(this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName)) return false;
      if(this.showChart != other.showChart) if(this.showChart == null || other.showChart == null || !this.showChart.equals(other.showChart)) return false;
      if(this.chartType != other.chartType) return false;
      if(this.showCellValueOverChart != other.showCellValueOverChart) if(this.showCellValueOverChart == null || other.showCellValueOverChart == null || !this.showCellValueOverChart.equals(other.showCellValueOverChart)) return false;
      if(this.reserveSpaceForText != other.reserveSpaceForText) if(this.reserveSpaceForText == null || other.reserveSpaceForText == null || !this.reserveSpaceForText.equals(other.reserveSpaceForText)) return false;
      if(this.barPlotAbsoluteValue != other.barPlotAbsoluteValue) if(this.barPlotAbsoluteValue == null || other.barPlotAbsoluteValue == null || !this.barPlotAbsoluteValue.equals(other.barPlotAbsoluteValue)) return false;
      if(this.barColour != other.barColour) if(this.barColour == null || other.barColour == null || this.barColour.getClass() != other.barColour.getClass() || !this.barColour.equals(other.barColour)) return false;
      if(this.barNegativeColour != other.barNegativeColour) if(this.barNegativeColour == null || other.barNegativeColour == null || this.barNegativeColour.getClass() != other.barNegativeColour.getClass() || !this.barNegativeColour.equals(other.barNegativeColour)) return false;
      if(this.barBackgroundColour != other.barBackgroundColour) if(this.barBackgroundColour == null || other.barBackgroundColour == null || this.barBackgroundColour.getClass() != other.barBackgroundColour.getClass() || !this.barBackgroundColour.equals(other.barBackgroundColour)) return false;
      if(this.sparkSplitField != other.sparkSplitField) if(this.sparkSplitField == null || other.sparkSplitField == null || !this.sparkSplitField.equals(other.sparkSplitField)) return false;
      if(this.sparkChartType != other.sparkChartType) return false;
      if(this.sparkColour != other.sparkColour) if(this.sparkColour == null || other.sparkColour == null || this.sparkColour.getClass() != other.sparkColour.getClass() || !this.sparkColour.equals(other.sparkColour)) return false;
      if(this.sparklineFillAreaUnderLine != other.sparklineFillAreaUnderLine) if(this.sparklineFillAreaUnderLine == null || other.sparklineFillAreaUnderLine == null || !this.sparklineFillAreaUnderLine.equals(other.sparklineFillAreaUnderLine)) return false;
      if(this.sparklineFillOpacity != other.sparklineFillOpacity) if(this.sparklineFillOpacity == null || other.sparklineFillOpacity == null || !this.sparklineFillOpacity.equals(other.sparklineFillOpacity)) return false;
      if(this.lineColour != other.lineColour) if(this.lineColour == null || other.lineColour == null || this.lineColour.getClass() != other.lineColour.getClass() || !this.lineColour.equals(other.lineColour)) return false;
      if(this.opacity != other.opacity) if(this.opacity == null || other.opacity == null || !this.opacity.equals(other.opacity)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public int hashCode() {
      String[] strings = HashSupport.strings();
      int result = 1;
      // Starting from 1, each field gives result = 31 * result + h, with null counting as 0. For
      // example, fieldName "a" (hash 97) with everything else null gives 128 * 31^15, kept to 32
      // bits.
      result = 31 * result + (this.fieldName == null ? 0 : this.fieldName.hashCode());
    result = 31 * result + (this.showChart == null ? 0 : this.showChart.hashCode());
    // Enums contribute their ordinal rather than Enum.hashCode, which is identity-based, so the
    // hash is the same across JVM runs. Reordering the constants of ChartType2 or SparkChartType
    // changes it.
    result = 31 * result + (this.chartType == null ? 0 : this.chartType.ordinal());
    result = 31 * result + (this.showCellValueOverChart == null ? 0 : this.showCellValueOverChart.hashCode());
    result = 31 * result + (this.reserveSpaceForText == null ? 0 : this.reserveSpaceForText.hashCode());
    result = 31 * result + (this.barPlotAbsoluteValue == null ? 0 : this.barPlotAbsoluteValue.hashCode());
    // Color.hashCode is its packed ARGB int, so opaque red contributes 0xFFFF0000, that is -65536.
    result = 31 * result + (this.barColour == null ? 0 : this.barColour.hashCode());
    result = 31 * result + (this.barNegativeColour == null ? 0 : this.barNegativeColour.hashCode());
    result = 31 * result + (this.barBackgroundColour == null ? 0 : this.barBackgroundColour.hashCode());
    result = 31 * result + (this.sparkSplitField == null ? 0 : this.sparkSplitField.hashCode());
    result = 31 * result + (this.sparkChartType == null ? 0 : this.sparkChartType.ordinal());
    result = 31 * result + (this.sparkColour == null ? 0 : this.sparkColour.hashCode());
    result = 31 * result + (this.sparklineFillAreaUnderLine == null ? 0 : this.sparklineFillAreaUnderLine.hashCode());
    result = 31 * result + (this.sparklineFillOpacity == null ? 0 : this.sparklineFillOpacity.hashCode());
    result = 31 * result + (this.lineColour == null ? 0 : this.lineColour.hashCode());
    result = 31 * result + (this.opacity == null ? 0 : this.opacity.hashCode());
    
      if(strings == null) com.quarelia.bean.Bean.validate(new String[1]);
      return result;
  }
  
      public FieldChartOptions(FieldChartOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // The copy shares references. String, the boxed values, enum constants and Color are all
    // immutable, so the two objects can only diverge by reassigning a field, never by mutating a
    // shared value.
    this.fieldName = copyFrom.fieldName;
    this.showChart = copyFrom.showChart;
    this.chartType = copyFrom.chartType;
    this.showCellValueOverChart = copyFrom.showCellValueOverChart;
    this.reserveSpaceForText = copyFrom.reserveSpaceForText;
    this.barPlotAbsoluteValue = copyFrom.barPlotAbsoluteValue;
    this.barColour = copyFrom.barColour;
    this.barNegativeColour = copyFrom.barNegativeColour;
    this.barBackgroundColour = copyFrom.barBackgroundColour;
    this.sparkSplitField = copyFrom.sparkSplitField;
    this.sparkChartType = copyFrom.sparkChartType;
    this.sparkColour = copyFrom.sparkColour;
    this.sparklineFillAreaUnderLine = copyFrom.sparklineFillAreaUnderLine;
    this.sparklineFillOpacity = copyFrom.sparklineFillOpacity;
    this.lineColour = copyFrom.lineColour;
    this.opacity = copyFrom.opacity;
  }
  
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(FieldChartOptions copyFrom) {
    // Every field is overwritten, nulls included, so this is a full replace rather than a merge. A
    // null copyFrom throws NullPointerException on the first read.
    this.fieldName = copyFrom.fieldName;
    this.showChart = copyFrom.showChart;
    this.chartType = copyFrom.chartType;
    this.showCellValueOverChart = copyFrom.showCellValueOverChart;
    this.reserveSpaceForText = copyFrom.reserveSpaceForText;
    this.barPlotAbsoluteValue = copyFrom.barPlotAbsoluteValue;
    this.barColour = copyFrom.barColour;
    this.barNegativeColour = copyFrom.barNegativeColour;
    this.barBackgroundColour = copyFrom.barBackgroundColour;
    this.sparkSplitField = copyFrom.sparkSplitField;
    this.sparkChartType = copyFrom.sparkChartType;
    this.sparkColour = copyFrom.sparkColour;
    this.sparklineFillAreaUnderLine = copyFrom.sparklineFillAreaUnderLine;
    this.sparklineFillOpacity = copyFrom.sparklineFillOpacity;
    this.lineColour = copyFrom.lineColour;
    this.opacity = copyFrom.opacity;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public com.quarelia.bean.Bean copy() {
      // The null marker is never read by the constructor, so its value has no effect on the copy.
      return new FieldChartOptions(this, null);
  }
  
}
