package com.quarelia;

import java.awt.Component;

import javax.swing.JMenuItem;

public class ValueEditor2 extends CopyablePopupMenu {

  public final PanelSource valueSource;
  private final Property valueType;
  public final Key2 valueModel;
  /** The item that picks the value from the chooser (the primary item of its actions): a click asks for a value and sets it. */
  public final JMenuItem button;

  public ValueEditor2(ImageFileChooser chooser, com.quarelia.pub.SessionView session, String label, String tooltip, Property type, boolean virtual) {
    this(session.getModel(), chooser, (Component) session, session.getModel(), session.getLayoutInfo(), label, tooltip, type, virtual);
  }

  public ValueEditor2(DataTable2 ds, ImageFileChooser chooser, Component view, PanelSource source, Key2 model, String label, String tooltip, Property type, boolean virtual) {
    super(ds, chooser, view, label, tooltip, virtual, true);
    this.valueSource = source;
    this.valueType = type;
    this.valueModel = model;
    this.button = actions.primaryItem;
    initialize();
  }

  @Override
  protected String getKey() {
    return source.lookup(valueSource, valueType, valueModel);
  }

  @Override
  protected void setKey(String value) {
    source.store(valueSource, valueType, valueModel, value);
    source.server.getRegistry().getSettings().store(valueType, valueSource, valueModel);
  }

  /** The current value of the edited key. */
  public String getValue() {
    return getKey();
  }

  /** The data of the image that the edited key names (as the store loads it), or null where none is set. */
  public byte[] getImageBytes() {
    return source.load(valueSource, valueType, valueModel);
  }

  /** Whether the change concerns the edited key. */
  public boolean isAffectedBy(ChangeEvent2 e) {
    return accepts(e);
  }

  public final boolean applyFrom(ChangeEvent2 e) {
    return e.isAccepted() && accepts(e);
  }

  @Override
  protected boolean accepts(ChangeEvent2 e) {
    return e.matches(valueType, valueSource, valueModel);
  }

}
