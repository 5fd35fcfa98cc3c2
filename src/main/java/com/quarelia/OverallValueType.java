package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.SortableName;

public abstract class OverallValueType implements ListenerMarker, BubbleShape<Breakdown>, MenuCallbacks {
  private final boolean allowEdit;
  private final boolean showExtraSections;
  private JPopupMenu popupMenu;
  private JLabel distributionLabel;

  private LabelOptionsPanel uniqueValuesPanel;
  private JLabel tagsLabel;
  private SliderRadioPanel tagsPanel;
  private JLabel histogramLabel;
  private HistogramIntervalPanel histogramPanel;
  private JLabel paretoLabel;
  private ParetoOptionsPanel paretoPanel;

  private FilterOptionsPanel numericPanel;

  private boolean updating = false;

  protected OverallValueType(boolean allowEdit, boolean hideHistoValues, boolean showExtraSections) {
    this.allowEdit =allowEdit;
    this.showExtraSections = showExtraSections;
  }

  @Override
  public void itemStateChanged(ItemEvent paramItemEvent) {
    refresh();
  }

  @Override
  public void stateChanged(ChangeEvent paramChangeEvent) {
    refresh();
  }

  @Override
  public void accept(EditValue paramSelectionEvent) {
    refresh();
  }

  void refresh() {
    if (updating) {
      return;
    }
    bindListener(this);
    refreshIfShown();
    ComponentUtil.refresh((JComponent) popupMenu);
    ComponentUtil.refresh((JComponent) popupMenu.getInvoker());
  }

  @Override
  public void refresh(Breakdown b) {
    if (uniqueValuesPanel != null && b.hasSortOrder())
      uniqueValuesPanel.applyTo(b);

    if (tagsPanel != null && b.hasTags())
      tagsPanel.saveSettings(b);

    if (paretoPanel != null && b.type==ChartType.PARETO)
      paretoPanel.saveSettings(b);

    if (b.type==ChartType.HISTOGRAM && histogramPanel != null)
      histogramPanel.saveSettings(b);

    if (numericPanel != null)
      numericPanel.saveSettings(b);
  }

  protected abstract Breakdown getData();
  protected abstract void bindListener(BubbleShape ovt);
  protected abstract DataTable2 getSource();
  protected abstract Key2 getSelection();

  @Override
  public void attachToMenu(JPopupMenu menu) {
    this.popupMenu = menu;

    ComponentUtil.attachTo(menu, menu.getInvoker());

    final JPanel innerPanel = new JPanel(new StringGridBagLayout());
    innerPanel.setOpaque(false);
    innerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    menu.add(innerPanel);

    // unique values
    innerPanel.add(distributionLabel = createHeaderLabel(Messages.getString(strings[5]), true), strings[0]);
    innerPanel.add(uniqueValuesPanel = new LabelOptionsPanel(this, getSource()), strings[12]);

    // tags
    if (showExtraSections) {
      innerPanel.add(tagsLabel = createHeaderLabel(Messages.getString(strings[10]), false), strings[9]);
      innerPanel.add(tagsPanel = new SliderRadioPanel(allowEdit, this, getSource()), strings[12]);
    }

    // histogram intervals
    innerPanel.add(histogramLabel = createHeaderLabel(Messages.getString(strings[6]), false), strings[3]);
    innerPanel.add(histogramPanel = new HistogramIntervalPanel(allowEdit, this, getSource()), strings[12]);

    // pareto options
    innerPanel.add(paretoLabel = createHeaderLabel(Messages.getString(strings[8]), false), strings[3]);
    innerPanel.add(paretoPanel = new ParetoOptionsPanel(this), strings[12]);

    // Numeric Filters
    innerPanel.add(createHeaderLabel(Messages.getString(strings[11]), false), strings[3]);
    innerPanel.add(numericPanel = new FilterOptionsPanel(showExtraSections, false, this, getSource()), strings[12]);
  }

