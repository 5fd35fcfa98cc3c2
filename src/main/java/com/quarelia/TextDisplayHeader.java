package com.quarelia;

import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class TextDisplayHeader extends DisplayHeader<TextDescriptor> {

	public TextDisplayHeader( final ViewContext2 viewContext, final TextDescriptor view, final HeaderModel header ) {
		super( viewContext, view, header, true );
	}

	@Override
	protected void setContent( JComponent container, String heading ) {
		super.setContent( container, heading );

		// Initialise View Settings
		final DeviceSettings2 s = SettingsHelper.getSettings( getDescriptor(), DisplayConfig );
		FeatureFlags2.setTextToolsVisible( s.showTextTools );
		final boolean showKeyboard = s.showKeyboard;
		FeatureFlags2.setKeyboardVisible( showKeyboard );
	}

	protected String getTitle() {
		final String label = labels[2];
		final String title = com.quarelia.util.Messages.format( label, new Object[]{ getDisplayName() } );
		return title;
	}

	protected JMenu createExtraMenu() {
		return null;
	}



	protected final void setTextToolsShown( final boolean flag ) {
		SettingsHelper.setShowTextTools( getDescriptor(), DisplayConfig, Boolean.valueOf( flag ), null );
	}

	protected final void setKeyboardShown( final boolean flag ) {
		SettingsHelper.setShowKeyboard( getDescriptor(), DisplayConfig, Boolean.valueOf( flag ), null );
	}

	protected final boolean isTextToolsShown() {
		return SettingsHelper.isShowTextTools( getDescriptor(), DisplayConfig );
	}

	protected final boolean isKeyboardShown() {
		return SettingsHelper.isShowKeyboard( getDescriptor(), DisplayConfig );
	}

	@Override
	protected JPopupMenu createPopupMenu() {

		final boolean notTestMode = isTestModeDisabled();
		final JPopupMenu popup = new SafePopupMenu();

		{// TITLE

			final String title = getTitle();
			MenuHelper.addComponent( popup, title );
		}

		if( FeatureFlags2.hasOptionalItem() ) popup.add( createOptionalItem() );

		{// ACTIONS

			popup.add( createStateItem() );

			popup.addSeparator();

			popup.add( createPositionItem() );
			popup.add( createSizeItem() );
			popup.add( createRemoveItem() );
		}

		popup.addSeparator();

		{
			addStandardItems( popup );
		}

		popup.addSeparator();

		{
			final JMenu extraMenu = createExtraMenu();
			if( extraMenu != null ) popup.add( extraMenu );

			final RegisteredItem handler = new RegisteredItem( this, DisplayModel.ROOT_KEY, Arrays.asList(DisplayModel.DEFAULT_KEYS), true );
			handler.setAutoUpdate(true);
			FeatureFlags2.register( handler );
			final String menuLabel = labels[4];
			final JMenu handlerMenu = handler.createMenu(com.quarelia.util.Messages.get(menuLabel));
			popup.add( handlerMenu );
			handler.update();

			// OPTIONS
			{

				popup.addSeparator();

				final JCheckBoxMenuItem showTT = new StyledCheckBoxMenuItem( com.quarelia.util.Messages.get(labels[5]), isTextToolsShown() );
				showTT.setToolTipText( com.quarelia.util.Messages.get(labels[1]) );
				showTT.addItemListener( new ToggleListener2(this) );

				final JCheckBoxMenuItem showKB = new StyledCheckBoxMenuItem( com.quarelia.util.Messages.get(labels[0]), isKeyboardShown() );
				showKB.setToolTipText( com.quarelia.util.Messages.get(labels[3]) );
				showKB.addItemListener( new CheckStateListener2(this) );

				popup.add( showTT );
				popup.add( showKB );
			}

			popup.addSeparator();
		}

		{// MORE MENU

			final JMenu moreMenu = createMoreMenu( isActive() );
			popup.add( moreMenu );
		}

		if( notTestMode ) com.quarelia.bean.DebugTrace.log( new String[5] );

		return popup;
	}

	@Override
	public void onReset() {
		super.onReset();
		FeatureFlags2.reset();
	}

	static DisplayView viewOf( final TextDisplayHeader header ) {
		return header.FeatureFlags2;
	}

	private static final String[] labels;
	static {
		// Decodes the label table from two encoded blocks of length-prefixed entries
		final String[] $ = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char entryLength = '\u000f';
		int position = -1;
		int key = 98;
		boolean lastBlock = false;
		if( encodedLength != 0 ) while( true ) {
			position++;
			final char[] chars = encoded.substring( position, position + entryLength ).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch( index % 7 ) {
				case 0: mask = 13; break;
				case 1: mask = 22; break;
				case 2: mask = 89; break;
				case 3: mask = 115; break;
				case 4: mask = 44; break;
				case 5: mask = 57; break;
				default: mask = 26; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while( index < chars.length );
			$[count++] = new String( chars ).intern();
			if( (position += entryLength) < encodedLength ) {
				entryLength = encoded.charAt( position );
				continue;
			}
			if( lastBlock ) break;
			encoded = "";
			encodedLength = encoded.length();
			entryLength = '\u000b';
			position = -1;
			key = 67;
			lastBlock = true;
		}
		labels = $;
	}
}
