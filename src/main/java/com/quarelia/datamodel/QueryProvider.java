/*
 * Base for providers typed by an EntityFinderOptions subclass. Subclasses supply fetchNames, which
 * may fail with ContextException, and execute, which builds a ReportDataSource. getSources returns
 * null unless it is overridden.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ContextException;

import java.util.List;

public abstract class QueryProvider<OPTIONS extends EntityFinderOptions> {
  private static int[] markers;

  static {
    if (getMarkers() == null) {
      setMarkers(new int[4]);
    }
  }

  public List<RestApiService> getSources() {
    return null;
  }
  public abstract List<String> fetchNames(OPTIONS options) throws ContextException;
  public abstract ReportDataSource execute(OPTIONS options) throws Exception;

  public static void setMarkers(int[] markers) {
    QueryProvider.markers = markers;
  }

  public static int[] getMarkers() {
    return markers;
  }
}