  public static JLabel createHeaderLabel(String text, boolean firstRow) {
    JLabel label = new BaseLabel(text);
    label.setFont(Fonts.deriveSize(Font.BOLD));
    if (firstRow) {
      label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    } else {
      Border border =
          BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),
            BorderFactory.createEmptyBorder(5, 0, 0, 0));
      label.setBorder(
          BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 0, 2, 0),
            border));
    }
    return label;
  }

  @Override
  public void refreshIfShown() {
    updating = true;
    try {
      if (popupMenu == null) {
        return;
      }
      Breakdown breakdown = getData();
      if (breakdown == null) {
        return;
      }

      if (breakdown.hasSortOrder()) {
        uniqueValuesPanel.setFromSettings(breakdown);
        uniqueValuesPanel.setVisible(true);
        distributionLabel.setVisible(true);
      } else {
        uniqueValuesPanel.setVisible(false);
        distributionLabel.setVisible(false);
      }

      if (tagsPanel != null) {
        tagsPanel.setFromSettings(breakdown);
        tagsPanel.setVisible(breakdown.hasTags());
        tagsLabel.setVisible(breakdown.hasTags());
      }

      histogramPanel.updateFromSettings(breakdown);
      histogramPanel.setVisible(breakdown.type == ChartType.HISTOGRAM);
      histogramLabel.setVisible(breakdown.type == ChartType.HISTOGRAM);

      paretoPanel.loadSettings(breakdown);
      paretoPanel.setVisible(breakdown.type == ChartType.PARETO);
      paretoLabel.setVisible(breakdown.type == ChartType.PARETO);

      numericPanel.applyFilter(breakdown);
      
    } finally {
      updating = false;
    }
  }

  @Override
  public void onClose() {
    //nothing
  }

  @Override
  public void onDetach() {
    stateChanged(new ChangeEvent(this));
  }

  @Override
  public void onOpen() {
    //nothing
  }

  @Override
  public void onAttach() {
    ComponentUtil.refreshTree(numericPanel);
  }

  private static final String[] strings;

  static {
    // decode the packed string table: length-prefixed, XOR-masked chunks in two parts
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    int key = 29;
    boolean secondPart = false;
    int pos = -1;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 58; break;
          case 1: mask = 15; break;
          case 2: mask = 27; break;
          case 3: mask = 104; break;
          case 4: mask = 12; break;
          case 5: mask = 31; break;
          default: mask = 45; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\r';
      key = 58;
      pos = -1;
    }
    strings = decoded;
  }

  /** The name of the options of the chart type, as {@link #getOptionsFor(ChartType)} gives it. */
  public static SortableName forType(ChartType chartType) {
    return getOptionsFor(chartType);
  }

  public static SortableName getOptionsFor(ChartType chartType) {
    if (chartType == ChartType.NUMERIC_SIGN)
      return new SortableName(strings[7]);

    if (chartType == ChartType.PARETO)
      return paretoOption.getNameValue();
    if (chartType == ChartType.HISTOGRAM)
      return histogramOption.getNameValue();

    if (chartType == ChartType.UNIQUE_VALUES)
      return uniqueValuesOption.getNameValue();

    if (chartType == ChartType.TAGS)
      return tagsOption.getNameValue();

    return null;
  }

  public static final DisplayEntry uniqueValuesOption = new DisplayEntry(new SortableName(strings[13]), 0, null);
  public static final DisplayEntry sortOrderOption = new DisplayEntry(new SortableName(strings[14]), 0, null);
  public static final DisplayEntry paretoOption = new DisplayEntry(new SortableName(strings[4]), 0, null, Palette.LEFT_NAME);
  public static final DisplayEntry histogramOption = new DisplayEntry(new SortableName(strings[2]), 0, null);
  public static final DisplayEntry tagsOption = new DisplayEntry(new SortableName(strings[1]), 0, null);
}
