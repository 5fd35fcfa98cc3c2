package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseLabel;
import com.quarelia.Callback4;
import com.quarelia.ComponentFactory5;
import com.quarelia.ComponentUtil;
import com.quarelia.FormPanel;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.Tab;
import com.quarelia.StyledButton;
import com.quarelia.UiException;
import com.quarelia.ListComboBox;
import com.quarelia.PanelException;
import com.quarelia.RememberingDropDown;
import com.quarelia.SelectableDropDown;
import com.quarelia.StringGridBagLayout;
import com.quarelia.SortedValueSource;
import com.quarelia.ElementType2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class MongoDbSourcePanel extends BaseEditorPanel2<MongoDbSource> implements ReportSource<MongoConnectionDetails, ItemList2>, ComponentFactory5 {

	private DrawState connectionEditor;
	private ConnectionPanel hostEditor;
	private DatabaseEditor databaseEditor;
	FiltersEditor filtersEditor;
	RememberingDropDown skipDropDown;
	private RememberingDropDown limitDropDown;
	QueryPanel customQueryEditor;
	FieldMappingEditor mappingEditor;
	ListComboBox collectionDropDown;
	BaseLabel countLabel;
	private FontAwareRadioButton customQueryRadio;
	private FontAwareRadioButton filtersRadio;

	private JPanel mainPanel;
	private Component mainComponent;
	private Component collectionPanel;
	private boolean pendingRefresh = false;
	private AbstractFormPanel controller;
	private ItemList2 collectionsSource;
	private MongoConnectionDetails connectionDetails;
	private MongoDbSource query;
	private static final String[] TEXT;

	// Decodes the string table.
	static {
		String[] decoded = new String[45];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 83;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 17;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 26;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001d';
			position = -1;
			key = 14;
			lastBlock = true;
		}
		TEXT = decoded;
	}

	public MongoDbSourcePanel(Callback4 callback, EditorFactory formGenerator, SortedValueSource formatter, boolean enabled) {
		super(callback, formGenerator, formatter, enabled);
		controller = new FormController(this, this);
	}

	final void initLayout() throws PanelException {

		Component tabMain = createMainPanel();
		mainComponent = createPanelComponent(new SortableName(TEXT[24]), null, tabMain, true);

		collectionPanel = createFiltersPanel();
		if (collectionPanel!=null) {
			createPanelComponent(new SortableName(TEXT[30]), null, collectionPanel, false);
		}
		
		hideCollectionPanel();
	}

	protected void updateVisibility() {
		boolean suppressed = this.collectionsSource==null;
		Tab wrapper = controller.getBody().findWrapper(customQueryEditor);
		if (wrapper!=null) {
			if (controller.getBody().getFocused()==customQueryEditor && customQueryRadio.isSelected()==false) {
				controller.getBody().setFocused(mainComponent);
			}
			wrapper.setVisible(customQueryRadio.isSelected());
		}
		wrapper = controller.getBody().findWrapper(collectionPanel);
		if (wrapper!=null) {
			if (controller.getBody().getFocused()==collectionPanel && (customQueryRadio.isSelected()==true || suppressed==true)) {
				controller.getBody().setFocused(mainComponent);
			}
			wrapper.setVisible(!customQueryRadio.isSelected());
			wrapper.setEnabled(!suppressed);
		}
	}
	
	@Override
	protected void refreshState() {
		super.refreshState();
		ComponentUtil.setEnabledRecursive((Component) mainPanel, collectionsSource!= null);
		syncCustomQueryText();
		updateVisibility();
	}

	@Override
	protected void bindValue(MongoDbSource query) {
		if (query==null||query.connectionDetails==null)  {
			return;
		}

		this.query = query;
		hostEditor.setConnection(query.connectionDetails);
		databaseEditor.setConnection(query.connectionDetails);
		connectionEditor.setConnection(query.connectionDetails);
		skipDropDown.setEditorText(String.valueOf(query.skip));
		limitDropDown.setEditorText(String.valueOf(query.limit));
		this.connectionDetails = query.connectionDetails;
		if (query.mapping != null) {
			mappingEditor.setMapping(query.mapping);  
		}
		if (this.connectionDetails!=null) {
			EdtUtil.invokeLater(new QueryApplyRunnable(this, query));
		}
	}

	final void applyQueryState(MongoDbSource query) {
		connectionEditor.reset();
		boolean suppressed = isListening();
		setListening(false);
		if (query.filtersFieldElements != null) {
			filtersEditor.setFieldElements(query.filtersFieldElements);
			if (query.filters != null) {
				filtersEditor.setFilters(query.filters);
			}
			filtersEditor.clearFilters();
			if (query.customQuery == null) {
				filtersRadio.setSelected(true);
				customQueryRadio.setSelected(false);
				showCollectionPanel();
			} else {
				customQueryEditor.setText(query.customQuery);
				selectCustomQuery();
				showCustomQueryEditor();
			}
		}
		if (query.mapping != null) {
			mappingEditor.setMapping(query.mapping);
		}
		setListening(suppressed);
	}

	/** A button for the custom query editor (QueryPanel), as the form's own. */
	@Override
	public StyledButton createButton(String label) {
		return super.createButton(label);
	}

	private QueryPanel createCustomQueryEditor() {
		return new QueryPanel(this, context, textSize, gap, verticalGap);
	}

	@Override
	protected ElementType2<MongoDbSource> getTemplate() {
		return SourceHandlers.MONGO_DB;
	}

	@Override
	protected final void buildUi() throws UiException {
		setOpaque(false);
		setLayout(new StringGridBagLayout());
		controller.setSpacing(textSize, 0, 0);
		controller.setOwnerComponent((Component) this);
		add(controller, TEXT[35]);
	}

	private final Component createMainPanel() throws PanelException {
		setOpaque(false);
		{
			StringGridBagLayout layout = new StringGridBagLayout();
			layout.rowWeights = new double[]{500.0, 0};
			setLayout(layout);
		}
	
		mainPanel = new JPanel(new StringGridBagLayout());
	    mainPanel.setOpaque(false);
		{
			StringGridBagLayout layout = new StringGridBagLayout();
			layout.columnWeights = new double[]{1.0};
			layout.rowWeights = new double[]{1.0, 200};
			mainPanel.setLayout(layout);
		}
		addHostEditor(mainPanel);
		addDatabaseEditor(mainPanel);
		addConnectionEditor(mainPanel);
		addCollectionPanel(mainPanel);
		addPagingPanel(mainPanel);
		addMappingEditor(mainPanel);
		setControlsEnabled(false);
		add(mainPanel, TEXT[36]);
		return mainPanel;
	}

	private void addMappingEditor(JPanel wrapper) throws PanelException {
		mappingEditor = new FieldMappingEditor(this, this.modifiable);
		mappingEditor.setOpaque(false);
		mappingEditor.setOwner(this);
		mappingEditor.attach(this);
		mappingEditor.setMappingEnabled(false);
		wrapper.add(mappingEditor, TEXT[7]);
	}

	private void addCollectionPanel(JPanel wrapper) {
		int yCollection = 6;
		JPanel collectionPanel = createGroupPanel(TEXT[31]+yCollection);
		
		JPanel collectionSourcePanel = createTitledPanel(Messages.get(TEXT[20])+"");		
		JPanel collectionDropDownPanel =  createGroupPanel(TEXT[31]+yCollection);
		SelectableDropDown dropDownWrapper = new SelectableDropDown(context, this);
		dropDownWrapper.comboBox.setFontSize(textSize);
		dropDownWrapper.addHiddenComponents(collectionDropDownPanel);
		JPanel collectionPanelInner = new JPanel(new StringGridBagLayout());
	    collectionPanelInner.setOpaque(false);
		collectionPanelInner.add(Box.createGlue(), TEXT[13]);
		collectionDropDown = createListCombo(new Collection2[]{new Collection2(Messages.get(TEXT[12]), 0)});		
		collectionDropDown.addItemListener(new CollectionItemListener(this));
		collectionPanelInner.add(collectionDropDown);
		
		countLabel = createLabel("");
		BaseLabel entriesLabel = createLabel(" "+Messages.get(TEXT[9]));
		collectionPanelInner.add(createSpacer());
		collectionPanelInner.add(countLabel);
		collectionPanelInner.add(entriesLabel);

		collectionPanel.add(collectionSourcePanel, TEXT[23]);
		collectionPanel.add(collectionPanelInner, TEXT[21]);
		wrapper.add(collectionPanel, TEXT[34]);
	}

	private void addPagingPanel(JPanel wrapper) {
		int y = 6;
		JPanel pagingPanel = new JPanel(new StringGridBagLayout());
	    pagingPanel.setOpaque(false);
		JPanel paging = createSection(Messages.get(TEXT[3])+"", pagingPanel, false);
		{
			skipDropDown = new RememberingDropDown(TEXT[44], 20, LocaleNumberFormats.getDefault().integer, TEXT[16]);
			skipDropDown.setEditorColumns(10);
			skipDropDown.setPrototypeDisplayValue(TEXT[39]);
			SelectableDropDown dropDownWrapper = new SelectableDropDown(context, this);
			dropDownWrapper.comboBox.setFontSize(textSize);
			JPanel skipPanel = new JPanel(new StringGridBagLayout());
		    skipPanel.setOpaque(false);
			skipPanel.add(dropDownWrapper.comboBox, TEXT[6]);
			skipPanel.add(skipDropDown, TEXT[27]);
			skipPanel.add(Box.createGlue(), TEXT[13]);			
			dropDownWrapper.addHiddenComponents(skipDropDown);			
			pagingPanel.add(skipPanel, TEXT[41]+y);
		}
		{
			limitDropDown = new RememberingDropDown(TEXT[42], 20, LocaleNumberFormats.getDefault().integer, TEXT[39]);
			limitDropDown.setEditorColumns(10);
			limitDropDown.setPrototypeDisplayValue(TEXT[39]);
			BaseLabel label = createLabel(Messages.get(TEXT[26])+"");
			pagingPanel.add(label, TEXT[17]+(5 + gap));
			SelectableDropDown dropDownWrapper = new SelectableDropDown(context, this);
			dropDownWrapper.comboBox.setFontSize(textSize);
			JPanel limitPanel = new JPanel(new StringGridBagLayout());
		    limitPanel.setOpaque(false);
			limitPanel.add(dropDownWrapper.comboBox, TEXT[2]);
			limitPanel.add(limitDropDown, TEXT[18]);
			limitPanel.add(Box.createGlue(), TEXT[13]);
			dropDownWrapper.addHiddenComponents(limitDropDown);
			pagingPanel.add(limitPanel, TEXT[8]+gap+TEXT[22]+y);
		}
		limitDropDown.setEditorText("");
		skipDropDown.setEditorText("");
		
		limitDropDown.addItemListener(new LimitItemListener(this));
		skipDropDown.addItemListener(new ItemChangedForwarder(this));

		wrapper.add(paging, TEXT[38]);
	}

	private void addQueryTypePanel(JPanel wrapper) {
		JPanel queryTypePanel = new JPanel(new StringGridBagLayout());
	    queryTypePanel.setOpaque(false);
		JPanel radioWrapper = createRadioPanel();
		filtersRadio = createRadio(Messages.get(TEXT[0]));
		addThemeable(filtersRadio);
		filtersRadio.setSelected(true);
		filtersRadio.addActionListener(new ToggleVisibilityListener(this));
		radioWrapper.add(filtersRadio, TEXT[25]);
		JPanel manualWrapper = createGroupPanel(TEXT[5]);
		customQueryRadio = createRadio(Messages.get(TEXT[40]));
		addThemeable(customQueryRadio);
		customQueryRadio.setSelected(true);
		customQueryRadio.addActionListener(new TriggerListener(this));
		JPanel manualPanel = new JPanel(new StringGridBagLayout());
	    manualPanel.setOpaque(false);
		manualPanel.add(Box.createGlue(), TEXT[1]);
		manualWrapper.add(customQueryRadio, TEXT[4]);
		manualWrapper.add(manualPanel, TEXT[33]);
		ButtonGroup group = new ButtonGroup();
		group.add(filtersRadio);
		group.add(customQueryRadio);
		radioWrapper.doLayout();
		manualWrapper.doLayout();
		queryTypePanel.add(radioWrapper, TEXT[19]);
		queryTypePanel.add(manualWrapper, TEXT[14]);
		wrapper.add(queryTypePanel, TEXT[10]);
	}

	private Component createFiltersPanel() throws PanelException {
		FormPanel panel = new FormPanel();
		{
			StringGridBagLayout layout = new StringGridBagLayout();
			layout.rowWeights = new double[]{1.0, 0.0};
			panel.setLayout(layout);
		}
		addQueryTypePanel(panel);
		panel.setOwner(this);
		filtersEditor = new FiltersEditor(this, context, getSettings());
		filtersEditor.setOwner(this);
		filtersEditor.attach(this);
		customQueryEditor = createCustomQueryEditor();
		panel.add(filtersEditor, TEXT[37]);
		panel.add(customQueryEditor, TEXT[11]);
		customQueryEditor.setVisible(false);
		panel.doLayout();
		return panel;
	}

	final void showCustomQueryEditor() {
		if (filtersEditor != null) {
			filtersEditor.setVisible(false);
		}
		if (customQueryEditor != null) {
			customQueryEditor.setVisible(true);
		}
		refreshLayout();
	}

	final void showCollectionPanel() {
		if (collectionPanel!=null) {
			Tab c = controller.getBody().findWrapper(collectionPanel);
			if (c ==null || c.isVisible()) {
				return;
			}
			c.setVisible(true);
			refreshLayout();
		}
	}
	
	private void hideCollectionPanel() {
		if (collectionPanel!=null) {
			Tab c = controller.getBody().findWrapper(collectionPanel);
			if (c !=null) {
				c.setVisible(false);
			}
		}
		refreshLayout();
	}
	
	private void setControlsEnabled(boolean enabled) {
		collectionDropDown.setEnabled(enabled);
		if (filtersRadio != null) {
			filtersRadio.setEnabled(enabled);			
		}
		skipDropDown.setEnabled(enabled);
		limitDropDown.setEnabled(enabled);
		if (customQueryRadio != null) {
			customQueryRadio.setEnabled(enabled);
		}
	}

	private void addHostEditor(JPanel wrapper) throws PanelException {
		hostEditor = new ConnectionPanel(this, context);
		hostEditor.setOwner(this);
		hostEditor.attach(this);
		wrapper.add(hostEditor, TEXT[32]);
	}

	private void addDatabaseEditor(JPanel wrapper) throws PanelException {		
		databaseEditor = new DatabaseEditor(this, context, 0);
		databaseEditor.setOwner(this);
		databaseEditor.attach(this);
		wrapper.add(databaseEditor, TEXT[43]);
	}

	private void addConnectionEditor(JPanel wrapper) throws PanelException {
		connectionEditor = new DrawState(this);
		connectionEditor.setOpaque(false);
		connectionEditor.setOwner(this);
		connectionEditor.attach(this);
		wrapper.add(connectionEditor, TEXT[15]);
	}

	@Override
	public void handle(MongoConnectionDetails source, ItemList2 list) {
		collectionsSource = null;

		if (list != null && list.getItems() != null) {
			boolean suppressed = this.isListening();
			this.setListening(false);
			this.collectionsSource = list;
			showCollectionPanel();
			setControlsEnabled(true);
			List<Collection2> collections = new ArrayList<Collection2>(collectionsSource.getItems());
			collectionDropDown.setItemArray(collections.toArray(new Collection2[0]));
			if (collections.size()>0) {
				if (updateSelectedCollection(collections)) {
					setFilters(new ArrayList<FilterItem>());
					selectCollection(collections.get(0));
				}
				else {					
					if (query.collection.count==0) {
						setFilters(new ArrayList<FilterItem>());
					}
					selectCollection(query.collection);					
				}
			}
			mappingEditor.setMappingEnabled(true);
			this.setListening(suppressed);	
			if (this.pendingRefresh) {
				this.refreshLayout();
				this.pendingRefresh = false;
			}
			
		}
		else {
			connectionDetails= source;
			setControlsEnabled(false);
			refreshLayout();
			hideCollectionPanel();
			mappingEditor.setMappingEnabled(false);
		}
		query = buildQuery();
	}
	
	@Override
	public boolean isAnonymousLogin() {
		return this.connectionEditor.isAnonymous();
	}

	@Override
	public String getTitle() {
		return databaseEditor.getDatabase();
	}

	@Override
	public String getCode() {
		return hostEditor.getHostName();
	}

	@Override
	public int getPriority() {
		return hostEditor.getPort();
	}
	
	@Override
	public boolean isActive() {
		return connectionEditor.isActive();
	}

	@Override
	public String getSubtitle() {
		return connectionEditor.getSubtitle();
	}
	
	private void selectCollection(Collection2 selectedCollection) {
		if (selectedCollection != null) {
			this.collectionDropDown.setSelectedItem(selectedCollection);
			this.countLabel.setText(String.valueOf(selectedCollection.count));
			int skip = toInt(skipDropDown.getValue());
			if (skip>=selectedCollection.count) {skipDropDown.setValue(0);}
		}
	}
	
	private boolean updateSelectedCollection(List<Collection2> collections) {
		if (query!=null && query.collection!=null) {
			for (Collection2 c: collections) {
				if (c.collectionName.equals(query.collection.collectionName)) {
					if (query.collection.count!=c.count) {
						query.collection.count=c.count;
					}
					return false;
				}
			}
		}
		return true;
		
	}

	public void setFilters(List<FilterItem> items) { 
		if(query!=null){query.filtersFieldElements = new ArrayList<FilterItem>(items);} 
		filtersEditor.setFieldElements(items);	
		
		if (items.isEmpty()) {			
			if (collectionPanel.isVisible()) {
				collectionPanel.setVisible(false);
				Tab c = controller.getBody().findWrapper(collectionPanel);
				if (c !=null) {
					c.setVisible(false);
				}
			}
		}
		else if (!collectionPanel.isVisible()) {			
			Tab c = controller.getBody().findWrapper(collectionPanel);
			if (c !=null) {
				c.setVisible(true);
			}
			collectionPanel.setVisible(true);
		}
	}

	@Override
	public void setConnectionDetails(MongoConnectionDetails details) {
		if (details != null && ValueUtils.equalObjects(details, this.connectionDetails)) {
			pendingRefresh = false;
		} else {
			pendingRefresh = true;
		}
		this.connectionDetails = details;
	}

	private String getCustomQuery() {
		String customQueryText = null; 
		if (customQueryRadio.isSelected()) {
			customQueryText = customQueryEditor.getQueryText();
		}
		return customQueryText;
	}
	
	public MongoDbSource buildQuery() {
		MongoDbSource t = new MongoDbSource();
		if (this.connectionEditor.getConnection()==null) {
			connectionDetails = null;
			pendingRefresh = true;
		}
		t.connectionDetails=connectionDetails;
		if (connectionDetails!=null) {
			try {
				databaseEditor.getConnection(t.connectionDetails);					
			} catch(ContextException ce) {}
			try {
				hostEditor.getConnection(t.connectionDetails);					
			} catch(ContextException ce) {}
			t.connectionDetails.anonymousUser = connectionEditor.isAnonymous();
		}
		t.collection = (Collection2) collectionDropDown.getSelection();
		t.limit = toInt(limitDropDown.getValue()); 
		t.skip = toInt(skipDropDown.getValue()); 
		t.customQuery = getCustomQuery();
		t.mapping = mappingEditor.getMapping();
	return t;
	}
	
	public void fillQuery(MongoDbSource query) throws ContextException
	{
		query.filters = filtersEditor.getFilters();
		if(filtersEditor.getFieldElements()!=null) {query.filtersFieldElements = new ArrayList<FilterItem>(filtersEditor.getFieldElements()); }
	}
	
	@Override
	public MongoDbSource createValue() throws ContextException {
		MongoDbSource t = buildQuery();
		if (t.mapping==null && this.collectionsSource!=null) {
			t.mapping = mappingEditor.buildMapping();	
		}
		fillQuery(t);
		
		if (t.collection==null || t.collection.collectionName ==null || t.collection.collectionName.isEmpty())
			throw new FlagException(TEXT[28]);
		if (customQueryRadio.isSelected()) {
			t.customQuery = customQueryEditor.getQueryText();
			if (t.customQuery == null) {
				throw new FlagException(TEXT[29]);
			}
		}
		return t;
	}

	private int toInt(Object value) {
		int limit = 0;
		if (value!=null && value instanceof Number) {
			limit = ((Number)value).intValue();			
		}
		return limit;
	}

	@Override
	public <T extends Component> Component createPanelComponent(SortableName key, String title, T component, boolean canClose) {
		return controller.createPanelComponent(key, title, component, canClose);
	}

	@Override
	public <T extends Component> Component createLabelledComponent(final SortableName key, String title, final T component, boolean canClose) {
		return controller.createLabelledComponent(key, title, component, canClose);
	}

	public void selectCustomQuery() {
		// Activate the custom query radio button.
		filtersRadio.setSelected(false);
		customQueryRadio.setSelected(true);

		// Focus the custom query editor.
		controller.getBody().setFocused(customQueryEditor);
		customQueryEditor.clear();
		refreshLayout();
	}
	
	private void syncCustomQueryText()
	{
		if ((this.collectionsSource==null) || customQueryRadio.isSelected())
		{
			// Do nothing if the MongoDB source hasn't been initialised, or if we are in custom query mode.
			return;
		}

		// Edit the custom query in real time as the user builds it with the field filter controls.
		String query = this.generateQueryText();
		if (query!=null)
		{
			customQueryEditor.setText(query);
		}
	}

	// Use MongoQueryBuilder to build the query text from the current MongoDbSource entity.
	private String generateQueryText() {
		String queryText = null;
		try
		{
			MongoDbSource mdbs = this.createValue();
			MongoQueryBuilder builder = new MongoQueryBuilder();
			queryText = MongoQueryBuilder.buildQuery(mdbs);
		}
		catch (LocalizedException2 | ContextException le2)
		{
			// Do nothing here - the custom query field in the MongoDB source panel will be left as it was before the change.
		}
		return queryText;
	}

	@Override
	public void accept(FormPanel consumer)
	{
		super.accept(consumer);

		if ((consumer == this.hostEditor) || (consumer == this.databaseEditor))
		{
			// Host or database changed: pass the current connection to the connection editor.
			connectionEditor.updateConnection(this.buildQuery().connectionDetails, null);
		}

		this.syncCustomQueryText();
	}

	@Override
	public MongoConnectionDetails getResult() throws ContextException {
		return buildQuery().connectionDetails;
	}
}
