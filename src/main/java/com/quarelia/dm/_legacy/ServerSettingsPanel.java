/*
 * Builds and syncs a settings section for a host and a port. buildUi creates the widgets,
 * loadSettings copies a settings object into them, and fillSettings writes them back. For each
 * value, a parameter name chosen in a SelectableDropDown wins over the literal typed into its
 * paired RememberingDropDown. Embedded definitions take a symbolic port checked by the
 * definition's parseValue, while others take a numeric port. buildUi must run before the other
 * methods, which dereference the fields it assigns.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CaptionLabel;
import com.quarelia.RememberingDropDown;
import com.quarelia.SelectableDropDown;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlaggedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

import javax.swing.Box;
import javax.swing.JPanel;

public abstract class ServerSettingsPanel
  < D extends AbstractReportType<D,C,P>,
    C extends HostEndpoint<D,C,P>,
    P extends ServerSettingsPanel<D,C,P> >
extends SettingsPanelBase<D,C,P> {
  
  public ServerSettingsPanel(final ParentContext parentContext) {
    super(parentContext);
  }

  /**
   * These four fields are null until buildUi runs; the host and port pairs are each linked through
   * addHiddenComponents.
   */
  private SelectableDropDown hostField;
  private SelectableDropDown portField;
  private RememberingDropDown hostDropDown;
  private RememberingDropDown portDropDown;

  @Override
  public void buildUi() throws UiBuildException {
    final JPanel panel = new JPanel(new StringGridBagLayout());
    panel.setOpaque(false);

    this.addSection(Messages.get(strings[4])+"", panel);

    
    this.hostDropDown = this.createDropDown(strings[14]);

    this.hostField = new SelectableDropDown(this.layoutSettings, this);
    this.hostField.comboBox.setFontSize(textSize);
    {
      final JPanel p = new JPanel(new StringGridBagLayout());
      p.setOpaque(false);
      p.add(this.hostField.comboBox, strings[12]);
      p.add(this.hostDropDown, strings[15]);
      p.add(Box.createGlue(), strings[5]);
      
      // The host drop-down is registered with hostField so the two act as one host input, mirrored
      // below for the port.
      this.hostField.addHiddenComponents(this.hostDropDown);
      
      panel.add(p, strings[6]);
    }
    
    // The embedded case gets a plain text editor. The other case gets a numeric editor using the
    // locale's decimal format. Both get three editor columns and the same prototype width.
    if (this.getDefinition().isEmbedded()) {
      this.portDropDown = this.createDropDown(strings[8]);
      this.portDropDown.setEditorColumns(3);
      this.portDropDown.setPrototypeDisplayValue(strings[1]);
    } else {
      this.portDropDown = this.createDropDown(strings[16], 20, LocaleNumberFormats.getDefault().decimal, strings[11]);
      this.portDropDown.setEditorColumns(3);
      this.portDropDown.setPrototypeDisplayValue(strings[1]);
    }    
    
    final CaptionLabel portLabel = this.createLabel(Messages.get(strings[9])+"");
    // The int sum is built before concatenation, so a rowOffset of 2 appends "7" to the
    // constraint.
    panel.add(portLabel, strings[17] + (+5+this.rowOffset));

    this.portField = new SelectableDropDown(this.layoutSettings, this);
    this.portField.comboBox.setFontSize(textSize);
    
    final JPanel p = new JPanel(new StringGridBagLayout());
    p.setOpaque(false);
    p.add(this.portField.comboBox, strings[18]);
    p.add(this.portDropDown, strings[13]);
    p.add(Box.createGlue(), strings[10]);
    
    this.portField.addHiddenComponents(this.portDropDown);
    
    // Unlike the label row, only rowOffset is appended here, without the added 5.
    panel.add(p, strings[3] + this.rowOffset);
  }
  
  @Override
  public void loadSettings(C settings) {
    // A null host leaves whatever text the editor already holds.
    if (settings.hostName != null) {
      hostDropDown.setEditorText(settings.hostName);
    }
    this.hostField.setSelectedValue(settings.hostName_parameterName);
    
    if (this.getDefinition().isEmbedded()) { // embedded
      // If no symbolic port is stored, the definition's display name is shown instead.
      if (settings._symbolicPort != null) {
        this.portDropDown.setEditorText(settings._symbolicPort);
      } else {
        this.portDropDown.setEditorText(this.getDefinition().getDisplayName());
      }
    } else {
      // A port of zero or less counts as unset and falls back to the definition's type code.
      if (settings._hostPort > 0) {
        this.portDropDown.setValue(settings._hostPort);
      } else {
        this.portDropDown.setValue(this.getDefinition().getTypeCode());
      }
    }
    this.portField.setSelectedValue(settings.port_parameterName);
  }

  @Override
  protected void reset() {
    // Records the current drop-down entries so they can be recalled later.
    this.hostDropDown.rememberCurrent();
    this.portDropDown.rememberCurrent();
  }
  
  @Override
  public void onRename(String root, String s) {
    // Rename notices go first to the base class and then to both selectable fields.
    super.onRename(root, s);
    hostField.onRename(root, s);
    portField.onRename(root, s);
  }
  
  @Override
  protected void fillSettings(final C settings)
    throws ContextException
  {
    settings.hostName_parameterName = this.hostField.getSelectedValue();
    // A non-null parameter name means the literal host is not read, so settings.hostName keeps its
    // earlier value.
    if (settings.hostName_parameterName == null) {
      final String hostName = this.hostDropDown.getEditorText();
      // Whitespace-only text is rejected. Otherwise the trimmed form is stored, so "  db1 " is
      // saved as "db1".
      if (hostName.trim().length() == 0) throw new FlaggedException(strings[0]);
      settings.hostName = hostName.trim();
    }
    
    settings.port_parameterName = this.portField.getSelectedValue();
    if (settings.port_parameterName == null) {
      if (this.getDefinition().isEmbedded()) { // parse embedded port
        final String symbolicPort = this.portDropDown.getEditorText().trim();
        // parseValue only validates here and its result is discarded; its localized failure is
        // rethrown as a payload exception.
        try { this.getDefinition().parseValue(symbolicPort); }
        catch (LocalizedException2 fe) { throw fe.toPayload(); }
        settings._symbolicPort = symbolicPort;
        
      } else { // use port number selector
        final Number hostPort;
        try {
          // A null value and a non-Number value fail with two different flagged messages.
          hostPort = (Number) this.portDropDown.getValue();
          if (hostPort == null) throw new FlaggedException(strings[2]);
        } catch (ClassCastException e) {
          throw new FlaggedException(strings[7]);
        }
        
        // For a Double such as 8080.9, intValue yields 8080.
        settings._hostPort = hostPort.intValue();
      }
    }
  }
  
  private static final String[] strings;
  static {
    // decode the packed string table: each part is a run of length-prefixed entries
    final String[] ss = new String[19];
    final String[] packed = { "", "" };
    final int[] firstLengths = { '\u0017', '\b' };
    final int[] seeds = { 48, 127 };
    final int[] mask = { 121, 27, 67, 99, 93, 96, 35 };
    int i = 0;
    for (int part = 0; part < packed.length; part++) {
      final String data = packed[part];
      int length = firstLengths[part];
      int pos = 0;
      if (data.length() > 0) while (true) {
        final char[] cs = data.substring(pos, pos + length).toCharArray();
        int j = 0;
        do {
          cs[j] = (char) (cs[j] ^ (seeds[part] ^ mask[j % 7]));
          j++;
        } while (j < cs.length);
        ss[i++] = new String(cs).intern();
        pos += length;
        if (pos >= data.length()) break;
        length = data.charAt(pos++);
      }
    }
    strings = ss;
  }
}
