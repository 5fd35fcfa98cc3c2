/*
 * A Swing form that takes a URL together with a separate port, username and password, and turns
 * them into a Resource. URL text is split by syncFieldsFromUrl: credentials go into the auth
 * fields, the port goes into the port field, and the URL field keeps the rest. getResource puts
 * the pieces back together and throws InvalidInputException on missing or malformed input.
 * updateEnabled and updateSuggestions both call getResource, so the action button and the
 * suggestion box follow the current input. buildComponents creates every field that the other
 * methods use, so it has to run first.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

import javax.swing.SwingConstants;

import com.quarelia.util.AuthCredentials;
import com.quarelia.util.AuthHelper;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.MissingValueException;
import com.quarelia.util.Palette;
import com.quarelia.util.TextFormat;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class UrlEntryPanel extends BasePanel {

	private final boolean allowEdit;
	/**
	 * When urlSuffixes and urlPrefixes are both null, no suggestion box is built and suggestionBox
	 * stays null; updateSuggestions checks the same condition before using it.
	 */
	private final String[] urlSuffixes;
	private final String[] urlPrefixes;
	private final String label;
	private final String initialUrl;

	BorderedPanel3 urlField;
	private StyledButton actionButton;
	private DelayedUpdateValidatedTextField portField;
	protected ThemedCheckBox authCheckBox;
	private FormPanel authPanel;
	private BorderedPanel3 usernameField;
	private DelayedUpdatePasswordField passwordField;
	private SuggestionBox suggestionBox;
	private NameFilter3 model;

	/**
	 * Besides holding the link target, a non-null value is what makes linkButton visible in
	 * updateEnabled.
	 */
	String linkUrl;
	private StyledButton linkButton;

	/**
	 * Filled once when the class loads; labels, hints and message keys below are taken from it by
	 * index.
	 */
	private static final String[] TEXTS = decodeTexts();

	// Text table: each chunk is preceded by its length and XOR-encoded with a seed and a position key
	private static String[] decodeTexts() {
		// The second decodePart call starts writing at the index where the first one stopped, and
		// 24 slots cover the highest index read, 23.
		String[] texts = new String[24];
		int count = decodePart("", 4, 86, texts, 0);
		decodePart("", 17, 102, texts, count);
		return texts;
	}

	/**
	 * Returns the next free index in texts. The first chunk uses the given length; after that, the
	 * character right after each chunk gives the next chunk's length. For example, a first length
	 * of 4 reads positions 0 to 3, position 4 holds the next length, and that chunk starts at 5.
	 */
	private static int decodePart(String data, int length, int seed, String[] texts, int count) {
		int pos = 0;
		if (data.length() == 0) return count;
		while (true) {
			texts[count++] = decodeChunk(data.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * The seven position keys repeat every seven characters. Interning makes equal results share
	 * one instance.
	 */
	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 85;
				break;
			case 4:
				key = 86;
				break;
			case 5:
				key = 26;
				break;
			default:
				key = 32;
				break;
			}
			// Because XOR undoes itself, applying the same seed and key to a character twice gives
			// back the original.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}

	public UrlEntryPanel(Owner2 owner, boolean allowEdit, String[] urlPrefixes, String[] urlSuffixes) {
		this(owner, allowEdit, urlPrefixes, urlSuffixes, null, null, null);
	}

	/**
	 * Only stores the arguments; every component field stays null until buildComponents runs.
	 */
	public UrlEntryPanel(Owner2 owner, boolean allowEdit, String[] urlPrefixes, String[] urlSuffixes, String label, String initialUrl, String linkUrl) {
		super(owner);
		this.allowEdit = allowEdit;
		this.urlPrefixes = urlPrefixes;
		this.urlSuffixes = urlSuffixes;
		this.label = label;
		this.initialUrl = initialUrl;
		this.linkUrl = linkUrl;
	}

	@Override
	protected void buildComponents() throws BuildException {

		// URL
		urlField = new BorderedPanel3(this);
		urlField.setColumns(30);
		actionButton = createButton(Messages.get(TEXTS[2]));
		addRow(label != null ? label : Messages.get(TEXTS[8]) + "", combineWithButton(urlField, actionButton, true));

		// List menu
		ListItemPanel listPanel = new ListItemPanel(this, allowEdit);
		listPanel.setOwnerForm(this);
		listPanel.setAnchor((Component) this);
		new ItemMenuHandler(this, actionButton, listPanel);

		// Port
		portField = new DelayedUpdateValidatedTextField<>(this, LocaleNumberFormats.getDefault().integer, null);
		portField.setColumns(5);
		createRow(Messages.get(TEXTS[21]) + "").add(portField);

		// Info region
		if (initialUrl != null) {
			addHint(initialUrl);
		} else {
			String helpMsg = Messages.get(TEXTS[4]);
			// Only the first prefix is used. A null array and a null first element lead to
			// different inserts.
			String insert1 = urlPrefixes == null ? TEXTS[10] : urlPrefixes[0] == null ? "" : urlPrefixes[0].startsWith("") ? urlPrefixes[0] : "" + urlPrefixes[0];
			helpMsg += insert1;
			String serverHelp1 = Messages.get(TEXTS[13]);
			addHint(serverHelp1);
			String serverHelp2 = TEXTS[11] + helpMsg;
			String serverHelp3 = TEXTS[6] + helpMsg;
			String serverHelp = TEXTS[1] + serverHelp2 + TEXTS[0] + serverHelp3 + TEXTS[14];
			addHint(serverHelp);
		}

		// Collapsible authentication panel
		{
			authCheckBox = createCheckBox();
			authCheckBox.setFocusPainted(false);
			addRow(Messages.get(TEXTS[15]) + "", authCheckBox);
			authPanel = new FormPanel(this);
			authPanel.copySettingsFrom(this);
			authPanel.setParentForm(this);
			// authPanel is always added; updateEnabled shows or hides it to match authCheckBox.
			this.add(authPanel, TEXTS[7]);

			usernameField = new BorderedPanel3(this);
			usernameField.setFontSize(textSize);
			authPanel.addRow(Messages.get(TEXTS[17]) + "", usernameField);
			passwordField = new DelayedUpdatePasswordField(this, 0);
			passwordField.setFontSize(textSize);
			authPanel.addRow(Messages.get(TEXTS[3]) + "", passwordField);
		}

		// Suggestions region
		if (urlPrefixes != null || urlSuffixes != null) {
			suggestionBox = new SuggestionBox(this, urlPrefixes, urlSuffixes, textSize);
			addRow(Messages.get(TEXTS[12]) + "", suggestionBox);
		}

		// Hyperlink
		linkButton = new StyledButton(TEXTS[18]);
		linkButton.setFontSize(textSize);
		linkButton.setToolTipText(Messages.get(TEXTS[5]));
		linkButton.setHorizontalAlignment(SwingConstants.LEFT);
		linkButton.setForeground(Palette.LINK_COLOR);
		linkButton.setPinned(true);
		linkButton.setNoFocus(true);
		linkButton.setStyle(LinkStyle.LINK);
		linkButton.setMarginAll(0);
		linkButton.addActionListener(this);
		addRow(null, linkButton);
		if (linkUrl != null) {
			// A ViewRefresher is queued on the event thread only when a link URL is already known
			// at build time.
			EdtUtil.invokeLater(new ViewRefresher(this));
		}

		// Sets the initial enabled and visible states from the fields that were just built.
		this.updateState();
	}

	/**
	 * Returns early when authentication is already ticked, so credentials the user typed are not
	 * overwritten. If the current input is invalid, it also returns quietly.
	 */
	public void loadCredentials() {
		if (authCheckBox.isSelected()) {
			return;
		}
		Resource loadedFrom;
		try {
			loadedFrom = this.getResource();
		} catch (InvalidInputException e) {
			// Can't load (probably invalid URL)
			return;
		}
		PasswordAuthentication auth = AuthHelper.findPasswordAuth(loadedFrom.getUrl());
		if (auth != null) {
			authCheckBox.setSelected(true);
			usernameField.setText(auth.getUserName());
			passwordField.setText(new String(auth.getPassword()));
		}
	}

	/**
	 * Credentials in the URL are moved into the auth fields and stripped from the URL. The port is
	 * moved the same way. Passing null clears the URL and credential text but leaves the checkbox
	 * and port field as they were. A URL without a port also leaves the port field unchanged.
	 */
	public void setResource(Resource resource) {
		if (resource != null) {
			URL url = resource.getUrl();

			// Break out auth info
			AuthCredentials av = UrlUtil.getCredentials(url);
			if (av != null) {
				authCheckBox.setSelected(true);
				usernameField.setText(av.username);
				passwordField.setText(av.password);
				url = UrlUtil.stripCredentials(url);
			} else {
				authCheckBox.setSelected(false);
				usernameField.setText("");
				passwordField.setText("");
			}
			// Break out port info
			int port = url.getPort();
			if (port != -1) {
				portField.setValue(port);
				url = UrlUtil.stripPort(url);
			}
			// Set URL
			urlField.setText(UrlUtil.toDisplayString(url));
		} else {
			urlField.setText("");
			usernameField.setText("");
			passwordField.setText("");
		}
		this.updateState();
		updateSuggestions();
	}

	/**
	 * Checks run in this order: empty URL, then empty username, then empty password (only when
	 * authentication is ticked), then a malformed URL. The username is trimmed but the password is
	 * not. A non-empty port field replaces any port already in the URL.
	 */
	public Resource getResource() throws InvalidInputException {
		String urlStr = urlField.getText().trim();
		if (urlStr.length() == 0) {
			throw new MissingValueException(TEXTS[23]);
		}
		String username = null;
		String password = null;
		if (this.authCheckBox.isSelected()) {
			username = usernameField.getText().trim();
			password = new String(passwordField.getPassword());
			if (username.length() == 0) {
				throw new MissingValueException(TEXTS[20]);
			} else if (password.length() == 0) {
				throw new MissingValueException(TEXTS[22]);
			}
		}

		URL url;
		try {
			url = UrlUtil.withCredentials(urlStr, username, password);
		} catch (MalformedURLException ex) {
			String msg = Messages.get(TEXTS[19]);
			if (ex.getMessage() != null) {
				msg += "\n" + ex.getMessage();
			}
			throw new InvalidInputException(msg);
		}

		// Overwrite with user-selected port
		String userPort = portField.getText().trim();
		if (userPort.length() > 0) {
			// The message passed first serves as the field name for NumberText's parse error. The
			// parsed value is then narrowed to int.
			url = UrlUtil.withPort(url, (int) NumberText.parse(Messages.get(TEXTS[9]), userPort));
		}

		Resource r = ResourceLoader2.fromUrl(url);
		return r;
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		try {
			// Runs full validation on every update; any InvalidInputException simply disables the
			// button.
			Resource rs = this.getResource();
			this.actionButton.setEnabled(rs != null);
		} catch (InvalidInputException ex) {
			this.actionButton.setEnabled(false);
		}
		this.authPanel.setVisible(this.authCheckBox.isSelected());
		this.linkButton.setVisible(linkUrl != null);
	}

	@Override
	public void refresh() {
		super.refresh();
		this.updateState();
		updateSuggestions();
	}

	private void updateSuggestions() {
		// The model is cleared on every call, so refresh() always drops a model set through
		// setModel. When the input is invalid, the suggestion box keeps its previous resource.
		model = null;
		if (urlPrefixes != null || urlSuffixes != null) {
			try {
				Resource resource = this.getResource();
				suggestionBox.setResource(resource);
			} catch (InvalidInputException ex) {
				// don't change suggestions
			}
		}
	}

	@Override
	public void syncFieldsFromUrl() {
		try {
			// Change events stay off while fields are rewritten from code, and the finally block
			// turns them back on even if parsing throws.
			this.setChangeEventsEnabled(false);

			// Split auth and port info out of the URL text field
			String urlString = urlField.getText().trim();
			if (urlString.length() > 0) {
				Resource r = ResourceLoader2.tryParse(urlString);
				if (r != null) {
					URL url = r.getUrl();
					boolean changed = false;

					// Separate out auth info
					AuthCredentials av = UrlUtil.getCredentials(url);
					if (av != null) {
						this.authCheckBox.setSelected(true);
						this.usernameField.setText(av.username);
						this.passwordField.setText(av.password);
						url = UrlUtil.stripCredentials(url);
						changed = true;
					}
					// Separate out port info
					int port = url.getPort();
					if (port != -1) {
						portField.setValue(port);
						url = UrlUtil.stripPort(url);
						changed = true;
					}
					// Reinsert changes to URL text field
					if (changed) {
						urlField.setText(UrlUtil.toDisplayString(url));
					}
				}
			}

		} finally {
			this.setChangeEventsEnabled(true);
		}
		// The inherited sync runs only after change events are enabled again.
		super.syncFieldsFromUrl();
	}

	/**
	 * The URL field commits its text: split it into its fields first.
	 */
	@Override
	public void commitChanges() {
		syncFieldsFromUrl();
		super.commitChanges();
	}

	/**
	 * Stores the model and runs only the inherited refresh.
	 */
	protected void setModel(NameFilter3 value) {
		model = value;
		super.refresh();
	}

	public NameFilter3 getModel() {
		return model;
	}

	/**
	 * Does not change the button's visibility; that happens on the next updateEnabled. The button
	 * shows formatted text while the tooltip shows the raw URL. linkButton must already exist, so
	 * this only works after buildComponents.
	 */
	public void setLinkUrl(String s) {
		linkUrl = s;
		String githubString = TextFormat.toLinkText(s);
		linkButton.setText(githubString);
		linkButton.setToolTipText(s);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// A link click is fully handled here and skips the inherited handler. An authCheckBox
		// click refreshes state and then falls through to super.
		if (e.getSource() == linkButton) {
			Dialogs.openLink(this, Messages.get(TEXTS[16]), linkUrl);
			return;
		} else if (e.getSource() == authCheckBox) {
			this.updateState();
		}
		super.actionPerformed(e);
	}
}
