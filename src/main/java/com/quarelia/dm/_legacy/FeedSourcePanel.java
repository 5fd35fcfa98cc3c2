package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.Callback4;
import com.quarelia.EditorException;
import com.quarelia.ElementType2;
import com.quarelia.FeatureFlags;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.UserValueException;
import com.quarelia.util.ValueException;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FeedSourcePanel extends BaseEditorPanel2<FeedSelection> {

	private ThemedCheckBox serverToggle;
	private ServerListSelector serverSelector;
	private StyledButton serverButton;
	private JPanel serverPanel;

	private ResultListPanel dataFeedSelector;
	private StyledButton dataFeedButton;
	private FeedSummaryPanel feedSummaryPanel;
	
	private PropertyPanel feedOptionsPanel;

	public FeedSourcePanel(Callback4 callback, EditorFactory factory, SortedValueSource formatter, boolean bAllowMultiTask) {
		super(callback, factory, formatter, bAllowMultiTask);
	}

	@Override
	protected ElementType2<FeedSelection> getTemplate() {
		return FeedSelectionType.INSTANCE;
	}	

	@Override
	protected void buildUi() throws EditorException {
		boolean live = RemoteApiClient.isLive();
		if (FeatureFlags.isServerSelectionEnabled()){
			serverToggle = createCheckBox();
			addRow(Messages.get(texts[6]) + "",
					serverToggle);
			serverSelector = new ServerListSelector(this);
			serverSelector.setFontSize(textSize);
			serverButton = createButton(
					Messages.get(texts[1]));
			serverButton.addActionListener(this);
			serverPanel = addRow("",
					combineWithButton(serverSelector, serverButton, true));
		}

		dataFeedSelector = new DataFeedListPanel(this);
		dataFeedSelector.setFontSize(textSize);
		dataFeedButton = createButton(Messages.get(texts[2]));
		dataFeedButton.addActionListener(this);
		addRow(Messages.get(texts[3]) + "",
				combineWithButton(dataFeedSelector, dataFeedButton, true));
		
		feedSummaryPanel = new FeedSummaryPanel(this);
		feedSummaryPanel.setParentForm(this);
		feedSummaryPanel.addChangeListener(this);
		add(feedSummaryPanel, texts[5]);

		feedOptionsPanel = new PropertyPanel(this);
		feedOptionsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				Color.LIGHT_GRAY));
		add(feedOptionsPanel, texts[4]);
		
		if (Bean.getRegistryInstance()==null){
			RemoteApiClient.setTestMode(!live);
		}
	}

	@Override
	protected void bindValue(FeedSelection f) {
		if (FeatureFlags.isServerSelectionEnabled()){
			if (f.server != null) {
				serverToggle.setSelected(true);
				serverSelector.setSelectedItem(f.server);
			}
			serverSelector.reload();
		}
		
		if (f.dataFeed != null) {
			dataFeedSelector.setSelectedItem(f.dataFeed);
		}
		refreshDataFeed();
		if (f.feedOptionValues != null) {
			feedOptionsPanel.applyValues(f.feedOptionValues);
		}
		refreshFeedOptions();

		refresh();
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();

		if (FeatureFlags.isServerSelectionEnabled()){
			serverPanel.setVisible(serverToggle.isSelected());
			serverButton.setEnabled(serverSelector.canLookup());
		}
		
		dataFeedButton.setEnabled(dataFeedSelector.canLookup());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isTestMode = RemoteApiClient.isTestMode();
		if (e.getSource() == serverToggle) {
			refresh();
			if (!isTestMode) {
				super.actionPerformed(e);
				return;
			}
		}
		if (e.getSource() == serverButton) {
			serverSelector.reload();

		} else if (e.getSource() == dataFeedButton) {
			refreshDataFeed();

		} else {
			super.actionPerformed(e);
		}
	}


	public ServerAddress getServerInfo() {
		ServerAddress serverInfo = null;
		if (FeatureFlags.isServerSelectionEnabled()){
			if (serverToggle.isSelected()) {
				serverInfo = serverSelector.getSelectedItem();
			}
		}
		return serverInfo;
	}

	final void refreshDataFeed() {
		final ServerAddress serverInfo = getServerInfo();
		dataFeedSelector.setFilter(serverInfo);
	}

	final void refreshFeedOptions() {
		final ServerAddress serverInfo = getServerInfo();
		DataFeed dataFeed = dataFeedSelector.getSelectedItem();
		if (dataFeed == null)
			return;

		feedSummaryPanel.setDataFeed(dataFeed);
		feedOptionsPanel.load(serverInfo, dataFeed);
	}

	public DataFeed getDataFeed() {
		return dataFeedSelector.getSelectedItem();
	}

	@Override
	protected FeedSelection createValue() throws ValueException {
		FeedSelection value = new FeedSelection();

		if (FeatureFlags.isServerSelectionEnabled()){
			if (serverToggle.isSelected()) {
				final ServerAddress serverInfo = getServerInfo();
				if (serverInfo == null) {
					throw new UserValueException(
							texts[0]);
				}
				value.server = serverInfo;
			}
		}

		final DataFeed dataFeed = getDataFeed();
		if (dataFeed != null) {
			value.dataFeed = dataFeed;
			value.feedOptionValues = feedOptionsPanel.getValues();
		}

		return value;
	}

	private static final String[] texts;

	// Decodes the panel's text table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0013';
		int offset = -1;
		if (encoded.length() == 0) texts = decoded;
		else decode: while (true) {
			int key = 43;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									texts = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue decode;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u000b';
									offset = -1;
									break;
							}
							key = 103;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetChars = target;
						int index = targetIndex;
						int mixKey = xorKey;
						char original = target[targetIndex];
						int salt;
						switch (position % 7) {
							case 0:
								salt = 72;
								break;
							case 1:
								salt = 117;
								break;
							case 2:
								salt = 4;
								break;
							case 3:
								salt = 8;
								break;
							case 4:
								salt = 69;
								break;
							case 5:
								salt = 21;
								break;
							default:
								salt = 31;
								break;
						}
						targetChars[index] = (char) (original ^ (mixKey ^ salt));
						position++;
						if (currentKey != 0) {
							state = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}

}
