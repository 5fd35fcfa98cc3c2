package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class DocumentViewFactory implements Factory2<DocumentViewPanel>
{
	final ConfigLoader context;
	
	DocumentViewFactory(ConfigLoader context)
	{
		this.context = context;
	}
	
	@Override
	public DocumentViewPanel create()
	{
		{ Bean[] defaults = BeanDefaults.getDefaults() ; 
		ParameterSpec ps = new ParameterSpec(Messages.get(strings[1]), Messages.get(strings[2]), true, false, false, Messages.get(strings[0]), false);
		ps.loaded = false;
		ps.hidden = true;
		DocumentViewPanel panel = new DocumentViewPanel((Campaign2) context.source, context.settings, context.model, null, ps, context.handler);
		DataTable2 dataTable = context.model.getDataTable();
		if (dataTable != null) panel.getCanvas().applyViewSettings(ViewSettings.forMode(dataTable.getViewMode()));
		
		if (!context.settings.getProjectInfo().isDpiAware())
		{
			panel.updateDpi();
		}
		
		panel.getCanvas().setInteractive(false);
		panel.setEditable(false);
		panel.setOpaque(true);
		panel.setBackground(Color.GRAY);
		if(defaults == null)Bean.register(new String[1]) ;return panel; } 
	}
	
	private static final String[] strings = new String[3];
	
	// Decodes the packed string table
	static
	{
		unpack(strings, 0, "", '\u0005', 114);
	}
	
	private static int unpack(String[] target, int count, String packed, char firstLength, int key)
	{
		int[] mask = { 51, 76, 49, 21, 63, 105, 75 };
		int length = packed.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			}
			while (i < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) return count;
			chunkLength = packed.charAt(pos);
		}
		return count;
	}
}
