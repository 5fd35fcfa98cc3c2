package com.quarelia.standardviews;

import com.quarelia.BasePanel2;
import com.quarelia.StyledButton;
import com.quarelia.FontAwareButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextLabel;
import com.quarelia.ViewContext2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class OverlayPane extends JLayeredPane
{
	private final TextLabel label;
	final StyledButton button;
	private final JPanel toolbar;
	private final ViewContext2 content;
	
	OverlayPane(ViewContext2 content)
	{
		label = new TextLabel(Messages.get(strings[3]));

		button = new StyledButton(Messages.get(strings[0]) + strings[2]);
		Bean[] beans = getSettings();
		button.setToolTipText(Messages.get(strings[1]));
		button.applyBaseStyle();
		button.setFontSize(11f);
		button.addActionListener(new OverlaySettingsListener(this));

		toolbar = new BasePanel2(new StringGridBagLayout());
		toolbar.setOpaque(false);
		
		this.content = content;
		
		toolbar.add(label, strings[4]);
		toolbar.add(button, strings[5]);

		add(toolbar, PALETTE_LAYER);
		add(this.content, DEFAULT_LAYER);

		this.content.setButton((FontAwareButton)null);

		updateVisibility();
		if (beans == null)
			Bean.setNames(new String[1]);
	}

	public void doLayout()
	{
		Dimension d = toolbar.getPreferredSize();
		
		d.width = Math.min(d.width, getWidth());
		d.height = Math.min(d.height, getHeight());
		
		toolbar.setBounds((getWidth()-d.width)/2, (getHeight()-d.height)/2, d.width, d.height);
		
		if(content == null) return;
		
		Insets contentInsets = content.getInsets();
		content.setBounds(contentInsets.left, contentInsets.top,
				getWidth()-contentInsets.left-contentInsets.right,
				getHeight()-contentInsets.top-contentInsets.bottom);
	}

	
	void updateVisibility()
	{
		toolbar.setVisible(content.model.getCount() == 0);
		content.setVisible(!toolbar.isVisible());
	}

	private static Bean[] settings;

	public static void setSettings(Bean[] settings)
	{
		OverlayPane.settings = settings;
	}

	public static Bean[] getSettings()
	{
		return settings;
	}

	private static final String strings[];

	
	static 
	{
		String[] decoded = new String[6];
		setSettings(new Bean[1]);
		int count = decodeChunks("", '\u0007', 64, decoded, 0);
		decodeChunks("", '\u001a', 6, decoded, count);
		strings = decoded;
	}

	/** Splits the data into chunks, each preceded by its length, and decodes them into out starting at index. */
	private static int decodeChunks(String data, int length, int key, String[] out, int index)
	{
		if (data.isEmpty()) return index;
		int pos = -1;
		while (true) {
			pos++;
			out[index++] = decode(data.substring(pos, pos + length), key);
			pos += length;
			if (pos >= data.length())
				return index;
			length = data.charAt(pos);
		}
	}

	private static String decode(String s, int key)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 7) {
			case 0:
				k = 113;
				break;
			case 1:
				k = 66;
				break;
			case 2:
				k = 94;
				break;
			case 3:
				k = 123;
				break;
			case 4:
				k = 66;
				break;
			case 5:
				k = 16;
				break;
			default:
				k = 78;
				break;
			}
			cs[i] = (char)(cs[i] ^ (key ^ k));
		}
		return new String(cs).intern();
	}
}
