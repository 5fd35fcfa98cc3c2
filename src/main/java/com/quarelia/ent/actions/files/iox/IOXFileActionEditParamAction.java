/*
 * Applies a list of parameter name/value overrides to a project's workflow parameter registry as
 * one IOX sub-action. execute logs an optional title and returns early on an empty list.
 * Otherwise, inside project.execute, it clones the registry, feeds each override through
 * addParamOverride into the clone, and swaps the clone in before logging each pair.
 * addParamOverride either appends a new parameter or parses the value into an existing one. The
 * copy constructor, copyFieldsFrom, copy, equality and hashCode extend the superclass bean
 * behaviour to the paramOverrides list.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.SchedulerEditParam;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.util.ActionException;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageFormatter;
import com.quarelia.Project;
import com.quarelia.RunFlags;
import com.quarelia.AppParameter;
import com.quarelia.ParamRegistry;
import com.quarelia.DefaultParameterValue;
import com.quarelia.ReportStore;
import com.quarelia.ItemInfo;

import java.io.PrintWriter;
import java.util.ArrayList;

@TypeInfo("IOXFileActionEditParamAction")
public class IOXFileActionEditParamAction extends IOXFileSubAction
{
  /**
   * Starts empty; execute treats an empty list as nothing to do, while copying, equality and
   * hashing also accept null.
   */
  public ArrayList<SchedulerEditParam> paramOverrides = new ArrayList<SchedulerEditParam>();

  public IOXFileActionEditParamAction()
  {
  }
  
  @Override
  public void execute(PrintWriter debugWriter, PrintWriter traceWriter, ItemInfo context) throws Exception {
    try {
      // The title line is printed only when customTitle is set.
      if(customTitle!=null)debugWriter.println(strings[7]+customTitle+strings[0]);
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    Project project;
    try {
      project = context.getProject();
    } catch (ActionException ex1) {
      throw unwrap(ex1);
    }
    // With no overrides, a message is logged and the project is not touched.
    if(paramOverrides.isEmpty())
    {
      debugWriter.println(strings[8]);
      return;
    }


    // Overrides are written into a clone of the workflow's registry, each at RunFlags.PROJECT; if
    // any override throws, the assignment that installs the clone is skipped and the original
    // registry stays in place.
    try { project.execute((ReportStore reportStore) -> {
            FormatSettings formatOptions = project.getOptions();
            ParamRegistry registryClone = BeanUtils3.cloneRegistry(reportStore.workflow.parametersRegistry);
            paramOverrides.forEach((override) -> {addParamOverride(debugWriter, formatOptions, registryClone, override.name, override.newValue, RunFlags.PROJECT);});
            reportStore.workflow.parametersRegistry = registryClone;
        });
    // The summary is printed after project.execute returns, with one line per override: the name,
    // a separator string, then the new value.
    debugWriter.println(strings[6]);
    paramOverrides.forEach((override) -> {
        debugWriter.println(override.name + strings[2] + override.newValue);
        });
    } catch (ActionException ex) {
      // Both catch blocks rethrow the exception unchanged.
      throw ex;
    } catch (RuntimeException x) {
      throw x;
    }
  }
  
  public static void addParamOverride(PrintWriter debugWriter, FormatSettings formatOptions, ParamRegistry registry, String paramName, String newValue, RunFlags storageLevel) throws ActionException {
    // A null name is skipped without logging, so such an override has no effect.
    if (paramName == null) return;

    // Search for existing param
    AppParameter param = registry.findParam(paramName);
  
    // Param missing: add it with the new value
    if(param==null)
    {
      debugWriter.println(paramName + strings[4]);
      DefaultParameterValue paramValue = new DefaultParameterValue();
      paramValue.value = newValue;

      AppParameter newParam = new AppParameter();
      newParam.name = paramName;
      newParam.storageLevel = storageLevel;
      newParam.value = paramValue;
      // A missing parameter is appended with the given storage level and its raw string wrapped in
      // a DefaultParameterValue; this path does not parse the string.
      registry.params.add(newParam);
      return;
    }
  
    // Take the value from the override
    try {
      // An existing parameter parses the string using formatOptions; a ContextException becomes an
      // ActionException carrying the parameter name, a looked-up message and the detailed message.
      param.setValueFromString(newValue, formatOptions);
    } catch (ContextException ex) {
      throw new ActionException(paramName +" "+MessageFormatter.lookup(strings[1])+""+ex.getDetailedMessage());
    }
  }
  
  @Override
  public void addDefaultAction(IOXFileAction action) {
    // The default action holds a single override whose name and value come from the string table.
    IOXFileActionEditParamAction editAction = new IOXFileActionEditParamAction();
    SchedulerEditParam override = new SchedulerEditParam();
    override.name = strings[5];
    override.newValue = strings[3];
    editAction.paramOverrides.add(override);    
    action.subActions.add(editAction);
  }
  
  
  
  static private final String[] strings;
  // Decodes the class's string table
  static {
      String[] decoded = new String[9];
      int count = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      // Uses the same segment-and-XOR scheme as above, with its own key cycle; the second pass
      // starts with length 13 and mask 68.
      char partLength = 23;
      int pos = -1;
      int mask = 40;
      boolean secondPart = false;
      if (encoded.length() != 0) while (true) {
          pos++;
          char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
          int charIndex = 0;
          do {
              int key;
              switch (charIndex % 7) {
                  case 0:
                      key = 107;
                      break;
                  case 1:
                      key = 13;
                      break;
                  case 2:
                      key = 112;
                      break;
                  case 3:
                      key = 108;
                      break;
                  case 4:
                      key = 49;
                      break;
                  case 5:
                      key = 55;
                      break;
                  default:
                      key = 120;
                      break;
              }
              chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ key));
              charIndex++;
          } while (charIndex < chars.length);
          decoded[count++] = new String(chars).intern();
          if ((pos += partLength) < encodedLength) {
              partLength = encoded.charAt(pos);
              continue;
          }
          if (secondPart) {
              break;
          }
          encoded = "";
          encodedLength = encoded.length();
          partLength = 13;
          pos = -1;
          mask = 68;
          secondPart = true;
      }
      strings = decoded;
  }
  
  public IOXFileActionEditParamAction(IOXFileActionEditParamAction objToCopy, ArgumentHolder argumentMarker)
  {
    // Passes null as the superclass's second argument; the list is copied through ListCopier
    // rather than shared, and a null list stays null.
    super(objToCopy,null);
    this.paramOverrides = objToCopy.paramOverrides == null ? null : ListCopier.copy(objToCopy.paramOverrides);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(IOXFileActionEditParamAction objToCopy) {
    // Copy the superclass fields, then this class's fields
    try {
      super.copyFieldsFrom(objToCopy);
    } catch (ActionException ex) {
      throw unwrap(ex);
    }

    
    this.paramOverrides = objToCopy.paramOverrides == null ? null : ListCopier.copy(objToCopy.paramOverrides);
    
  }
  
  @MethodAnnotation
  @Override
  public BeanInfo copy()
  {
    // Delegates to the copy constructor, so the copy gets its own paramOverrides list.
    return new IOXFileActionEditParamAction(this,null);
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(BeanInfo anObject)
  {
    try {
      if(!super.isEqualTo(anObject))return false;
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    IOXFileActionEditParamAction that = (IOXFileActionEditParamAction) anObject;
    
    try {
      // The same reference, including both null, counts as equal; one null side, different list
      // classes, or a false result from BeanUtils3.getField make the objects unequal.
      if (this.paramOverrides==that.paramOverrides) return true;
      if (this.paramOverrides==null) return false;
      if (that.paramOverrides==null) return false;
      if (this.paramOverrides.getClass() != that.paramOverrides.getClass()) return false;
      if (!BeanUtils3.getField(this.paramOverrides,that.paramOverrides)) return false;
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean isEqualToNested(BeanInfo anObject, NullResultPolicy filterForNested)
  {
    try {
      if(!super.isEqualToNested(anObject, filterForNested))return false;
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    IOXFileActionEditParamAction that = (IOXFileActionEditParamAction) anObject;
    
    try {
      if (this.paramOverrides==that.paramOverrides) return true;
      if (this.paramOverrides==null) return false;
      if (that.paramOverrides==null) return false;
      if (this.paramOverrides.getClass() != that.paramOverrides.getClass()) return false;
      // Works like isEqualTo, but passes filterForNested to both the superclass and the list
      // comparison.
      if (!BeanUtils3.getField(this.paramOverrides,that.paramOverrides,filterForNested)) return false;
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int result = 0;
    try {
      // Example: a superclass hash of 5 and a list hash of 7 give 31*5+7 = 162; a null list adds
      // 0.
      result = 31 * super.hashCode();
      result += paramOverrides==null?0:paramOverrides.hashCode();
    } catch (ActionException ex) {
      throw unwrap(ex);
    }
    
    return result;
  }

  /**
   * Same identity helper as in the other class; throw unwrap(ex) rethrows ex itself.
   */
  private static <T extends Exception> T unwrap(T ex) {
    return ex;
  }
}
