/*
 * Header for a panel display that builds its header button and popup menu. It answers
 * availability, activity, compact, layout and enabled state by delegating to the FeatureFlags2
 * view and the DisplayConfig model. The menu groups a title, state, position, size and remove
 * items, standard items, actions bound to the session's node target, and two checkboxes backed by
 * SettingsHelper. All visible text comes from the static labels table, passed through Messages for
 * lookup or formatting. A static test-mode flag, switched on during class initialization, decides
 * whether building the menu writes a DebugTrace entry.
 */
package com.quarelia;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PanelDisplayHeader extends DisplayHeader<PanelDescriptor> {

	public PanelDisplayHeader( final ViewContext2 viewContext, final PanelDescriptor descriptor, final HeaderModel header ) {
		super( viewContext, descriptor, header, true );
	}

	@Override
	protected LookupTextField createHeaderButton() {
		// Entry 0 is used directly as the button label, while entry 12 is a message key resolved
		// for the title.
		final String label = labels[0];
		final String title = labels[12];
		final LookupTextField view = new LookupTextField( null, label, com.quarelia.util.Messages.get(title) );
		view.setFocusable( false );
		view.addActionListener( new HeaderButtonListener(this) );
		// The button is hidden while the view reports fixed, just as the primary menu item below
		// is disabled then.
		view.setVisible( !FeatureFlags2.isFixed() );
		return view;
	}

	@Override
	public boolean isAvailable() {
		// The panel is available only while the model lists at least one visible field.
		return DisplayConfig.listVisibleFields().isEmpty() == false;
	}

	@Override
	public boolean isActive() {
		return FeatureFlags2.isExpanded();
	}

	@Override
	public void onDeactivate() {
		super.onDeactivate();
		FeatureFlags2.deactivate();
	}

	@Override
	public void setCompact( final boolean compact ) {
		FeatureFlags2.setCompactMode(compact);
	}

	@Override
	public int getLayoutMode() {
		// Assumes the view object is a PanelView; any other view type makes this cast throw
		// ClassCastException.
		return ((PanelView)FeatureFlags2).getLayoutStyle();
	}

	@Override
	public void setDisplayEnabled( final boolean b ) {
		super.setDisplayEnabled( b );
		FeatureFlags2.setEnabledState(b);
	}

	@Override
	protected JPopupMenu createPopupMenu() {

		// The mode is read once up front, so the trace at the end uses the mode in effect when
		// building started.
		final boolean notTestMode = isNotTestMode();
		final String[] $ = labels;

		final JPopupMenu popup = new SafePopupMenu();

		// TITLE

		MenuHelper.addComponent( popup, com.quarelia.util.Messages.format($[16], new Object[]{ getDisplayName() }) );

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[13]) );
			item.setToolTipText( com.quarelia.util.Messages.get($[8]) );
			item.setEnabled( FeatureFlags2.isFixed() == false );
			item.addActionListener( new PrimaryItemListener(this) );
			popup.add( item );
		}

		popup.add( createStateItem() );
		popup.addSeparator();
		popup.add( createPositionItem() );
		popup.add( createSizeItem() );
		popup.add( createRemoveItem() );
		popup.addSeparator();
		addStandardItems( popup );
		popup.addSeparator();

		// A single target is shared by every target-bound listener created below, so they all act
		// on the same node target.
		final NodeTarget target = viewContext.session.getNodeTarget();

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[5]), com.quarelia.util.IconLoader.getIcon($[18]) );
			item.addActionListener( new TargetExportListener(this,target) );
			popup.add( item );
		}

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[4]), com.quarelia.util.IconLoader.getIcon($[17]) );
			item.addActionListener( new TargetSaveListener(this,target) );
			popup.add( item );
		}

		popup.addSeparator();

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[3]), com.quarelia.util.IconLoader.getIcon($[11]) );
			item.addActionListener( new TargetSendListener(this,target) );
			popup.add( item );
		}

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[19]), com.quarelia.util.IconLoader.getIcon($[20]) );
			item.addActionListener( new SelectionExportListener(this,target) );
			// Selection export and open are enabled only when the target's source has rows.
			item.setEnabled( target.getSource().hasRows() );
			popup.add( item );
		}

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[9]), com.quarelia.util.IconLoader.getIcon($[7]) );
			item.addActionListener( new SelectionOpenListener(this,target) );
			item.setEnabled( target.getSource().hasRows() );
			popup.add( item );
		}

		popup.addSeparator();

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[15]) );
			item.addActionListener( new ActionDelegate3(this,target) );
			popup.add( item );
		}

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[21]) );
			item.addActionListener( new TargetViewListener(this,target) );
			popup.add( item );
		}

		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[10]) );
			item.addActionListener( new ButtonActionListener4(this,target) );
			popup.add( item );
		}

		popup.addSeparator();
		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[2]) );
			item.addActionListener( new ToggleActionListener(this) );
			// This item is offered only while the view is not expanded.
			item.setVisible( FeatureFlags2.isExpanded() == false );

			popup.addSeparator();
			popup.add( item );
		}
		{
			final JMenuItem item = new WheelMenuItem( com.quarelia.util.Messages.get($[1]) );
			item.addActionListener( new ActionForwarder11(this) );
			// This item is shown only when the view reports advanced mode.
			item.setVisible( FeatureFlags2.isAdvanced() );

			popup.add( item );
		}
		popup.addSeparator();
		{
			// The checkbox starts from the stored per-descriptor setting; its item listener
			// handles later toggles.
			final JCheckBoxMenuItem item = new StyledCheckBoxMenuItem( com.quarelia.util.Messages.get($[14]), SettingsHelper.isShowExcluded(getDescriptor(),DisplayConfig) );
			item.addItemListener( new ToggleItemListener2(this) );
			popup.add( item );
		}

		popup.addSeparator();
		{
			final JCheckBoxMenuItem item = new StyledCheckBoxMenuItem( com.quarelia.util.Messages.get($[6]), SettingsHelper.isSortByFreq(getDescriptor(),DisplayConfig) );
			item.addItemListener( new ToggleStateListener(this) );

			popup.add( item );
		}

		// The trace is written only when test mode is off. Because class initialization switches
		// test mode on, setTestMode(false) must be called before a trace can appear.
		if( notTestMode ) com.quarelia.bean.DebugTrace.log( new String[5] );

		return popup;
	}



	/**
	 * Label table read by fixed index throughout this class, with 22 slots.
	 */
	private static final String[] labels;

	/**
	 * Shared by all instances and set to true while the class is initialized.
	 */
	private static boolean testMode;

	public static void setTestMode( final boolean testMode ) {
		PanelDisplayHeader.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isNotTestMode() {
		return !isTestMode();
	}

	/**
	 * Static accessors that hand a header's view field to callers in the same package.
	 */
	static DisplayView getView( final PanelDisplayHeader header ) {
		return header.FeatureFlags2;
	}

	/**
	 * This method and modelOf both return the same model field.
	 */
	static DisplayModel getModel( final PanelDisplayHeader header ) {
		return header.DisplayConfig;
	}

	static DisplayModel modelOf( final PanelDisplayHeader header ) {
		return header.DisplayConfig;
	}

	static DisplayView viewOf( final PanelDisplayHeader header ) {
		return header.FeatureFlags2;
	}

	static {
		// Decodes the label table from two encoded blocks of length-prefixed entries
		final String[] $ = new String[22];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char entryLength = '\u001f';
		int position = -1;
		// The first block is decoded with this key and entry length; the second block switches to
		// its own key and length.
		int key = 45;
		boolean lastBlock = false;
		// Runs before any label is decoded, so test mode is on from class load.
		setTestMode( true );
		if (encodedLength > 0) while( true ) {
			position++;
			final char[] chars = encoded.substring( position, position + entryLength ).toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles with period 7 over character positions and is XORed with the
				// block key before being applied to each character.
				switch( index % 7 ) {
				case 0: mask = 43; break;
				case 1: mask = 5; break;
				case 2: mask = 6; break;
				case 3: mask = 75; break;
				case 4: mask = 90; break;
				case 5: mask = 52; break;
				default: mask = 27; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while( index < chars.length );
			$[count++] = new String( chars ).intern();
			// Stepping past an entry lands on the next entry's length prefix. When a block is used
			// up, the second block is loaded once and the loop then ends.
			if( (position += entryLength) < encodedLength ) {
				entryLength = encoded.charAt( position );
				continue;
			}
			if( lastBlock ) break;
			encoded = "";
			encodedLength = encoded.length();
			entryLength = '$';
			position = -1;
			key = 50;
			lastBlock = true;
		}
		labels = $;
	}

}
