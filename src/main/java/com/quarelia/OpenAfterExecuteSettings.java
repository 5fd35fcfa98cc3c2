/*
 * Describes a file-type parameter whose extra flag decides whether the produced output file is
 * opened once execution ends. openFileAfterExecute acts only when a GUI is available, the flag is
 * set and the value carries an output file, and it then hands the opening to EdtUtil.invokeLater2
 * instead of doing it inline. The copy, comparison and hashing members handle that single flag
 * after the superclass has handled its own fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SettingField;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment;

@SuppressWarnings("serial")
public class OpenAfterExecuteSettings extends ParameterDefinition<DefinitionKind, OpenAfterExecuteSettings, OpenAfterExecuteEditor, FileNameValue, NameEditor2> { 
  
  @SettingField
  public boolean  openFileAfterExecuting=false;

  public OpenAfterExecuteSettings(){
  }

  @Override
  public DefinitionKind getDefinition() {
    return DefinitionKind.FILE;
  }
  
  @Override
  public FileNameValue getDefaultValue() {
    return null;
  }

  @Override
  public void openFileAfterExecute(final FileNameValue file) {
    // Without a GUI nothing is opened, whatever the flag says.
    if (!Environment.isGuiAvailable())
      return;
    // The file is only dereferenced when the flag is true, so a null value causes no call while
    // opening is off.
    if (openFileAfterExecuting && file.getOutputFile() != null)
      EdtUtil.invokeLater2(new ResourceRunnable(this, file));
  }

  @Override
  public String getFileName(FileNameValue file) {
    // Needs a value whose output file is set, since getName is called on it directly.
    return file.getOutputFile().getName();
  }

  public OpenAfterExecuteSettings(OpenAfterExecuteSettings original, ArgumentHolder argumentHolder)  {
    super(original, null);
    this.openFileAfterExecuting = original.openFileAfterExecuting;
  }
  
  @MethodAnnotation
  protected void assignFrom(OpenAfterExecuteSettings original) {
    super.copyFieldsFrom(original);
    this.openFileAfterExecuting = original.openFileAfterExecuting;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new OpenAfterExecuteSettings(this, null);
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean $o, NullResultPolicy $ec) {
    if (!super.equalsFiltered($o, $ec)) return false;
    OpenAfterExecuteSettings $ra = (OpenAfterExecuteSettings)$o; 
    if (this.openFileAfterExecuting != $ra.openFileAfterExecuting) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsContent(Bean $o) {
    if (!super.equalsContent($o)) return false;
    OpenAfterExecuteSettings $ra = (OpenAfterExecuteSettings)$o; 
    if (this.openFileAfterExecuting != $ra.openFileAfterExecuting) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int _hash = super.hashCode();
    // Uses the same constants as Boolean.hashCode, e.g. a superclass hash of 1 with the flag true
    // gives 31 + 1231 = 1262.
    _hash = 31 * _hash + (this.openFileAfterExecuting?1231:1237);
    return _hash;
  }


}
