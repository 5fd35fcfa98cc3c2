package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Messages;
import org.jdom2.Element;

public class DeviceSelection extends Bean implements Filterable {

  @Alias("ref") public String _LEGACY_ref; // used only in XML
  public DeviceRef deviceRef;
  @Alias("isValueCyclingSelection") public Boolean _isValueCyclingSelection; // Null means false
  public boolean isValueCycling() { return _isValueCyclingSelection!=null && _isValueCyclingSelection; }

  public SelectionTreeNode selection;
  
  @Deprecated /* Bean internal constructor - use other constructors! */
  public DeviceSelection() {
    this._isValueCyclingSelection = null;
    this.selection = NoSelection.ALL_SELECTION;
  }
  
  public DeviceSelection(final DeviceRef deviceRef,final boolean isValueCycling,SelectionTreeNode selection) {
    this._isValueCyclingSelection = null;
    this.selection = NoSelection.ALL_SELECTION;
    this.deviceRef = deviceRef;
    this._isValueCyclingSelection = isValueCycling;
    if (!isValueCycling())
      this._isValueCyclingSelection = null;
    if (selection==null)
      selection = NoSelection.ALL_SELECTION;
    this.selection = selection;
  }
  
  @Override
  public void loadFromXml(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    deviceRef = null;
    selection = null;
    super.loadFromXml(options, element);
    if (_isValueCyclingSelection==null) {
      final String ref = ElementType.VALUE_CYCLING.ref();
      _isValueCyclingSelection = _LEGACY_ref!=null && _LEGACY_ref.equals(ref);
    }
    if (!isValueCycling())
      _isValueCyclingSelection = null;
    if (deviceRef==null && !isValueCycling()) {
      deviceRef = FieldFactory2.fromRef(_LEGACY_ref);
    }
    _LEGACY_ref = null;
    if (selection == null)
      selection = NoSelection.ALL_SELECTION;
  }
  @Override
  public NamedElement saveToXml(SerializerOptions options) {
    if (isValueCycling())
      _LEGACY_ref = ElementType.VALUE_CYCLING.ref();
    else if (deviceRef!=null)
      _LEGACY_ref = deviceRef.qualifiedName();
    else
      _LEGACY_ref = null;
    try {
      return super.saveToXml(options);
    } finally {
      _LEGACY_ref = null;
    }
  }

  public boolean isSelectionPositive() {
    return selection.isLazy();
  }
  public boolean isSelectionNegative() {
    return selection.isNullary();
  }
  
  @Override
  public boolean accept(ResolverBase resolver) throws FilterException {
    boolean changes = false;
    if (resolver instanceof StringResolver) {
      if (resolver instanceof ExactMatchResolver) {
        if (this.deviceRef!=null && this.deviceRef.type==ControlType.FIELD) {
          final ExactMatchResolver exactMatch = (ExactMatchResolver)resolver;
          if (exactMatch.replacement!=null) {
            if (this.deviceRef.fieldOrVarName.equalsIgnoreCase(exactMatch.matchName)) {
              this.deviceRef.fieldOrVarName = exactMatch.replacement;
              changes = true;
            }
          } else {
            if (this.deviceRef.fieldOrVarName.equalsIgnoreCase(exactMatch.matchName))
              throw new FilterException();
          }
        }
      } else {
        final boolean changesPermitted = this.deviceRef==null  ||
            resolver.context.getDataSource().indexOf(this.deviceRef.fieldOrVarName)>=0
            ||ControlType.valueOf(this.deviceRef.type.name())!=null;
        if (!changesPermitted)
          throw new FilterException();
      }
    }
    if (this.selection.filter(resolver))
      changes = true;
    return changes;
  }

  @Override
  public String toString() {
    if (isValueCycling()) {
      return strings[2]+selection;
    } else {
      return strings[3]+deviceRef+strings[1]+selection+"";
    }
  }

  public String describe(ReportContext reportContext) {
    final String deviceTitleText;
    if (isValueCycling()) {
      deviceTitleText = ElementType.VALUE_CYCLING.title();
    } else {
      if (reportContext.sourceSettings.findSetting(deviceRef.fieldOrVarName) != null)
        deviceTitleText = SettingsHelper.getCustomTitleText(deviceRef, reportContext);
      else
        deviceTitleText = deviceRef.fieldOrVarName;
    }
    final String sel = selection.toString();
    return strings[6] + Messages.format(strings[5],new Object[]{deviceTitleText}) + strings[4] + sel + strings[0];
  }

  public boolean isApplicableTo(ReportContext reportContext) {
    if (deviceRef==null || ControlType.valueOf(deviceRef.type.name()) == null)
      return false; // invalid selection
    if (deviceRef.type == ControlType.FIELD && reportContext.dataSource.indexOf(deviceRef.fieldOrVarName)<0)
      return false; // field not present in data set
    return selection.isEmptyIn(reportContext.dataSource);
  }

