/*
 * Panel shown inside an OK/Cancel option dialog to pick a NodeModel through a NodeValueEditor and
 * preview its rendered image. showDialog builds the panel, queues the initial tile, shows the
 * dialog, and on OK reads the selection and wraps it in a LayoutChange. refresh reads the
 * selection through getSelection, renders it into the preview, and sends failures through setError
 * to a link that showError can expand. The suppressRefresh flag holds off refresh while selectItem
 * updates the chooser. A static session key is shared by every instance and read in several paths.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction2;
import com.quarelia.BasePanel;
import com.quarelia.StyledButton;
import com.quarelia.LinkStyle;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareComponent;
import com.quarelia.PanelException;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MathUtils;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

public class SelectionDialog extends BasePanel implements Refreshable {
	
	private final ActionContext host;

	private BasePanel toolbar;
	private FontAwareButton2 clearButton;
	private FontAwareButton2 refreshButton;
	
	private NodeValueEditor chooser;
	private ImagePanel2 preview;
	private StyledButton errorLink;
	private Exception error;
	
	private SelectionDialog(ActionContext host) {
		this.host = host;
	}
	
	@Override
	protected void buildUi() throws PanelException {
		// createButton registers this panel as the listener, so a click on clearButton reaches
		// actionPerformed, which calls selectItem(null).
		clearButton = createButton(Messages.get(STRINGS[11]), STRINGS[7], Messages.get(STRINGS[5]));

		final String key = getSessionKey();
		
		// The toolbar is also kept in a field because selectItem shows or hides it according to
		// the chooser's result.
		final BasePanel toolbar = this.toolbar = new BasePanel();
		toolbar.add(Box.createHorizontalGlue(), STRINGS[16]);
		toolbar.add(clearButton, STRINGS[17]);
		toolbar.add(new JSeparator(), STRINGS[15]);

		final NodeValueEditor chooser = this.chooser = new NodeValueEditor(host.getEditorFactory(), this);
		chooser.setListener(this);
		
		final ImagePanel2 preview = this.preview = new ImagePanel2();
		
		refreshButton = createToolButton(Messages.get(STRINGS[2]), STRINGS[20]);
		refreshButton.setToolTipText(Messages.get(STRINGS[10]));
		refreshButton.addActionListener(new OpenActionListener(this));

		errorLink = new StyledButton(STRINGS[6]);
		errorLink.setHorizontalAlignment(SwingConstants.LEFT);
		errorLink.setStyle(LinkStyle.LINK);
		errorLink.setForeground(ColorUtil.interpolate(Color.RED, Color.BLACK, 0.5f));
		errorLink.setMarginAll(0);
		// The link stays hidden until setError stores a non-null error.
		errorLink.setVisible(false);
		errorLink.addActionListener(new ResetActionListener(this));
		
		// The border is a light grey line, 10% of the way from white to black, around insets of 2
		// pixels with 4 at the bottom.
		CompoundBorder border = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(ColorUtil.interpolate(Color.WHITE, Color.BLACK, 0.1f)),
			BorderFactory.createEmptyBorder(2, 2, 4, 2)
		);
		
		BasePanel imagePanel = new BasePanel();
		imagePanel.add(preview, STRINGS[14]);
		imagePanel.add(refreshButton, STRINGS[22]);
		imagePanel.setBorder(border);
		
		BasePanel buttonPanel = createButtonPanel();

		add(toolbar, STRINGS[9]);
		add(chooser, STRINGS[12]);
		add(imagePanel, STRINGS[19]);
		add(buttonPanel, STRINGS[21]);
		add(errorLink, STRINGS[8]);
		if (key != null) {
			Bean.run(new String[2]);
		}
	}
	
	private BasePanel createButtonPanel() {
		FontAwareButton2 selectButton = createDialogButton(Messages.get(STRINGS[3]));
		selectButton.addActionListener(new ActionHandler(this));
		FontAwareComponent info = createLabel(Messages.get(STRINGS[18]), 300, textStyle);
		BasePanel buttonPanel = new BasePanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(info);
		buttonPanel.add(selectButton);
		return buttonPanel;
	}

	@Override
	public void refresh() {
        final String key = getSessionKey();
		// The flag is true only inside selectItem, and its finally block calls refresh once after
		// the flag is cleared.
		if (suppressRefresh) {
			return;
		}

		// getSelection also updates the error link, so a chooser failure shows up there and item
		// is null.
		NodeModel item = getSelection();
		Resource image = null;
		if (item != null) {
			// When MathUtils.isBetween(1.0f, start, end) holds and no session key is set, the
			// width is 1. In every other case it is item.getStart(), so a start of 2 gives a width
			// of 2.
			int w = MathUtils.isBetween(1.0f, item.getStart(), item.getEnd())? 
				(key == null ? 1 : item.getStart()) : item.getStart();
			image = item.render(0, 0, w);
			// A null render result is reported as an error, and preview.setImage still receives
			// null.
			if (image == null) {
				setError(new MessageException(STRINGS[1]));
			}
		}
		preview.setImage(image);
	}
	
	final void showError() {
		if (error == null) {
			return;
		}
		ErrorInfo.show(this, error);
	}
	
	private void setError(Exception error) {
		final String key = getSessionKey();
		this.error = error;
		// A null error clears the stored error and hides the link. For an error that yields
		// ErrorInfo, the link shows the message cut to 60 characters, and its tooltip shows the
		// full message.
		if (error != null) {
			ErrorInfo info = ErrorInfo.from(error);
			if (info == null) {
				ErrorReporter2.report(error);
				this.error = null;
				if (key != null) {
					String message = info.getMessage();
					errorLink.setText(StringUtil.truncate(message, 60));
					errorLink.setToolTipText(message);
				}
			} else {
				String message = info.getMessage();
				errorLink.setText(StringUtil.truncate(message, 60));
				errorLink.setToolTipText(message);
			}		
		}
		// Visibility follows this.error after the branches, so an error that was only passed to
		// ErrorReporter2 leaves the link hidden.
		errorLink.setVisible(this.error != null);
	}

	private FontAwareButton createButton(
		final String name, final String icon, final String description
	) {
		final FontAwareButton button = new FontAwareButton(
			name, icon, description
		);
		button.setForeground(ColorUtil.scaleAlpha(Color.BLACK, 0.9f));
		button.addActionListener(this);
		button.setHoverEnabled(true);
		button.setActive2(true);
		return button;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Dispatch is by event source, and events from any other source go to the superclass
		// handler.
		if (event.getSource() == clearButton) {
			selectItem(null);
		} else if (event.getSource() == refreshButton) {
			refresh();
		} else {
			super.actionPerformed(event);
		}
	}

	void selectItem(NodeModel selectedTile) {
		// Setting the flag first stops refreshes triggered during chooser.setValue. The finally
		// block clears it and refreshes exactly once, even if setValue throws.
		suppressRefresh = true;
		try {
			final boolean manualTilesToolbarVisible = chooser.setValue(selectedTile);
			toolbar.setVisible(manualTilesToolbarVisible);
		} finally {
			suppressRefresh = false;
			refresh();
		}
	}
	
	/**
	 * Returns null if the chooser has no selection or fails; a failure is shown through the error link.
	 */
	final NodeModel getSelection() {
		NodeModel selection = null;
		Exception error = null;
		try {
			selection = chooser.getValue();
		} catch (Exception e) {
			error = e;
		}
		// setError is called even on success, passing null, so an earlier error is cleared.
		setError(error);
		return selection;
	}
	
	private void reset() {
		preview.clearImage();
		chooser.clearEditor();
	}
	
	private boolean suppressRefresh;

	/**
	 * Returns null when the user cancels or closes the dialog, or when the chooser yields no
	 * selection.
	 */
	public static LayoutChange showDialog(
		final ActionContext host, NodeModel selectedTile
	) {
		NodeModel result = null;
		final String key = getSessionKey();
		final SelectionDialog dialog = new SelectionDialog(host);
		dialog.setContext(host);
		
		EdtUtil.invokeLaterWeak(host, new InitialSelection(dialog, selectedTile));

		final BaseAction2[] options = new BaseAction2[] {
			new GuardedAction(Messages.get(STRINGS[13]), DialogConstants.OK, true, false, dialog),
			new BaseAction2(Messages.get(STRINGS[4]), DialogConstants.CANCEL, false, true)			
		};
		
		final BaseAction2 selected = Dialogs.showOptionDialog(
			host,
			Messages.get(STRINGS[0]),
			dialog,
			options
		);
		
		// Only options[0], the GuardedAction OK, counts as acceptance, and any other result,
		// including null, leaves result null.
		if (options[0].equals(selected)) {
			// The selection is read before reset clears the preview and editor.
			result = dialog.getSelection();
		}

		dialog.reset();
		
		if (result == null) {
			return null;
		}

		// The change pairs the chosen node with the chooser's text-shown flag.
		final LayoutChange change = new LayoutChange(result, dialog.chooser.isTextShown());

		if (Bean.getRegistryInstance() == null){
			setSessionKey("");
		}

		return change;

	}

	private static final String[] STRINGS;

	// Decodes the string table, which is stored in two parts
	static {
		String[] decoded = new String[23];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u001c';
		// sessionKey has no initializer, so the null set here is not overwritten when its later
		// declaration is reached.
		setSessionKey(null);
		int key = 79;
		boolean secondPart = false;
		int pos = 0;
		if (encoded.length() != 0) while (true) {
			decoded[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				pos++;
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0018';
			key = 26;
			secondPart = true;
			pos = 0;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key combined with a mask that cycles every seven positions, and interns
	 * the result.
	 */
	private static String decode(final String chunk, final int key) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 99;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 124;
				break;
			case 5:
				mask = 75;
				break;
			default:
				mask = 44;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static void setSessionKey(String key) {
		SelectionDialog.sessionKey = key;
	}
	
	/**
	 * This is a single static value shared by all dialogs. buildUi, refresh, setError and
	 * showDialog read it.
	 */
	private static String sessionKey;
	
	public static String getSessionKey() {
		return SelectionDialog.sessionKey;
	}
}
