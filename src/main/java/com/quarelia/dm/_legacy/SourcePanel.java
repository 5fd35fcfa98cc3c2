package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseValueItem;
import com.quarelia.BorderedPanel2;
import com.quarelia.BorderedPanel3;
import com.quarelia.CheckBoxWidget;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.ElementType2;
import com.quarelia.ExprMarker;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.FormPanel;
import com.quarelia.StyledButton;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.Dialogs;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiException;
import com.quarelia.SortedValueSource;
import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.MissingInputException;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SourcePanel extends BaseEditorPanel2<CrawlSource> implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

  private AbstractFormPanel delegate = new DelegatingRefreshTask(this, this);

  private BorderedPanel2 urlsArea;
  private BaseValueItem hostDepthBox;
  private BorderedPanel3 maxPagesField;
  private ThemedCheckBox parseExternalBox;
  private ThemedCheckBox enforceTreeBox;
  private BorderedPanel2 exclusionsArea;
  private ThemedCheckBox fileBox;
  private FormPanel filePanel;
  private FileChooser fileChooser;
  private StyledButton browseButton;
  private ThemedCheckBox analyticsBox;
  private GoogleAnalyticsPanel analyticsPanel;
  private static final String[] STRINGS;

  static {
    // decode string table
    String[] decoded = new String[34];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '#';
    int seed = 50;
    boolean lastBlock = false;
    int pos = -1;
    if (data.length() > 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 97;
            break;
          case 1:
            key = 76;
            break;
          case 2:
            key = 112;
            break;
          case 3:
            key = 13;
            break;
          case 4:
            key = 71;
            break;
          case 5:
            key = 80;
            break;
          default:
            key = 116;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // second block uses its own seed
      lastBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = '\u000b';
      seed = 116;
      pos = -1;
    }
    STRINGS = decoded;
  }


  public SourcePanel(Callback4 callback, EditorFactory editorFactory, SortedValueSource formatter, boolean showEnglish) {
    super(callback, editorFactory, formatter, showEnglish);
  }

  @Override
  public ElementType2<CrawlSource> getTemplate() {
    return ElementTypes.CRAWL_SOURCE;
  }

  @Override
  public <T extends Component> Component createPanelComponent(SortableName label, String tooltip, T component,
      boolean hasSeparator) {
    return delegate.createPanelComponent(label, tooltip, component, hasSeparator);
  }

  @Override
  public <T extends Component> Component createLabelledComponent(SortableName label, String tooltip, T component,
      boolean hasLabel) {
    return delegate.createLabelledComponent(label, tooltip, component, hasLabel);
  }

  @Override
  public void apply(Color foreground, Color background) {
    delegate.apply(foreground, background);
  }

  @Override
  protected void buildUi() throws UiException {
    // background
    setOpaque(false);

    // layout
    setLayout(new BorderLayout());

    // form
    delegate.init(textSize, horizontalGap, verticalGap);
    delegate.setContent((Component) this);
    add(delegate, STRINGS[29]);
  }

  final void buildUi2() throws UiException {

    // URL(s)
    buildUrlSection();

    // additional source types
    buildFileSection();

    // Google Analytics
    buildAnalyticsSection();

  }

  private void buildUrlSection() {

    // panel
    FormPanel urlsPanel = new FormPanel(this);
    urlsPanel.setComponentFactory(this);
    urlsPanel.setColumns(3);

    // text area
    urlsArea = new BorderedPanel2(urlsPanel, 4, 25);
    urlsArea.setFontSize(textSize);
    urlsArea.setBorder(BorderFactory.createEmptyBorder());
    JScrollPane urlsScroll = new ScrollPaneWithFont(urlsArea);
    urlsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    urlsPanel.addComponentRow(createLabelled(Messages.get(STRINGS[14]) + "", urlsScroll, true), urlsScroll);
    urlsPanel.addHint(Messages.get(STRINGS[0]));

    // host depth
    hostDepthBox = createChoice(new Object[]{CrawlSource.DEFAULT_HOST_DEPTH, "", "", "", "", "", "", "", "", "", STRINGS[5]});
    CheckBoxWidget hostDepthComponent = wrapChoice(hostDepthBox);
    urlsPanel.addRow(Messages.get(STRINGS[7]) + "", hostDepthComponent);
    urlsPanel.addHint(Messages.get(STRINGS[22]));

    // max pages
    maxPagesField = new BorderedPanel3(urlsPanel);
    maxPagesField.setFontSize(textSize);
    Dialogs.install(maxPagesField);
    urlsPanel.addRow(Messages.get(STRINGS[12]) + "", maxPagesField);
    urlsPanel.addHint(Messages.get(STRINGS[21]));

    // parse external
    parseExternalBox = createCheckBox();
    urlsPanel.addRow(Messages.get(STRINGS[13]) + "", parseExternalBox);
    urlsPanel.addHint(Messages.get(STRINGS[8]));

    // enforce tree
    enforceTreeBox = createCheckBox();
    urlsPanel.addRow(Messages.get(STRINGS[20]) + "", enforceTreeBox);
    urlsPanel.addHint(Messages.get(STRINGS[24]));

    // exclusions
    exclusionsArea = new BorderedPanel2(urlsPanel, 4, 15);
    exclusionsArea.setFontSize(textSize);
    exclusionsArea.setBorder(BorderFactory.createEmptyBorder());
    JScrollPane exclusionsScroll = new ScrollPaneWithFont(exclusionsArea);
    exclusionsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    urlsPanel.addComponentRow(createLabelled(Messages.get(STRINGS[10]) + "", exclusionsScroll,
        true), exclusionsScroll);
    urlsPanel.addHint(Messages.get(STRINGS[15]));
    urlsPanel.addFiller();
    urlsPanel.finish();
    createPanelComponent(new SortableName(STRINGS[9]), null, urlsPanel, true);
  }

  private void buildFileSection() {

    // panel
    FormPanel filePanel = new FormPanel(this);
    filePanel.setComponentFactory(this);
    filePanel.setColumns(3);

    // file checkbox
    fileBox = createCheckBox();
    fileBox.addActionListener(new ActionDelegate(this));
    filePanel.addRow(Messages.get(STRINGS[18]) + "", fileBox);
    filePanel.addHint(Messages.get(STRINGS[27]));

    // file controls
    this.filePanel = new FormPanel(filePanel);
    this.filePanel.setComponentFactory(this);
    this.filePanel.setParentForm(filePanel);
    filePanel.add(this.filePanel, STRINGS[23]);

    fileChooser = new NotifyingTask(this, Messages.get(STRINGS[32]), FileChooserMode2.OPEN_FILE);
    fileChooser.setFontSize(textSize);
    browseButton = createButton(Messages.get(STRINGS[30]) + STRINGS[3]);
    browseButton.setToolTipText(Messages.get(STRINGS[11]));
    browseButton.addActionListener(this);
    this.filePanel.addRow(Messages.get(STRINGS[26]) + "", combineWithButton(fileChooser, browseButton, true));

    filePanel.addFiller();
    filePanel.finish();
    createPanelComponent(new SortableName(STRINGS[33]), null, filePanel, true);
  }

  private void buildAnalyticsSection() throws UiException {

    // panel
    FormPanel analyticsPanel = new FormPanel(this);
    analyticsPanel.setComponentFactory(this);
    analyticsPanel.setColumns(3);

    // checkbox
    analyticsBox = createCheckBox();
    analyticsBox.addActionListener(new ActionDelegate(this));
    analyticsPanel.addRow(Messages.get(STRINGS[19]) + "", analyticsBox);
    analyticsPanel.addHint(Messages.get(STRINGS[17]));

    // Google Analytics
    this.analyticsPanel = new GoogleAnalyticsPanel(this);
    this.analyticsPanel.setComponentFactory(this);
    this.analyticsPanel.setOwner(this);
    analyticsPanel.add(this.analyticsPanel, STRINGS[31]);

    analyticsPanel.addFiller();
    analyticsPanel.finish();
    createPanelComponent(new SortableName(STRINGS[2]), null, analyticsPanel, true);
  }

  @Override
  protected void bindValue(CrawlSource source) {

    // load URLs
    urlsArea.setText(TextUtil.join(source.urls, "\n"));
    hostDepthBox.setSelectedValue((Object) source.hostDepth);
    maxPagesField.setText(String.valueOf(source.maxPages));
    parseExternalBox.setSelected(source.parseExternal);
    enforceTreeBox.setSelected(source.enforceTree);
    exclusionsArea.setText(TextUtil.join(source.exclusions, "\n"));

    // load file
    Resource file = source.fileResource.get();
    fileBox.setSelected(file != null);
    if (file != null) {
      fileChooser.setSelectedValue(file);
    }

    // load Google Analytics
    analyticsBox.setSelected(source.importGoogleAnalytics);
    analyticsPanel.setConnection(source);

    updateState();
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // browse
    if (e.getSource() == browseButton) {
      onBrowse();
      return;
    }

    // super

    super.actionPerformed(e);
  }

  /** Browses for the source: the browse button's action. */
  void onBrowse() {
    if (BrowseHandler.instance == null) {
      ErrorReporter2.showError((Object) STRINGS[6]);
      return;
    }
    BrowseHandler.instance.check(getParentWindow(), getEditorContext());
  }

  @Override
  protected void updateVisibility() {
    super.updateVisibility();
    filePanel.setVisible(fileBox.isSelected());
    analyticsPanel.setVisible(analyticsBox.isSelected());
    refreshLayout();
  }

  @Override
  protected CrawlSource createValue()
      throws InvalidInputException {

    // create source
    CrawlSource source = new CrawlSource();

    // URLs
    List<String> urls = new ArrayList<String>();
    if (urlsArea.getText().trim().length() == 0)
      throw new MissingInputException(STRINGS[28]);
    for (String url : urlsArea.getText().trim().split(STRINGS[4])) {
      if (url.endsWith("")) {
        url = url.substring(0, url.length() - 1);
      }
      try {
        urls.add(ResourceLoader2.resolve(UrlUtil.parse(url)).toUrlString());
      } catch (MalformedURLException ex) {
        String message = Messages.format(STRINGS[16], new Object[]{url});
        throw new InvalidInputException(message);
      }
    }
    source.urls = urls.toArray(new String[urls.size()]);
    String hostDepth;
    if (hostDepthBox.getSelectedValue().equals(CrawlSource.DEFAULT_HOST_DEPTH.getValue())) {
      hostDepth = (CrawlSource.DEFAULT_HOST_DEPTH.getValue());
    } else {
      hostDepth = hostDepthBox.getSelectedValue().toString();
    }
    source.hostDepth = hostDepth;
    source.parseExternal = parseExternalBox.isSelected();
    try {
      source.maxPages = Integer.parseInt(maxPagesField.getText());
    } catch (NumberFormatException ex) {
      String message = Messages.get(STRINGS[1]);
      throw new InvalidInputException(message);
    }
    source.enforceTree = enforceTreeBox.isSelected();

    // exclusions
    List<String> exclusions = new ArrayList<String>();
    for (String exclusion : exclusionsArea.getText().trim().split(STRINGS[25])) {
      {
        if (exclusion.length() > 0) {
          exclusions.add(exclusion);
        }
      }
    }
    if (exclusions.size() > 0) {
      source.exclusions = (exclusions.toArray(new String[0]));
    }

    // file
    if (fileBox.isSelected()) {
      Resource file = fileChooser.getSelectedValue();
      if (file != null) {
        source.fileResource.set(file);
      }
    }

    // Google Analytics
    if (analyticsBox.isSelected()) {
      source.importGoogleAnalytics = true;
      analyticsPanel.saveSettings(source);
    }

    return source;
  }

}
