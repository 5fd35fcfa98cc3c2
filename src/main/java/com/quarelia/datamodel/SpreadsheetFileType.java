/*
 * Describes the spreadsheet input format: which product names it appears under, depending on
 * licensing and feature switches, which loader and reader objects serve it, and which layout
 * applies given its refresh and recalculation settings. A static block fills a three-entry string
 * table, read by resolveName, before the single INSTANCE is created. Validation accepts any
 * options.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataSource2;
import com.quarelia.FeatureFlags;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.Settings3;
import com.quarelia.util.ContextException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SpreadsheetFileType extends DataFormat<OmniReaderOptions> {
  static {
    {
      // decode the string table, chunk by chunk
      final String[] strings = new String[3];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      int chunkLength = 7;
      int pos = -1;
      // Same chunked scheme as the delimited format but with one part and a fixed key: each
      // chunk's length is the character just after the previous chunk.
      if (packed.length() > 0) while (true) {
        pos++;
        final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 84;
              break;
            case 1:
              mask = 3;
              break;
            case 2:
              mask = 15;
              break;
            case 3:
              mask = 109;
              break;
            case 4:
              mask = 58;
              break;
            case 5:
              mask = 74;
              break;
            default:
              mask = 33;
              break;
          }
          chars[j] = (char) (chars[j] ^ (69 ^ mask));
          j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();
        if ((pos += chunkLength) < packedLength) {
          chunkLength = packed.charAt(pos);
        } else {
          break;
        }
      }
      stringTable = strings;
    }

    INSTANCE = new SpreadsheetFileType();
  }
  public static final SpreadsheetFileType INSTANCE;

  private static final String[] stringTable;


  private SpreadsheetFileType() {
  }

  @Override
  public void validate(OmniReaderOptions options) throws ContextException {}

  @Override
  public String[] getNames() {
    // A LinkedHashSet keeps insertion order and drops repeats, so names come out core first, then
    // extended, then advanced.
    final Set<NameFilter3> formatFeatures = new LinkedHashSet<>(3);
    formatFeatures.add(ProductRegistry.core);
    // Example: licensed with the feature setting off gives core and advanced only; unlicensed
    // gives core alone.
    if (FeatureFlags.isLicensed()) {
      if (Settings3.featureSettings.isEnabled() && FeatureFlags.isExtendedEnabled()) formatFeatures.add(ProductRegistry.extended);
      formatFeatures.add(ProductRegistry.advanced);
    }
    final List<String> formatNamesList = new ArrayList<>();
    for (NameFilter3 formatFeature : formatFeatures) {
      formatNamesList.add(formatFeature.name);
    }
    final String[] formatNamesArray = formatNamesList.toArray(new String[formatNamesList.size()]);
    return formatNamesArray;
  }

  @Override
  public OmniReaderOptions createOptions(String name) {
    return new OmniReaderOptions();
  }

  @Override
  public AbstractDataReader2 getSerializer() {
    return new ModelFileLoader();
  }

  @Override
  public DataLoaderBase<?> createReader(OmniReaderOptions options, DataSource2 dataSource, FormatSettings context) throws IOException {
    return new DataReader2(
        options,
        dataSource,
        context
        );
  }

  @Override
  public FormatHandler<OmniReaderOptions, ?> getHandler() {
    return QueryResultFormatHandler.INSTANCE;
  }


  @Override
  protected String resolveName(String extension) {
    // Only an exact, case-sensitive match on the table's entry 1 selects entry 0; every other
    // extension maps to entry 2, and a null extension throws a NullPointerException.
    if (extension.equals(stringTable[1])) {
      return stringTable[0];
    } else {
      return stringTable[2];
    }
  }

  @Override
  public ChartLayout createLayout(OmniReaderOptions options) {
    // The default filter is used only when refresh is disabled and no formula recalculation is
    // requested; either setting alone switches to the legacy root.
    if (
        (options.dataRefresh == DataRefreshMode.DISABLED)
        &&
        (options.formulaRecalculation == FormulaRecalculationMode.NONE)
      )
      return IsdFormats.defaultFilter();
    else
      return LegacySingleton.INSTANCE.getRoot();
  }


}
