/*
 * Handles a menu click in one of two modes fixed at construction. A listener built with a recorder
 * queues an assertion event for one component property. A listener built from an ActionMenu
 * instead asks confirmAction, then opens a filter editor dialog and applies the returned group to
 * the menu's context. Fields that a mode does not use stay null, and actionPerformed picks the
 * mode by testing recorder.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

class MenuActionListener implements ActionListener {

	final ChatWindow owner;
	final ActionMenu context;

	/** For a property item of the event recorder's context menu: the assertion that the item records. */
	final AbstractEventRecorder recorder;
	final Component component;
	final String propertyName;
	final Object value;

	/**
	 * Menu-action mode: recorder stays null here, so actionPerformed skips the assertion branch
	 * and takes the dialog path.
	 */
	MenuActionListener(ActionMenu context, ChatWindow owner) {
		this.context = context;
		this.owner = owner;
		this.recorder = null;
		this.component = null;
		this.propertyName = null;
		this.value = null;
	}

	/** Records an assertion that the component's property has the value that the menu shows. */
	MenuActionListener(ComponentContextMenu menu, Component component, String propertyName, Object value) {
		this.context = null;
		this.owner = null;
		this.recorder = menu.source;
		this.component = component;
		this.propertyName = propertyName;
		this.value = value;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (recorder != null) {
			// The value is converted to its string form before queuing, so the event holds text
			// rather than the original object.
			recorder.eventQueue.enqueue(new AssertEvent(recorder.eventQueue, component, propertyName, PropertyAccessor.valueToString(value)));
			return;
		}
		// A true result from confirmAction ends the action before any dialog opens.
		if (ItemListPanel.confirmAction(context.model, context.parent, Messages.get (string))) {
			return;
		}

		final ChoiceFieldPanel choiceFieldPanel = new ChoiceFieldPanel(context.source, owner);

		final FilterGroup2 filterGroup = BaseEditorPanel.showDialog (context.parent, context.source, true, true, choiceFieldPanel);
		// A null dialog result leaves the context untouched, and so does a null context.context.
		if (filterGroup != null && context.context != null) {
			context.context.apply (filterGroup);
		}
	}



	private static final String string;
	// Decodes the obfuscated string.
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0: mask = 85; break;
				case 1: mask = 9; break;
				case 2: mask = 20; break;
				case 3: mask = 8; break;
				case 4: mask = 31; break;
				case 5: mask = 78; break;
				default: mask = 127; break;
			}
			chars[index] = (char) (chars[index] ^ (47 ^ mask));
			index++;
		} while (index < chars.length);
		string = new String(chars).intern();
	}



}
