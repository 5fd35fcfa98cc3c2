/*
 * Abstract options bean with no fields, whose concrete type is named by the TypeReference
 * annotation; subclasses supply getApiSchema. Because it holds no state, both equality methods
 * report a match for any instance of this type. hashCode is the constant 1, which agrees with that
 * equality, and copying has nothing to transfer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeReference(value=TwitterReportOptions.class)
@TypeInfo(value="TwitterReportOptions", group="DataManagerApi")
public abstract class AbstractTwitterReportOptions extends ReflectiveBean
{
  public abstract AbstractReportHandler getApiSchema();

  @MethodAnnotation
  public @Override boolean isEqualToWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // The cast throws ClassCastException when obj is not an AbstractTwitterReportOptions, so a
    // bean of another type fails instead of comparing unequal.
    final AbstractTwitterReportOptions other = (AbstractTwitterReportOptions) obj;
    return true;
  }

  @MethodAnnotation
  public @Override boolean isEqualTo(Bean obj) {
    final AbstractTwitterReportOptions other = (AbstractTwitterReportOptions) obj;
    return true;
  }

  @MethodAnnotation
  public @Override int hashCode() {
    int hash = 1;
    return hash;
  }

  public AbstractTwitterReportOptions() {
  }
  
  @MethodAnnotation
  protected void copyFields(AbstractTwitterReportOptions copyFrom) {
  }

  public AbstractTwitterReportOptions(AbstractTwitterReportOptions copyFrom, ArgumentHolder marker) {
  }
}
