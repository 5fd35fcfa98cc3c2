/*
 * Names one report's field list by connection details, response format, profile id and report, and
 * loads that list. fetch builds a DfaReportingClient from the details and response, asks the
 * report for its fields under the profile id and wraps them in a ReportFieldSet tied to this
 * object. equalsFiltered and sameBlueprint compare all four values. self returns a copy without
 * details and response.
 */
package com.quarelia.dm._legacy;

import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.HashedValue;
import com.quarelia.util.TaskNode;

@TypeLabel("Report Fields")
public class ReportFields extends HashedValue<ReportFieldSet, ReportFields> {
  private static final String label = "".intern();
  public ConnectionDetails2 details;
  public PlainCopyable response;
  public long profileId;
  public AbstractReport report;

  public ReportFields() {
  }

  /**
   * Takes only the source and format of the binding; the binding itself is not kept.
   */
  public ReportFields(ReportBinding config, long profileId, AbstractReport report) {
    this.details = config.source;
    this.response = config.format;
    this.profileId = profileId;
    this.report = report;
  }

  @Override
  public ElementFactory<ReportFieldSet, ReportFields> getFactory() {
    return new ReportFieldsFactory();
  }

  @Override
  public String getTypeName() {
    return label;
  }

  /**
   * Needs report set, since it is dereferenced directly and a null report throws
   * NullPointerException. The fields reach the ReportFieldSet as an array in the order listFields
   * returned them.
   */
  public ReportFieldSet fetch() throws Exception {
    TypedItemLoader.getKey();
    final DfaReportingClient client = new DfaReportingClient(details, response);
    List<TypedName> target = report.listFields(client, profileId);
    ReportFieldSet result = new ReportFieldSet(this, target.toArray(new TypedName[0]));
    if (Bean.getRegistryInstance() == null) {
      TypedItemLoader.setKey("");
    }
    return result;
  }

  /** The field set of these fields, through the cache: loaded (with fetch) only where it isn't held yet. */
  public ReportFieldSet loadFieldSet(TaskNode task) throws Exception {
    return getResolver().acquire(task, false);
  }

  @Override
  public ReportFields self() {
    // Clears details and response on the duplicate, so under equalsFiltered it can match the
    // original only where the original's two were also null.
    ReportFields copy = (ReportFields) duplicate();
    copy.details = null;
    copy.response = null;
    return copy;
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
    // The super check runs first; the cast below throws ClassCastException if obj is not a
    // ReportFields.
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    ReportFields that = (ReportFields) obj;
    // Each reference field follows one rule: identical references, both null included, match; one
    // null fails; otherwise a filtered deep comparison decides.
    if (this.details != that.details) {
      if (this.details == null || that.details == null) {
        return false;
      }
      if (!BeanUtils3.equalsFiltered(this.details, that.details, filterForNested)) {
        return false;
      }
    }
    if (this.response != that.response) {
      if (this.response == null || that.response == null) {
        return false;
      }
      if (!BeanUtils3.equalsFiltered(this.response, that.response, filterForNested)) {
        return false;
      }
    }
    if (this.profileId != that.profileId) {
      return false;
    }
    if (this.report != that.report) {
      if (this.report == null || that.report == null) {
        return false;
      }
      // Reports of different runtime classes never match, whatever their fields.
      if (!this.report.getClass().equals(that.report.getClass())) {
        return false;
      }
      if (!BeanUtils3.equalsFiltered(this.report, that.report, filterForNested)) {
        return false;
      }
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameBlueprint(Bean obj) {
    // Same order and null rules as equalsFiltered, but each non-null pair is decided by its own
    // sameBlueprint instead of a filtered comparison.
    if (!super.sameBlueprint(obj)) {
      return false;
    }
    ReportFields that = (ReportFields) obj;
    if (this.details != that.details) {
      if (this.details == null || that.details == null) {
        return false;
      }
      if (!this.details.sameBlueprint((Bean) that.details)) {
        return false;
      }
    }
    if (this.response != that.response) {
      if (this.response == null || that.response == null) {
        return false;
      }
      if (!this.response.sameBlueprint((Bean) that.response)) {
        return false;
      }
    }
    if (this.profileId != that.profileId) {
      return false;
    }
    if (this.report != that.report) {
      if (this.report == null || that.report == null) {
        return false;
      }
      if (!this.report.getClass().equals(that.report.getClass())) {
        return false;
      }
      if (!this.report.sameBlueprint((Bean) that.report)) {
        return false;
      }
    }
    return true;
  }
}
