package com.quarelia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class NotificationPopup extends TimedPopupMenu {


	BaseAction owner;
	private ActivityIcon icon;
	private StyledButton okButton;
	BaseLabel titleLabel;
	String title;
	boolean dismissed=false;
	private static final int TIMER_DELAY = 1000;

	int counter;
	private final Timer timer;
	private StyledButton cancelButton;
	private static final String[] strings;

	static {
		// Decodes the string table.
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (packedLength > 0) outer: while (true) {
			int key = 50;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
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
						int savedLimit = limit;
						char[] savedBuffer = buffer;
						int savedKey = currentKey;
						limit = savedLimit;
						if (savedLimit <= index) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\b';
									offset = -1;
									break;
							}
							key = 33;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						state = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] source = buffer;
					int position = index;
					while (true) {
						char[] target = source;
						int targetIndex = position;
						int keyValue = xorKey;
						char original = source[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 54;
								break;
							case 1:
								salt = 93;
								break;
							case 2:
								salt = 58;
								break;
							case 3:
								salt = 57;
								break;
							case 4:
								salt = 22;
								break;
							case 5:
								salt = 58;
								break;
							default:
								salt = 116;
								break;
						}
						target[targetIndex] = (char) (original ^ (keyValue ^ salt));
						index++;
						if (currentKey != 0) {
							state = 1;
							break;
						}
						xorKey = currentKey;
						source = buffer;
						position = currentKey;
					}
				}
			}
		}
		strings = decoded;
	}

	public NotificationPopup(BaseAction owner, final String message, String name, Icon iconX, final int timeoutSeconds) {
		super(message, iconX, timeoutSeconds*1000);
		timer = new Timer(TIMER_DELAY, new HideTimerListener(this));
		
		timer.setInitialDelay(900);
		this.owner=owner;
		title=name;
		titleLabel = new BaseLabel(title+" "+timeoutSeconds+strings[5]);
		icon = new ActivityIcon(titleLabel);
		icon.animator.setRunning(true);
		icon.animator.setSpeed(-1f);
		String[] flags = ApplicationFlags.getFlags();
		icon.animator.setThickness(3f);
		icon.animator.setColor(Color.WHITE);
		icon.animator.reset();
		
		titleLabel.setIcon(icon);
				
		okButton = new StyledButton(Messages.getMessage(strings[1]));
		okButton.applyBlueStyle();
		okButton.addActionListener(new ToggleListener3(this) );
		cancelButton = new StyledButton(owner.getLabel());
		cancelButton.applyBlueStyle();
		cancelButton.addActionListener(new RefreshActionListener5(this));
		
		contentPanel.add(Box.createVerticalStrut(10), strings[3]);
		contentPanel.add(titleLabel, strings[0]);
		JPanel buttonPanel = new JPanel(new StringGridBagLayout());
		buttonPanel.setOpaque(false);
		
		buttonPanel.add(cancelButton, strings[6]);
		buttonPanel.add(okButton, "");
		
		contentPanel.add(Box.createVerticalStrut(10), strings[2]);
		contentPanel.add(buttonPanel, strings[4]);
		
		if (flags == null)
			Bean.init(new String[5]);
	}
 
	

	@Override
	protected void hidePopup() {
		timer.stop();
		super.hidePopup();
	}

	@Override
	protected void hideNow() {
	}

	@Override
	public void show(Component c, int x, int y) {
		timer.start();
		super.show(c, x, y);
	}

	@Override
	public void setVisible(boolean bar) {
		if (!bar && timer != null && timer.isRunning()) {
			dismissed = true;
		}
		super.setVisible(bar);
	}
	
	@Override
	public void setStyle(PopupStyle style) {
		if (style == PopupStyle.WARNING) {
			
			titleLabel.setForeground(new Color( 8912896));
			
		}
		
		super.setStyle(style);
	}
}
