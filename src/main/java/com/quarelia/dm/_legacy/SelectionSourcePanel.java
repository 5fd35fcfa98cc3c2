/*
 * Provides the selection step for JSON imports, built around a chooser that holds the resource,
 * charset and current mapping. loadSettings restores the mapping and charset from the stored tree
 * parse options, points the chooser at the input resource and loads content when supported. The
 * button and input changes clear the mapping so loadContent can rebuild it from the resource and
 * charset. saveSettings requires a mapping and writes it into JSON tree parse options, creating
 * those options if the settings hold another kind.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TextType;
import com.quarelia.FontAwareButton2;
import com.quarelia.ImportDialog;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.FileDataSource;
import com.quarelia.Item;
import com.quarelia.JsonTreeParseOptions;
import com.quarelia.KeyButton;
import com.quarelia.PanelException;
import com.quarelia.PanelMode;
import com.quarelia.TreeParseOptions;
import com.quarelia.PivotConfig;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.JsonTreeMapping;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.nio.charset.Charset;

import javax.swing.JPanel;

public class SelectionSourcePanel extends ImportOptionsPanel {
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[4];
		int count = 0;
		String s = "";
		int n = -1, index = 89;
		if (s.length() > 0) while (true) {
			decoded[count++] = decode(s.substring(++n, n + index), 115);
			if ((n = n + index) >= s.length()) break;
			index = s.charAt(n);
		}
		s = "";
		n = -1;
		index = 5;
		if (s.length() > 0) while (true) {
			decoded[count++] = decode(s.substring(++n, n + index), 13);
			if ((n = n + index) >= s.length()) break;
			index = s.charAt(n);
		}
		strings = decoded;
	}
	
	/**
	 * Decodes one segment of the packed string table.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 99; break;
			case 1: mask = 99; break;
			case 2: mask = 50; break;
			case 3: mask = 50; break;
			case 4: mask = 88; break;
			case 5: mask = 6; break;
			default: mask = 43; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	/**
	 * Created in buildPanel, so every other method that uses it relies on buildPanel having run
	 * first.
	 */
	private MappingChooser<JsonTreeMapping, Item> dataModel;
	/**
	 * Section returned by addSection; refreshControls keeps it visible.
	 */
	private JPanel panel;
	FontAwareButton2 button;
	
	public SelectionSourcePanel(ImportDialog frame, boolean editMode) {
		super(frame, editMode);
	}
	
	@Override
	protected void buildPanel() throws PanelException {
		String[] strings = SelectionSourcePanel.strings;

		// Configure components
		button = new KeyButton(Messages.get(strings[2]));
		button.addActionListener(this);
		button.setFontSize(textSize);
		
		AccessLevel2 resourceTypes = new AccessLevel2();
		dataModel = new IconProvider2(this, this, resourceTypes);
		dataModel.setFontSize(textSize);
		
		// Layout the component
		panel = addSection(
			Messages.get(strings[1]) + "",
			combineWithButton(dataModel, button, true)
		);
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource()==button) {
			// Clearing the mapping first makes loadContent rebuild it; otherwise a mapping that
			// has items would be kept.
			dataModel.setMapping((JsonTreeMapping) null);
			try {
				dataModel.setResource(input.getResource());
				loadContent();
				// On success super.actionPerformed is skipped; after a reported ImportException
				// control falls through to it.
				return;
			} catch (ImportException ex) {
				ErrorReporter2.report(strings[0], ex);
			}
		}
		super.actionPerformed(e);
	}

	@Override
	protected void onInputChanged() {
		// Without a resource the current mapping is left alone.
		if (input.hasResource()) {
			dataModel.setMapping((JsonTreeMapping) null);
			if (isSupported()) {
				loadContent();
			}
		}
	}
	
	/**
	 * Read data from the currently configured resource.
	 */
	private void loadContent() {
		// Nothing to reload while the current selection has items
		PivotConfig oldPivot = dataModel.getMapping();
		// Content is rebuilt only when there is no mapping or the mapping has no items;
		// contentChanged fires only in that case, for both branches below.
		if (oldPivot==null || !oldPivot.hasItems()) {
			Resource2 resource = dataModel.getResource();
			final Charset charset = dataModel.getCharset();
			if (resource!=null) {
				dataModel.setMapping(new CharsetBinding(resource, charset));
			} else {
				dataModel.setMapping((JsonTreeMapping) null);
			}
			
			contentChanged();
		}
	}
	
	@Override
	public PanelMode getMode() {
		return PanelMode.SELECTION;
	}
	
	/**
	 * Read the loaded settings into the UI
	 */
	@Override
	protected void loadSettings(final FileDataSource settings) {
		TreeParseOptions data = settings.getTreeParseOptions();
		final JsonTreeParseOptions oldOpts;
		if (data instanceof JsonTreeParseOptions) {
			oldOpts = (JsonTreeParseOptions) data;
		} else {
			// The fresh options are used only for reading defaults and are not stored in the
			// settings here.
			oldOpts = new JsonTreeParseOptions();
		}
		
		dataModel.setMapping(oldOpts.getMapping());
		dataModel.setCharset(settings.getEncodingCharset());
		
		// Reload the input data
		if (input.hasResource()) {
			try {
				dataModel.setResource(input.getResource());
			} catch (ImportException ex) {
				// Resource not available, keep the current one
			}
		}
		// Runs whether or not the resource was updated above.
		if (isSupported()) {
			loadContent();
		}
	}
	
	@Override
	protected boolean isSupported() {
		// Unlike the input-resource checks elsewhere in this class, support depends only on the
		// product being active and the format being JSON.
		return (
			ProductRegistry.isActive(getSource().getProductId()) &&
			getSource().getFormat()==TextType.JSON
		);
	}

	@Override
	protected void refreshControls() {
		// Update the status part of the panel
		super.refreshControls();
		
		final boolean enabled = true;
		panel.setVisible(enabled);
		
		// Set up start button
		final Resource2 resourcePath= dataModel.getResource();
		// Reloading needs a resource, so the button stays disabled until the chooser has one.
		button.setEnabled(resourcePath!=null);
		
		dataModel.setStatus(this.input.getStatus());
	}

	/**
	 * Read the updated settings from the UI
	 * 
	 * @throws ImportException if no selection has been made
	 */
	@Override
	public void saveSettings(final FileDataSource settings) throws ImportException {
		final TreeParseOptions data= settings.getTreeParseOptions();
		final JsonTreeParseOptions options;
		if (data instanceof JsonTreeParseOptions) {
			options = (JsonTreeParseOptions) data;
		} else {
			options = new JsonTreeParseOptions();
			// Stored in the settings so the mapping set below reaches them; this happens before
			// the null check, so a failed save can still leave new empty options in place.
			settings.setTreeParseOptions(options);
		}

		// Update the model
		final JsonTreeMapping selectionScope= dataModel.getMapping();
		if (selectionScope==null) {
			// With no selection the save fails and the options keep their previous mapping.
			throw new CodedException(strings[3]);
		}
		options.setMapping(selectionScope);
	}
}
