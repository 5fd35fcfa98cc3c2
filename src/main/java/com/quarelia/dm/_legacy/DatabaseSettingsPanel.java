package com.quarelia.dm._legacy;

import com.quarelia.RememberingDropDown;
import com.quarelia.SelectableDropDown;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import javax.swing.Box;
import javax.swing.JPanel;

public abstract class DatabaseSettingsPanel<D extends DatabaseModel<D, C, P>, C extends ConnectionBase<D, C, P>, P extends DatabaseSettingsPanel<D, C, P>> extends ServerSettingsPanel<D, C, P> {

	private RememberingDropDown databaseDropDown;
	private SelectableDropDown parameterPanel;

	/** The user name and password of the connection. */
	protected LoginPanel loginPanel;

	protected void initComponents() {
	}

	public DatabaseSettingsPanel(ParentContext context) {
		super(context);
	}

	@Override
	public void buildUi() throws UiBuildException {
		super.buildUi();
		initComponents();

		boolean isNew = DatabaseModel.isNewDefinition();
		
		// choose db
		databaseDropDown = createDropDown(strings13[1]);
		databaseDropDown.setEditorColumns(20);

		// substitution parameters
		parameterPanel = new SelectableDropDown(layoutSettings, this);
		parameterPanel.comboBox.setFontSize(textSize);

		JPanel p = new JPanel(new StringGridBagLayout());
		p.setOpaque(false);
		p.add(parameterPanel.comboBox, strings13[5]);
		p.add(databaseDropDown, strings13[2]);
		p.add(Box.createGlue(), strings13[4]);
		parameterPanel.addHiddenComponents(databaseDropDown);
		
		JPanel panel = addSection(Messages.translate(strings13[0])+"", p);
		if (getDefinition().hasWarning()) {
			panel.add(createWarningLabel(""+Messages.translate(strings13[3])+""));
		}

		loginPanel = new LoginPanel();
		panel.add(loginPanel);

		afterBuild();

		if( isNew )
			Bean.initialize(new String[4]);
	}

	protected void afterBuild() {
	}

	@Override
	public void loadSettings(C conn) {
		super.loadSettings(conn);
		if (conn.databaseName!=null) {
			databaseDropDown.setEditorText(conn.databaseName);
		}
		parameterPanel.setSelectedValue(conn.databaseName_parameterName);
		loginPanel.load(conn);
	}

	@Override
	protected void reset() {
		super.reset();
		databaseDropDown.rememberCurrent();
	}

	@Override
	public void onRename(String fromName, String toName) {
		super.onRename(fromName, toName);
		parameterPanel.onRename(fromName, toName);
	}

	@Override
	protected void fillSettings(C conn) throws ContextException {
		super.fillSettings(conn);
		loginPanel.fill(conn);
		conn.databaseName_parameterName = parameterPanel.getSelectedValue();
		if (conn.databaseName_parameterName==null) {
			String databaseName = databaseDropDown.getEditorText().trim();
			if (databaseName.length()>0) {
				conn.databaseName = databaseName;
			}
			conn.databaseName = databaseName;
		}
	}

	private static final String[] strings13;
	// decodes the string table used by this class
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\r';
		int offset = -1;
		if (packed.length() == 0) strings13 = decoded;
		else outer: while (true) {
			int seed = 42;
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
								strings13 = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\u0004';
								offset = -1;
								break;
							}
							seed = 59;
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
							mask = 38;
							break;
						case 1:
							mask = 66;
							break;
						case 2:
							mask = 21;
							break;
						case 3:
							mask = 29;
							break;
						case 4:
							mask = 57;
							break;
						case 5:
							mask = 98;
							break;
						default:
							mask = 14;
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
