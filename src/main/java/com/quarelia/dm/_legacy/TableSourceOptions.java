package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.FormPanel;
import com.quarelia.DefaultsException;
import com.quarelia.EmptySortedValueSource;
import com.quarelia.ExprMarker;
import com.quarelia.ResponseHandler;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.SortableName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

public class TableSourceOptions extends AbstractFileSelector<Strings, PublishTableSpec, TableSourceOptions>	
	implements ExprMarker, ColorPairConsumer, ComponentFactory5, ResponseHandler<AbstractDataSource, Boolean> {

	private ParentContext connectionPanel;
	private DataPanel2 dataPanel;
	private TagEditorPanel tableIdentifierPanel;

	private AbstractFormPanel themeDelegate = new DelegatingSimpleTask(this, this);	

	TableSourceOptions(Callback4 owner, EditorFactory ff, SortedValueSource vf, boolean autoApply) {
		super(owner, ff, vf, autoApply);
	}

	@Override
	public Strings getDataModel() {
		return Strings.INSTANCE;
	}
	
	//	{{{ Factories
	@Override
	public <T extends Component> Component createPanelComponent(SortableName n, String h, T c, boolean hP) {
		return themeDelegate.createPanelComponent(n, h, c, hP);
	}

	@Override
	public <T extends Component> Component createLabelledComponent(SortableName n, String h, T c, boolean hP) {
		return themeDelegate.createLabelledComponent(n, h, c, hP);
	}
	//	}}}

	//	{{{ ColorPairConsumer
	@Override
	public void apply(Color bg, Color fg) {
		themeDelegate.apply(bg, fg);
	}
	//	}}}

	@Override
	protected void initComponents() throws DefaultsException {		
		setOpaque(false);
		setLayout(new BorderLayout());	

		themeDelegate.setMetrics(textSize, horizontalGap, verticalGap);
		themeDelegate.attachTo((Component) this);		
		add(themeDelegate, lookupStrings[1]);
	}

	protected final void buildUi() {
		buildTableSection();
		buildDataSection();
	}

	private void buildTableSection() {
		FormPanel p = new FormPanel(this);
		p.copySettingsFrom(this);

		connectionPanel = new ParentContext(this, EmptySortedValueSource.INSTANCE, getSession());		
		connectionPanel.setup(this);
		connectionPanel.attachTo(p);		
		p.add(connectionPanel, lookupStrings[4]);

		tableIdentifierPanel = new TagEditorPanel(p, textSize, horizontalGap, verticalGap);
		p.add(tableIdentifierPanel, lookupStrings[2]);

		p.relayout();
		p.finish();
		
		createPanelComponent(new SortableName(lookupStrings[0]), null, p, true);
	}

	private void buildDataSection() {
		dataPanel = new DataPanel2(this);
		dataPanel.setMetrics(textSize, horizontalGap, verticalGap);
		dataPanel.setOwner(this);
		createPanelComponent(new SortableName(lookupStrings[3]), null, dataPanel, true);
	}

	@Override
	protected void applyValue(PublishTableSpec value) {
		connectionPanel.setConnection(value.connectionDetails);
		tableIdentifierPanel.setValue(value.tableIdentifier);				
		dataPanel.populate(value);
	}

	@Override
	public void handle(AbstractDataSource dataSource, Boolean publish) {
		// If publish is disabled then unlink
		if (publish!=null && publish==true) {
			tableIdentifierPanel.setItem(dataSource);
		} else {
			tableIdentifierPanel.setItem((AbstractDataSource)null);
		}
	}

	@Override
	public PublishTableSpec getValue() throws AppException {
		PublishTableSpec v     = new PublishTableSpec();
		v.connectionDetails    = connectionPanel.getConnection();
		v.tableIdentifier        = tableIdentifierPanel.buildValue();
		
		dataPanel.fill(v);

		return v;
	}
	
	private static final String[] lookupStrings;
	static {
		String[] lookupStringsArray = new String[5];
		int offset = 0;
		String staticString = "";
		int count = "".length();
		char operation = '\r';
		int posn = -1;
		if (staticString.length() == 0) lookupStrings = lookupStringsArray;
		else outer: while (true) {
			int h3 = 108;
			posn++;
			String s = staticString.substring(posn, posn + operation);
			int stringMechanism = -1;
			while (true) {
				char[] chars = s.toCharArray();
				int i = 0;
				if (chars.length > 0) do {
					int h4;
					switch (i % 7) {
					case 0: h4 = 25;
					break;
					case 1: h4 = 35;
					break;
					case 2: h4 = 34;
					break;
					case 3: h4 = 25;
					break;
					case 4: h4 = 20;
					break;
					case 5: h4 = 83;
					break;
					default: h4 = 42;
					break;
					}
					chars[i] = (char) (chars[i] ^ (h3 ^ h4));
					i++;
				} while (i < chars.length);
				String lookupStringsHandler = new String(chars).intern();
				lookupStringsArray[offset++] = lookupStringsHandler;
				if (stringMechanism == 0) {
					if ((posn += operation) >= count) {
						lookupStrings = lookupStringsArray;
						break outer;
					}
					operation = staticString.charAt(posn);
				} else {
					if ((posn += operation) < count) {
						operation = staticString.charAt(posn);
						continue outer;
					}
					// Switch over to the second encoded block
					staticString = "";
					count = "".length();
					operation = '\u000e';
					posn = -1;
				}
				h3 = 32;
				posn++;
				s = staticString.substring(posn, posn + operation);
				stringMechanism = 0;
			}
		}
	}
}
