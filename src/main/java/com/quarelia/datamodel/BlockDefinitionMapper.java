/*
 * Builds a CustomBlockManifest from a BlockData, the block's public definition, by copying and
 * reshaping its fields. toBlockDefinition runs four copy steps in a fixed order: common fields,
 * output connectors, language settings and custom options. Any of these steps may throw
 * IllegalStateException or IllegalArgumentException on an unsupported API mode, language or option
 * kind. Each option is sent by its runtime meta type to a converter. Every converter shares
 * copyOptionBase and reads its default from one values map keyed by option name. Exception
 * messages and script filenames come by index from a static string table filled when the class
 * loads.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ChoiceMeta;
import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

public class BlockDefinitionMapper {
  /**
   * Shared mapper instance; it keeps no per-call state, so callers can reuse it for any number of
   * blocks.
   */
  public static final BlockDefinitionMapper INSTANCE = new BlockDefinitionMapper();

  /**
   * The steps run in a fixed order, so a bad API mode fails in copyCommonFields before any later
   * step runs. The returned manifest is always a new object.
   */
  public CustomBlockManifest toBlockDefinition(BlockData block) {
    CustomBlockManifest def = new CustomBlockManifest();
    copyCommonFields(def, block);
    copyOutputConnectors(def, block);
    copyLanguageSettings(def, block);
    copyCustomOptions(def, block);
    return def;
  }

  /**
   * Only Python and R language options carry a script body; any other languageOptions, null
   * included, falls through to the exception.
   */
  public String getScriptBody(BlockData block) {
    if (block.languageOptions instanceof PythonCustomBlockOptions) {
      return ((PythonCustomBlockOptions) block.languageOptions).scriptBody;
    } else if (block.languageOptions instanceof RCustomBlockOptions) {
      return ((RCustomBlockOptions) block.languageOptions).scriptBody;
    } else {
      throw new IllegalStateException(strings[7]);
    }
  }

  private void copyCommonFields(CustomBlockManifest result, BlockData block) {
    result.apiVersion = block.apiVersion;
    result.description = block.description;
    result.icon = block.icon;
    result.introductoryText = block.introductoryText;
    result.isResourceIntensiveScript = block.isResourceIntensiveScript;
    result.showPartitioning = block.showPartitioning;
    result.tags = block.tags;
    result.designLock = block.designLock;

    // Only STREAM_TRANSFORM and BATCH are mapped. Any other constant reaches the default and
    // throws with the mode appended to the message. A null apiMode makes the enum switch itself
    // throw NullPointerException before any case is tried.
    switch (block.apiMode) {
      case STREAM_TRANSFORM:
        result.apiMode = MouseHandler2.STREAM_TRANSFORM;
        break;
      case BATCH:
        result.apiMode = MouseHandler2.BATCH;
        break;
      default:
        throw new IllegalStateException(strings[5] + block.apiMode);
    }

    result.category = block.category;
    result.subcategory = block.subcategory;
  }

  /**
   * Sets language, executable version, Docker settings and script filename. Only the Python branch
   * copies dependencies; for R, result.dependencies keeps whatever value CustomBlockManifest
   * starts with.
   */
  private void copyLanguageSettings(CustomBlockManifest result, BlockData block) {
    if (block.languageOptions instanceof PythonCustomBlockOptions) {
      PythonCustomBlockOptions options = (PythonCustomBlockOptions) block.languageOptions;
      result.language = ScriptLanguage.PYTHON;
      result.dependencies = options.dependencies;
      result.executableVersion = options.executable;
      // convertDockerOptions never returns null, so result.docker is always set even when the
      // block has no Docker options.
      result.docker = convertDockerOptions(options.dockerOptions);
      result.scriptFilename = strings[3];
    } else if (block.languageOptions instanceof RCustomBlockOptions) {
      RCustomBlockOptions options = (RCustomBlockOptions) block.languageOptions;
      result.language = ScriptLanguage.R;
      result.executableVersion = options.executable;
      result.docker = convertDockerOptions(options.dockerOptions);
      result.scriptFilename = strings[0];
    } else {
      throw new IllegalStateException(strings[2]);
    }
  }

  /**
   * result.blockOutputs is always a new list. A null connector list gives an empty list rather
   * than null, and connector order is kept.
   */
  private void copyOutputConnectors(CustomBlockManifest result, BlockData block) {
    result.blockOutputs = new ArrayList<>();
    if (block.outputConnectors != null)
      for (ConnectorParameter outPort : block.outputConnectors)
        result.blockOutputs.add(convertOutputConnector(outPort));
  }

  private DockerCustomBlockPublicOption convertDockerOptions(CustomBlockDockerOptions dockerOptions) {
    DockerCustomBlockPublicOption converted = new DockerCustomBlockPublicOption();

    // With null input the returned object still exists, but its four fields keep their initial
    // values.
    if (dockerOptions != null) {
      converted.customBaseImage = dockerOptions.customBaseImage;
      converted.customSystemLibraries = dockerOptions.customSystemLibraries;
      converted.installQuareliaRepLibraries = dockerOptions.installQuareliaRepLibraries;
      converted.useCustomBaseImage = dockerOptions.useCustomBaseImage;
    }

    return converted;
  }

  /**
   * The names are changed on the way: title becomes displayName, name becomes id, and description
   * becomes tooltip.
   */
  private BlockOutputSpec convertOutputConnector(ConnectorParameter outPort) {
    BlockOutputSpec outputConnector = new BlockOutputSpec();
    outputConnector.displayName = outPort.title;
    outputConnector.id = outPort.name;
    outputConnector.label = outPort.label;
    outputConnector.tooltip = outPort.description;
    return outputConnector;
  }

  /**
   * Options are added in metaItems order. block.customOptions and its metaItems must not be null,
   * or the loop throws NullPointerException. All options share the one values map.
   */
  private void copyCustomOptions(CustomBlockManifest result, BlockData block) {
    result.options = new ArrayList<>();
    for (CustomOptionItemMeta meta : block.customOptions.metaItems) {
      result.options.add(convertOption(meta, block.customOptions.values));
    }
  }

  /**
   * Picks a converter by the runtime class of optionMeta, trying the checks in the order listed.
   * An unknown type throws IllegalArgumentException naming its simple class name. A null
   * optionMeta fails every instanceof check, and then getClass throws NullPointerException.
   */
  private CustomBlockPublicOption convertOption(CustomOptionItemMeta meta, Map<String, Object> values) {
    if (meta.optionMeta instanceof TextCustomOptionMeta)
      return convertTextOption((TextCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof IntegerCustomOptionMeta)
      return convertNumberOption((IntegerCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof DecimalCustomOptionMeta)
      return convertSliderOption((DecimalCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof BooleanCustomOptionMeta)
      return convertBooleanOption((BooleanCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof FieldCustomOptionMeta)
      return convertFieldListOption((FieldCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof FieldSelectorOptions)
      return convertTypedListOption((FieldSelectorOptions) meta.optionMeta, values);
    else if (meta.optionMeta instanceof FileCustomOptionMeta)
      return convertStringOption((FileCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof ChoiceCustomOptionMeta)
      return convertChoiceOption((ChoiceCustomOptionMeta) meta.optionMeta, values);
    else if (meta.optionMeta instanceof PasswordCustomOptionMeta)
      return convertHeaderOption((PasswordCustomOptionMeta) meta.optionMeta);
    else
      throw new IllegalArgumentException(strings[1] + meta.optionMeta.getClass().getSimpleName());
  }

  /**
   * Copies the five fields every option kind shares; every converter calls this first.
   */
  private void copyOptionBase(CustomBlockPublicOption result, CustomOptionMeta optionData) {
    result.description = optionData.description;
    result.groupTitle = optionData.groupTitle;
    result.name = optionData.name;
    result.title = optionData.title;
    result.width = optionData.width;
  }

  private TextCustomBlockPublicOption convertTextOption(TextCustomOptionMeta option, Map<String, Object> values) {
    TextCustomBlockPublicOption textOption = new TextCustomBlockPublicOption();
    copyOptionBase(textOption, option);
    textOption.mandatory = option.mandatory;
    // A missing key and a null value are treated alike and leave defaultValue unset. A stored
    // value that is not a String throws ClassCastException.
    if (values.get(option.name) != null)
      textOption.defaultValue = (String) values.get(option.name);
    return textOption;
  }

  private IntegerCustomBlockPublicOption convertNumberOption(IntegerCustomOptionMeta option, Map<String, Object> values) {
    IntegerCustomBlockPublicOption numberOption = new IntegerCustomBlockPublicOption();
    copyOptionBase(numberOption, option);
    numberOption.mandatory = option.mandatory;
    numberOption.numMax = option.numMax;
    numberOption.numMin = option.numMin;
    numberOption.showAsSlider = option.showAsSlider;
    // The stored value must be a Double. A boxed Integer or Long throws ClassCastException.
    // longValue truncates toward zero: 3.7 gives 3 and -3.7 gives -3.
    if (values.get(option.name) != null)
      numberOption.defaultValue = ((Double) values.get(option.name)).longValue();
    return numberOption;
  }

  private DoubleCustomBlockPublicOption convertSliderOption(DecimalCustomOptionMeta option, Map<String, Object> values) {
    DoubleCustomBlockPublicOption result = new DoubleCustomBlockPublicOption();
    copyOptionBase(result, option);
    result.mandatory = option.mandatory;
    result.numMax = option.numMax;
    result.numMin = option.numMin;
    result.showAsSlider = option.showAsSlider;
    // The stored value is cast straight to Double, so a number stored as another boxed type throws
    // ClassCastException.
    if (values.get(option.name) != null)
      result.defaultValue = (Double) values.get(option.name);
    return result;
  }

  private BooleanCustomBlockOption convertBooleanOption(BooleanCustomOptionMeta option, Map<String, Object> values) {
    BooleanCustomBlockOption result = new BooleanCustomBlockOption();
    copyOptionBase(result, option);

    // This is the only converter that fills in a fallback: a missing or null value gives false
    // rather than leaving the default unset.
    if (values.get(option.name) != null)
      result.defaultValue = (Boolean) values.get(option.name);
    else
      result.defaultValue = false;
    return result;
  }

  private FieldCustomBlockPublicOption convertFieldListOption(FieldCustomOptionMeta option, Map<String, Object> values) {
    FieldCustomBlockPublicOption result = new FieldCustomBlockPublicOption();
    copyOptionBase(result, option);

    result.mandatory = option.mandatory;
    // Each raw field type is mapped through BlockFieldType.of into a new ArrayList. A null list
    // becomes an empty one, so fieldTypes is never null.
    result.fieldTypes = option.fieldTypes != null ? option.fieldTypes.stream().map(BlockFieldType::of).collect(Collectors.toCollection(ArrayList::new)) : new ArrayList<>();
    result.inputIndex = option.inputIndex;

    // The default here is a single String, unlike the typed-list option, whose default is a list.
    if (values.get(option.name) != null)
      result.defaultValue = (String) values.get(option.name);

    return result;
  }

  private FieldsCustomBlockPublicOption convertTypedListOption(FieldSelectorOptions option, Map<String, Object> values) {
    FieldsCustomBlockPublicOption result = new FieldsCustomBlockPublicOption();
    copyOptionBase(result, option);

    result.mandatory = option.mandatory;
    result.fieldTypes = option.fieldTypes != null ? option.fieldTypes.stream().map(BlockFieldType::of).collect(Collectors.toCollection(ArrayList::new)) : new ArrayList<>();
    result.inputIndex = option.inputIndex;

    // The cast is unchecked, so elements are not checked against String at this point. A stored
    // list that is not an ArrayList throws ClassCastException.
    if (values.get(option.name) != null)
      result.defaultValue = (ArrayList<String>) values.get(option.name);

    return result;
  }

  private FileCustomBlockPublicOption convertStringOption(FileCustomOptionMeta option, Map<String, Object> values) {
    FileCustomBlockPublicOption result = new FileCustomBlockPublicOption();
    copyOptionBase(result, option);
    result.mandatory = option.mandatory;

    if (values.get(option.name) != null)
      result.defaultValue = (String) values.get(option.name);
    return result;
  }

  private CustomBlockChoiceOption convertChoiceOption(ChoiceCustomOptionMeta option, Map<String, Object> values) {
    CustomBlockChoiceOption result = new CustomBlockChoiceOption();
    copyOptionBase(result, option);
    result.mandatory = option.mandatory;
    // A new list is built, holding one converted entry per choice in source order. option.choices
    // must not be null.
    result.choices = new ArrayList<>();
    for (ChoiceMeta choice : option.choices) {
      result.choices.add(convertChoice(choice));
    }
    result.choicesLayoutType = ChoicesLayoutType.of(option.choicesLayoutType);
    result.isDropdown = option.isDropdown;

    if (values.get(option.name) != null)
      result.defaultValue = (String) values.get(option.name);
    return result;
  }

  private ChoiceValue convertChoice(ChoiceMeta choice) {
    ChoiceValue choiceValue = new ChoiceValue();
    choiceValue.value = choice.value;
    choiceValue.title = choice.title;
    choiceValue.description = choice.description;
    choiceValue.groupTitle = choice.groupTitle;
    // Two fields are renamed here: special becomes isSpecial, and autName becomes name.
    choiceValue.isSpecial = choice.special;
    choiceValue.name = choice.autName;
    return choiceValue;
  }

  /**
   * This converter is not given the values map, so a password option never gets a default value.
   */
  private PasswordCustomBlockPublicOption convertHeaderOption(PasswordCustomOptionMeta option) {
    PasswordCustomBlockPublicOption result = new PasswordCustomBlockPublicOption();
    copyOptionBase(result, option);
    result.mandatory = option.mandatory;
    return result;
  }

  /**
   * Indexed table filled by the static initializer. Index 0 and index 3 supply the R and Python
   * script filenames. Indexes 1, 2, 5 and 7 supply exception messages.
   */
  static private final String[] strings;
  static private final String keyOne;
  static private final String keyTwo;

  // Decodes the string table: each input holds length-prefixed segments, XOR-ed with a per-input key and a position mask.
  static {
    // Sized for eight entries. stored counts how many segments have been decoded so far and is the
    // next slot to fill.
    String[] strs = new String[8];
    int stored = 0;
    String input = "";
    int inputLength = input.length();
    int count = 8;
    int index = -1;
    int key = 125;
    boolean lastInput = false;
    if (input.length() > 0) while (true) {
      index++;
      char[] chars = input.substring(index, index + count).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period seven over each segment's positions, and each char is XOR-ed
        // with key ^ mask.
        switch (pos % 7) {
          case 0:
            mask = 1;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 110;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 93;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strs[stored++] = new String(chars).intern();
      // After a segment, the character at the new index gives the next segment's length. When the
      // input is used up, the second input is loaded with key 94. The loop stops only after that
      // second input is finished, once lastInput is true.
      if ((index += count) < inputLength) {
        count = input.charAt(index);
        continue;
      }
      if (lastInput)
        break;
      input = "";
      inputLength = input.length();
      count = 8;
      index = -1;
      key = 94;
      lastInput = true;
    }
    // keyOne and keyTwo are read only after strings is assigned, from indexes 4 and 6 of the same
    // table.
    strings = strs;
    keyTwo = strings[6];
    keyOne = strings[4];
  }
}
