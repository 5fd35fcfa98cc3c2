package com.quarelia.dm;

import com.quarelia.datamodel.FieldOptions2;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.QuestionnaireValidator;
import com.quarelia.datamodel.AnalysisTask;
import com.quarelia.datamodel.Validator;
import com.quarelia.FeatureFlags;
import com.quarelia.LicenceFeatures;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.DecisionOptions;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.AiDecisionChoices;
import com.quarelia.datamodel.BlockCategories;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.ChartLayouts;

public class DecisionBlockDefinition extends AbstractDataReader<DecisionOptions> implements EventRouter<TaskMarker>{
  
  public static final DecisionBlockDefinition instance;
  private static final String[] STRINGS;

  // Decodes the class's string table.
  static {
    String[] decoded = new String[13];
    int index = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = 'Z';
    int pos = -1;
    if (encoded.length() == 0) { STRINGS = decoded; instance = new DecisionBlockDefinition(); } else outer: while (true) {
      int key = 70;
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
                  instance = new DecisionBlockDefinition();
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u000b';
                  pos = -1;
                  break;
              }
              key = 122;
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
                salt = 9;
                break;
              case 1:
                salt = 77;
                break;
              case 2:
                salt = 90;
                break;
              case 3:
                salt = 60;
                break;
              case 4:
                salt = 38;
                break;
              case 5:
                salt = 17;
                break;
              default:
                salt = 36;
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

  private DecisionBlockDefinition() {
  }

  @Override
  public List<Validator<TaskMarker>> handlers() {
    return Collections.emptyList();
  }

  @Override
  public String getInternalName() {
    return STRINGS[2];
  }

  @Override
  public String getTitle() {
    return STRINGS[1];
  }

  @Override
  public String getLabel() {
    return STRINGS[10];
  }

  @Override
  public String getDescription() {
    return STRINGS[9];
  }

  @Override
  public String getIconName() {
    return STRINGS[11];
  }

  @Override
  public String getCategory() {
    return BlockCategories.DATA;
  }

  @Override
  public Class<DecisionOptions> getParamsClass() {
    return DecisionOptions.class;
  }

  @Override
  public List<RestApiService> getEntries() {
    return Collections.<RestApiService>singletonList(AiDecisionChoices.INSTANCE);
  }
  
  @Override
  public DecisionOptions createDefaultOptions() {
    return new DecisionOptions();
  }

  @Override
  protected void checkOptions(Block<DecisionOptions> block) throws ProcessException {
    QuestionnaireValidator.validate(block.getOptions());
    boolean hasQuestionsInput = block.inputs.size() >= 2 && block.inputs.get(1) != null;
    if (block.getOptions().questionsFromInput && !hasQuestionsInput) {
      throw new ProcessException(Messages.getMessage(STRINGS[5]));
    }
    if (!block.getOptions().questionsFromInput && hasQuestionsInput) {
      throw new ProcessException(Messages.getMessage(STRINGS[0]));
    }
  }

  @Override
  public boolean isAvailable(LicenceFeatures licence) {
    return FeatureFlags.isEnabled();
  }

  @Override
  public int getMaxInputs() {
    return 2;
  }

  @Override
  public List<ConnectorParameter> getLegacyParameters() {
    ConnectorParameter answers = new ConnectorParameter(STRINGS[3], Messages.getText(STRINGS[7]), Messages.getText(STRINGS[8]));
    ConnectorParameter questions = new ConnectorParameter(STRINGS[12], Messages.getText(STRINGS[4]), Messages.getText(STRINGS[6]));
    questions.optional = true;
    return Arrays.asList(answers, questions);
  }
  
  @Override
  public boolean isValid(DecisionOptions options) {
    return true;
  }
  
  @Override
  public AbstractReader<DecisionOptions> create(ExecutionContext2<DecisionOptions> context) {
    return new AnalysisTask(context);
  }

  @Override
  public Controller2 createSettings(DecisionOptions options) {
    if(options.questionsFromInput) return null;
    return new DecisionController(this, options);
  }

  @Override
  public ChartLayout createRequirements(final Block<DecisionOptions> block) {
    return ChartLayouts.of(FieldOptions2.emptyFieldOptions());
  }
}
