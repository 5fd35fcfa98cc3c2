package com.quarelia.datamodel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import javax.xml.stream.XMLStreamException;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LongCompare;

public class PresetFieldValidator extends DataFormat<XmlReaderOptions> {
  public static final PresetFieldValidator INSTANCE;

  @Override
  public String[] getNames() {
    return fieldNames;
  }

  @Override
  public XmlReaderOptions createOptions(String designDirPath) {
    return new XmlReaderOptions();
  }

  @Override
  public void updateOptions(XmlReaderOptions options, XmlReaderOptions copyTo) {
    super.updateOptions(options, copyTo);
    if (!Objects.equals(options.presetOptions.preset, copyTo.presetOptions.preset)) {
      copyTo.presetOptions.presetErrMsg = null;
    }
  }

  @Override
  public XmlReaderOptions sanitize(XmlReaderOptions options) {
    if ((options.presetOptions.preset != null) && !PresetOptions.isCustomPreset(options.presetOptions)) {
      return new XmlReaderOptions();
    }
    return options;
  }

  @Override
  public void validate(XmlReaderOptions options) throws ContextException {
    final int[] currentState = getState();
    if (options.presetOptions.presetErrMsg != null) {
      throw new ContextException(options.presetOptions.presetErrMsg);
    }

    if (!JsonPath2.isValidJsonPath(options.recordPath)) {
      throw new ContextException(messages[3] + options.recordPath + messages[1]);
    }

    final List<JsonPath2> fields = options.fieldsToCapture;
    final TreeSet<String> fieldNames = new TreeSet<>(LongCompare.INSTANCE);
    final TreeSet<String> fieldPaths = new TreeSet<>(LongCompare.INSTANCE);
    for (JsonPath2 field : fields) {
      fieldNames.add(field.fieldName);
      fieldPaths.add(field.path);
      if (!field.isValid()) {
        if (field.path == null || field.path.length() <= 0) {
          throw new ContextException(messages[7]);
        } else {
          throw new ContextException(messages[0] + field.path + messages[8]);
        }
      }
      if (currentState == null) {
        break;
      }
    }

    if (fields.size() != fieldPaths.size()) {
      throw new ContextException(messages[6]);
    }
    if (fields.size() != fieldNames.size()) {
      throw new ContextException(messages[4]);
    }
    if (Bean.guardValues() == null) {
      setState(new int[1]);
    }
  }

  @Override
  public AbstractDataReader2 getSerializer() {
    return XmlDataReader.INSTANCE;
  }

  @Override
  public FormatHandler<XmlReaderOptions, ?> getHandler() {
    return null;
  }

  @Override
  protected String resolveName(String part) {
    return messages[5];
  }

  @Override
  public ChartLayout createLayout(XmlReaderOptions options) {
    return LegacySingleton.INSTANCE.getRoot();
  }

  @Override
  public DataLoaderBase<?> createReader(XmlReaderOptions options, DataSource2 file, FormatSettings settings)
      throws ContextException, IOException {
    return new RecordPathLoader(options, file, settings);
  }

  @Override
  public PresetUpdate createUpdate(BlockOptions selected, XmlReaderOptions options, ContentSource source, Transformer2 transformer) {
    return PresetOptionsUpdater.createFromOptions(options, source, transformer);
  }

  @Override
  public PresetUpdate createUpdate(Boolean choose, Boolean preview, BlockOptions selected, XmlReaderOptions options, ContentSource source, Transformer2 transformer) {
    if (options != null && !PresetOptions.isCustomPreset(options.presetOptions)) {
      return PresetOptionsUpdater.createFromOptions(options, source, transformer);
    } else {
      return super.createUpdate(choose, preview, selected, options, source, transformer);
    }
  }

  public XmlReaderOptions readOptions(FileLocationOptions2 file) throws IOException, ContextException, XMLStreamException {
    final List<?> records = RecordsSource.open(file.getTarget().getConnector().connect(file).open(), true, file).read(8);
    final PresetXmlReaderOptions presetJsonReaderOptions = (PresetXmlReaderOptions) records.get(0);
    return (presetJsonReaderOptions != null) ? presetJsonReaderOptions.createOptions() : null;
  }

  @Override
  public Charset getCharset(XmlReaderOptions options) {
    return Charsets.UTF8Alias;
  }
  private static int[] state;
  private static final String[] messages;
  static {
    String[] decoded = new String[10];
    int[] initialState = new int[3];
    int count = 0;
    String source = "";
    int length = "".length();
    setState(initialState);
    char chunk = '\u0010';
    int pos = -1;
    if (source.length() == 0) { messages = decoded; INSTANCE = new PresetFieldValidator(); fieldNames = new String[] { messages[2], messages[9] }; } else outer: while (true) {
      int seed = 30;
      pos++;
      String part = source.substring(pos, pos + chunk);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = seed;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0: {
                  decoded[count++] = value;
                  if ((pos += chunk) < length) {
                    chunk = source.charAt(pos);
                    break;
                  }
                  messages = decoded;
                  INSTANCE = new PresetFieldValidator();
                  String[] names = new String[2];
                  String[] all = PresetFieldValidator.messages;
                  names[0] = all[2];
                  names[1] = all[9];
                  fieldNames = names;
                  break outer;
                }
                default:
                  decoded[count++] = value;
                  if ((pos += chunk) < length) {
                    chunk = source.charAt(pos);
                    continue outer;
                  }
                  source = "";
                  length = "".length();
                  chunk = '\u000e';
                  pos = -1;
                  break;
              }
              seed = 33;
              pos++;
              part = source.substring(pos, pos + chunk);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = key;
          char[] target = chars;
          int at = index;
          while (true) {
            char ch = target[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 121;
                break;
              case 1:
                salt = 89;
                break;
              case 2:
                salt = 29;
                break;
              case 3:
                salt = 25;
                break;
              case 4:
                salt = 26;
                break;
              case 5:
                salt = 37;
                break;
              default:
                salt = 10;
                break;
            }
            target[at] = (char) (ch ^ (mask ^ salt));
            index++;
            if (key != 0) {
              decoding = 1;
              break;
            }
            mask = key;
            target = chars;
            at = key;
          }
        }
      }
    }
  }
  private static final String[] fieldNames;
  public static void setState(int[] arg0) {
    state = arg0;
  }
  public static int[] getState() {
    return state;
  }
}
