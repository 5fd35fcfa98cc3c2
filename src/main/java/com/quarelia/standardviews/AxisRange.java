package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.NamedItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.awt.Component;

@TypeInfo("AxisRange")
@TypeLabel("Axis range")
public class AxisRange extends Bean<AxisRange> implements ComponentFilter
{
	public NamedFieldValue lowerBoundField = null;
	
	public FloatValueReader lowerBound;
	
	public NamedFieldValue upperBoundField = null;
	
	public FloatValueReader upperBound;
	
	private static final int[] MASK = { 115, 111, 23, 88, 68, 25, 43 };
	
	/** Encoded strings, decoded once when the class is loaded. */
	private static final String[] STRINGS;
	
	static
	{
		final String[] strings = new String[15];
		final int count = decode("", '\u0005', 51, strings, 0);
		decode("", '.', 75, strings, count);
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
	
	public Class[] getNestedTypes()
	{
		return new Class[] { CustomAxisPosition.class, FunctionAxisPosition.class};
	}
	
	public FieldBinding createEditorAccessory_lowerBoundField()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new DataSetSelectorEditor();
		fb.title = Messages.getString(STRINGS[7]);
		fb.required = false;
		return fb;
	}
	
	public FieldBinding createEditorAccessory_lowerBound()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new FunctionTextResolver();
		fb.title = Messages.getString(STRINGS[5]);
		fb.required = true;
		return fb;
	}
	public FieldBinding createEditorAccessory_upperBoundField()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new DataSetSelectorEditor();
		fb.title = Messages.getString(STRINGS[2]);
		fb.required = false;
		return fb;
	}
	
	public FieldBinding createEditorAccessory_upperBound()
	{
		FieldBinding fb = new FieldBinding();
		fb.binder = new FunctionTextResolver();
		fb.title = Messages.getString(STRINGS[8]);
		fb.required = true;
		return fb;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.bean.ComponentFilter#accepts(java.awt.Component)
	 */
	@Override
	public boolean accepts(final Component parent)
	{
		NamedItem.getRootName();
		boolean error = false;
		
		if (upperBound == null && lowerBound == null)
		{
			Dialogs.showMessage(parent, Messages.getString(STRINGS[0]), Messages.getString(STRINGS[12]));
			
			return false;
		}
		
		if ((upperBoundField == null && lowerBoundField == null) || (upperBoundField!=null && lowerBoundField!=null) && upperBoundField.isSame((Object) lowerBoundField) && ((upperBound==null && lowerBound==null) || (upperBound!=null && upperBound.isSame((Object) lowerBound))))
		{
			error = true;
		}
		
		if (error)
		{
			Dialogs.showMessage(parent, Messages.getString(STRINGS[3]), Messages.getString(STRINGS[13]));
			
			return false;
		}
		
		return true;
	}

	@Override
	public String toString()
	{
		final String upperValue = upperBound == null ? Messages.getString(STRINGS[11]) : upperBound.toString();
		final String upper = Messages.getString(STRINGS[4]) + STRINGS[10] + upperValue + "";
		final String lowerValue = lowerBound == null ? Messages.getString(STRINGS[1]) : lowerBound.toString();
		final String lower = Messages.getString(STRINGS[6]) + STRINGS[9] + lowerValue + "";
		return Messages.format(STRINGS[14], upper, lower);
	}
	
	
	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#isEqualToNested(com.quarelia.bean$Bean, com.quarelia.bean$NullResultPolicy)
	 */
	@Override
	@MethodAnnotation
			
	public boolean isEqualToNested(Bean objb, NullResultPolicy filterForNested)
	{
		final AxisRange obj = (AxisRange)objb;
		
		if (lowerBoundField != obj.lowerBoundField)
		{
		  if (!(lowerBoundField != null && obj.lowerBoundField != null && BeanUtils3.areEqual(lowerBoundField, obj.lowerBoundField, filterForNested)))
		  {
		    return false;
		  }
		}
		
		if (lowerBound != obj.lowerBound)
		{
		  if (!(lowerBound != null && obj.lowerBound != null && lowerBound.getClass() == obj.lowerBound.getClass() && BeanUtils3.areEqual(lowerBound, obj.lowerBound, filterForNested)))
		  {
		    return false;
		  }
		}
		
		if (upperBoundField != obj.upperBoundField)
		{
		  if (!(upperBoundField != null && obj.upperBoundField != null && BeanUtils3.areEqual(upperBoundField, obj.upperBoundField, filterForNested)))
		  {
		    return false;
		  }
		}
		
		if (upperBound != obj.upperBound)
		{
		  if (!(upperBound != null && obj.upperBound != null && upperBound.getClass() == obj.upperBound.getClass() && BeanUtils3.areEqual(upperBound, obj.upperBound, filterForNested)))
		  {
		    return false;
		  }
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
		final AxisRange obj = (AxisRange)objb;
		
		if (lowerBoundField != obj.lowerBoundField)
		{
		  if (!(lowerBoundField != null && obj.lowerBoundField != null && lowerBoundField.isEqualTo(obj.lowerBoundField)))
		  {
		    return false;
		  }
		}
		
		if (lowerBound != obj.lowerBound)
		{
		  if (!(lowerBound != null && obj.lowerBound != null && lowerBound.getClass() == obj.lowerBound.getClass() && lowerBound.isEqualTo(obj.lowerBound)))
		  {
		    return false;
		  }
		}
		
		if (upperBoundField != obj.upperBoundField)
		{
		  if (!(upperBoundField != null && obj.upperBoundField != null && upperBoundField.isEqualTo(obj.upperBoundField)))
		  {
		    return false;
		  }
		}
		
		if (upperBound != obj.upperBound)
		{
		  if (!(upperBound != null && obj.upperBound != null && upperBound.getClass() == obj.upperBound.getClass() && upperBound.isEqualTo(obj.upperBound)))
		  {
		    return false;
		  }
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
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lowerBoundField == null) ? 0 : lowerBoundField.hashCode());
		result = prime * result + ((lowerBound == null) ? 0 : lowerBound.hashCode());
		result = prime * result + ((upperBoundField == null) ? 0 : upperBoundField.hashCode());
		result = prime * result + ((upperBound == null) ? 0 : upperBound.hashCode());
		return result;
	}

	
	/**
	 * Create an empty object: no bounds set.
	 */
	public AxisRange()
	{
	}

	public AxisRange(final AxisRange template, final ArgumentHolder ignored)
	{
		lowerBoundField = template.lowerBoundField == null ? null : new NamedFieldValue(template.lowerBoundField, null);
		lowerBound = (FloatValueReader)(template.lowerBound == null ? null : template.lowerBound.copy());
		upperBoundField = template.upperBoundField == null ? null : new NamedFieldValue(template.upperBoundField, null);
		upperBound = (FloatValueReader)(template.upperBound == null ? null : template.upperBound.copy());
	}
	@MethodAnnotation
	
	protected void copyValuesFrom(final AxisRange template)
	{
		lowerBoundField = template.lowerBoundField == null ? null : new NamedFieldValue(template.lowerBoundField, null);
		lowerBound = (FloatValueReader)(template.lowerBound == null ? null : template.lowerBound.copy());
		upperBoundField = template.upperBoundField == null ? null : new NamedFieldValue(template.upperBoundField, null);
		upperBound = (FloatValueReader)(template.upperBound == null ? null : template.upperBound.copy());
	}

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#copy()
	 */
	@Override
	@MethodAnnotation
	
	public Bean copy()
	{
		return new AxisRange(this, null);
	}

}
