/*
 * Carries one server event: its event name, data and dataNonJson texts, an optional nested bean,
 * an error, extra fields and lines, and a creation time. Equality and hashing cover every field
 * including timestamp, so two events built in different milliseconds differ until refresh() zeroes
 * both timestamps. Copies duplicate the nested bean through its deepCopy and pass the map and list
 * to ListCopier, while keeping the source's timestamp.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Refreshable;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ServerEvent2 extends AbstractEmptyBean implements Refreshable {
  public String event;

  @RestFieldFlags(strict=true)
  public String data;

  public String dataNonJson;

  @RestFieldOptions({ChatCompletionRequest2.class, ResponseEvent.class})
  public SharedIntArrayBase bean;

  /**
   * Error relating to this event.
   */
  public String error;

  public LinkedHashMap<String, String> extraFields;

  public ArrayList<String> extraLines;

  /**
   * Time this object was instantiated; reset to 0 by {@link #refresh()}.
   */
  public long timestamp;

  public ServerEvent2() {
    // The timestamp is set to wall-clock milliseconds, so two events created in different
    // milliseconds compare unequal even when their content is identical.
    timestamp = System.currentTimeMillis();
  }

  @Override
  public void refresh() {
    // Zeroing the timestamp takes the creation time out of equality and hashing. For example,
    // after refresh on both, two events with the same fields compare equal.
    timestamp = 0;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
    // The caller must pass a ServerEvent2, otherwise the cast throws ClassCastException.
    ServerEvent2 other = (ServerEvent2) obj;
    if (event != other.event && (event == null || other.event == null || !event.equals(other.event))) {
      return false;
    }
    if (data != other.data && (data == null || other.data == null || !data.equals(other.data))) {
      return false;
    }
    if (dataNonJson != other.dataNonJson
        && (dataNonJson == null || other.dataNonJson == null || !dataNonJson.equals(other.dataNonJson))) {
      return false;
    }
    // The nested beans must have the same runtime class before beansEqual compares them under the
    // filter.
    if (bean != other.bean && (bean == null || other.bean == null || bean.getClass() != other.bean.getClass()
        || !BeanUtils3.beansEqual(bean, other.bean, filterForNested))) {
      return false;
    }
    if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) {
      return false;
    }
    // extraFields and extraLines also need matching container classes before deepEquals compares
    // them with the filter.
    if (extraFields != other.extraFields && (extraFields == null || other.extraFields == null
        || extraFields.getClass() != other.extraFields.getClass()
        || !BeanUtils3.deepEquals(extraFields, other.extraFields, filterForNested))) {
      return false;
    }
    if (extraLines != other.extraLines && (extraLines == null || other.extraLines == null
        || extraLines.getClass() != other.extraLines.getClass()
        || !BeanUtils3.deepEquals(extraLines, other.extraLines, filterForNested))) {
      return false;
    }
    // Timestamps compare by exact value, with no tolerance.
    if (timestamp != other.timestamp) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(Bean obj) {
    ServerEvent2 other = (ServerEvent2) obj;
    if (event != other.event && (event == null || other.event == null || !event.equals(other.event))) {
      return false;
    }
    if (data != other.data && (data == null || other.data == null || !data.equals(other.data))) {
      return false;
    }
    if (dataNonJson != other.dataNonJson
        && (dataNonJson == null || other.dataNonJson == null || !dataNonJson.equals(other.dataNonJson))) {
      return false;
    }
    if (bean != other.bean && (bean == null || other.bean == null || bean.getClass() != other.bean.getClass()
        || !bean.fieldsEqual((Bean) other.bean))) {
      return false;
    }
    if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) {
      return false;
    }
    if (extraFields != other.extraFields && (extraFields == null || other.extraFields == null
        || extraFields.getClass() != other.extraFields.getClass()
        || !BeanUtils3.mapsEqual(extraFields, other.extraFields))) {
      return false;
    }
    if (extraLines != other.extraLines && (extraLines == null || other.extraLines == null
        || extraLines.getClass() != other.extraLines.getClass()
        || !BeanUtils3.listsEqual(extraLines, other.extraLines))) {
      return false;
    }
    if (timestamp != other.timestamp) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // The long timestamp folds into an int by XOR of its high and low halves, the same way
    // Long.hashCode does, so a refreshed event adds 0 for it.
    return (((((((1 * 31 + (event == null ? 0 : event.hashCode())) * 31 + (data == null ? 0 : data.hashCode())) * 31
        + (dataNonJson == null ? 0 : dataNonJson.hashCode())) * 31 + (bean == null ? 0 : bean.hashCode())) * 31
        + (error == null ? 0 : error.hashCode())) * 31 + (extraFields == null ? 0 : extraFields.hashCode()))
        * 31 + (extraLines == null ? 0 : extraLines.hashCode())) * 31 + (int) (timestamp ^ timestamp >>> 32);
  }

  public ServerEvent2(ServerEvent2 copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    event = copyFrom.event;
    data = copyFrom.data;
    dataNonJson = copyFrom.dataNonJson;
    // The nested bean is duplicated by its own deepCopy and cast back, so that copy must be a
    // SharedIntArrayBase.
    bean = (SharedIntArrayBase) (copyFrom.bean == null ? null : copyFrom.bean.deepCopy());
    error = copyFrom.error;
    // Null extraFields or extraLines stay null; otherwise they are passed to ListCopier.copy.
    extraFields = copyFrom.extraFields == null ? null : ListCopier.copy(copyFrom.extraFields);
    extraLines = copyFrom.extraLines == null ? null : ListCopier.copy(copyFrom.extraLines);
    // The copy keeps the source's timestamp instead of its own creation time, because this
    // constructor never reads the clock, so a copy stays equal to its source.
    timestamp = copyFrom.timestamp;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ServerEvent2 copyFrom) {
    // Overwrites every field, timestamp included, after the superclass copies its own state.
    super.copyFieldsFrom(copyFrom);
    event = copyFrom.event;
    data = copyFrom.data;
    dataNonJson = copyFrom.dataNonJson;
    bean = (SharedIntArrayBase) (copyFrom.bean == null ? null : copyFrom.bean.deepCopy());
    error = copyFrom.error;
    extraFields = copyFrom.extraFields == null ? null : ListCopier.copy(copyFrom.extraFields);
    extraLines = copyFrom.extraLines == null ? null : ListCopier.copy(copyFrom.extraLines);
    timestamp = copyFrom.timestamp;
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    return new ServerEvent2(this, null);
  }
}
