package com.quarelia.standardviews;

import com.quarelia.NamedItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.DecimalSliderEditor;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.awt.Color;

@TypeInfo("AxisLabel")
@TypeLabel("Label")
public class AxisLabel extends Bean
{
	public String text;
	
	public Color textColour = Color.BLACK;
	
	public Color background;
	
	public float opacity = 0.26f;
	
	public float fontSize = 3.18f;
	
	private static final int[] MASK = { 123, 97, 57, 107, 60, 49, 118 };
	
	/** Encoded strings, decoded once when the class is loaded. */
	private static final String[] STRINGS;
	
	static
	{
		final String[] strings = new String[13];
		final int count = decode("", '\t', 69, strings, 0);
		decode("", '\u0004', 121, strings, count);
		STRINGS = strings;
	}
	
	/**
	 * Decodes the chunks of an encoded string into consecutive slots of the target array.
	 * Each chunk after the first is preceded by a character giving its length.
	 * @return the index after the last slot written
	 */
	private static int decode(final String encoded, char chunkLength, final int key, final String[] target, int index)
	{
		if (encoded.isEmpty()) return index;
		int pos = 0;
		while (true)
		{
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
				i++;
			}
			while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= encoded.length())
			{
				return index;
			}
			chunkLength = encoded.charAt(pos);
			pos++;
		}
	}
	
	public FieldBinding createEditorAccessory_text()
	{
		FieldBinding fb = new FieldBinding();
		fb.title = Messages.getString(STRINGS[11]);
		fb.required = true;
		fb.tooltip = Messages.getString(STRINGS[9]);
		return fb;
	}
	
	public FieldBinding createEditorAccessory_textColour()
	{
		FieldBinding fb = new FieldBinding();
		fb.title = Messages.getString(STRINGS[10]);
		return fb;
	}
	
	public FieldBinding createEditorAccessory_background()
	{
		FieldBinding fb = new FieldBinding();
		fb.title = Messages.getString(STRINGS[8]);
		fb.required = true;
		return fb;
	}
	
	public FieldBinding createEditorAccessory_opacity()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new DecimalSliderEditor(0f, 0.5f, 1f, Messages.getString(STRINGS[7]), null, Messages.getString(STRINGS[5]), opacity);
		fb.title = Messages.getString(STRINGS[2]);
		fb.tooltip = Messages.getString(STRINGS[1]);
		return fb;
	}
	
	public FieldBinding createEditorAccessory_fontSize()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new DecimalSliderEditor(0f, 10f, 20f, Messages.getString(STRINGS[6]), null, Messages.getString(STRINGS[4]), fontSize, false);
		fb.title = Messages.getString(STRINGS[0]);
		fb.tooltip = Messages.getString(STRINGS[12]);
		return fb;
	}
	
	@Override
	public String toString()
	{
		return text == null ? Messages.getString(STRINGS[3]) : text;
	}
	

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#isEqualToNested(com.quarelia.bean$Bean, com.quarelia.bean$NullResultPolicy)
	 */
	@Override
	@MethodAnnotation
			
	public boolean isEqualToNested(Bean objb, NullResultPolicy filterForNested)
	{
		final AxisLabel obj = (AxisLabel)objb;
		
		if (text != obj.text)
		{
		  if (!(text != null && obj.text != null && text.equals(obj.text)))
		  {
		    return false;
		  }
		}
		
		if (textColour != obj.textColour)
		{
		  if (!(textColour != null && obj.textColour != null && textColour.getClass() == obj.textColour.getClass() && textColour.equals(obj.textColour)))
		  {
		    return false;
		  }
		}
		
		if (background != obj.background)
		{
		  if (!(background != null && obj.background != null && background.getClass() == obj.background.getClass() && background.equals(obj.background)))
		  {
		    return false;
		  }
		}
		
		if (Float.floatToIntBits(opacity) != Float.floatToIntBits(obj.opacity))
		{
			return false;
		}
		
		if (Float.floatToIntBits(fontSize) != Float.floatToIntBits(obj.fontSize))
		{
			return false;
		}
		
		return true;
	}
	

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#isEqualTo(com.quarelia.bean$Bean)
	 */
	@Override
	@MethodAnnotation
			
	public boolean isEqualTo(Bean objb)
	{
		final AxisLabel obj = (AxisLabel)objb;
		
		if (text != obj.text)
		{
		  if (!(text != null && obj.text != null && text.equals(obj.text)))
		  {
		    return false;
		  }
		}
		
		if (textColour != obj.textColour)
		{
		  if (!(textColour != null && obj.textColour != null && textColour.getClass() == obj.textColour.getClass() && textColour.equals(obj.textColour)))
		  {
		    return false;
		  }
		}
		
		if (background != obj.background)
		{
		  if (!(background != null && obj.background != null && background.getClass() == obj.background.getClass() && background.equals(obj.background)))
		  {
		    return false;
		  }
		}
		
		if (Float.floatToIntBits(opacity) != Float.floatToIntBits(obj.opacity))
		{
			return false;
		}
		
		if (Float.floatToIntBits(fontSize) != Float.floatToIntBits(obj.fontSize))
		{
			return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	@MethodAnnotation
	
	public int hashCode()
	{
		NamedItem.getRootName();
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((textColour == null) ? 0 : textColour.hashCode());
		result = prime * result + ((background == null) ? 0 : background.hashCode());
		result = prime * result + Float.floatToIntBits(opacity);
		result = prime * result + Float.floatToIntBits(fontSize);
		if (Bean.getDefaults() == null)
		{
			NamedItem.setRootName("");
		}
		return result;
	}

	
	/** A label with the default text colour, opacity and font size, and no text or background. */
	public AxisLabel()
	{
	}

	public AxisLabel(final AxisLabel template, final ArgumentHolder ignored)
	{
		text = template.text;
		textColour = template.textColour;
		background = template.background;
		opacity = template.opacity;
		
		
		fontSize = template.fontSize;
	}
	@MethodAnnotation
	
	protected void copyValuesFrom(final AxisLabel template)
	{
		text = template.text;
		textColour = template.textColour;
		background = template.background;
		opacity = template.opacity;
		
		
		fontSize = template.fontSize;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#copy()
	 */
	@Override
	@MethodAnnotation
	
	public Bean copy()
	{
		return new AxisLabel(this, null);
	}

}
