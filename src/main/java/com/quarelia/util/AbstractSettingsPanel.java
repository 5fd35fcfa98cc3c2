package com.quarelia.util;

import com.quarelia.Action4;
import com.quarelia.Callback4;
import com.quarelia.CheckBoxList;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.FieldSelectionUtil;
import com.quarelia.FormBuildException;
import com.quarelia.FormPanel;
import com.quarelia.SizeHint;
import com.quarelia.SortedValueSource;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;

import java.awt.Component;

/**
 * @param <D> the description of the input field type
 * @param <R> the data model of field names plus parameters
 * @param <T> the implementation of this class
 */
public abstract class AbstractSettingsPanel<D extends TypeBase<D, R, T>, R extends FieldSelection<D, R, T>, T extends AbstractSettingsPanel<D, R, T>> extends FormPanel {

  protected final DataTable2 context;
  protected final EditorFactory resources;
  protected final SortedValueSource settingsStore;
  protected final boolean readOnly;
  /** The opacity that the panel's text areas are drawn with (1: opaque; CustomEntitiesPanel). */
  protected float opacity = 1.0f;
  private CheckBoxList dataModel;
  private FormPanel contentPanel;
  private static final String[] strings;

  // Decodes the string table, a sequence of length-prefixed chunks.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0006';
    int pos = -1;
    while (!data.isEmpty()) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 44;
            break;
        }
        chars[index] = (char) (chars[index] ^ (77 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

  public AbstractSettingsPanel(Callback4 callback, DataTable2 context, EditorFactory resources, SortedValueSource settingsStore, boolean readOnly) {
    super(callback);
    this.context = context;
    this.resources = resources;
    this.settingsStore = settingsStore;
    this.readOnly = readOnly;
  }

  public abstract D createEmptySettings();

  @Override
  protected final void buildUi() throws FormBuildException {
    int[] flags = TypeBase.getFlags();
    this.dataModel = new FieldCheckBoxList(this, context, new SizeHint(Action4.DEFAULT_WIDTH, Action4.DEFAULT_HEIGHT));
    TextLabelDisplay control = createControl(dataModel);
    addRow(Messages.get(strings[0])+"", control);

    addHint(Messages.get(strings[2]));

    this.contentPanel = new FormPanel(this);
    contentPanel.setParentForm(this);
    contentPanel.addListener(this);
    buildContent(contentPanel);
    add(contentPanel, strings[1]);
    if( flags != null ) {
      BeanState.setFlags(new String[4]);
    }
  }

  protected abstract void buildContent(FormPanel content) throws FormBuildException;

  public final void setSettings(R settings) {
    FieldSelectionUtil.setSelectedFields(dataModel, settings.fieldNames,false);
    showSettings(settings);
    refreshState();
  }

  protected abstract void showSettings(R settings);

  @Override
  public void onHide() {
    refreshState();
    super.onHide();
  }

  @Override
  protected final void updateEnabledState() {
    int[] flags = TypeBase.getFlags();
    super.updateEnabledState();
    if( dataModel.getCheckedItems().size() == 0 ) {
      ComponentUtil.setEnabled((Component) contentPanel, false);
      if( flags == null ) {
        return;
      }
    }
    ComponentUtil.setEnabled((Component) contentPanel, true);
    updateControlStates();
  }

  protected void updateControlStates() {}

  public final R getSettings() throws ValidationException {
    TypeBase.getFlags();
    R s = this.createEmptySettings().createOptions();

    StringList selectedFields = FieldSelectionUtil.getSelectedFields(dataModel, false);
    s.fieldNames = selectedFields!=null?selectedFields.array:null;

    applySettings(s);

    if( BeanState.getCurrent() == null ) {
      TypeBase.setFlags(new int[2]);
    }
    return s;
  }

  protected abstract void applySettings(R s) throws ValidationException;

}
