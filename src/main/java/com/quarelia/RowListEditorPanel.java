/*
 * An abstract editor that shows one wrapped row component per item, with add and remove buttons
 * under the list. Subclasses supply the header, row components, blank items and the model type.
 * loadItems rebuilds the rows from a model's rows. getItems builds a new model from each row's
 * item plus one blank item. buildUi must run first, because listPanel is only created there
 * through initFields. The static keys array is shared by all instances: when getKeys returns null,
 * the loops over rows stop after the first row.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public abstract class RowListEditorPanel<R extends RowItem, W extends CompletionResult> extends BasePanel {

  protected EditableTextComponent context;

  public static final int PANEL_HEIGHT = 180;

  protected DataTable2 options;
  protected WrapperPane listPanel;

  private StyledButton addButton;
  private StyledButton removeButton;

  private static String[] keys;
  
  /**
   * A lower bound on width applied by getPreferredSize, which subclasses may override.
   */
  protected int getMinWidth() {
    return 640;
  }

  public RowListEditorPanel(EditableTextComponent context, DataTable2 options) {
    this.context = context;
    this.options = options;
  }

  protected abstract JPanel createHeader();

  protected abstract void addRow(final R result);

  protected abstract R createItem();

  protected abstract Manager<R> createRow(WrapperPane listPanel, R result);

  protected abstract W createModel();

  protected abstract CompletionResult<R>[] createColumns();

  public void loadItems(W items) {
    applyItems(items);
  }

  /**
   * Every item but the last is wrapped as a row here, and the last is handed to addRow. For
   * example, with three items, items 0 and 1 get wrapped rows and item 2 goes to addRow. It is
   * wrapped here as well only when keys is null.
   */
  private void applyItems(W items) {
    listPanel.clearWrappers();

    String[] init = getKeys();

    List<R> objs = items.rows;
    for (int i = 0; i < objs.size(); i++) {
      if (i == (objs.size()-1)) {
        this.addRow(objs.get(i));
        if (init == null) {
          listPanel.wrapComponent(createRow(listPanel, objs.get(i)));
        }
      } else {
        listPanel.wrapComponent(createRow(listPanel, objs.get(i)));
      }

      if (init == null) {
        break;
      }
    }
  }

  public W getItems() {
    W items = createModel();
    // Cleared first so that rows a new model may already hold don't precede the collected ones.
    items.rows.clear();
    items.rows.addAll(collectRows());
    return items;
  }

  /**
   * Items are collected in pane order, each row cast to Manager, and a fresh createItem is
   * appended. For example, two rows yield three items.
   */
  public List<R> collectRows() {
    String[] init = getKeys();

    List<R> rows = new ArrayList<R>();
    for (JComponent jc : listPanel.getWrappedComponents()) {
      rows.add(((Manager<R>) jc).getItem());
      if (init == null) {
        break;
      }
    }
    rows.add(createItem());
    return rows;
  }

  /**
   * Renumbers each row 0..n-1 after a change so the indices match the pane order.
   */
  protected void refreshRows() {
    String[] init = getKeys();

    getStateTracker();
    revalidate();
    ArrayList<JComponent> components = listPanel.getWrappedComponents();
    for (int i = 0; i < components.size(); i++) {
      ((Manager<R>) components.get(i)).setRowIndex(i);
      if (init == null) {
        break;
      }
    }
  }

  /** The list's filter header. */
  protected FilterHeader getStateTracker() {
    return listPanel.getStateTracker();
  }

  /** Adds a row for a new item at the end of the list (the add button). */
  void addNewRow() {
    // New rows go at the end and are numbered by refreshRows.
    listPanel.wrapComponent(createRow(listPanel, createItem()));
    refreshRows();
  }

  @Override
  public Dimension getPreferredSize() {
    // Only widens: the height is untouched, and the width is raised to at least getMinWidth, 640
    // by default.
    Dimension d = super.getPreferredSize();
    if (d.width < getMinWidth()) {
      d.width = getMinWidth();
    }
    return d;
  }

  /**
   * The list panel has size constraints, dragging and collapsing switched off, auto layout on and
   * its filter header hidden.
   */
  private void initFields() {
    // Initialize the list panel

    listPanel = new BorderedPanel(this);
    listPanel.setOpaque(false);
    listPanel.setConstrainSize(false);
    listPanel.setDraggable(false);
    listPanel.setCollapsible(false);
    listPanel.setAutoLayout(true);
    listPanel.getStateTracker().setVisible(false);
  }

  @Override
  public void buildUi() {
    setBorder(new EmptyBorder(0, 0, 0, 0));

    setOpaque(false);

    setLayout(new StringGridBagLayout());

    String[] init = getKeys();

    initFields();

    final JPanel buttons = new JPanel(new StringGridBagLayout());
    buttons.setOpaque(false);

    // Both buttons are styled alike: a white border scaled to 70% alpha, the same selected
    // background and a scaled margin. The caption strings passed to add act as StringGridBagLayout
    // constraints.
    addButton = new StyledButton(com.quarelia.util.Messages.translate(captions[14]));
    addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    addButton.setFocusPainted(true);
    addButton.setBorderColor(com.quarelia.util.ColorUtil.scaleAlpha(Color.WHITE, 0.7f));
    addButton.setSelectedBackground(new com.quarelia.util.HsbColor(0.60833335f, 1.0f, 1.0f).toColor());
    addButton.setMarginAll(UiScale.getScaledGap());
    addButton.setOpaque(false);
    buttons.add(addButton, captions[12]);

    buttons.add(Box.createHorizontalStrut(4), captions[7]);

    removeButton = new StyledButton(com.quarelia.util.Messages.translate(captions[9]));
    removeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    removeButton.setFocusPainted(true);
    removeButton.setBorderColor(com.quarelia.util.ColorUtil.scaleAlpha(Color.WHITE, 0.7f));
    removeButton.setSelectedBackground(new com.quarelia.util.HsbColor(0.60833335f, 1.0f, 1.0f).toColor());
    removeButton.setMarginAll(UiScale.getScaledGap());
    removeButton.setOpaque(false);
    buttons.add(removeButton, captions[7]);

    buttons.add(Box.createHorizontalGlue(), captions[1]);

    String params = com.quarelia.util.Messages.translate(captions[4]);
    String paramsTooltip = getTitle();

    // The label joins captions with the translated caption and getTitle, which subclasses may
    // override.
    addField("", new BaseLabel(captions[8] + params + captions[6] + paramsTooltip));
    listPanel.setBorder(new LineBorder(Color.GRAY));
    addField("", listPanel);
    addField("", buttons);

    JPanel pnBottom = new JPanel(new StringGridBagLayout());
    pnBottom.setOpaque(false);

    String paramsInfo = com.quarelia.util.Messages.translate(captions[2]);
    String paramsInfoTooltip = getSubtitle();
    BaseLabel lblInfo = new BaseLabel(captions[10] + paramsInfo + captions[11] + paramsInfoTooltip);
    pnBottom.add(lblInfo, captions[3]);
    JPanel pnLegend = createHeader();
    pnBottom.add(pnLegend, captions[13]);

    pnBottom.add(Box.createHorizontalGlue(), captions[5]);

    addField("", pnBottom);

    addButton.addActionListener(new ActionHandler4(this));

    removeButton.addActionListener(new RefreshListener5(this));

    // Without a registry instance, keys is reset to a non-null array, so the row loops stop
    // breaking after the first row.
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
      setKeys(new String[2]);
    }
  }

  protected String getTitle() {
    return com.quarelia.util.Messages.translate(captions[0]);
  }

  protected String getSubtitle() {
    return "";
  }

  private static final String[] captions;

  // Decodes the caption texts
  static {
    // Runs before decoding, so keys is non-null from class load until setKeys is given null.
    setKeys(new String[2]);
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int pieceLength = 34;
    int key = 42;
    boolean lastPart = false;
    int start = 0;
    // Same unmasking scheme as the other panels, with key 42 and a start length of 34, then one
    // second pass with length 4 and key 66. There are 15 slots.
    if (data.length() > 0) while (true) {
      char[] chars = data.substring(start, start + pieceLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 102;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 112;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 57;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      start += pieceLength;
      if (start < data.length()) {
        pieceLength = data.charAt(start);
        start++;
      } else if (!lastPart) {
        lastPart = true;
        data = "";
        pieceLength = 4;
        key = 66;
        start = 0;
      } else {
        break;
      }
    }
    captions = decoded;
  }

  /**
   * The array is static, so setting it affects every instance and subclass.
   */
  public static void setKeys(String[] keys) {
    RowListEditorPanel.keys = keys;
  }

  public static String[] getKeys() {
    return keys;
  }

}
