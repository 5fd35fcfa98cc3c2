package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.FormPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.ConfigFileReader;
import com.quarelia.ConfigSource;
import com.quarelia.CopyOptions;
import com.quarelia.DefaultsException;
import com.quarelia.ErrorDialogs;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.FontAwareButton2;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceValue;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * <p>
 * Property pane for an optional file or URL: a check box enables a file
 * chooser and a browse button.
 *
 */
public class FileOpenPanel extends FormPanel {

	private static final String[] strings;
	static {
		String[] decoded = new String[12];
		int strIndex = 0;
		String msgs = "";
		int msgsLen = "".length();
		int marker = 81;
		char break_ = 18;
		int next = -1;

		if (msgs.isEmpty()) {
			strings = decoded;
		} else
		DECODE:
		while (true) {
			next++;
			String astr = msgs.substring(next, next + break_);
			int state = -1;

			while (true) {
				char[] charz = astr.toCharArray();
				int level1 = charz.length;
				int level2 = 0;

				// each character is XORed with the key and a position-dependent value
				do {
					char chrz = charz[level2];
					int localChrz;

					if (level2 % 7 == 0) {
						localChrz = (marker ^ 41);
					} else if (level2 % 7 == 1) {
						localChrz = (marker ^ 71);
					} else if (level2 % 7 == 2) {
						localChrz = (marker ^ 67);
					} else if (level2 % 7 == 3) {
						localChrz = (marker ^ 123);
					} else if (level2 % 7 == 4) {
						localChrz = (marker ^ 61);
					} else if (level2 % 7 == 5) {
						localChrz = (marker ^ 92);
					} else {
						localChrz = (marker ^ 2);
					}

					chrz = (char) (chrz ^ localChrz);
					charz[level2] = chrz;

					level2 = level2 + 1;
				} while ( level1 > level2 );
				String fstr = new String(charz).intern();

				switch (state) {
					case 0:
						decoded[strIndex++] = fstr;
						next = next + break_;
						if ( next < msgsLen ) {
							break_ = msgs.charAt(next);
							break;
						}
						strings = decoded;
						break DECODE;
					default:
						decoded[strIndex++] = fstr;
						next = next + break_;
						if ( next < msgsLen ) {
							break_ = msgs.charAt(next);
							continue DECODE;
						}
						// second block, decoded with another key
						msgs = "";
						msgsLen = "".length();
						break_ = 13;
						next = -1;
				}
				marker = 70;
				next = next + 1;
				astr = msgs.substring(next, next + break_);
				state = 0;
			}
		}
	}

	private final EditorFactory project;
	/** whether this panel is enabled */
	private ThemedCheckBox enabledBox;
	// the file input and browser
	private FormPanel container;
	private FileChooser fileField;
	private FontAwareButton2 browseButton;

	public FileOpenPanel(Callback4 callback, EditorFactory project) {
		super(callback);
		this.project = project;
	}

	/**
	 * Initialise the dialog panes.
	 */
	@Override
	protected void initContent() throws DefaultsException {
		try {
		// The enabling controls:
		this.enabledBox = createCheckBox();
		addRow( Messages.getString(strings[0]) + "", this.enabledBox );
		addHeading( Messages.getString(strings[7]), 300 );

		// The file container:
		container = new FormPanel(this);
		container.setOwner(this);
		container.setController(this);
		container.setOpaque(false);
		final int[] doubles = ValueTable.getOverrides();
		add(container, strings[8]);

		// The file field
		fileField = this.createChooser( Messages.getString(strings[10]), FileChooserMode2.OPEN_FILE_OR_URL, ProductRegistry.listAvailable().toArray( new NameFilter3[0] ), true, false );
		fileField.setListener( this.changeListener );
		container.addRow("", fileField);

		// The buttons:
		browseButton = createButton( Messages.getString(strings[9]) + strings[11] );
		browseButton.addActionListener(this);
		container.getRow("").add(browseButton);

		if (doubles != null) Bean.reset( new String[1] );
		} catch( Throwable t ) {
			throw sneakyThrow( t );
		}
	}

	public void setValue( ResourceValue resvalue ) {
		enabledBox.setSelected( resvalue != null );
		if( resvalue != null ) {
			fileField.selectResource( resvalue.getPath() );
		}
		refreshState();
	}

	/** Selects the resource of the source, as {@link #setValue(ResourceValue)} selects its path; none where null. */
	public void setValue( com.quarelia.SentimentSource source ) {
		enabledBox.setSelected( source != null );
		if( source != null ) {
			fileField.selectResource( source.getResource() );
		}
		refreshState();
	}

	public ResourceValue getValue() throws ContextException {
		try {
		if( !enabledBox.isSelected() )
			return null;

		Resource resync = fileField.getSelection();
		if( resync == null )
			throw new FlagException( strings[6] );

		return new ResourceValue(resync);
		} catch( Throwable $t ) {
			throw sneakyThrow( $t );
		}
	}

	/**
	 * Handle button clicks.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// catch the enabling control first:
		if (event.getSource() == enabledBox) {
			refreshState();
		}

		if( event.getSource() == browseButton ) {
			browseFile();
			return;
		}

		super.actionPerformed(event);
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		ComponentUtil.setEnabled( (Component) this.container, enabledBox.isSelected() );
	}

	/**
	 * Brings the enabled state of the file field up to date with the check box, once the panel is built (its owner's
	 * settings panel calls it when its controls change).
	 */
	@Override
	public void updateState() {
		super.updateState();
		if (isBuilt()) {
			updateEnabled();
		}
	}

	/** Lays the panel out as the form that it is shown in (see {@link #copySettingsFrom(FormPanel)}). */
	public void prepare(FormPanel form) {
		copySettingsFrom(form);
	}

	/** Makes the panel a part of the form that it is shown in (see {@link #attachTo(Object)}). */
	public void install(FormPanel form) {
		attachTo(form);
	}

	/** Lays the panel out as the form that it is shown in: as {@link #prepare(FormPanel)}. */
	public void setFileSource(FormPanel form) {
		prepare(form);
	}

	/** Makes the panel a part of the form that it is shown in: as {@link #install(FormPanel)}. */
	public void setValueSource(FormPanel form) {
		install(form);
	}

	private void browseFile() {
		try {
		FilteredFileChooser chooser = FileDialogs2.createChooser( LicenceGuard.instance, Messages.getString(strings[1]) );
		FileDialogs2.configure( chooser, project.getLocation(), Messages.getString(strings[4]) );
		Resource resource = FileDialogs2.showDialog( chooser, this.getParentComponent() );
		if( resource == null )
			return;

		try {
			FileDialogs.runTask( this.getParentComponent(), Messages.getString(strings[3]), new SelectionCallback( this, resource ) );
		} catch( Exception e ) {
			ErrorInfo.show( this.getParentComponent(), e );
			return;
		}

		fileField.setSelection( resource );
		} catch( Throwable t ) {
			throw sneakyThrow( t );
		}
	}


	private void exportTo(TaskNode progressParent, Resource externalFile) {
		try {
			Resource thisBUN = ValueTable.getBundle();
			EditorFactory.create( new ConfigFileReader( thisBUN ) ).copy( (ConfigSource) new ConfigFileReader( externalFile ), (CopyOptions)null, (TaskNode)null );
		} catch( Exception e ) {
			ErrorDialogs.showError( this, Messages.getString(strings[5]), Messages.getString(strings[2]), e );
			}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
