/*
 * Base for report-type models: each subclass must say whether it is embedded, and may override the
 * type code, display name and value parsing, which otherwise throw UnsupportedOperationException.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;

public abstract class AbstractReportType<D extends AbstractReportType<D, C, P>, C extends HostEndpoint<D, C, P>, P extends ServerSettingsPanel<D, C, P>> extends DatabaseModelBase<D, C, P> {
  public abstract boolean isEmbedded();

  public int getTypeCode() {
    throw new UnsupportedOperationException();
  };

  public String getDisplayName() {
    throw new UnsupportedOperationException();
  };

  public int parseValue(String text) throws LocalizedException2 {
    throw new UnsupportedOperationException();
  };

}
