/*
 * Pipeline step that runs an R script over its input data and returns a table. applyOptions checks
 * that a script with at least one input is configured. performChanges, when preparing to run,
 * compares the script's input count with the resolver's parameter count. runAction then builds a
 * PROTOCOL_PLAIN source from the script and its input option values and runs it on the target
 * value. Equality, hashing and copying extend the parent's handling to the action field.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionExecutor;
import com.quarelia.ActionOption;
import com.quarelia.ValueResolver;
import com.quarelia.CodedException;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ActionException;
import com.quarelia.util.ActionWarning;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

public class StatisticsStep extends AbstractDatasetView<StepKind, StatisticsStep, ScriptPanel> {

  /**
   * The no-arg constructor always sets this field. The copy paths leave it null when the source's
   * action is null, and the equality and hash methods allow for that.
   */
  public RScriptStep action;
  private static final String[] messages;

  // XOR-decodes the message keys; each packed string holds length-prefixed segments
  static {
    // Seven slots, matching the indexes 0 to 6 used by the warning and error paths below.
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '"';
    int offset = -1;
    int key = 10;
    boolean secondPart = false;
    if (packed.length() > 0) while (true) {
      // The pre-increment moves offset from -1 to 0 on the first round. On later rounds it steps
      // past the length char, landing on the segment's first char.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 29;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 51;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // When the current string runs out, the loop switches once to the second string, with its
      // own key and first length. It stops after that string is used up too.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = ' ';
      offset = -1;
      key = 91;
    }
    messages = decoded;
  }

  public StatisticsStep() {
    this.action = new RScriptStep();
  }

  @Override
  public StepKind getDataset() {
    return StepKind.SCRIPT;
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  @Override
  public void applyOptions(boolean activate) throws ActionException {
    // A missing script is reported before an empty input list, and both cases throw ActionWarning.
    if (action.script == null) {
      throw new ActionWarning(messages[3]);
    } else if (action.script.inputData == null || action.script.inputData.length == 0) {
      throw new ActionWarning(messages[6]);
    }
  }

  @Override
  protected void performChanges(ValueResolver params, boolean forRunning) throws CodedException, ActionException {
    // The checks run only when preparing to run and only when a script with an input array is set;
    // otherwise the method does nothing.
    if (action.script != null && action.script.inputData != null) {
      if (forRunning) {
        // A positive difference means more script inputs than parameters. For example, 4 inputs
        // and 1 parameter give 3, which throws an ActionException carrying 3 in its message. A gap
        // of exactly one in either direction throws only an ActionWarning, and 0 passes.
        final int difference = action.script.inputData.length - params.getParameterCount();
        if ( difference == 1) {
          throw new ActionWarning(messages[4]);
        } else if (difference > 1) {
          final String format = Messages.format(messages[1], difference);
          throw new ActionException(format);
        } else if (difference == -1) {
          throw new ActionWarning(messages[5]);
        } else if (difference < -1) {
          final String format = Messages.format(messages[0], Math.abs(difference));
          throw new ActionException(format);
        }
      }
    }
  }

  @Override
  protected ActionExecutor createExecutor(ActionOption... actionOption) {
    RScriptStep run = action.createExecutor();
    // Copying into a FieldValue[] requires every option to be a FieldValue; otherwise
    // Arrays.copyOf throws ArrayStoreException.
    run.sources = java.util.Arrays.copyOf(actionOption, actionOption.length, com.quarelia.FieldValue[].class);
    return run;
  }

  @Override
  protected DataTable runAction(ValueResolver params, final boolean cancelSelection, FormatSettings formatSettings) throws ActionException, CodedException {
    Node2 sas = new Node2<>( action.script, action.inputOptionValues);
    ColumnSource f = new PROTOCOL_PLAIN(this, sas, formatSettings, params);
    try {
      return f.run(params.getTargetValue());
    } catch (CodedException e) {
      throw e;
    } catch (Exception e) {
      throw ErrorInfo.create(Messages.getString(messages[2]), null, e);
    }
  }

  @Override
  public boolean isSkippable() {
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualNested(final Bean _other, final NullResultPolicy _policy) {
    if ( ! super.isEqualNested(_other, _policy)) {
      return false;
    }
    final StatisticsStep _o = (StatisticsStep) _other;
    // Two actions match if they are the same reference, or both are non-null and nested-equal
    // under the policy. A single null makes them unequal.
    if (this.action != _o.action) {
      if (this.action == null || _o.action == null || ! BeanUtils3.equalsNested(this.action, _o.action, _policy)) 
        return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqual(final Bean _other) {
    if ( ! super.isEqual(_other)) {
      return false;
    }
    final StatisticsStep _o = (StatisticsStep) _other;
    if (this.action != _o.action) {
      // Here the action's own isEqual is used instead of the nested helper.
      if (this.action == null || _o.action == null || ! this.action.isEqual((Bean) _o.action)) 
        return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int _hash = super.hashCode();
    _hash = 31 * _hash + (action == null ? 0 : action.hashCode());
    return _hash;
  }

  public StatisticsStep(final StatisticsStep _other, final ArgumentHolder _holder) {
    super(_other, null);
    // A new RScriptStep is built from the other step's action, so the two steps do not hold the
    // same action object.
    this.action = (_other.action == null ? null : new RScriptStep(_other.action, null));
  }

  @MethodAnnotation
  protected void copyFields(final StatisticsStep _other) {
    super.copyFields(_other);
    // Replaces this step's action with a fresh copy after the parent has copied its own fields.
    this.action = (_other.action == null ? null : new RScriptStep(_other.action, null));
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new StatisticsStep(this, null);
  }

}
