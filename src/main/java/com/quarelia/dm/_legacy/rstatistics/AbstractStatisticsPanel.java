package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.BannerPanel;
import com.quarelia.datamodel.PairNode;
import com.quarelia.util.SingleImagePanel;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TextUtils;
import com.quarelia.util.OperationException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.ComponentConsumer;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ParameterDefinition;
import com.quarelia.StringGridBagLayout;
import com.quarelia.EditorGroupPanel;
import com.quarelia.FormPanel;
import com.quarelia.InitializationException;
import com.quarelia.Callback4;
import com.quarelia.FeatureFlags2;
import com.quarelia.HtmlEditorUtils;
import com.quarelia.StyledButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractStatisticsPanel<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>>
  extends FormPanel implements ComponentConsumer, ColorPairConsumer {

  public final D model;

  private S selectedItem;

  private BannerPanel header;

  private ItemListPanel2 itemList;

  private FormPanel detailPanel;
  private EditorGroupPanel<AbstractStatisticsPanel> optionsPanel;

  private SwitchPanel splitPane;

  private StatisticsActionPanel toolbar;
  private JPanel bottomPanel;

  private static final String[] STRINGS;

  // decodes the string table
  static {
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0016';
    int key = 99;
    boolean lastPart = false;
    int offset = -1;
    if (data.length() > 0) while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 70;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 60;
            break;
          case 4:
            mask = 73;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 39;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0004';
      key = 124;
      lastPart = true;
      offset = -1;
    }
    STRINGS = strings;
  }

  public AbstractStatisticsPanel(Callback4 app, D model) {
    super(app);
    this.model = model;
  }

  @Override
  protected void initContent() throws InitializationException {

    {
      setLayout(new BorderLayout());

      if (FeatureFlags2.isAutoUpdate()) {
        this.header = new OwnedPanel(this, this);
        this.header.setParentPanel(this);
        this.header.setParentComponent(this);
      }
    }

    // the items


    this.itemList = new ItemListPanel2(this);
    this.itemList.setParentPanel(this);
    this.itemList.setRootComponent(this);

    // settings

    this.detailPanel = new FormPanel(this);
    this.detailPanel.setParentPanel(this);
    ScrollPolicyPane settingsPanel = new ScrollPolicyPane(this.detailPanel);
    settingsPanel.setBorder(BorderFactory.createEmptyBorder());

    this.optionsPanel = new EditorGroupPanel<>(this);
    this.optionsPanel.setParentPanel(this);
    this.optionsPanel.setParentComponent(this);

    this.splitPane = new SwitchPanel(this.itemList, settingsPanel);

    this.toolbar = new StatisticsActionPanel(this, this.gap, this.horizontalGap, this.verticalGap);

    this.bottomPanel = new JPanel(new StringGridBagLayout());
    this.bottomPanel.setBackground(Color.WHITE);

    // init
    accept((JComponent) null);
  }

  @Override
  public void accept(JComponent cp) {
    this.bottomPanel.removeAll();
    this.bottomPanel.add(this.toolbar.getPanel(), STRINGS[10] + this.horizontalGap + STRINGS[13] + this.horizontalGap + STRINGS[3] + this.verticalGap + STRINGS[7] + this.verticalGap);
    if (cp != null) {
      this.bottomPanel.add(cp, STRINGS[5]);
      this.bottomPanel.setBorder(BorderFactory.createEmptyBorder(this.verticalGap, 0, 0, 0));
    } else {
      this.bottomPanel.add(Box.createGlue(), STRINGS[14]);
      this.bottomPanel.setBorder(BorderFactory.createEmptyBorder(this.verticalGap, this.horizontalGap, this.verticalGap, this.horizontalGap));
    }
  }

  @Override
  public void apply(Color structuralColor, Color panelColor) {
    this.splitPane.setBorder(BorderFactory.createLineBorder(structuralColor));
    if (this.header != null) {
      this.header.setBorder(BorderFactory.createLineBorder(structuralColor));
    }
    this.bottomPanel.setOpaque(true);
    this.bottomPanel.setBackground(panelColor);
  }

  public void setState(Node2<D, S, C> state) {
    // sync update banner with latest update
    {
      PairNode current;
      try {
        current = BlockOperation.R_CONFIG.getEntry();
      } catch (OperationException e) {
        throw new TaggedException(e.getDisplayMessage(), e);
      }
      Resource update = current.getExecutable().resource;
      if (this.header != null) {
        this.header.setUpdate(update);
      }
    }

    if (state.parent == null) {
      reset(false, false);
    } else {
      showItem(state.parent, state.properties, false);
    }
    updateView();
  }

  @Override
  protected void updateView() {

    super.updateView();

    PairNode current;
    try {
      current = BlockOperation.R_CONFIG.getEntry();
    } catch (OperationException e) {
      throw new TaggedException(e.getDisplayMessage(), e);
    }
    Resource update = current.getExecutable().resource;

    if (update == null) {
      if (this.header != null) {
        if (this.header.isShowing()) {
          return;
        }
        removeAll();
        add(this.header, STRINGS[8]);
        revalidate();

      } else {
        removeAll();
        add(new JLabel(STRINGS[4]), STRINGS[2]);
        revalidate();
      }
    } else {
      if (this.splitPane.isShowing()) {
        return;
      }
      removeAll();
      add(this.splitPane, STRINGS[2]);
      add(this.bottomPanel, STRINGS[15]);
      revalidate();
    }
  }

  protected void refreshList() {
    this.itemList.refresh();
  }

  protected void reset(boolean ready, boolean reactive) {

    this.selectedItem = null;
    this.itemList.clearSelection();
    if (reactive) {
      refreshList();
    }
    this.splitPane.showFirst(ready);

    this.toolbar.updateButtons();

    fireStateChanged();
  }

  /** Shows the item with the given option values (none: its defaults); ready: it can run as it is. */
  public void show(S item, Map<ParameterDefinition, Object> properties, boolean ready) {
    showItem(item, properties, ready);
  }

  protected void showItem(S item, Map<ParameterDefinition, Object> properties, boolean ready) {

    this.selectedItem = item;

    this.detailPanel.removeAll();

    String title = item.name;
    if (item.category != null) {
      String category = item.category;
      title += STRINGS[11] + category + "";
    }
    this.detailPanel.setHeading(title);

    if (item.description != null) {
      String description = TextUtils.trim(HtmlEditorUtils.toPlainText(item.description));
      if (description.length() > 0) {
        this.detailPanel.setDescription(item.description);
      }
    }

    if (item.getImage() != null) {
      JPanel imageWrapPanel = new JPanel(new BorderLayout());
      imageWrapPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      SingleImagePanel imagePanel = new SingleImagePanel(item.getImage(), Color.WHITE, getGraphicsConfiguration(), true);
      imageWrapPanel.add(imagePanel, STRINGS[2]);
      {
        this.detailPanel.add(imageWrapPanel, STRINGS[9] + this.horizontalGap + STRINGS[1] + this.horizontalGap + STRINGS[16] + this.verticalGap + STRINGS[6] + this.verticalGap);
      }
    }

    this.optionsPanel.setFields(item.inputOptionMeta, properties);
    this.detailPanel.add(this.optionsPanel, STRINGS[12]);
    this.detailPanel.completeLayout();

    this.detailPanel.revalidate();
    this.detailPanel.repaint();
    this.detailPanel.refresh();

    this.splitPane.showSecond(ready);

    this.toolbar.updateButtons();

    fireStateChanged();
  }

  /** A button for the panel's tool row (StatisticsActionPanel makes its buttons with it). */
  @Override
  public StyledButton createButton(String label) {
    return super.createButton(label);
  }

  public S getSelectedItem() {
    return this.selectedItem;
  }

  protected abstract RStatisticsRunner createContent() throws OperationException;

  public Node2<D, S, C> getState() throws OperationException {

    Node2<D, S, C> state = new Node2<D, S, C>();

    // check model availability
    PairNode current = BlockOperation.R_CONFIG.getEntry();
    if (current.getExecutable() == null) {
      throw new OperationException(STRINGS[0]);
    }
    Resource resource = current.getExecutable().resource;
    if (resource == null) {
      return state;
    }

    if (this.selectedItem == null) {
      throw new ValidationException(STRINGS[17]);
    }
    state.parent = this.selectedItem;
    state.properties = this.optionsPanel.getValues();

    return state;
  }

}
