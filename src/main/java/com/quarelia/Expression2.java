/*
 * Resolves which named row of a data table an item refers to, recording its name, row index,
 * attribute value and an optional linked secondary row. The first constructor tries, in order, the
 * item's title, a default name, the subtitle and the first row that the options' policy accepts.
 * Option names are matched before table names. describe then turns the result into upper-cased
 * text. A static defaults array, shared by every instance, changes which lookup supplies the
 * value.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

public
class Expression2
{
	/**
	 * Example: the title "Area" is neither an option nor a row, there is no default name, and the
	 * subtitle "Count" is a row. The first pass keeps "Area", the table check fails, and the
	 * fallback picks "Count", which passes. The name becomes "Count" and the index becomes its
	 * row.
	 */
	public Expression2 (final LabeledItem2 item, final ItemOptions options, final String defaultPref, final DataTable2 items)
	{
		String aim=item.getTitle();
		
		if (aim == null)
		{
			aim=defaultPref;
		}
		
		if (aim == null)
		{
			aim=item.getSubtitle();
		}
		
		// This is reached only when the title, default name and subtitle are all null. A name
		// taken from a row here skips the option check below.
		if (aim == null)
		{
			for (int i=0; i<items.getCount(); i++)
			{
				if (options.policy != null)
				if (!options.policy.accepts(items.getRow(i)))
				{
					continue;
				}
				
				aim=items.getName(i);
				break;
			}
		
			if (aim == null)
			{
				this.name=Constants.MissingValue.getText();
				this.index=-1;
				this.value=null;
				this.secondaryIndex=-1;
				
				return;
			}
		}
		else
		{
			// An option name wins over table rows: the option's own spelling is kept and the index
			// stays -1, so isSelected returns false.
			for (final SortableName opt: options.items)
			{
				if (aim.equalsIgnoreCase(opt.getText()))
				{
					this.name=opt.getText();
					this.index=-1;
					this.value=null;
					this.secondaryIndex=-1;
					
					return;
				}
			}
		}
		
		// A name absent from the table falls back again, this time starting from the default name
		// rather than the title.
		if (items.indexOf(aim) < 0)
		{
			aim=defaultPref;
			
			if (aim == null)
			{
				aim=item.getSubtitle();
			}
		
			if (aim == null)
			{
				for (int i=0; i<items.getCount(); i++)
				{
					if (options.policy != null)
					if (!options.policy.accepts(items.getRow(i)))
					{
						continue;
					}
					
					aim=items.getName(i);
					break;
				}
		
				if (aim == null)
				{
					this.name=Constants.MissingValue.getText();
					this.index=-1;
					this.value=null;
					this.secondaryIndex=-1;
				
					return;
				}
			}
			
			for (final SortableName opt: options.items)
			{
				if (aim.equalsIgnoreCase(opt.getText()))
				{
					this.name=opt.getText();
					this.index=-1;
					this.value=null;
					this.secondaryIndex=-1;
	
					return;
				}
			}
			
			// Even after the fallback, a name that is neither an option nor a row ends as the
			// missing value.
			if (items.indexOf(aim) < 0)
			{
				this.name=Constants.MissingValue.getText();
				this.index=-1;
				this.value=null;
				this.secondaryIndex=-1;
			
				return;
			}
		}
		
		this.name  =aim;
		this.index =items.indexOf(aim);
		
		// With options enabled, the value comes from findNamedOption unless shared defaults are
		// set, in which case findNamedFor replaces it.
		if (options.enabled)
		{
			this.value=SettingRegistry.findNamedOption(items, this.index, item.getKey());
			
			final Bean[] active=getDefaults();
			
			if (active != null)
			{
				this.value=SettingRegistry.findNamedFor(items, this.index, item.getKey());
			}
		}
		else
		{
			this.value=SettingRegistry.findNamedFor(items, this.index, item.getKey());
		}
		
		int secondaryIndex=-1;
		
		// A secondary row is sought only for ValueProvider4 values. It is the row named by the
		// item's description, and it is kept only if the table marks it linkable.
		if (this.value instanceof ValueProvider4)
		{
			secondaryIndex=items.indexOf(item.getDescription());
			
			if (secondaryIndex >= 0)
			if (!items.isLinkable(secondaryIndex))
			{
				secondaryIndex=-1;
			}
		}
		
		this.secondaryIndex=secondaryIndex;
	}
	
	
	/**
	 * Builds a name-only expression: the index, value and secondary index stay -1 or null, so
	 * isSelected is false and describe stops after the name.
	 */
	public Expression2 (final SortableName defaultName)
	{
		final Bean[] active=getDefaults();
		
		if (defaultName == null
		||  defaultName.equalsIgnoreCase(Constants.MissingValue))
		{
			this.name=Constants.MissingValue.getText();
			this.index=-1;
			this.value=null;
			this.secondaryIndex=-1;
			
			if (active == null)
			{
				return;
			}
		}
		
		this.name=defaultName.getText();
		this.index=-1;
		this.value=null;
		this.secondaryIndex=-1;
	}
	
	
	public String getName ()
	{
		return this.name;
	}
	
	
	public int getIndex ()
	{
		return this.index;
	}
	
	
	public AbstractAttribute getValue ()
	{
		return this.value;
	}
	
	
	public int getSecondaryIndex ()
	{
		return this.secondaryIndex;
	}
	
	
	/** The name of the measure (as {@link #getName()}; AbstractGraphRenderer compares it with the all-values key). */
	public String getKey ()
	{
		return getName();
	}
	
	
	/** The name of the measure's field (as {@link #getName()}; NetworkOptionsHandler). */
	public String getFieldName ()
	{
		return getName();
	}
	
	
	/** The function of the measure (as {@link #getValue()}; NetworkOptionsHandler). */
	public AbstractAttribute getFunction ()
	{
		return getValue();
	}
	
	
	/** The node of the measure's weight field in the table (as {@link #getSecondaryItem(DataTable2)}). */
	public AbstractNode getWeightField (final DataTable2 items)
	{
		return getSecondaryItem(items);
	}
	
	
	/**
	 * True only when a table row was chosen; option names and missing values leave the index at
	 * -1.
	 */
	public boolean isSelected ()
	{
		return ( this.index >= 0 );
	}
	
	
	public boolean isDefault ()
	{
		return matches(Constants.MissingValue);
	}
	
	
	public boolean matches (final SortableName n)
	{
		return this.name.equals(n.getText());
	}
	
	
	public AbstractNode getItem (final DataTable2 items)
	{
		if (this.index < 0)
		{
			return null;
		}
		else
		{
			return items.getRow(this.index);
		}
	}
	
	
	public AbstractNode getSecondaryItem (final DataTable2 items)
	{
		if (this.secondaryIndex < 0)
		{
			return null;
		}
		else
		{
			return items.getRow(this.secondaryIndex);
		}
	}
	
	
	/**
	 * The missing value yields the fixed default text. Otherwise the text holds the prefix and
	 * upper-cased name, then the value's descriptor key if there is a row, then the secondary
	 * row's name if there is one.
	 */
	public String describe (final DataTable2 items)
	{
		if (isDefault())
		{
			return _DEFAULT_TEXT;
		}
	
		final StringBuilder sb=new StringBuilder();
		sb.append(_NAME_PREFIX);
		sb.append(this.name.toUpperCase(Locales.DEFAULT));
		
		if (this.index < 0)
		{
			return sb.toString();
		}
		
		sb.append(_VALUE_PREFIX);
		sb.append( this.value.getDescriptorKey().toUpperCase(Locales.DEFAULT) );
		
		if (this.secondaryIndex < 0)
		{
			return sb.toString();
		}
		
		sb.append(_SECONDARY_PREFIX);
		sb.append( items.getName(this.secondaryIndex).toUpperCase(Locales.DEFAULT) );
		
		return sb.toString();
	}
	
	
	/**
	 * Indexes are compared exactly, while name and value are compared ignoring case through
	 * ValueUtils.equalIgnoreCase.
	 */
	@Override public boolean equals (final Object o)
	{
		final boolean result;
		
		if ( !( o instanceof ViewItem ) )
		{
			result=false;
		}
		else
		{
			final Expression2 other=(ViewItem)o;
			
			result=(this.index == other.index)
			&&    (this.secondaryIndex == other.secondaryIndex)
			&&    (ValueUtils.equalIgnoreCase( this.name, other.name ))
			&&    (ValueUtils.equalIgnoreCase( this.value, other.value ));
		}
        
		return result;
	}
	
	
	protected String name;
	/**
	 * Row of the name in the table, or -1 when the name is an option or missing.
	 */
	protected int index;
	protected AbstractAttribute value;
	/**
	 * Row of the linked secondary field, or -1 when there is none.
	 */
	protected int secondaryIndex;
	
	
