/*
 * Builds the contents of a non-modal preferences dialog on top of an appearance panel, bound to
 * one session. The static show method keeps a single dialog window in a static field and reuses it
 * while it is open. Closing the dialog hides it, disposes it and clears that field. Session change
 * events drive the panel: they reapply the appearance, enable the Open button when the project
 * registry has entries, and show or hide two rows. Each row's link button clears a per-column
 * setting for every column and fires one combined change event. Appearance edits are applied while
 * holding the session lock.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

import com.quarelia.pub.ColumnSettings;
import com.quarelia.pub.Refreshable2;
import com.quarelia.util.Messages;

public class PreferencesPanel extends AppearancePanel implements Refreshable2, ChangeHandler {

	protected AppContext2 host;
	/**
	 * Shared by every instance: show reuses it while it is non-null and close sets it back to
	 * null, so at most one preferences dialog exists at a time.
	 */
	private static ComponentWindow dialog;
	private final DataTable2 session;

	private StyledLabel openButton;
	

	/**
	 * Caption of the first row, which is shown only while at least one column has its own non-null
	 * first-row value.
	 */
	private JLabel firstLabel = new CaptionLabel(strings[8] + Messages.getMessage(strings[1]));
	private FontAwareButton2 firstLinkButton;
	protected final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private StyledLabel actionButton;
	private JLabel secondLabel = new CaptionLabel(strings[4] + Messages.getMessage(strings[9]));
	private FontAwareButton2 secondLinkButton;

	/**
	 * The panel registers as a session listener and a host refreshable before it builds its
	 * layout; dispose undoes both registrations.
	 */
	public PreferencesPanel(AppContext2 host) {
		this.host = host;
		session = host.getSession();
		session.addListener(this);
		
		if (host!=null)
			host.addRefreshable(this);
		
		buildLayout();
		refreshSection();
	}

	@Override
	protected void buildLayout() {
		super.buildLayout();
		// Both visibility updates use the link buttons made in decorateCanvasPanel and
		// decorateViewPanel, so those must have run before this point.
		updateFirstRowVisibility();
		updateSecondRowVisibility();
		
		// Clearing the panel first means a second call to buildLayout doesn't add the buttons
		// twice.
		buttonPanel.removeAll();

		buttonPanel.setOpaque(false);
		actionButton = new StyledLabel(DialogConstants.ACTION_LABEL);
		actionButton.setOpaque(false);
		actionButton.applyBaseStyle();
		actionButton.addActionListener(new PanelActionListener(this));
		
		// The Open button is added before the action button, so in this right-aligned flow it sits
		// to the left.
		addOpenButton(buttonPanel);
		buttonPanel.add(actionButton);

		// The maximum height is capped at the preferred height, so a layout that honours maximum
		// sizes doesn't stretch the button row vertically.
		Dimension maxSize = buttonPanel.getMaximumSize();
		maxSize.height = buttonPanel.getPreferredSize().height;
		buttonPanel.setMaximumSize(maxSize);
		
		add(buttonPanel);
	}

	@Override
	protected void decorateCanvasPanel(JPanel panel) {
		super.decorateCanvasPanel(panel);
		
		// The flow is left-aligned, with 15 pixel horizontal and 5 pixel vertical gaps.
		JPanel firstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		firstPanel.setOpaque(false);
		
		firstPanel.add(firstLabel);
		firstLinkButton = new PlainButton(Messages.getMessage(strings[2]));
		firstLinkButton.addActionListener(new ActionDelegate5(this));
		firstPanel.add(firstLinkButton);
		panel.add(firstPanel);
	}
	
	@Override
	protected void decorateViewPanel(JPanel panel) {
		super.decorateViewPanel(panel);
		
		JPanel secondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		secondPanel.setOpaque(false);
		
		secondPanel.add(secondLabel);
		secondLinkButton = new PlainButton(Messages.getMessage(strings[3]));
		secondLinkButton.addActionListener(new ActionRelay3(this));
		secondPanel.add(secondLinkButton);
		panel.add(secondPanel);

	}
	
	protected void addOpenButton(JPanel buttonPanel) {
		openButton = new StyledLabel(Messages.getMessage(strings[6]));
		openButton.setOpaque(false);
		openButton.addActionListener(new PreferencesActionListener(this));
		openButton.applyBaseStyle();
		updateOpenButton();
		buttonPanel.add(openButton);
	}

	/**
	 * Enables the 'Open...' button only when the project registry has entries.
	 */
	public void updateOpenButton() {
		// openButton stays null until addOpenButton runs, so events that arrive earlier are
		// ignored here.
		if (openButton != null) {
			ProjectRegistry registry = ProjectRegistry.of(host.getSession());
			// For example, an empty registry gives size 0 and disables the button, while one
			// project enables it.
			openButton.setEnabled(registry.getProjects().size() > 0);
		}
	}

	@Override
	public void handle(ChangeEvent2 event) {
		// With Java precedence this reads as (FIRST_ROW_ENABLED and FLAG) or CHANGED or a visible
		// entry; for example, FIRST_ROW_ENABLED alone doesn't trigger a refresh.
		if(event.has(Constants.FIRST_ROW_ENABLED) && event.has(ProjectRegistry.FLAG)
				|| event.has(Constants.CHANGED) || ChangeEventChecks.hasVisibleEntry(event) )
			refreshSection();
		
		if (ProjectRegistry.isProjectChange(event)) {
			updateOpenButton();
		}    
		
		if(event.has(Constants.FIRST_ROW))
			updateFirstRowVisibility();
		if(event.has(Constants.SECOND_ROW))
			updateSecondRowVisibility();    	
	}

	private void updateFirstRowVisibility() {
		// The row appears when the check fails, that is, when some column carries its own value
		// that the link button can clear.
		boolean visible = ! checkFirstRowAllowed();
		firstLabel.setVisible(visible);
		firstLinkButton.setVisible(visible);
	}
	
	private void updateSecondRowVisibility() {
		boolean visible = ! checkSecondRowAllowed();
		secondLabel.setVisible(visible);
		secondLinkButton.setVisible(visible);
	}
	
	/**
	 * Stops at the first column whose value is non-null and prints that column's label to standard
	 * error; an empty column list yields true.
	 */
	private boolean checkFirstRowAllowed() {
		for(ColumnRef sett: ColumnSettings.getAllColumns(session.getColumns()) ) {
			Object val = Constants.FIRST_ROW.evaluateFor(session, sett);
			if(val != null) {
				System.err.println(strings[7] + sett.key.getLabel());
				return false;
			}
		}
		return true;
	}
	
	private boolean checkSecondRowAllowed() {
		for(ColumnRef sett: ColumnSettings.getAllColumns(session.getColumns()) ) {
			if( Constants.SECOND_ROW.evaluateFor(session, sett) != null)
				return false;
		}
		return true;
	}
	
	final void applyFirstChangeToAll() {

		ChangeEvent2 event = ChangeEvent2.create(session);

		// Writes null for each column through the panel source and records each column under its
		// index and key, so a single event carries every change.
		for(ColumnRef sett: ColumnSettings.getAllColumns(session.getColumns()) ) {
		    PreferenceAccessor.setValue(session.getPanelSource(), Constants.FIRST_ROW, sett, null);
			event.record(Constants.FIRST_ROW, session, new IndexedKey(sett.index, sett.key));
		}

		// The event is fired once, after the loop, so listeners see one combined change instead of
		// one per column.
		session.getWorkspace().fireChange(event);
	}

	final void applySecondChangeToAll() {

		ChangeEvent2 event = ChangeEvent2.create(session);

		for(ColumnRef sett: ColumnSettings.getAllColumns(session.getColumns()) ) {
			PreferenceAccessor.setValue(session.getPanelSource(), Constants.SECOND_ROW, sett, null);
			event.record(Constants.SECOND_ROW, session, new IndexedKey(sett.index, sett.key));
		}

		session.getWorkspace().fireChange(event);
	}


	
	/**
	 * Re-applies the appearance derived from the session.
	 */
	private void refreshSection() {
		ViewStyle viewStyle = ViewStyle.create(session);
		applyAppearance(viewStyle);
	}
	
	@Override
	protected void applyAppearance(ViewStyle viewStyle) {
		super.applyAppearance(viewStyle);
		
		updateOpenButton();
	}
	
	@Override
	protected ViewStyle getAppearanceSource() {
		return ViewStyle.create(session);
	}
	
	@Override
	protected void onAppearanceChanged(ViewStyle panelSource, Object source) {
		// If we're looking at a JSlider that is being dragged, then don't process the event
		if (source instanceof JSlider) {
			JSlider slider = (JSlider)source;
			// While the slider is still being dragged nothing is applied; the final value arrives
			// once adjusting stops.
			if (slider.getValueIsAdjusting()) {
				return;
			}
		}
		
		// The lock is released in finally, so an exception thrown inside doesn't leave the session
		// locked.
		session.getLock().lock();
		try {

			// The controls are compared by identity; for the two text colour controls, session
			// defaults are fired before the superclass handles the change.
			if(source == viewTitlesTextColour ||
					source == viewToolbarTextColour) {
				ChangeEvent2 event = ChangeEvent2.create(session);
				ViewStyle.applyDefaults(event, session);
				session.getWorkspace().fireChange(event);
			}

			super.onAppearanceChanged(panelSource, source);
			
			// After the superclass has applied the edit, the session's appearance is copied into
			// panelSource and CHANGED is posted to the model.
			Appearance appearance = Appearance.getAppearanceFor(session, true);
			panelSource.appearance.copyFrom( appearance );
			session.getModel().post(Constants.CHANGED);
		}
		finally {
			session.getLock().release();
		}
	}
	
	@Override
	protected void removeListeners() {
		super.removeListeners();
		session.removeListener(this);
	}
	
	@Override
	protected void addListeners() {
		super.addListeners();
		session.addListener(this);
	}

	/** The dialog's OK button: the settings take effect as they are changed, so it closes the dialog as its close box does. */
	void handleAction() {
		close();
	}

	@Override
	public void close() {
		// Listeners are removed only while a dialog exists; the null assignment after the check
		// makes repeated calls harmless.
		if (dialog!=null) {
			removeListeners();
			dialog.setVisible(false);
			dialog.dispose();
		}
		dialog = null;
	}

	@Override
	public void dispose() {
		close();
		session.removeListener(this);
		// Unlike close, dispose also unregisters the panel from the host.
		if (host != null)
			host.removeRefreshable(this);
	}

	@Override
	protected void applyAppearanceExtra(ViewStyle fs) {
		fs.apply(session, false);
	}

	public static void show(final AppContext2 host) {
		
		// If a dialog already exists it is simply shown again, and the host passed in is not used.
		if (dialog!=null) {
			dialog.setVisible(true);
			return;
		}


		
		// locate window
		Window win = WindowPositioner.getWindowOf(host);
		if (win == null) {
			// failed, so default to root frame
			win = JOptionPane.getRootFrame();
		}
		// create new window
		if (win instanceof Frame) {
			Frame f = (Frame) win;
			dialog = new ComponentWindow(f, Messages.getMessage(strings[0]), false);
		} else {
			Dialog d = (Dialog) win;
			dialog = new ComponentWindow(d, Messages.getMessage(strings[5]), false);
		}
		dialog.setResizable(true);
		PreferencesPanel panel = new PreferencesPanel(host);

		dialog.setup(panel);
		// The action button becomes the dialog's default button.
		Dialogs.attachDefaultButton(dialog, panel.actionButton);

		// The window system doesn't close the dialog itself; the close request goes to
		// DialogCloseAdapter, which is given the panel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new DialogCloseAdapter(panel));

		// The dialog is packed first so its final size is known when it is placed next to the
		// host.
		dialog.pack();
		WindowPositioner.placeNearComponent(host, dialog);
	}


	/**
	 * The ten entries are filled once by the static block and indexed from field initializers and
	 * methods.
	 */
	private static final String[] strings;
	
	// Decodes the class's string table from two encoded sections.
	static {
			String[] table = new String[10];
			int index = 0;
			String s = "";
			int n = "".length();
			char c = '\u0012';
			int k = -1;
			int key = 112;
			boolean secondPart = false;
			// Each entry's length is the character just before it, except the first, whose length
			// is c's starting value. When a section runs out, the loop switches once to the second
			// section with a new key and starting length, then ends.
			if (n > 0) for (;;) {
				k++;
				char[] cs = s.substring(k, k + c).toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 30;
						break;
					case 5:
						mask = 74;
						break;
					default:
						mask = 35;
						break;
					}
					// Each character is XORed with key ^ mask, where mask cycles through seven
					// values by position within the entry.
					cs[i] = (char) (cs[i] ^ (key ^ mask));
					i++;
				} while (i < cs.length);
				table[index++] = new String(cs).intern();
				// k advances past the entry; if characters remain, the next one gives the
				// following entry's length.
				if ((k += c) < n) {
					c = s.charAt(k);
					continue;
				}
				if (secondPart)
					break;
				s = "";
				n = "".length();
				c = '\n';
				k = -1;
				key = 47;
				secondPart = true;
			}
			strings = table;
	}
}
