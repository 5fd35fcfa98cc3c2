package com.quarelia;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JPanel;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class AbstractSourcePanel<S extends PanelState> extends FormPanel {

   public final EditorFactory dataSource;
   public final SortedValueSource options;
   public final boolean readOnly;

   protected List<SectionHandler> handlers = new ArrayList<SectionHandler>();

   public AbstractSourcePanel(Owner2 owner, EditorFactory dataSource, SortedValueSource options, boolean readOnly) {
      super(owner);
      this.dataSource = dataSource;
      this.options = options;
      this.readOnly = readOnly;
      for (SpecFactory<AbstractSourcePanel, SectionHandler> fac : createHandlerFactories()) {
         for (SectionHandler spec : fac.createSpecs(this, readOnly)) {
            handlers.add(spec);
         }
      }
   }
   
   protected abstract List<SpecFactory> createHandlerFactories();
   
   @Override
   public void resize(float scale, int width, int height) {
      super.resize(scale, width, height);
      for (SectionHandler spec : handlers) {
         spec.attachTo(this);
      }
   }
   
   private String lastSourceName = null;

   private String path = Messages.get(strings[7]);

   /**
    * Sets the path to display for this textual source.
    * @param path Eg: C:\My Files\sample.dat
    */
   public void setPath(String path) {
      this.path = path;
   }

   ////////////////////////////////////////////////////////////////////////////

   private CaptionLabel pathPanel;
   private FormPanel pathContainer;

   // TYPE

   private JPanel typePanel;
   private BaseSelector<TextType> typeSelector;
   private CheckBoxWidget<TextType> typeModel;

   // HEADER

   private CaptionLabel delimiterPanel;
   private FormPanel delimiterContainer;

   private JPanel headerPanel;
   private ThemedCheckBox headerCheckbox;

   private JPanel rowRangePanel;
   private BorderedPanel3 startRowField;
   private BorderedPanel3 endRowField;

   private JPanel rowCountPanel;

   private BorderedPanel3 rowSeparatorField;

   // PARSING

   private CaptionLabel quotePanel;

   private FormPanel quoteContainer;

   private JPanel separatorPanel;
   private BorderedPanel3 separatorField;

   private JPanel delimiterCharPanel;
   private BorderedPanel3 delimiterField;

   private FormPanel encodingPanel;

   private BaseSelector<Charset> charsetCombo;
   private CheckBoxWidget<Charset> charsetSelector;
   private ThemedCheckBox encodingCheckbox;
   private Component encodingExtra;

   private JPanel localePanel;
   private BaseSelector<Locale> localeCombo;
   private CheckBoxWidget<Locale> localeModel;

   @Override
   protected final void initContent() throws PanelException {
      if (path != null) {
         pathPanel = addCaption(path);
      }
      pathContainer = new FormPanel(this);
      pathContainer.setOwner(this);
      pathContainer.setController(this);
      addTopSelectionOptions(pathContainer);
      add(pathContainer, strings[27]);

      delimiterPanel = addCaption(Messages.get(strings[22]));
      delimiterContainer = new FormPanel(this);
      delimiterContainer.setOwner(this);
      delimiterContainer.setController(this);
      add(delimiterContainer, strings[3]);
      addTableDataTop(delimiterContainer);

      quotePanel = addCaption(getDefaultTitle());
      quoteContainer = new FormPanel(this);
      quoteContainer.setOwner(this);
      quoteContainer.setController(this);
      addParsingOptions(quoteContainer);
      add(quoteContainer, strings[3]);
   }

   protected String getDefaultTitle() {
      return com.quarelia.util.Messages.get(strings[24]);
   }

   private void addTopSelectionOptions(FormPanel form) throws PanelException {

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.SELECTION && spec.getPlacement() == Placement.TOP) {
            spec.placeIn(form);
            form.add(spec, strings[10]);
         }
      }

      addExtraTop(form);

      // Type
      TextType[] types = getFormats();
      typeSelector = createSelector(types);
      typeSelector.setSelectedValue(types[0]);
      typeModel = form.createModel(typeSelector);

      typePanel = form.addLabeled(Messages.get(strings[12]) + "", typeModel);

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.SELECTION && spec.getPlacement() == Placement.BOTTOM) {
            spec.placeIn(form);
            form.add(spec, strings[0]);
         }
      }
   }

   protected TextType[] getFormats() {
      return TextType.values();
   }

   protected void addExtraTop(FormPanel form2) throws PanelException {
      // Override to add panels in before the type selector.
   }

   protected void addExtraMiddle(FormPanel quoteForm) throws PanelException {
      // Hook for subclasses.
   }

   private void addTableDataTop(FormPanel form) throws PanelException {

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.TABLE_DATA && spec.getPlacement() == Placement.TOP) {
            spec.placeIn(form);
            form.add(spec, strings[0]);
         }
      }

      addTableExtra(form);

      // 1. HEADER
      {
         // Column headers.
         {
            headerCheckbox = form.createHeaderCheckbox();
            headerCheckbox.addActionListener(new HostListener(this));
            headerPanel = form.addLabeled(Messages.get(strings[16]) + "", headerCheckbox);
         }
         // Row range.
         {
            {
               startRowField = new BorderedPanel3(form, 3);
               startRowField.setFontSize(textSize);
               startRowField.getSource().getListeners().addListener(new OptionSet(this), false);
            }
            {
               endRowField = new BorderedPanel3(form, 3);
               endRowField.setFontSize(textSize);
               endRowField.getSource().getListeners().addListener(new RangeListener(this), false);
            }
            rowRangePanel = form.addSection(Messages.get(strings[11]) + "");
            rowRangePanel.add(startRowField);
            rowRangePanel.add(form.createLabel(Messages.get(strings[1])));
            rowRangePanel.add(endRowField);
         }
         // Row count.
         {
            rowSeparatorField = new BorderedPanel3(form, 6);
            rowSeparatorField.setFontSize(textSize);
            rowCountPanel = form.addLabeled(Messages.get(strings[15]) + "", rowSeparatorField);
         }
      }
      addParsingExtra(form);

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.TABLE_DATA && spec.getPlacement() == Placement.BOTTOM) {
            spec.placeIn(form);
            form.add(spec, strings[0]);
         }
      }
   }

   protected void addTableExtra(FormPanel form2) throws PanelException {
      // Override to add panels in at the head of the table data section.
   }

   protected void addParsingExtra(FormPanel form2) throws PanelException {
      // Override to add panels in at the tail of the table data section.
   }

   private void addParsingOptions(FormPanel quoteForm) throws PanelException {

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.PARSING && spec.getPlacement() == Placement.TOP) {
            spec.placeIn(quoteForm);
            quoteForm.add(spec, strings[0]);
         }
      }

      // Column separators
      addParsingTop(quoteForm);
      {
         // Separator character
         separatorField = new BorderedPanel3(quoteForm, 3);
         separatorField.setFontSize(textSize);
         separatorPanel = quoteForm.addLabeled(Messages.get(strings[20]) + "", separatorField);
         separatorPanel.add(createValueLabel("" + Messages.get(strings[4]) + ""));
      }
      {
         delimiterField = new BorderedPanel3(this, 3);
         delimiterField.setFontSize(textSize);
         delimiterCharPanel = quoteForm.addLabeled(Messages.get(strings[21]) + "", delimiterField);
         delimiterCharPanel.add(createValueLabel("" + Messages.get(strings[14]) + ""));
      }

      // Encoding
      {
         Map<String, Charset> charSets = Charset.availableCharsets();
         LabeledItem<Charset>[] items = new LabeledItem[charSets.size()];
         {
            int i = 0;
            for (Charset charSet : charSets.values()) {
               items[i++] = new LabeledItem(charSet.displayName(com.quarelia.util.Locales.getCurrent()), charSet);
            }
         }
         Arrays.sort(items);
         charsetCombo = createSelector(items);
         charsetSelector = createModel(charsetCombo);

         {
            this.encodingPanel = new FormPanel(quoteForm);
            this.encodingPanel.setController(this);
            this.encodingPanel.setOwner(quoteForm);
            encodingCheckbox = this.encodingPanel.addCheckBox(Messages.get(strings[28]));
            encodingCheckbox.setSelected(true);

            JPanel panel = this.encodingPanel.addSection(Messages.get(strings[18]) + "");
            this.encodingExtra = createEncodingExtra();
            panel.add(charsetSelector);
            panel.add(this.encodingExtra);
            panel.add(this.encodingCheckbox);
            this.encodingPanel.setTitle(Messages.get(strings[17]) + "\n" + Messages.get(strings[5]));
            quoteForm.add(this.encodingPanel, strings[0]);
         }
         charsetSelector.setVisible(false);
      }

      // Localization
      {
         Locale[] locales = com.quarelia.util.LocaleNames.getAvailableLocales();
         LabeledItem<Locale>[] items = new LabeledItem[locales.length];
         for (int i = 0; i < locales.length; i++) {
            Locale locale = locales[i];
            items[i] = new LabeledItem(locale.getDisplayName(com.quarelia.util.Locales.getCurrent()), locale);
         }
         Arrays.sort(items);
         localeCombo = quoteForm.createSelector(items);
         localeModel = quoteForm.createModel(localeCombo);
         localePanel = quoteForm.addLabeled(Messages.get(strings[6]) + "", localeModel);
      }
      addParsingBottom(quoteForm);

      for (SectionHandler spec : handlers) {
         if (spec.getSection() == PanelSection.PARSING && spec.getPlacement() == Placement.BOTTOM) {
            spec.placeIn(quoteForm);
            quoteForm.add(spec, strings[0]);
         }
      }
   }

   protected void addParsingTop(FormPanel form2) throws PanelException {
      // Override to add panels in at the head of the parsing section.
   }

   protected void addParsingBottom(FormPanel form2) throws PanelException {
      // Override to add panels in at the tail of the parsing section.
   }

   public final void setSettings(FileDataSource settings) {
      if (settings == null) {
         settings = new FileDataSource();
      }
      lastSourceName = settings.getExtension();
      applySettings(settings);
      for (SectionHandler spec : handlers) {
         spec.applySettings(settings);
      }
      fireChanged();
   }

   protected void applySettings(FileDataSource settings) {

      if (settings.textType != null) {
         SelectorUtil.select(typeSelector, settings.textType, false);
      }

      if (settings.resolveSeparatorChar() == '\t') {
         separatorField.setText(strings[23]);
      } else {
         separatorField.setText(String.valueOf(settings.resolveSeparatorChar()));
      }

      if (settings.delimiterChar != '\u0000') {
         delimiterField.setText(String.valueOf(settings.delimiterChar));
      }

      // Row range
      {
         int firstHeaderRow = settings.getFirstRow();
         if (firstHeaderRow == -1) {
            // No header.
            headerCheckbox.setSelected(false);
            startRowField.setText(String.valueOf(1));
            endRowField.setText(String.valueOf(1));
         } else {
            headerCheckbox.setSelected(true);
            startRowField.setText(String.valueOf(firstHeaderRow));
            int endHeaderRow = settings.getLastHeaderRow();
            endRowField.setText(String.valueOf(endHeaderRow));
            rowSeparatorField.setText(settings.multiRowHeaderSeparator);
         }
      }

      charsetCombo.setSelectedValue(settings.getCharsetOrDefault());
      encodingCheckbox.setSelected(settings.getEncodingCharset() == null);

      localeCombo.setSelectedValue(settings.getLocaleOrDefault());
   }

   @Override
   protected void updateView() {
      super.updateView();

      final S state = createSettings();

      // Work out which panels need to be visible (required, optional, etc.)
      updateSettingsFromUi(state);

      applyVisibility(state);

      for (SectionHandler spec : handlers) {
         spec.updateView();
      }

      if (pathPanel != null) {
         setVisibleIfAnyChild(pathPanel, pathContainer);
      }

      // Section captions are visible only if one of their child panels is visible.
      setVisibleIfAnyChild(delimiterPanel, delimiterContainer);
      setVisibleIfAnyChild(quotePanel, quoteContainer);

      if (rowRangePanel.isVisible()) {
         updateHeaderVisibility();
      }
      if (rowCountPanel.isVisible()) {
         updateRowCountState();
      }
   }

   protected abstract S createSettings();

   /**
    * Update the given panel state to indicate which panels should be visible.
    * @param state Use the fields to specify the new setting.
    */
   protected void updateSettingsFromUi(S state) {
      final String settingsPath = getSourceText();
      if (FileExtensions.isActive(settingsPath)) {
         // The filename is set.
         {
            // The filename is set and valid.
            {
               state.typeVisible = true;
            }

            state.localeVisible = true;

            if (getFormatType() == TextType.XML) {
               state.encodingVisible = true;
               if (!encodingCheckbox.isSelected()) {
                  state.charsetVisible = true;
               }
            } else if (getFormatType() == TextType.JSON) {
               state.charsetVisible = true;
            } else {
               state.charsetVisible = true;
               state.headerVisible = true;

               // delimiter-character-separated file
               state.rowRangeVisible = true;
               state.rowCountVisible = true;
               state.separatorVisible = ValueUtils.equalObjects(getFormatType(), TextType.DELIMITED);
               state.delimiterCharVisible = state.separatorVisible;
            }
         }
      }

      if (FileExtensions.isReserved(settingsPath)) {
         // Reserved sources hide the type selector.
         state.typeVisible = false;
      }
   }

   protected void applyVisibility(final S state) {
      typePanel.setVisible(state.typeVisible);
      headerPanel.setVisible(state.headerVisible);
      rowRangePanel.setVisible(state.rowRangeVisible);
      rowCountPanel.setVisible(state.rowCountVisible);
      separatorPanel.setVisible(state.separatorVisible);
      delimiterCharPanel.setVisible(state.delimiterCharVisible);
      encodingPanel.setVisible(state.encodingVisible || state.charsetVisible);
      encodingExtra.setVisible(state.encodingVisible && state.charsetVisible);
      encodingCheckbox.setVisible(state.encodingVisible);
      charsetSelector.setVisible(state.charsetVisible);
      localePanel.setVisible(state.localeVisible);
   }

   private void setVisibleIfAnyChild(CaptionLabel parent, FormPanel container) {
      boolean visible = false;
      for (Component child : container.getComponents()) {
         if (child.isVisible()) {
            visible = true;
            break;
         }
      }
      parent.setVisible(visible);
   }

   final void updateHeaderVisibility() {
      // Header row fields are enabled only when column headers are selected.
      ComponentUtil.setEnabled((Component) rowRangePanel, headerCheckbox.isSelected());
      ComponentUtil.setEnabled((Component) rowCountPanel, headerCheckbox.isSelected());
   }

   private void updateRowCountState() {
      int rowCount = 0;
      try {
         int startRow = Integer.parseInt(startRowField.getText());
         int endRow = Integer.parseInt(endRowField.getText());
         rowCount = endRow - startRow + 1;
      } catch (NumberFormatException ex) {
         // Do nothing.
      }
      rowCountPanel.setVisible(rowCount > 1 && isRowCountEnabled());
   }

   /**
    * Returns the name of the underlying source, or null if there is none.
    */
   public String getSourceText() {
      if (hasSource()) {
         try {
            Resource2 src = getSource();
            return src.getName(); 
         } catch (ContextException ex) {
            return null;
         }
      }
      return null;
   }

   public void reload() {
      loadFromFile();
      onUpdate();
   }

   ////////////////////////////////////////////////////////////////////////////
   
   public static void setSharedKey(String sharedKey) {
	   AbstractSourcePanel.sharedKey = sharedKey;
   }

   public static String getSharedKey() {
	   return sharedKey;
   }

   private static String sharedKey;
   
   private void loadFromFile() {
      final String sourceText = getSourceText();
      NameFilter3 fileType = FileExtensions.findOrDefault(sourceText, isPathRequired(), getFileTypeOrDefault());
      FileDataSource settings = null;
      final ActionOption opt = ResolverRegistry.resolveWithOverride(fileType);
      if (opt instanceof FileDataSource) {
         settings = (FileDataSource) opt;
      }
      if (settings != null && !ValueUtils.equalObjects(lastSourceName, fileType.extension)) {
         setSettings(settings);
      } else {
         for (final SectionHandler spec : handlers) {
            spec.onUpdate();
         }
      }
      finishLoad();
   }

   public boolean hasSource() {
      return false;
   }

   public Resource2 getSource() throws ContextException {
      throw new UnsupportedOperationException();
   }

   public void refresh() {
      reload();
   }

   public Charset getEncoding() {
      return charsetSelector.isVisible() ? (Charset)charsetCombo.getSelectedValue() : null;
   }

   protected abstract boolean isPathRequired();

   /** Whether the source now names another kind of file than the one the settings last set were for (see setSettings). */
   protected boolean isDirty() {
      NameFilter3 fileType = FileExtensions.findOrDefault(getSourceText(), isPathRequired(), getFileTypeOrDefault());
      return !ValueUtils.equalObjects(lastSourceName, fileType.extension);
   }

   /** The component shown beside the encoding selector; by default an empty one (override to add one). */
   protected Component createEncodingExtra() {
      return javax.swing.Box.createHorizontalStrut(0);
   }

   @Override
   public void onUpdate() {
      if (isDirty()) {
         fireChanged();
      }
      super.onUpdate();
   }

   protected void refreshLayout() {
      // Ensure that the starting row number isn't greater than the ending row number.
      {
         try {
            int startRow = Integer.parseInt(startRowField.getText());
            int endRow = Integer.parseInt(endRowField.getText());
            if (startRow > endRow) {
               endRowField.setText(String.valueOf(startRow));
            }
         } catch (NumberFormatException ex) {
            // Do nothing.
         }
      }
      // Update whether- or not- to show the row-count.
      updateRowCountState();
   }

   protected void validateRowRange() {
      updateRowCountState();
   }

   public TextType getFormatType() {
      return (TextType) typeSelector.getSelectedValue();
   }

   public int getHeaderRow() {
      return headerCheckbox.isSelected() ? Integer.parseInt(startRowField.getText()) : -1;
   }

   public int getLastRow() throws NumberFormatException {
      return !headerCheckbox.isSelected() ? 0 : Integer.parseInt(endRowField.getText());
   }

   protected boolean isRowCountEnabled() {
      return false;
   }

   public Charset getCharsetOrDefault() {
      if (!charsetSelector.isVisible()) {
         return null;
      }
      Charset charset = (Charset)charsetCombo.getSelectedValue();
      if (charset == null) {
         charset = Charsets.platformCharset();
      }
      return charset;
   }

   public final com.quarelia.util.FormatContext getLogger() {
      return dataSource == null ? com.quarelia.util.FormatContext.systemCurrent() : dataSource.getFormatContext();
   }

   public FileDataSource buildSettings() throws ContextException {
      FileDataSource is = readSettings();

      // Determine selected format
      if (typePanel.isVisible()) {
         is.textType = getFormatType();
      }
      
      // set Column separator char based on table parsing properties
      if (separatorPanel.isVisible()) {
         String sepString = separatorField.getText();
         if (sepString.equalsIgnoreCase(strings[13])) {
            is._separatorChar = '\t';
         } else {
            if (sepString.length() != 1) {
               throw new com.quarelia.util.ValueException(strings[19]);
            }
            is._separatorChar = separatorField.getText().charAt(0);
         }
      }
      
      // Set the text delimiter character
      if (delimiterCharPanel.isVisible()) {
         String delimiterCharText = delimiterField.getText().trim();
         if (delimiterCharText.length() == 0) { // no text delimiter char
            is.delimiterChar = '\u0000';
         } else {
            if(delimiterCharText.length() == 1) { // single character for delimiter char
               is.delimiterChar = delimiterCharText.charAt(0);
            }
            else if(delimiterCharText.length() > 1) {// multi character for delimiter char
               throw new com.quarelia.util.ValueException(strings[2]);
            }
         }
      }
      
      // If there are headers then validate and set the row range into the settings.
      if (headerCheckbox.isSelected()) {
         int startRow = 0;
         try {
            startRow = Integer.parseInt(startRowField.getText());
         } catch (NumberFormatException ex) {
            throw new com.quarelia.util.ValueException(strings[29]);
         }
         if (startRow < 1) {
            throw new com.quarelia.util.CodedException(strings[8]);
         }
         int endRow = 0;
         try {
            endRow = Integer.parseInt(endRowField.getText());
         } catch (NumberFormatException ex) {
            throw new com.quarelia.util.CodedException(strings[9]);
         }
         if (endRow < startRow) {
            throw new com.quarelia.util.ValueException(strings[25]);
         }
         is.setFirstAndLastRow(startRow, endRow);
         if (is.headerRowCount > 1) {
            is.multiRowHeaderSeparator = rowSeparatorField.getText();
         }
      } else {
         // No headers
         is.setFirstAndLastRow(-1, -1);
      }
      
      if (charsetSelector.isVisible()) {
         Charset charset = (Charset)charsetCombo.getSelectedValue();
         if (charset != null) {
            is.setCharset(charset);
         }
      }
      
      if (localePanel.isVisible()) {
         is.locale = ((Locale)localeCombo.getSelectedValue()).toString();
      }
      
      for (SectionHandler spec : handlers) {
         if (spec.isIncluded()) {
            spec.writeTo(is);
         }
      }

      return is;
   }

   private LicenceGuard getFileTypeOrDefault() {
      return dataSource == null ? LicenceGuard.instance : dataSource.getLicenceGuard();
   }

   protected FileDataSource readSettings() throws ContextException {
      NameFilter3 fileType = FileExtensions.findOrDefault(getSourceText(), isPathRequired(), getFileTypeOrDefault());
      ActionOption template;
      if (hasSource()) {
         template = ResolverRegistry.resolveSourceBy(getSource(), fileType);
      } else {
         template = ResolverRegistry.resolveWithExtension(fileType);
      }
      if (template instanceof FileDataSource) {
         return (FileDataSource)template;
      }
      throw new com.quarelia.util.ValueException(strings[26]);
   }

   private static final String[] strings;

   // Decodes the string table.
   static {
      setSharedKey("");
      String[] decoded = new String[30];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 11;
      int pos = -1;
      int seed = 112;
      boolean secondPart = false;
      if (data.length() > 0) while (true) {
         pos++;
         decoded[count++] = decode(data.substring(pos, pos + chunkLength), seed);
         pos += chunkLength;
         if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         if (secondPart) {
            break;
         }
         secondPart = true;
         data = "";
         dataLength = data.length();
         chunkLength = 9;
         pos = -1;
         seed = 88;
      }
      strings = decoded;
   }

   private static String decode(String chunk, int seed) {
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 98;
               break;
            case 1:
               mask = 52;
               break;
            case 2:
               mask = 110;
               break;
            case 3:
               mask = 50;
               break;
            case 4:
               mask = 101;
               break;
            case 5:
               mask = 105;
               break;
            default:
               mask = 127;
               break;
         }
         chars[i] = (char) (chars[i] ^ (seed ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