  public boolean matches(DataTable2 context) {
    return selection.isEmptyIn(context);
  }
  
  public void updateSelection(DataTable2 context,boolean cumulative_xor) throws FilterException {
    selection = selection.restrictedTo(context,cumulative_xor);
  }

  /** Whether the selection can be applied to the table (as {@link SelectionOperation#canExecute}). */
  public boolean canExecute(DataTable2 context) {
    try {
      selection.restrictedTo(context,false);
      return true;
    } catch (FilterException e) {
      return false;
    }
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToFiltered(final Bean obj,final NullResultPolicy filterForNested) {
    final DeviceSelection peer = (DeviceSelection)obj;
    if (this._LEGACY_ref!=peer._LEGACY_ref&&(this._LEGACY_ref==null||peer._LEGACY_ref==null||!this._LEGACY_ref.equals(peer._LEGACY_ref))) return false;
    if (this.deviceRef!=peer.deviceRef&&(this.deviceRef==null||peer.deviceRef==null||!BeanUtils3.beansEqualFiltered(this.deviceRef,peer.deviceRef,filterForNested))) return false;
    if (this._isValueCyclingSelection!=peer._isValueCyclingSelection&&(this._isValueCyclingSelection==null||peer._isValueCyclingSelection==null||!this._isValueCyclingSelection.equals(peer._isValueCyclingSelection))) return false;
    if (this.selection!=peer.selection&&(this.selection==null||peer.selection==null||this.selection.getClass()!=peer.selection.getClass()||!BeanUtils3.beansEqualFiltered(this.selection,peer.selection,filterForNested))) return false;
    return true;
  }
  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    final DeviceSelection peer = (DeviceSelection)obj;
    if (this._LEGACY_ref!=peer._LEGACY_ref&&(this._LEGACY_ref==null||peer._LEGACY_ref==null||!this._LEGACY_ref.equals(peer._LEGACY_ref))) return false;
    if (this.deviceRef!=peer.deviceRef&&(this.deviceRef==null||peer.deviceRef==null||!this.deviceRef.isEqualTo((Bean)peer.deviceRef))) return false;
    if (this._isValueCyclingSelection!=peer._isValueCyclingSelection&&(this._isValueCyclingSelection==null||peer._isValueCyclingSelection==null||!this._isValueCyclingSelection.equals(peer._isValueCyclingSelection))) return false;
    if (this.selection!=peer.selection&&(this.selection==null||peer.selection==null||this.selection.getClass()!=peer.selection.getClass()||!BeanUtils3.beansEqual(this.selection,peer.selection))) return false;
    return true;
  }
  @Override
  @MethodAnnotation
  public int hashCode() {
    int ch=1;
    ch=ch*31+(this._LEGACY_ref==null?0:this._LEGACY_ref.hashCode());
    ch=ch*31+(this.deviceRef==null?0:this.deviceRef.hashCode());
    ch=ch*31+(this._isValueCyclingSelection==null?0:this._isValueCyclingSelection.hashCode());
    ch=ch*31+(this.selection==null?0:this.selection.hashCode());
    return ch;
  }

  public DeviceSelection(final DeviceSelection copyFrom,final ArgumentHolder marker) {
    this._LEGACY_ref=copyFrom._LEGACY_ref;
    this.deviceRef=(copyFrom.deviceRef==null?null:new DeviceRef(copyFrom.deviceRef,null));
    this._isValueCyclingSelection=copyFrom._isValueCyclingSelection;
    this.selection=copyFrom.selection==null?null:copyFrom.selection.get2();
  }
  
  @MethodAnnotation
  protected void copyFrom(final DeviceSelection copyFrom) {
    this._LEGACY_ref=copyFrom._LEGACY_ref;
    this.deviceRef=(copyFrom.deviceRef==null?null:new DeviceRef(copyFrom.deviceRef,null));
    this._isValueCyclingSelection=copyFrom._isValueCyclingSelection;
    this.selection=copyFrom.selection==null?null:copyFrom.selection.get2();
  }

  @Override @MethodAnnotation
  public Bean copy() {
    return new DeviceSelection(this,null);
  }

  private static final String[] strings;
  // Decodes the string table: length-prefixed chunks, each char xor-ed with a seed and a rotating key
  static {
    final String[] table = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0005';
    int pos = -1;
    int seed = 116;
    boolean lastBlock = false;
    if (packed.length() != 0) while (true) {
      pos++;
      final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        final int key;
        switch (index % 7) {
          case 0: key = 123; break;
          case 1: key = 115; break;
          case 2: key = 56; break;
          case 3: key = 45; break;
          case 4: key = 113; break;
          case 5: key = 22; break;
          default: key = 36; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock)
        break;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\f';
      pos = -1;
      seed = 108;
      lastBlock = true;
    }
    strings = table;
  }

}
