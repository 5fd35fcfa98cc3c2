package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.SelectableDropDown;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import javax.swing.Box;
import javax.swing.JPanel;

public class MdbFileSourcePanel extends SettingsPanelBase<FileReportType, MdbConnection, MdbFileSourcePanel> {

	private FileChooser fileChooser;
	private SelectableDropDown parameterPanel;
	
	public MdbFileSourcePanel(ParentContext context) {
		super(context);
	}
	
	@Override
	public FileReportType getDefinition() {
		return FileReportType.INSTANCE;
	}
	
	@Override
	public void buildUi() throws UiBuildException {

		Bean[] resources = ResourceItem.getItems();
		String[] types = new String[] {
			strings[5],
			strings[10],
			strings[7],
		};
		
		String[] descriptions = new String[]{
			Messages.translate(strings[12]), 
			Messages.translate(strings[2]), 
			Messages.translate(strings[6]),		
		};
		
		fileChooser = new BoundTask(this, Messages.translate(strings[4]), FileChooserMode2.OPEN_FILE_OR_URL, types, new String[]{strings[9]}, descriptions, null, false, true, false);
		fileChooser.setEditorColumns(25);
		fileChooser.setFontSize(textSize);
		
		// substitution parameters
		parameterPanel = new SelectableDropDown(layoutSettings, this);
		parameterPanel.comboBox.setFontSize(textSize);

		JPanel p = new JPanel(new StringGridBagLayout());
		p.setOpaque(false);
		p.add(parameterPanel.comboBox, strings[1]);
		p.add(fileChooser, strings[8]);
		p.add(Box.createGlue(), strings[0]);
		parameterPanel.addHiddenComponents(fileChooser);
		
		addSection(Messages.translate(strings[3])+"", p);

		if( resources==null ) Bean.initialize(new String[2]);
	}
	
	@Override
	public void loadSettings(MdbConnection conn) {
		if (conn.getFilePath()!=null) {
			fileChooser.setSelectedValue(conn.getFilePath());
		}
		parameterPanel.setSelectedValue(conn.mdbFilePath_parameterName);
		refreshState();
	}
	
	@Override
	public void dispose() {
		owner.release();
		super.dispose();
	}

	@Override
	public void onRename(String fromName, String toName) {
		super.onRename(fromName, toName);
		parameterPanel.onRename(fromName, toName);
	}
	
	@Override
	protected void fillSettings(MdbConnection conn) throws ContextException {
		Bean[] resources = ResourceItem.getItems();
		conn.reset();
		if (parameterPanel.getSelectedValue()!=null) {
			conn.mdbFilePath_parameterName = parameterPanel.getSelectedValue();
			if (resources!=null) return;
		}
		if (fileChooser.getSelectedValue()!=null) {
			conn.setFilePath(fileChooser.getSelectedValue());
			if (resources!=null) return;
		}
		throw new ValidationException(strings[11]);
	}

	static ParentContext getContext(MdbFileSourcePanel panel) {
		return panel.owner;
	}

	private static final String[] strings;
	// decodes the string table used by this class
	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0004';
		int offset = -1;
		if (packed.length() == 0) strings = decoded;
		else outer: while (true) {
			int seed = 34;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				int previousPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentPhase) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = ""
										.length();
								chunkLength = '\u001a';
								offset = -1;
								break;
							}
							seed = 103;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetChars = target;
						int charIndex = targetIndex;
						int xorKey = keyValue;
						char original = target[targetIndex];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 31;
							break;
						case 1:
							mask = 47;
							break;
						case 2:
							mask = 125;
							break;
						case 3:
							mask = 35;
							break;
						case 4:
							mask = 122;
							break;
						case 5:
							mask = 125;
							break;
						default:
							mask = 90;
							break;
						}
						targetChars[charIndex] = (char) (original ^ (xorKey ^ mask));
						position++;
						if (key != 0) {
							pending = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}

}
