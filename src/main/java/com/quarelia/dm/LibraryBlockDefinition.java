package com.quarelia.dm;

import com.quarelia.ParameterValue;
import com.quarelia.datamodel.Controller2;
import com.quarelia.CheckItemListener;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ProcessException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.LibraryBlockOptions;
import com.quarelia.datamodel.TransactionService;
import com.quarelia.datamodel.QueryRunner;

public class LibraryBlockDefinition extends BeanRegistry<LibraryBlockOptions, ParameterValue> {

  public static final LibraryBlockDefinition instance;
  private static final String[] STRINGS;

  // Decodes the class's string table.
  static {
    String[] decoded = new String[7];
    int index = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0007';
    int pos = -1;
    if (encoded.length() == 0) { STRINGS = decoded; instance = new LibraryBlockDefinition(); } else outer: while (true) {
      int key = 17;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCheck = limit;
            char[] bufferRef = buffer;
            int keyRef = keyCopy;
            limit = limitCheck;
            if (limitCheck <= charIndex) {
              String value = new String(buffer).intern();
              int limitRef = limit;
              switch (mode) {
                case 0:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    break;
                  }
                  STRINGS = decoded;
                  instance = new LibraryBlockDefinition();
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\r';
                  pos = -1;
                  break;
              }
              key = 19;
              pos++;
              chunk = encoded.substring(pos, pos + chunkLength);
              pass = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixKey = keyCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outKey = mixKey;
            char current = target[targetIndex];
            int salt;
            switch (charIndex % 7) {
              case 0:
                salt = 103;
                break;
              case 1:
                salt = 93;
                break;
              case 2:
                salt = 8;
                break;
              case 3:
                salt = 11;
                break;
              case 4:
                salt = 78;
                break;
              case 5:
                salt = 84;
                break;
              default:
                salt = 117;
                break;
            }
            out[outIndex] = (char) (current ^ (outKey ^ salt));
            charIndex++;
            if (keyCopy != 0) {
              pending = 1;
              break;
            }
            mixKey = keyCopy;
            target = buffer;
            targetIndex = keyCopy;
          }
        }
      }
    }
  }
  
  public LibraryBlockDefinition() {}

  @Override
  public String getInternalName() {
    return STRINGS[0];
  }

  @Override
  public String getTitle() {
    return STRINGS[4];
  }

  @Override
  public String getLabel() {
    return STRINGS[3];
  }

  @Override
  public String getIconName() {
    return STRINGS[5];
  }

  @Override
  public String getCategory() {
    return com.quarelia.datamodel.BlockCategories.DATA;
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public List<ConnectorParameter> getDeclaredParameters(LibraryBlockOptions options) {
    // A single optional, numbered var-arg input.
    List<ConnectorParameter> ret = new ArrayList<>(1);

    ConnectorParameter In = new ConnectorParameter();
    In.name = STRINGS[1];
    In.optional = true;
    In.isVarArg = true;
    In.varArgNumbered = true;
    In.varArgNameFirst = STRINGS[6];
    In.varArgNameSubsequent = STRINGS[6];
    
    ret.add(In);
    return ret;
  }

  @Override
  @Deprecated
  public int getMinInputs() {
    throw new IllegalStateException();
  }

  @Override
  @Deprecated
  public int getMaxInputs() {
    throw new IllegalStateException();
  }

  @Override
  @Deprecated
  public List<ConnectorParameter> getLegacyParameters() {
    throw new IllegalStateException();
  }

  @Override
  public Class<LibraryBlockOptions> getParamsClass() {
    return LibraryBlockOptions.class;
  }

  @Override
  public LibraryBlockOptions createDefaultOptions() {
    return new LibraryBlockOptions();
  }

  @Override
  public List<ConnectorParameter> getParameters(LibraryBlockOptions options) {
    return BlockSupport.instance.getParameters(options);
  }

  @Override
  protected void validateInputs(Block<LibraryBlockOptions> block) throws ProcessException {
    BlockSupport.instance.execute(block, TransactionService.getInstance().getEnvironment());
  }

  @Override
  public void loadOptions(com.quarelia.datamodel.BlockWrapper<LibraryBlockOptions> fromOptionsState, boolean backgroundApply) {
    super.loadOptions(fromOptionsState, backgroundApply);
    applyLanguage(fromOptionsState);
  }

  @Override
  protected void copyOptions(com.quarelia.datamodel.BlockWrapper<LibraryBlockOptions> before, com.quarelia.datamodel.BlockWrapper<LibraryBlockOptions> after) {
    super.copyOptions(before, after);
    applyLanguage(after);
  }

  private void applyLanguage(com.quarelia.datamodel.BlockWrapper<LibraryBlockOptions> state) {
    state.options.languageOptions.createLanguage().configure(state.options.languageOptions, getSettings());
  }

  private ExecutionEnvironment getSettings() {
    return TransactionService.getInstance().getEnvironment();
  }

  @Override
  public AbstractQueryRunner<LibraryBlockOptions> create(ExecutionContext2<LibraryBlockOptions> context) {
    return new AiCustomQueryRunner<>(context);
  }
  
  @Override
  public Controller2<LibraryBlockOptions> createSettings(LibraryBlockOptions options) {
    // No preview
    return null;
  }

  @Override
  public List<RestApiService> getEntries() {
    return BlockSupport.instance.getRestApis();
  }

  @Override
  public com.quarelia.datamodel.PartitioningOptions getPartitioning(LibraryBlockOptions options) {
    return options.partitioning;
  }

  @Override
  public boolean isAvailable() {
    return BlockSupport.instance.isAvailable();
  }

  @Override
  protected Filter2 createRunner(final Block<LibraryBlockOptions> block) {
    return Task2.buildPlan(block, getParameters(block.getOptions()));
  }

  @Override
  public boolean isCacheable() {
    return false;
  }

  @Override
  public String getDescription() {
    return STRINGS[2];
  }

  @Override
  public String describe(CheckItemListener service) {
    return describeItem(service);
  }

  public static String describeItem(CheckItemListener service) {
    return BlockSupport.instance.describe(service);
  }

  @Override
  public String getSummary(Block<? extends LibraryBlockOptions> block) {
    return BlockSupport.instance.getSummary(block);
  }

  @Override
  public List<String> getWarnings() {
    return BlockSupport.instance.getWarnings();
  }

  @Override
  public int[] getInputIndices(List<ConnectorParameter> inputs) {
    return IntStream.range(1, inputs.size()).toArray();
  }

  @Override
  public com.quarelia.datamodel.AbstractVallProvider<ParameterValue> getSchema() {
    return null;
  }
  
  @Override
  public boolean isValid(LibraryBlockOptions options) {
    return BlockSupport.instance.isValid(options);
  }
  
  @Override
  public boolean isAvailable(LicenceFeatures licence) {
    if(!licence.canUseCustomBlocks) return false;
    if(!licence.canUseBlocksLibrary) return false;
    return true;
  }
}