/**
 * Shared by every instance. When non-null, the first constructor takes values from findNamedFor
 * even with options enabled.
 */
private static Bean[] defaults=null;

	public static void setDefaults (final Bean[] defaults)
	{
		Expression2.defaults=defaults;
	}

	public static Bean[] getDefaults ()
	{
		return defaults;
	}


	// Unpacks the string constants from two packed strings; in each the first has a fixed length,
	// every later one is preceded by its length.
	private static String[] decrypt ()
	{
		final String[] result=new String[4];
		int count=0;
		
		count=unpack("", 6, 21, result, count);
		unpack("", 10, 65, result, count);
		
		return result;
	}
	
	/**
	 * Returns the next free slot of result, so the second call appends after the first call's
	 * strings. The length of each later string is the char just before it.
	 */
	private static int unpack (final String packed, int length, final int key, final String[] result, int count)
	{
		int offset=-1;
		
		if (packed.length() != 0) while (true)
		{
			offset++;
			final char[] chars=packed.substring(offset, offset+length).toCharArray();
			
			for (int i=0; i<chars.length; i++)
			{
				chars[i]=(char)(chars[i] ^ (key ^ mask(i)));
			}
			
			result[count++]=new String(chars).intern();
			offset+=length;
			
			if (offset >= packed.length())
			{
				return count;
			}
			
			length=packed.charAt(offset);
		}
		return count;
	}
	
	/**
	 * Position-based key that repeats every seven characters.
	 */
	private static int mask (final int i)
	{
		switch (i % 7)
		{
			case 0: return 52;
			case 1: return 21;
			case 2: return 24;
			case 3: return 49;
			case 4: return 5;
			case 5: return 48;
			default: return 56;
		}
	}


private static final String[] STRINGS=decrypt();

private static final String _NAME_PREFIX=STRINGS[0x00];
private static final String _VALUE_PREFIX=STRINGS[0x01];
private static final String _DEFAULT_TEXT=STRINGS[0x02];
private static final String _SECONDARY_PREFIX=STRINGS[0x03];
}
