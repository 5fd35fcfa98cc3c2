/*
 * Edits a service action built from a field selector, a service selector and a holder panel that
 * hosts the chosen service's own settings view. apply builds the widgets, using the first loaded
 * spec's data table for the fields and AbstractBase.getAll() for the services. applyAction selects
 * the stored field and service and then rebuilds the holder through populateService.
 * getCurrentValue reads the selected field and asks the current service view for its settings, so
 * the serviceView field is the state that links the two.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectorUtil;
import com.quarelia.AbstractSettingsPanel;
import com.quarelia.Action4;
import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.CodedException;
import com.quarelia.DataSelector;
import com.quarelia.DataTable;
import com.quarelia.SetupException;
import com.quarelia.HolderPanel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.TypeFilter;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;

public class ServiceSelectionPanel extends AbstractSettingsPanel<ActionKind,ActionSettings2,ServiceSelectionPanel> {
	
	private DataSelector fieldPanel;
	private BaseSelector servicePanel;
	private HolderPanel serviceHolder;
	private ContextBase serviceView;
	private static final String[] STRINGS;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 5;
		int pos = -1;
		int key = 111;
		boolean lastBlock = false;
		// Each chunk is XORed per character with key ^ mask, where mask cycles by position modulo
		// 7. After the first data string is used up, a second string, key and chunk length are
		// loaded once, and lastBlock ends the loop after that pass.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 87;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 7;
			pos = -1;
			key = 44;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
	
	public ServiceSelectionPanel(Callback4 callback, EditorFactory editorFactory, List<LoadableSpec> currentSpecs, SortedValueSource values, boolean editable) {
		super(callback, editorFactory, currentSpecs, values, editable);
	}

	@Override
	public ActionKind getDefinition() {
		return ActionKind.SERVICE;
	}

	@Override
	protected void apply() throws CodedException, SetupException {
		// Requires currentSpecs to hold at least one spec, because get(0) throws
		// IndexOutOfBoundsException on an empty list.
		DataTable metadata = currentSpecs.get(0).load(null);
		fieldPanel = new TeardownAwareView(this, metadata, new TypeFilter(Action4.FIELD_KINDS,Action4.FIELD_OPTIONS));
		addRow(Messages.getMessage(STRINGS[0])+"", createLabelFor(fieldPanel));
		setHeading(Messages.getMessage(STRINGS[2]));
		String[] names = AbstractBase.getNames();
		servicePanel = new Task4(this);
		// The service selector lists every kind from AbstractBase.getAll(), and the row shows it
		// through a text label display.
		SelectorUtil.populate(servicePanel, AbstractBase.getAll(), true);
		TextLabelDisplay serviceLabel = SelectorUtil.createLabel(servicePanel);
		serviceLabel.setFontSize(textSize);
		addRow(Messages.getMessage(STRINGS[3])+"", serviceLabel);
		
		serviceHolder = new HolderPanel(this);
		serviceHolder.setOwner(this);
		serviceHolder.setOpaque(false);
		serviceHolder.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(serviceHolder, STRINGS[1]);
		if (names==null) BeanRegistry.init(new String[2]);
	}

	@Override
	protected void applyAction(ActionSettings2 action) {
		if (action.action.field!=null) SelectorUtil.select(fieldPanel, action.action.field, false);
		// The service is matched by the kind returned from getData, not by the settings object
		// itself.
		if (action.action.service!=null) SelectorUtil.select(servicePanel, action.action.service.getData(), false);
		
		populateService(action.action.service);
	}

	/**
	 * Clears the holder and then shows the settings view of the service selected in servicePanel.
	 * It relies on a service being selected, because the selected kind is used without a null
	 * check.
	 */
	private void populateService(AbstractFeedBase uitag) {
		serviceHolder.removeAll();
		AbstractBase kind = (AbstractBase) servicePanel.getSelectedValue();
		
		// Settings that are null or belong to a different kind are replaced with fresh settings
		// from the selected kind, so a view is never filled with another service's data.
		if (uitag==null || uitag.getData() != kind) {
			uitag = kind.createSettings();
		}
		
		serviceView = kind.createContext(this);
		
		// The view is linked to this panel and the holder, and laid out, before populate fills it.
		serviceView.attachTo(this);
		serviceView.setHolder(serviceHolder);
		serviceView.layoutIn(serviceHolder);

		serviceView.populate(uitag);
		serviceHolder.add(serviceView, STRINGS[4]);
		// Both revalidate and refreshLayout run so that the swapped-in view is laid out again
		// inside the holder and the whole panel.
		serviceHolder.revalidate();
		refreshLayout();
	}

	@Override
	public ActionSettings2 getCurrentValue() throws UserException {
		ActionSettings2 action = new ActionSettings2();
		action.action.field = (String) fieldPanel.getSelectedValue();
		// serviceView stays null until populateService has run, and in that case service is left
		// unset.
		if (serviceView!=null) {
			action.action.service = serviceView.readValue();
		}
		return action;
	}
}
