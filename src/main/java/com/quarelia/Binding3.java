/*
 * Defines a mode property whose value refers to a model's mode setting, and registers one shared
 * instance of it. createValue reads the model's current setting. createSession turns a value into
 * a composite task that binds the MODE_SETTING preference, and accepts reacts only to changes of
 * that setting. edit shows a provider view inside a confirmation dialog and returns the collected
 * settings only when the user confirms. The static initializer fills the string table before it
 * builds INSTANCE, because the constructor reads that table.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.ModelSettings;
import com.quarelia.pub.ProviderView;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class Binding3 extends ModeItemOwner<ValueRef> {

	/**
	 * Filled by the static block; indexes 2 and 4 name the owner, and 0, 1 and 3 go through
	 * Messages.get for the edit dialog's texts.
	 */
	private static final String[] strings;

	public static void register() {
		// INSTANCE is already built here, because the static initializer finishes before any
		// static method can run.
		PropertyRegistry.register(Binding3.INSTANCE);
	}

	static final Binding3 INSTANCE;

	public Binding3() {
		// The final false goes to the base class's required flag, so this property is not
		// required.
		super(Binding3.strings[2], new SortableName(Binding3.strings[4]), false);
	}

	@Override
	public ValueRef createValue(final DataTable2 model) {
		final String[] labels = getLabels();
		final ValueRef ref = new ValueRef();
		ref.internalName = this.name;
		// The initial value is whatever ModelSettings currently holds for this model.
		ref.value = ModelSettings.forModel(model).getValue();
		ref.details = null;
		if (null != labels) {
			Bean.setFlags(new String[1]);
		}
		return ref;
	}

	@Override
	protected Session2 createSession(final DataTable2 model, final ValueRef value) {
		final Collection tasks = new ArrayList<>();
		final String[] labels = getLabels();
		// The single task binds the model's MODE_SETTING preference to the value's stored setting.
		tasks.add(new PreferenceBinding2<>(model, Constants.MODE_SETTING, value.value));
		final CompositeTask composite = new CompositeTask(model, tasks);
		if (null == Bean.getRegistryInstance()) {
			setLabels(new String[5]);
		}
		return composite;
	}

	@Override
	public boolean accepts(final ChangeEvent2 change) {
		// Any event that does not touch MODE_SETTING is ignored.
		return change.affects(Constants.MODE_SETTING);
	}

	@Override
	public boolean isMultiValued() {
		return true;
	}

	@Override
	public ValueRef edit(final Component view, final DataTable2 model, final ValueRef value) {
		ProviderView providerView = null;
		// If the view is not inside an ActionContext, edit returns null without showing a dialog.
		final ActionContext actionContext = (ActionContext) SwingUtilities
				.getAncestorOfClass(ActionContext.class, view);
		if (null != actionContext) {
			final WorkspacePanel workspacePanel = actionContext.getWorkspacePanel();
			// Editing needs the workspace to show an AppContext2; any other content view also
			// leads to null.
			if (null != workspacePanel && workspacePanel.getContentView() instanceof AppContext2) {
				try {
					final AppContext2 dictionary = (AppContext2) workspacePanel.getContentView();
					// Assigned inside the try so that the finally block disposes of it even if
					// building the dialog throws.
					providerView = new BoundProviderView(this, dictionary, value);
					final MenuContainer modeContainer = new MenuContainer();
					providerView.install(modeContainer, true);
					final StyledButton testButton = new StyledButton(Messages.get(Binding3.strings[3]));
					testButton.setContent(modeContainer);
					// Cancelling returns null, the same result as a missing context, so callers
					// cannot tell those two cases apart.
					if (!Dialogs.confirm(view, Messages.get(Binding3.strings[1]), Messages.get(Binding3.strings[0]),
							Dialogs.STANDARD_OPTIONS, Dialogs.STANDARD_TYPE, testButton)) {
						return null;
					}
					return new ValueRef(providerView.collectSettings());
				} finally {
					if (null != providerView) {
						// Runs on both returns and on exceptions, so the provider view never
						// outlives the dialog.
						providerView.dispose();
					}
				}
			}
		}
		return null;
	}

	private static String[] labels;

	public static void setLabels(final String[] x) {
		labels = x;
	}

	public static String[] getLabels() {
		return Binding3.labels;
	}

	static {
		String[] aSs = null;
		setLabels(aSs);

		// decode the two encoded string blocks, segment by segment
		final String[] decoded = new String[5];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 86;
		int pos = -1;
		int mask = 122;
		boolean lastSource = false;
		// Each block is a run of segments. The first length is set above, and each later length is
		// the character found at pos after the previous segment. pos starts at -1 so that the
		// increment skips over that length character.
		if (source.length() > 0) while (true) {
			pos++;
			final char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				final int key;
				switch (k % 7) {
				case 0:
					key = 109;
					break;

				case 1:
					key = 80;
					break;

				case 2:
					key = 104;
					break;

				case 3:
					key = 121;
					break;

				case 4:
					key = 42;
					break;

				case 5:
					key = 44;
					break;

				default:
					key = 27;
					break;
				}
				// Each character is XORed with the block's mask combined with a key chosen by
				// position, k modulo 7.
				chars[k] = (char) (chars[k] ^ (mask ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			// When the first block runs out, the loop switches to the second block with its own
			// first length and mask, and it stops after that one.
			if ((pos += segmentLength) < sourceLength) {
				segmentLength = source.charAt(pos);
				continue;
			}
			if (lastSource)
				break;
			lastSource = true;
			source = "";
			sourceLength = source.length();
			segmentLength = 4;
			pos = -1;
			mask = 25;
		}
		strings = decoded;
		// Built last because the constructor reads strings[2] and strings[4].
		INSTANCE = new Binding3();
	}
}
