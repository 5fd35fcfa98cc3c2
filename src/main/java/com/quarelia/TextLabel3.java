package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import java.awt.Dimension;
import java.awt.Graphics;

class TextLabel3 extends AntiAliasedPanel
{
	private boolean sizeChecked = false;
	private boolean layoutChecked = false;
	private boolean paintChecked = false;
	private boolean errorLogged = false;
	private boolean textApplied = false;
	
	final AntiAliasedPanel baseComponent;
	final String resourceKey;
	
	final LanguageMenu logger;
	
	TextLabel3(LanguageMenu logger, String s, boolean aa, AntiAliasedPanel baseComponent, String resourceKey)
	{
		super(logger, s, aa);
		this.logger = logger;
		this.baseComponent = baseComponent;
		this.resourceKey = resourceKey;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		if (baseComponent != null)
		{
			// work out preferred size based on base component
			Dimension df = baseComponent.getPreferredSize();
			// add a minimum for the width
			Dimension d = new Dimension(Math.max(df.width, UiScale.scaleDimension(250)), df.height);
			return d;
		}
		else
		{
			// infer preferred size from text
			if (!sizeChecked)
				LanguageMenu.log( messages[6]+resourceKey+messages[3] );
			sizeChecked = true;
			return super.getPreferredSize();
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
		if (!paintChecked)
			LanguageMenu.log( messages[4]+resourceKey+messages[5] );
		paintChecked = true;
		try
		{
			super.paintComponent(g);
			applyLabelText();
		}
		catch (Exception x)
		{
			if (!errorLogged)
				ErrorReporter2.reportError(x); // log once only
			errorLogged = true;
		}
	}

	@Override
	public void doLayout()
	{
		if (!layoutChecked)
			LanguageMenu.log( messages[2]+resourceKey+messages[3] );
		layoutChecked = true;
		super.doLayout();
	}

	private void applyLabelText()
	{
		// Do nothing if already applied.
		if (textApplied)
			return;
		textApplied = true;
		
		// Nothing more to do if the text can be displayed.
		if (FontFallbackHelper.canDisplay(resourceKey, getText(), false))
			return;
		String text = getText();
		
		// Extend the text when sample glyphs are available.
		String sampleGlyphs = FontFallbackHelper.sampleGlyphs(resourceKey);
		if (sampleGlyphs != null)
		{
			text = messages[7]+text+messages[0]+resourceKey+messages[8]+sampleGlyphs+messages[1];
		}
		
		// Change the font.
		setText(text);
		setFont(FontManager.getDefaultFont());
		repaint();
	}

	private static String[] messages;

	// Decodes the message table.
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0019';
		int offset = -1;
		if (encodedLength == 0) messages = decoded; else outer: while (true)
		{
			int seed = 53;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int segment = -1;
			while (true)
			{
				int currentSegment = segment;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentSeed = seed;
				int step;
				if (charCount <= 1)
					step = 0;
				else
					step = 1;
				while (true)
				{
					if (step != 0)
					{
						if (charCount <= index)
						{
							String value = new String(chars).intern();
							switch (currentSegment)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										break;
									}
									messages = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0006';
									offset = -1;
									break;
							}
							seed = 86;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							segment = 0;
							break;
						}
						step = 0;
						continue;
					}
					int pos = index;
					while (true)
					{
						char ch = chars[pos];
						int key;
						switch (index % 7)
						{
							case 0:
								key = 46;
								break;
							case 1:
								key = 48;
								break;
							case 2:
								key = 26;
								break;
							case 3:
								key = 86;
								break;
							case 4:
								key = 100;
								break;
							case 5:
								key = 29;
								break;
							default:
								key = 92;
								break;
						}
						chars[pos] = (char) (ch ^ (currentSeed ^ key));
						index++;
						if (currentSeed != 0)
						{
							step = 1;
							break;
						}
						pos = currentSeed;
					}
				}
			}
		}
	}
}
