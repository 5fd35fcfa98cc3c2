/*
 * Builds a form of option panels for a geometry overlay and keeps it in step with an
 * OverlayConfig. buildComponents creates each panel and adds a last row holding a link-styled
 * button that shows validation errors. updateView pushes a config into the panels, validates it
 * through GeoFieldsView and tells every panel the outcome, while refreshModel goes the other way
 * through each panel's saveValues. The updating flag, set only during updateView, stops isActive2
 * from reaching the superclass.
 */
package com.quarelia.standardviews;

import com.quarelia.Callback4;
import com.quarelia.ComponentFactory;
import com.quarelia.DataTable2;
import com.quarelia.BaseSelector;
import com.quarelia.DefaultsException;
import com.quarelia.FontSettings;
import com.quarelia.GeometryType;
import com.quarelia.LinkStyle;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StateToken;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class StandardView2 extends AbstractComponentView {
	private static final boolean ENABLED = true;
	
	/**
	 * Supplies the table every panel works on, the feature switch for the point panel, and the
	 * context for error dialogs.
	 */
	private final ViewContext2 model;
	
	private OverlayColumnPanel headerPanel;
	private StandardFillModel fillPanel;
	private DecimalSliderField outlinePanel;
	private ChoiceEditor shapePanel;
	private FillAlphaEditor pointPanel;
	private OverlayColumnsPanel dataPanel;
	private JoinColumnsEditor legendPanel;
	
	private final StyledButton linkLabel;
	private JPanel errorPanel;
	/**
	 * Last ContextException from validation, or null when the config validated; showError and the
	 * panels' field state both read it.
	 */
	private ContextException lastError;
	
	private boolean updating;
	
	private static final String LINK_TEXT;
	
	static {
		// Decodes the link text in place
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 13;
				break;
			case 1:
				mask = 108;
				break;
			case 2:
				mask = 117;
				break;
			case 3:
				mask = 101;
				break;
			case 4:
				mask = 59;
				break;
			case 5:
				mask = 26;
				break;
			default:
				mask = 78;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (32 ^ mask));
			pos++;
		} while (pos < length);
		LINK_TEXT = new String(chars).intern();
	}
	
	StandardView2(ViewContext2 model, Callback4 callback) {
		super(callback);
		this.model = model;
		
		// Initial caption only; updateView replaces the text with the validation message or null.
		this.linkLabel = new StyledButton(LINK_TEXT);
		this.linkLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.linkLabel.setStyle(LinkStyle.LINK);
		// Dark red, midway between red and black.
		this.linkLabel.setForeground(com.quarelia.util.ColorUtil.interpolate(Color.RED, Color.BLACK, 0.5f));
		this.linkLabel.setMarginAll(0);
		this.linkLabel.addActionListener(new RunActionListener(this));
	}
	
	@Override
	protected JComponent createComponent(BaseSelector comp) {
		// The factory builds the raw component and the selector turns it into the JComponent
		// returned.
		Component c = ComponentFactory.create(comp);
		return comp.toComponent(c);
	}

	/** Shows the form in the popup menu: each time the menu opens, a refresh put off meanwhile is done and the menu fits the form. */
	void attachPopup(JPopupMenu popup) {
		popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				onShown();
				refreshSize();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	final void showError() {
		// Nothing to show until a validation in updateView has failed.
		if (this.lastError == null) {
			return;
		}
		com.quarelia.util.ErrorInfo.show(this.model, this.lastError);
	}

	@Override
	protected void buildComponents() throws DefaultsException {

		setOpaque(false);
		initLayout(com.quarelia.FontManager.getFontSizeFloat(), 3, 3);
		
		// Every panel is created and given its components before any panel builds its view; the
		// views are then built in this fixed order.
		this.headerPanel = new OverlayColumnPanel(this);
		this.headerPanel.initComponents();
		
		this.fillPanel = new StandardFillModel(this);
		this.fillPanel.initComponents();
		
		this.outlinePanel = new DecimalSliderField(this);
		this.outlinePanel.initComponents();
		
		this.shapePanel = new ChoiceEditor(this);
		this.shapePanel.initComponents();
		
		this.pointPanel = new FillAlphaEditor(this);
		this.pointPanel.initComponents();
		
		this.legendPanel = new JoinColumnsEditor(this);
		this.legendPanel.initComponents();
		
		this.dataPanel = new OverlayColumnsPanel(this, this.model);
		this.dataPanel.initComponents();
		
		this.headerPanel.buildView();
		this.fillPanel.buildView();
		this.outlinePanel.buildView();
		String token = StateToken.current();
		this.shapePanel.buildView();
		this.pointPanel.buildView();
		this.legendPanel.buildView();
		this.dataPanel.buildView();
		// The error row is added after every panel view; updateView toggles its visibility.
		this.errorPanel = addRow((Component) this.linkLabel);
		if (token == null) {
			Bean.setStrings(new String[1]);
		}

	}
	
	void formatTable(DataTable2 table, OverlayConfig cfg) {
		String token = StateToken.current();
		// Loads the panels with no previous config, so each panel's previous options are null.
		updateView(table, cfg, null);
		for (int i = 0; i < table.getRowCount(); i++) {
			StringBuilder values = new StringBuilder();
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (j != 0) {
					values.append("");
				}
				Object value = table.getValue(j, i, true);
				values.append(value);
				if (token == null) {
					break;
				}
			}
			if (token == null) {
				return;
			}
		}
	}
	
	void updateView(DataTable2 root, OverlayConfig config, OverlayConfig previous) {
		this.updating = true;
		try {
			updateVisibility(config);
			
			DataTable2 table = this.model.getTable();
			
			// With no previous config, each panel receives null as its previous options.
			OverlayFillOptions previousFill = (previous == null ? null : previous.getFillOptions());
			OverlayOutlineOptions previousOutline = (previous == null ? null : previous.getOutlineOptions());
			OverlayShapeOptions previousShape = (previous == null ? null : previous.getShapeOptions());
			
			// Visibility is set first, then each panel loads values from the table, root and its
			// own part of the config.
			GeometryType dataType = config.getDataType();
			this.headerPanel.loadValues(dataType, table, root, config, previous);
			this.fillPanel.loadValues(dataType, table, root, config.fillOptions, previousFill);
			this.outlinePanel.loadValues(dataType, table, root, config.outlineOptions, previousOutline);
			this.shapePanel.loadValues(dataType, table, root, config.shapeOptions, previousShape);
			
			this.pointPanel.loadValues(dataType, table, root, config, previous);
			this.dataPanel.loadFields(dataType, table, root, config, previous);
			this.legendPanel.loadValues(dataType, table, root, config, previous);
			
			GeoFieldsView f = GeoFieldsView.create(config);
			
			try {
				// Error state is cleared before validating, so a passing validation leaves no
				// stale message on the link.
				this.lastError = null;
				this.linkLabel.setText(null);
				this.linkLabel.setToolTipText(null);
				f.validate(table, root);
			} catch (ContextException e) {
				this.lastError = e;
				this.linkLabel.setText(e.getMessage());
				this.linkLabel.setToolTipText(e.getMessage());
			} finally {
				// The error row is visible only while lastError is set, whether validation passed
				// or threw.
				this.errorPanel.setVisible(this.lastError != null);
			}
			
			// Every panel gets the outcome, null when validation passed.
			this.headerPanel.onFieldState(this.lastError);
			this.fillPanel.onFieldState(this.lastError);
			this.outlinePanel.onFieldState(this.lastError);
			this.shapePanel.onFieldState(this.lastError);
			this.pointPanel.onFieldState(this.lastError);
			this.dataPanel.onFieldState(this.lastError);
			this.legendPanel.onFieldState(this.lastError);
		} finally {
			this.updating = false;
		}
	}
	
	private void updateVisibility(OverlayConfig config) {
		String token = StateToken.current();
		// Outline options are shown for every data type.
		this.outlinePanel.setShowOptions(true);
		noFill: {
			switch (config.getDataType()) {
			case POLYGON:
				this.shapePanel.setShowOptions(false);
				this.fillPanel.setShowOptions(true);
				if (token == null) {
					break;
				}
				// The point panel is active only for POINT data with the model's feature enabled;
				// here the type is POLYGON, so it is switched off.
				this.pointPanel.setActive(config.getDataType() == GeometryType.POINT && this.model.isFeatureEnabled());
				return;
			case POINT:
				break;
			case SPHERE:
				// SPHERE jumps past the block and hides both shape and fill options.
				break noFill;
			default:
				// Other types change only the point panel, leaving shape and fill visibility as an
				// earlier call set it.
				this.pointPanel.setActive(config.getDataType() == GeometryType.POINT && this.model.isFeatureEnabled());
				return;
			}
			// POINT shows fill options and hides shape options; when a state token is current it
			// stops here with the point panel set.
			this.shapePanel.setShowOptions(false);
			this.fillPanel.setShowOptions(true);
			if (token != null) {
				this.pointPanel.setActive(config.getDataType() == GeometryType.POINT && this.model.isFeatureEnabled());
				return;
			}
		}
		this.shapePanel.setShowOptions(false);
		this.fillPanel.setShowOptions(false);
		this.pointPanel.setActive(config.getDataType() == GeometryType.POINT && this.model.isFeatureEnabled());
	}

	@Override
	public void isActive2() {
		// Calls arriving while updateView fills the panels are dropped, so only changes made
		// outside that load reach the superclass.
		if (!this.updating) {
			super.isActive2();
		}
	}

	void refreshModel(DataTable2 root, OverlayConfig config) {
		// Reverse of updateView: each panel is handed the model's table and its part of config
		// through saveValues, and the header panel gets null in place of root.
		DataTable2 table = this.model.getTable();
		this.headerPanel.saveValues(table, null, config);
		this.fillPanel.saveValues(table, root, config.fillOptions);
		this.outlinePanel.saveValues(table, root, config.outlineOptions);
		this.shapePanel.saveValues(table, root, config.shapeOptions);
		this.pointPanel.saveValues(table, root, config);
		this.dataPanel.saveFields(table, root, config);
		this.legendPanel.saveValues(table, root, config);
	}

}
