/*
 * Builds a browser address bar: a text field, buttons wrapping navigation actions on
 * context.browser, and a spinner for page loads. After registerListener, page change events from
 * the browser's navigation owner arrive at stateChanged, which refreshes the spinner and then the
 * buttons and address. The constructor creates the field, then the actions, then the buttons,
 * because buttons wrap actions and the editor and spinner wrap the field.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.CompactBrowser;
import com.quarelia.ComponentUtils;
import com.quarelia.Logger3;
import com.quarelia.NavigationMode;
import com.quarelia.AbstractBrowser;
import com.quarelia.Spinner;
import com.quarelia.TextFieldBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditBarPanel implements ChangeListener {

	TextFieldBase textField;
	Spinner viewer;
	
	/**
	 * The item names do not follow their actions: editItem wraps BackAction, copyItem
	 * ForwardAction, pasteItem PasteAction, undoItem CloseAction2 and pageItem OpenFileAction.
	 */
	private StyledButton pageItem;
	private StyledButton clearItem;
	private StyledButton editItem;
	private StyledButton copyItem;
	private StyledButton pasteItem;
	private StyledButton undoItem;
	private StyledButton helpItem;
	
	private TextFieldWithAccessory editor;
	
	private BackAction editAction;
	private ForwardAction copyAction;
	OpenFileAction pageAction;
	private PasteAction pasteAction;
	private CloseAction2 undoAction;
	
	private ProjectDocument context;

	/**
	 * Create edit bar
	 */
	public EditBarPanel(ProjectDocument context) {
		
		this.context = context;
		
		// Create text field
		textField = new OverlayPanel(this, context);
		textField.setColumns(16);
		textField.setEditable(true);
		textField.setEnabled(true);
		textField.addKeyListener(new EnterKeyListener(this));
		textField.getDocument().addDocumentListener(new TextSyncListener(this));
		
		ComponentUtils.addMouseListener(textField, new AnimatedState(this));
		
		// Create actions
        createActions();
		
		boolean fMs = StandardAction.isUnrestricted();
		
		// These actions exist only once createActions has run.
		pageAction.setListener(context);
		pasteAction.setListener(context);
		
		// Create items
		createItems();
		// Configure spinner
		viewer.setSpinning(true);
		// viewer is created in createItems, so the spinner can only be set up after it.
		viewer.setProgress(-1F);
		viewer.setSpeed(3F);
		viewer.setColor(Color.WHITE);
        

		if (!fMs) {
			String[] strings = new String[1];
			Bean.setStrings(strings);
		}		

	}
	
	/**
	 * Create actions
	 */
	private void createActions() {
		// Create actions
        pageAction = new OpenFileAction(this.context.browser);
		editAction = new BackAction(this.context.browser);
		copyAction = new ForwardAction(this.context.browser);
		pasteAction = new PasteAction(this.context.browser);
		undoAction = new CloseAction2(this.context.browser);
	}
	
	/**
	 * Create items
	 */
	private void createItems() {

		pageItem = createButton(this.pageAction);
		pageItem.setKeyAndLabel(labels[2], Messages.get(labels[6]));

		// Create items
		editItem = createButton(editAction);
		editItem.setKeyAndLabel(labels[11], Messages.get(labels[1]));
		
		copyItem = createButton(copyAction);
		copyItem.setKeyAndLabel(labels[5], Messages.get(labels[8]));
		
		pasteItem = createButton(pasteAction);
		pasteItem.setKeyAndLabel(labels[0], Messages.get(labels[10]));
		
		undoItem = createButton(undoAction);
		undoItem.setKeyAndLabel(labels[3], Messages.get(labels[4]));
		
		// Create composite items
		
		// - edit field
		editor = new TextFieldEditor(this, textField, pageItem);
		
		// - viewer
		viewer = new Spinner(textField);
	}
	
	public void registerListener() {
		AbstractBrowser owner = context.browser.getNavigationOwner();
		// Unlike unregisterListener, this does not check the owner for null, so the browser needs
		// a navigation owner when it is called.
		owner.pageListeners.addListener(this, true);
	}

	public void unregisterListener() {
		AbstractBrowser owner = context.browser.getNavigationOwner();
		if (owner != null)
			owner.pageListeners.removeListener(this);
	}
	
	private void refreshNavigation(AbstractBrowser p) {
				
		boolean fMs = StandardAction.isUnrestricted();
		
		// Despite its name, busy holds isDocumentReady(), so the close action is enabled only
		// while the owner reports the document not ready.
		boolean busy = p.isDocumentReady();
		
		// Enable/disable navigation actions
		editAction.setEnabled(p.canGoBack());
		copyAction.setEnabled(p.canGoForward());
		undoAction.setEnabled(!busy);		
		
		// Set URL
		String url = p.getCurrentUrl();		
		Logger3.log(labels[9] + url + " " + busy);
		this.context.setTarget(url, true);

		// Navigation mode ?
		if (context.browser.getNavigationMode().equals(NavigationMode.NAVIGATION)) {
			this.textField.setText(url);
			
			if (fMs)
				return;
		}
		
		// Check if page refresh required

		boolean refresh = !context.hasErrorState();
		
		if (refresh)
			this.textField.setText(url);
	}
	
	public void refreshState() {
		
		boolean fMs = StandardAction.isRestricted();
		
		// Busy state comes from the context, not from the browser; while busy, the spinner is set
		// spinning and started.
		boolean busy = context.isBusy();
		if (busy) {
			this.viewer.setSpinning(true);
			this.viewer.start();
			if (!fMs)
				return;
		}
		this.viewer.stop();
		this.viewer.setSpinning(false);
	}
	
	private static StyledButton createButton(Action action) {
			
		StyledButton button = new StyledButton(action);
		
		button.setAuxVisible(false);
		button.clearTooltipOverride();
		
		return button;
	}
	
	public List<Object> getToolbarItems() {
		
		// A compact browser gets five items: back, forward, the address editor, paste and close.
		// Other browsers also get a 50 by 1 horizontal separator, clearItem and helpItem.
		if (this.context.browser instanceof CompactBrowser) {
			return Arrays.asList(editItem, copyItem, editor, pasteItem, undoItem);
		}

		JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
		sep.setSize(50, 1);
		return Arrays.asList(editItem, copyItem, editor, pasteItem, undoItem, sep, clearItem, helpItem);
	}

	public void setText(String text) {
		this.textField.setText(text);		
	}

	/**
	 * Shows whether a page is loading: the spinner turns while it is.
	 */
	public void setBusy(boolean busy) {
		this.viewer.setSpinning(busy);
		if (busy)
			this.viewer.start();
		else
			this.viewer.stop();
	}

	/**
	 * Enables or disables the address field and the navigation items
	 */
	public void setEnabled(boolean enabled) {
		this.textField.setEnabled(enabled);
		this.pageItem.setEnabled(enabled);
		this.editItem.setEnabled(enabled);
		this.copyItem.setEnabled(enabled);
		this.pasteItem.setEnabled(enabled);
		this.undoItem.setEnabled(enabled);
	}

	/**
	 * Empties the address and marks the bar busy while the view's settings are applied
	 */
	public void reset() {
		this.textField.setText("");
		// Goes through setBusy so the spinner is both marked spinning and started; flush and clear
		// stop it the same way.
		setBusy(true);
	}

	/**
	 * Drops the pending page load: the bar is no longer busy
	 */
	public void flush() {
		setBusy(false);
	}

	/**
	 * Detaches the bar from its browser and empties it, as its view closes
	 */
	public void clear() {
		// Stops page change events first, so no later stateChanged call refills the field emptied
		// below.
		unregisterListener();
		this.textField.setText("");
		setBusy(false);
	}

	public void setEditing(boolean isEditing) {
		
		textField.setEditable(isEditing);
		textField.setBackground(isEditing ? Color.WHITE : Color.LIGHT_GRAY);
		
		// Deriving from the current font keeps its family and size and changes only the style.
		textField.setFont(isEditing ? textField.getFont().deriveFont(Font.PLAIN)
				: textField.getFont().deriveFont(Font.ITALIC));
	}

	public void setItemsVisible(boolean isVisible) {
		
		boolean fMs = StandardAction.isRestricted();
		
		pageItem.setVisible(isVisible);

		if (!isVisible) {
			// A hidden item also gets a zero preferred size so that it takes no room.
			pageItem.setPreferredSize(new Dimension(0, 0));
			
			if (!fMs)
				return;
		}		
		pageItem.setPreferredSize(this.editor.getAccessorySize());
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		refreshState();
		refreshNavigation(this.context.browser.getNavigationOwner());
	}

	// Set paste state
	public void setPasteEnabled(boolean isEnabled) {
				
		boolean fMs = StandardAction.isRestricted();

		if (isEnabled) {
			pasteAction.setLabel(Messages.get(labels[12]));
			
			if (fMs)
				pasteAction.setLabel(Messages.get(labels[7]));
			
		} else {
			pasteAction.setLabel(Messages.get(labels[7]));
		}	

		// The item's error state follows isEnabled directly, whichever label was chosen.
		this.pasteItem.setErrorState(isEnabled);
	}
	
	private static final String[] labels;

	// Decodes the obfuscated label table
	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 7;
		int pos = -1;
		int key = 72;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			// After each chunk comes one character whose code gives the next chunk's length. When
			// the first packed string runs out, a second is read with chunk length 4 and key 82,
			// and the loop ends after it.
			decoded[count++] = decodeLabel(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 4;
			pos = -1;
			key = 82;
			lastBlock = true;
		}
		labels = decoded;
	}

	private static String decodeLabel(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		// A do-while reads chars[0] before testing, so chunk must not be empty.
		do {
			int mask;
			// The mask cycles through seven values by position, so character 8 uses the same mask
			// as character 1. Each character is XORed with key ^ mask.
			switch (i % 7) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 120;
				break;
			case 4:
				mask = 110;
				break;
			case 5:
				mask = 114;
				break;
			default:
				mask = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
