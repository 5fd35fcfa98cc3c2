package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.MessageDialogs;

import java.awt.Frame;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A dialog over one settings object of the view: a field for each column of the view's model, filled from the
 * object's values (a map of column name to value), whose values are written back to the object on OK. The
 * object is the value passed in, or else the target. The index is the view item the object belongs to (-1 for
 * none).
 */
public class ObjectDialog extends AbstractColumnValueDialog {

  protected final int index;
  protected final Object value;
  protected final Object target;

  public ObjectDialog(AlertsPanelView parent, Frame owner, int index, Object value, Object target) {
    super(parent, owner);
    this.index = index;
    this.value = value;
    this.target = target;

    initDialog();
  }

  /** The object the dialog edits. */
  protected Object getEdited() {
    return value != null ? value : target;
  }

  @Override
  public void addFields(JPanel content) {
    Object edited = getEdited();
    for (AbstractNode column : parentView.getModel().getColumns()) {
      String name = column.getName();
      content.add(createFieldPanel(name, edited instanceof Map ? ((Map) edited).get(name) : null));
    }
  }

  @Override
  public void apply() {
    Object edited = getEdited();
    for (AbstractNode column : parentView.getModel().getColumns()) {
      ThrowingSupplier editor = getEditor(column.getName());
      if (editor == null) {
        continue;
      }
      Object v;
      try {
        v = editor.call();
      } catch (Exception e) {
        MessageDialogs.showError(this, getTitle(), column.getName(), e);
        return;
      }
      if (edited instanceof Map) {
        ((Map) edited).put(column.getName(), v);
      }
    }
    dispose();
  }
}
