/*
 * Builds the form for picking a registered service and editing its settings in an editor that the
 * chosen service creates. apply() fills a selector with every entry of ViewRegistry and adds an
 * empty holder panel. showServiceEditor() replaces the holder's content with a fresh editor for
 * the current selection, filled with the given values or with the service's default. populate()
 * selects the saved service by name, or falls back to the first registered one. getCurrentValue()
 * stores the selected service's name and the editor's values.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

public class ServiceSelectionPanel extends ConfigPanel<Entity2, ServiceDataset, ServiceSelectionPanel> {

	private BaseSelector serviceList;
	private javax.swing.JPanel serviceHolder;
	private AbstractItemEditor serviceEditor;

	public ServiceSelectionPanel(Owner2 owner, com.quarelia.pub.EditorFactory factory, List<LoadableSpec> sources, SortedValueSource formatter, boolean editable) {
		super(owner, factory, sources, formatter, editable);
	}

	@Override
	protected void apply() throws ConfigException, SetupException {

		// -----------------------------------------------------------------
		// Service
		// -----------------------------------------------------------------

		final int[] flags = Entity2.getFlags();
		serviceList = new Label(this);
		SelectorUtil.populate(serviceList, ViewRegistry.getAll().toArray(), false);
		CheckBoxWidget top = createWidget(serviceList);
		addRow(Messages.get(strings[0]) + "", top);

		serviceHolder = new javax.swing.JPanel(new java.awt.BorderLayout());
		serviceHolder.setOpaque(false);
		// A one-pixel light gray line on the top edge separates the service editor from the
		// selector row.
		serviceHolder.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.LIGHT_GRAY));

		add(serviceHolder, strings[2]);
		if (flags != null) {
			Bean.setStrings(new String[3]);
		}
	}

	@Override
	protected void populate(ServiceDataset spec) {

		// -----------------------------------------------------------------
		// Service
		// -----------------------------------------------------------------

		if (spec.action.serviceNameInternal != null) {
			// A name with no match selects nothing, which leaves the fallback below to choose a
			// service.
			final Logger4 foundService = ViewRegistry.findByName(spec.action.serviceNameInternal);
			if (foundService != null) {
				SelectorUtil.select(serviceList, foundService, false);
				showServiceEditor(spec.action.service);
			}
		}
		// Runs when there was no saved name or it was not found, and only if some service is
		// registered. For example, an unknown saved name gives the first service with its default
		// values, then a refresh queued on the event thread.
		if ((serviceList.getSelectedItem() == null) && (ViewRegistry.getAll().size() > 0)) {
			SelectorUtil.select(serviceList, ViewRegistry.getAll().get(0), false);
			showServiceEditor(null);
			EdtUtil.invokeLater(new RefreshTask8(this));
		}
	}

	private void showServiceEditor(ServiceRunner serviceValues) {
		// Clearing first keeps at most one editor in the holder.
		serviceHolder.removeAll();
		final Logger4 selectedService = (Logger4) serviceList.getSelectedItem();
		if (selectedService != null) {
			final ChangeSet[] sources = getSources();
			// Each new editor receives only the first source change set.
			serviceEditor = selectedService.createEditor(this, sources[0]);
			serviceEditor.setOwner(this);
			serviceEditor.setListener(this);
			// Null values, as in the fallback, mean the service's default values are used.
			ServiceRunner v = (serviceValues != null) ? serviceValues : selectedService.getDefault();
			serviceEditor.setValues(v);
			serviceHolder.add(serviceEditor, strings[1]);
		}
		refreshLayout();
		// After removeAll and add, Swing needs revalidate and repaint to lay out and draw the new
		// editor.
		serviceHolder.revalidate();
		serviceHolder.repaint();
	}

	@Override
	public Entity2 getDefinition() {
		return Entity2.SERVICE;
	}

	@Override
	public ServiceDataset getCurrentValue() throws ContextException {

		ServiceDataset spec = new ServiceDataset();

		// -------------------------------------------------------------------------
		// Service
		// -------------------------------------------------------------------------

		final Logger4 selected = (Logger4) serviceList.getSelectedItem();
		if (selected != null) {
			spec.action.serviceNameInternal = selected.getServiceName();
			// serviceEditor is the editor last built by showServiceEditor(), so its values are
			// taken to belong to the selected service.
			spec.action.service = serviceEditor.getValues();
		}

		return spec;
	}

	private static final String[] strings;

	static {
		// The encoded table is a run of chunks, each chunk preceded by its length; the first length is given here
		String data = "";
		// This single table is decoded like the others into 3 output slots, starting with a chunk
		// of 19 chars.
		int chunkLength = 19;
		int seed = 82;
		int[] keys = { 124, 88, 3, 49, 44, 15, 70 };
		String[] out = new String[3];
		int count = 0;
		int pos = 0;
		if (data.length() != 0) while (true) {
			char[] c = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				// Each char is XORed with seed 82 and keys[n % 7]. For example, index 0 uses 82 ^
				// 124 = 46.
				c[n] ^= seed ^ keys[n % 7];
				n++;
			} while (n < c.length);
			out[count++] = new String(c).intern();
			pos += chunkLength;
			if (pos >= data.length()) {
				break;
			}
			// The char after a chunk gives the next chunk's length. The loop ends when pos reaches
			// the end of data.
			chunkLength = data.charAt(pos);
			pos++;
		}
		strings = out;
	}
}
