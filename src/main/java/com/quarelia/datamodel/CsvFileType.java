/*
 * Describes the delimited-text input format: its names, how a tab-separated variant is chosen, how
 * separator and quote settings are checked, and which reader, serializer, handler and detector
 * objects serve it. A static block fills the private string table that most methods index into,
 * then creates the single INSTANCE, so every method relies on that block having finished. The
 * detector returned by createUpdate runs only when a caller asks for automatic detection.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataSource2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValueUtils;

import java.nio.charset.Charset;

public class CsvFileType extends DataFormat<DelimitedReaderOptions> {
  static {
    {
      // decode the string table from two packed parts, chunk by chunk
      final String[] strings = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 41;
      int pos = -1;
      int key = 11;
      boolean lastPart = false;
      setSharedTable(new int[2]);
      // Each chunk is read starting one past pos; after a chunk, the character at the new pos
      // gives the next chunk's length, and the pos++ at the loop top skips that length character.
      // Example: the first chunk spans 0 to 40 and its successor's length is read from index 41.
      if (packed.length() > 0) while (true) {
        pos++;
        final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
        int j = 0;
        do {
          int mask;
          // The XOR mask cycles through seven values by position within the chunk and is combined
          // with the current part's key.
          switch (j % 7) {
            case 0:
              mask = 68;
              break;
            case 1:
              mask = 123;
              break;
            case 2:
              mask = 38;
              break;
            case 3:
              mask = 3;
              break;
            case 4:
              mask = 96;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 108;
              break;
          }
          chars[j] = (char) (chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();
        // When the first part is used up, the loop restarts on the second part with its own key
        // and first chunk length; the lastPart flag ends the loop after that part.
        if ((pos += chunkLength) < packedLength) {
          chunkLength = packed.charAt(pos);
        } else if (!lastPart) {
          packed = "";
          packedLength = packed.length();
          chunkLength = 37;
          pos = -1;
          key = 3;
          lastPart = true;
        } else {
          break;
        }
      }
      stringTable = strings;
    }

    // Created after stringTable is assigned, because the methods this instance exposes read from
    // that table.
    INSTANCE = new CsvFileType();
  }

  public static final CsvFileType INSTANCE;


  /**
   * Set to a fresh two-element array during class initialization; it is otherwise only read and
   * written through the public static accessors.
   */
  private static int[] sharedTable;

  private static final String[] stringTable;


  private CsvFileType() {
  }


  @Override
  public String[] getNames() {
    return new String[] {stringTable[1], stringTable[5]};
  }

  @Override
  public DelimitedReaderOptions createOptions(String pattern) {
    final DelimitedReaderOptions options = new DelimitedReaderOptions();
    // The comparison ignores case, and any other pattern, null included, keeps the default
    // separator.
    if (stringTable[2].equalsIgnoreCase(pattern)) {
      options.cellSeparatorCharacter = "\t";
    }
    return options;
  }

  @Override
  public void validate(DelimitedReaderOptions options) throws ContextException {
    SmallSizeListener.validate(options.tableDataOptions);
    // A null separator or quote passes; a set value must be exactly one character, so an empty
    // string or a two-character string both fail.
    if ((options.cellSeparatorCharacter != null) && (options.cellSeparatorCharacter.length() != 1)) {
      throw new ContextException(stringTable[0]);
    }
    if ((options.cellQuoteCharacter != null) && (options.cellQuoteCharacter.length() != 1)) {
      throw new ContextException(stringTable[4]);
    }
  }

  @Override
  public AbstractDataReader2 getSerializer() {
    return new TableDataParser();
  }

  @Override
  public DataLoaderBase<?> createReader(DelimitedReaderOptions options, DataSource2 dataSource, FormatSettings context) {
    return new DelimitedSource(
        options,
        dataSource,
        context
        );
  }

  @Override
  public FormatHandler<DelimitedReaderOptions, ?> getHandler() {
    return CsvReaderConverter.INSTANCE;
  }


  @Override
  public void updateOptions(DelimitedReaderOptions current, DelimitedReaderOptions newOptions) {
    // Syncing happens only when the table options differ, which avoids touching equal settings.
    if (!ValueUtils.equalObjects(current.tableDataOptions, newOptions.tableDataOptions)) {
      SmallSizeListener.sync(current.tableDataOptions, newOptions.tableDataOptions);
    }
  }

  @Override
  public DelimitedReaderOptions sanitize(DelimitedReaderOptions options) {
    return options;
  }


  @Override
  protected String resolveName(String string) {
    return stringTable[3];
  }

  @Override
  public ChartLayout createLayout(DelimitedReaderOptions options) {
    return FilterBuilder
      .of(DetectionStrategy.forMode(DetectionMode.DETECTED))
      .orElse(
          DetectionStrategy.fallbackFor(DetectionMode.NONE)
          );
  }

  @Override
  public PresetUpdate createUpdate(BlockOptions options, DelimitedReaderOptions readerOptions, ContentSource contentSource, Transformer2 transformer) {
    return new CsvFormatDetector((FileSourceOptions)options, contentSource, transformer);
  }

  @Override
  public PresetUpdate createUpdate(Boolean autoDetect, Boolean autoDetectFormat, BlockOptions options, DelimitedReaderOptions readerOptions, ContentSource contentSource, Transformer2 transformer) {
    // A null flag counts as false, so a detector is built only when at least one flag is
    // explicitly true.
    if ((autoDetect!=null && autoDetect) || (autoDetectFormat!=null && autoDetectFormat)) {
      return new CsvFormatDetector((FileSourceOptions)options, contentSource, transformer);
    } else {
      return null;
    }
  }

  @Override
  public Charset getCharset(DelimitedReaderOptions options) {
    // Charset.forName throws an IllegalArgumentException for a null encoding and an
    // UnsupportedCharsetException for an unknown one.
    return Charset.forName(options.encoding);
  }

  public static void setSharedTable(final int[] some) {
    sharedTable = some;
  }

  public static int[] getSharedTable() {
    return sharedTable;
  }
}
