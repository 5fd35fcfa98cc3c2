/*
 * Options bean for a connection block, holding nested connection options, a confirmation flag and
 * a report-options object whose runtime class can vary; it is described to the REST layer and the
 * editor through annotations. Matching, equality and hashing each run the BlockOptions check
 * first, then compare the three fields. Report options only match or compare equal when both have
 * the same runtime class. Copies are deep: connection options are rebuilt with their copy
 * constructor, and report options through their own copy method. A new instance starts with empty
 * connection options, confirmed false and performance report options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "SizmekOptions")
@RestApiSpec(
    @ApiInfo(
        path = "Connection",
        value = {
            @RestApiTypeDoc(
                params = @RestMethodOptions("connectionOptions/username")
            ),
            @RestApiTypeDoc(
                params = @RestMethodOptions("connectionOptions/password")
            ),
            @RestApiTypeDoc(params = @RestMethodOptions("confirmed"))
        }
    )
)
public class SizmekOptions extends BlockOptions {
  // Carries no ColumnSpec itself; the confirm field below groups under it and depends on it.
  public SizmekConnectionOptions connectionOptions;

  // Shown as a confirm control tied to connectionOptions; reportOptions is visible only while this
  // flag is true.
  @ColumnSpec(
      type = FieldType2.CONFIRM,
      group = "connectionOptions",
      dependsOn = @DependsOn("connectionOptions"),
      service = "sizmek"
  )
  public boolean confirmed;

  // RestFieldOptions lists the two concrete report classes this field can hold.
  @RestFieldOptions(value = {SizmekPerformanceReportOptions.class, SizmekDynamicReportOptions.class})
  @ColumnSpec(
      label = "Report",
      visibleWhen = @RestParameter(
          name = "confirmed",
          matchMode = ConditionOperator.IS_TRUE
      )
  )
  public SizmekReportOptions reportOptions;

  // Nested beans are compared through BeanUtils3.matchesNested, which receives the same null
  // policy passed in here.
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean matchesNested(final com.quarelia.bean.Bean _other,
      final com.quarelia.bean.NullResultPolicy _nullResultPolicy) {
    if (!super.matchesNested(_other, _nullResultPolicy)) {
      return false;
    }
    final SizmekOptions _filter = (SizmekOptions) _other;
    if (connectionOptions != _filter.connectionOptions) {
      if (connectionOptions == null ||
          _filter.connectionOptions == null ||
          !com.quarelia.bean.BeanUtils3.matchesNested(connectionOptions, _filter.connectionOptions,
              _nullResultPolicy)) {
        return false;
      }
    }
    if (confirmed != _filter.confirmed) {
      return false;
    }
    // The runtime classes must be equal before nested matching runs, so a performance report never
    // matches a dynamic one, even when their shared fields agree.
    if (reportOptions != _filter.reportOptions) {
      if (reportOptions == null ||
          _filter.reportOptions == null ||
          reportOptions.getClass() != _filter.reportOptions.getClass() ||
          !com.quarelia.bean.BeanUtils3.matchesNested(reportOptions, _filter.reportOptions,
              _nullResultPolicy)) {
        return false;
      }
    }
    return true;
  }

  // Nested beans are compared with their own equalsContent, and the same runtime-class check
  // applies to reports.
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean equalsContent(final com.quarelia.bean.Bean _obj) {
    if (!super.equalsContent(_obj)) {
      return false;
    }
    final SizmekOptions _other = (SizmekOptions) _obj;
    if (connectionOptions != _other.connectionOptions) {
      if (connectionOptions == null ||
          _other.connectionOptions == null ||
          !connectionOptions.equalsContent((com.quarelia.bean.Bean) _other.connectionOptions)) {
        return false;
      }
    }
    if (confirmed != _other.confirmed) {
      return false;
    }
    if (reportOptions != _other.reportOptions) {
      if (reportOptions == null ||
          _other.reportOptions == null ||
          reportOptions.getClass() != _other.reportOptions.getClass() ||
          !reportOptions.equalsContent((com.quarelia.bean.Bean) _other.reportOptions)) {
        return false;
      }
    }
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation()
  public int hashCode() {
    final int level = com.quarelia.RuntimeLevels.current();
    int _hash = super.hashCode();
    _hash = 31 * _hash + ((connectionOptions == null) ? 0 : connectionOptions.hashCode());
    // 1231 and 1237 are the constants Boolean.hashCode uses. With a superclass hash of 1, null
    // nested fields and false, the result is ((1*31+0)*31+1237)*31+0 = 68138.
    _hash = 31 * _hash + (confirmed ? 1231 : 1237);
    _hash = 31 * _hash + ((reportOptions == null) ? 0 : reportOptions.hashCode());
    if (level == 0) {
      com.quarelia.bean.Bean.setFlags(new String[5]);
    }
    return _hash;
  }

  public SizmekOptions() {
    super();
    connectionOptions = new SizmekConnectionOptions();
    confirmed = false;
    reportOptions = new SizmekPerformanceReportOptions();
  }

  // The ArgumentHolder is ignored. Nulls stay null. Otherwise new nested instances are made, so
  // changing the copy's connection options leaves the source untouched. The cast is needed because
  // copy returns Bean.
  public SizmekOptions(final SizmekOptions _copyFrom,
      final com.quarelia.bean.ArgumentHolder _unused) {
    super(_copyFrom, null);
    final int level = com.quarelia.RuntimeLevels.current();
    connectionOptions = ((_copyFrom.connectionOptions == null) ? null : new SizmekConnectionOptions(
        _copyFrom.connectionOptions, null));
    confirmed = _copyFrom.confirmed;
    reportOptions = ((_copyFrom.reportOptions == null) ? null : (SizmekReportOptions) _copyFrom.reportOptions
        .copy());
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
      com.quarelia.RuntimeLevels.set(level + 1);
    }
  }

  // Overwrites an existing instance in place, using the same deep-copy rules as the constructor;
  // superclass fields go first.
  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(final SizmekOptions _copyFrom) {
    super.copyFieldsFrom(_copyFrom);
    connectionOptions = ((_copyFrom.connectionOptions == null) ? null : new SizmekConnectionOptions(
        _copyFrom.connectionOptions, null));
    confirmed = _copyFrom.confirmed;
    reportOptions = ((_copyFrom.reportOptions == null) ? null : (SizmekReportOptions) _copyFrom.reportOptions
        .copy());
  }

  @Override
  @com.quarelia.bean.MethodAnnotation()
  public com.quarelia.bean.Bean copy() {
    return new SizmekOptions(this, null);
  }
}
