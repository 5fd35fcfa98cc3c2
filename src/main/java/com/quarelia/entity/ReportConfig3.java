/*
 * Request payload for exporting a report, made of a file name, a deprecated report id, a
 * description, a password and two flags. Both equality methods and hashCode cover exactly these
 * six fields. The copying constructor and copyFieldsFrom both run the ExportRequest step first and
 * then assign the same six fields. hashCode and the copying constructor also read a guard value
 * from OptionGroupBase at the start, and act on it after their main work.
 */
package com.quarelia.entity;

import com.quarelia.OptionGroupBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;

@TypeInfo(value="ExportReportAsIorRequestPayload", group = "ExportRequest")
@ComponentTypeAnnotation
public class ReportConfig3 extends ExportRequest
{
  public ReportConfig3()
  {
  }
  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj,NullResultPolicy filterForNested)
  {
    // The cast assumes a ReportConfig3, and the filter argument is never read.
    ReportConfig3 other = (ReportConfig3) obj;
    if (fileName != other.fileName 
      && (fileName == null || other.fileName == null 
      || !fileName.equals(other.fileName))) {return false;}
    if (reportId != other.reportId 
      && (reportId == null || other.reportId == null 
      || !reportId.equals(other.reportId))) {return false;}
    if (description != other.description 
      && (description == null || other.description == null 
      || !description.equals(other.description))) {return false;}
    // The flags are primitives, so they are compared directly.
    if (bundleBrandingResources != other.bundleBrandingResources) {return false;}
    if (password != other.password 
      && (password == null || other.password == null 
      || !password.equals(other.password))) {return false;}
    if (allowDataExportInIor != other.allowDataExportInIor) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj)
  {
    ReportConfig3 other = (ReportConfig3) obj;
    if (fileName != other.fileName 
      && (fileName == null || other.fileName == null 
      || !fileName.equals(other.fileName))) {return false;}
    if (reportId != other.reportId 
      && (reportId == null || other.reportId == null 
      || !reportId.equals(other.reportId))) {return false;}
    if (description != other.description 
      && (description == null || other.description == null 
      || !description.equals(other.description))) {return false;}
    if (bundleBrandingResources != other.bundleBrandingResources) {return false;}
    if (password != other.password 
      && (password == null || other.password == null 
      || !password.equals(other.password))) {return false;}
    if (allowDataExportInIor != other.allowDataExportInIor) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public int hashCode()
  {
    // The guard is read before hashing. It does not change the hash; it only decides whether
    // checkArgs is called below.
    int _mod_guard_hc = OptionGroupBase.getGuard();
    int prime = 31;
    int result = 1;
    result = prime * result + (fileName == null ? 0 : fileName.hashCode());
    result = prime * result + (reportId == null ? 0 : reportId.hashCode());
    result = prime * result + (description == null ? 0 : description.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = prime * result + (bundleBrandingResources?1231:1237);
    result = prime * result + (password == null ? 0 : password.hashCode());
    result = prime * result + (allowDataExportInIor?1231:1237);
    if (_mod_guard_hc != 0) {
      // This is called with a two-element array of nulls, and the hash is returned the same way
      // either way.
      Bean.checkArgs(new String[2]);
    }
    return result;
  }
  /**
   * The deprecated field is still part of equality, hashing and copying.
   */
  @DeprecatedField
  public String reportId;
  public ReportConfig3(ReportConfig3 copyFrom, ArgumentHolder marker) {
    // Java requires the superclass constructor to run first, and the six fields are then assigned
    // here.
    super(copyFrom,null);int _mod_guard_cn=OptionGroupBase.getGuard();
    fileName = copyFrom.fileName;
    reportId = copyFrom.reportId;
    description = copyFrom.description;
    bundleBrandingResources = copyFrom.bundleBrandingResources;
    password = copyFrom.password;
    allowDataExportInIor = copyFrom.allowDataExportInIor;
    // When there is no registry instance, the guard is written back as one more than the value
    // read at entry. Example: reading 0 stores 1.
    if (Bean.getRegistryInstance()==null) {OptionGroupBase.setGuard(++_mod_guard_cn);}
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ReportConfig3 copyFrom) {
    // The superclass step runs first, so the assignments below are the values left in this class's
    // fields.
    super.copyFieldsFrom(copyFrom);
    fileName = copyFrom.fileName;
    reportId = copyFrom.reportId;
    description = copyFrom.description;
    bundleBrandingResources = copyFrom.bundleBrandingResources;
    password = copyFrom.password;
    allowDataExportInIor = copyFrom.allowDataExportInIor;
  }



  @Override
  @MethodAnnotation
  public Bean copy() {
    // The marker is unused, so null is passed.
    return new ReportConfig3(this,null);
  }

  public String description;
  /**
   * password takes part in equals and hashCode like the other string fields.
   */
  @FieldTagOne
  public String password;
  public String fileName;
  public boolean bundleBrandingResources;
  public boolean allowDataExportInIor;
}
