/*
 * Holds a fixed, ordered list of DataFormat providers, filled at class load. It resolves a
 * provider by name or by file extension, and a name for an extension. Lookups walk the list in
 * registration order and return the first match, so when two providers share a name the earlier
 * entry wins. fromName and fromFile fall back to the CSV provider when nothing matches.
 */
package com.quarelia.datamodel;

import com.quarelia.FileExtensions;
import com.quarelia.NameFilter3;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProviderRegistry3 {
  private static final ArrayList<DataFormat> PROVIDERS = new ArrayList<>();

  static {
    PROVIDERS.add(SpreadsheetFileType.INSTANCE);
    PROVIDERS.add(StandardFileType.INSTANCE);
    PROVIDERS.add(IsdFormats.INSTANCE);
    PROVIDERS.add(ColorUtil.instance);
    PROVIDERS.add(CsvFileType.INSTANCE);
    PROVIDERS.add(TextFormats.INSTANCE);
    PROVIDERS.add(TextDataType.INSTANCE);
    PROVIDERS.add(TableDataType.INSTANCE);
    PROVIDERS.add(PresetFieldValidator.INSTANCE);
    PROVIDERS.add(ExportSettings.INSTANCE);
    PROVIDERS.add(ProcessedDataType.INSTANCE);
    PROVIDERS.add(LogFileType.INSTANCE);
    PROVIDERS.add(ReportSourceFactory.INSTANCE);
    PROVIDERS.add(ViewFactory2.INSTANCE);
  }

  public static List<DataFormat> getProviders() {
    // Callers get a read-only view of the list itself, not a snapshot.
    return Collections.unmodifiableList(PROVIDERS);
  }

  public static DataFormat getDefault() {
    return CsvFileType.INSTANCE;
  }

  public static DataFormat fromName(String name) {
    DataFormat provider = findByName(name);
    // Unknown names resolve to CSV instead of null; use findByName to tell the two cases apart.
    return provider != null ? provider : getDefault();
  }

  public static DataFormat findByName(String name) {
    String[] keys = DataFormat.getKeys();
    Iterator<DataFormat> iterator = PROVIDERS.iterator();
    while (iterator.hasNext()) {
      DataFormat provider = iterator.next();
      String[] values = provider.getNames();
      for (int index = 0; index < values.length; index++) {
        // Names are compared without regard to case, so a name that differs only in letter case
        // still matches.
        if (ValueUtils.equalIgnoreCase(values[index], name)) {
          return provider;
        }
        if (keys == null) {
          break;
        }
      }
      if (keys == null) {
        return null;
      }
    }
    return null;
  }

  public static DataFormat fromFile(Resource resource) {
    String[] keys = DataFormat.getKeys();
    NameFilter3 extension = FileExtensions.find(resource, true, com.quarelia.pub.LicenceGuard.instance);
    for (DataFormat provider : PROVIDERS) {
      for (String value : provider.getNames()) {
        if (extension.matchesName(value)) {
          return provider;
        }
        if (keys == null) {
          break;
        }
      }
      if (keys == null) {
        break;
      }
    }
    return getDefault();
  }

  public static String getNameFor(String extension) {
    String fileName = null;
    String[] keys = DataFormat.getKeys();
    Iterator<DataFormat> iterator = PROVIDERS.iterator();
    while (iterator.hasNext()) {
      // Providers are asked in turn and the first non-null name is returned; null comes back when
      // the providers asked return none.
      fileName = iterator.next().lookupName(extension);
      if (fileName != null || keys == null) {
        break;
      }
    }
    return fileName;
  }
}
