package com.quarelia;

import org.jdom2.Element;

/**
 * A filter that can be given a human-readable name.
 */
public class LabelledCriterion extends SingleChildNode
{
	public String label;

	public LabelledCriterion()
	{
	}

	public LabelledCriterion( String label, AbstractCachedBitSet child )
	{
		super( child );
		this.label = label;
	}

	@Override
	public int hash()
	{
		int kitten = 271231;
		if( label != null )
		{
			kitten += label.hashCode();
		}
		kitten += super.hash();
		return kitten;
	}

	@Override
	public String describe( TextDecorator textDecorator )
	{
		String s = "";
		if( label != null )
		{
			String label2 = label;
			s += strings[ 5 ] + label2 + "";
		}
		if( child != null )
		{
			String child2 = child.toString();
			s += strings[ 1 ] + child2 + "";
		}
		return s.trim();
	}

	@Override
	protected String getTagName()
	{
		return "" + label + strings[ 0 ];
	}

	@Override
	protected int compareStructure( AbstractCachedBitSet その他 )
	{
		LabelledCriterion さん = (LabelledCriterion)その他;
		int z = com.quarelia.util.ValueUtils.compareNullSafe( label, さん.label );
		if( z != 0 )
		{
			return z;
		}
		return super.compareStructure( その他 );
	}

	@Override
	protected boolean equalsChild( AbstractCachedBitSet その他 )
	{
		LabelledCriterion さん = (LabelledCriterion)その他;
		return com.quarelia.util.ValueUtils.equalObjects( label, さん.label ) && super.equalsChild( その他 );
	}

	@Override
	public boolean matches( DataTable2 data, boolean yonderFilters )
	{
		if( label == null )
		{
			return false;
		}
		return super.matches( data, yonderFilters );
	}

	@Override
	public LabelledCriterion copy()
	{
		if( child == null )
		{
			return new LabelledCriterion( label, null );
		}
		return new LabelledCriterion( label, (AbstractCachedBitSet) child.get2() );
	}

	@Override
	protected void dumpBody( String pad )
	{
		System.err.println( pad + label + "" );
		super.dumpBody( pad + strings[ 4 ] );
	}

	/////////////////////////////////////////////////////////////////
	// Filter loading/serialization: ////////////////////////////////
	/////////////////////////////////////////////////////////////////

	@Override
	public void load( com.quarelia.bean.SerializerOptions opts, Element n ) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		label = n.getAttributeValue( strings[ 2 ] );
		super.load( opts, n );
	}

	@Override
	public com.quarelia.bean.NamedElement resolve( com.quarelia.bean.SerializerOptions opts )
	{
		com.quarelia.bean.NamedElement e = super.resolve( opts );
		if( label != null )
		{
			e.setAttribute( strings[ 3 ], label );
		}
		return e;
	}

	@Override
	public void save( com.quarelia.util.ObjectWriter writer )
	{
		super.save( writer );
		writer.writeString( label );
	}

	private static final String[] strings;

	static
	{
		// Decodes the string table from two encoded batches; each entry is preceded by its length
		String[] table = new String[ 6 ];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0006';
		int pos = -1;
		if (encodedLength == 0) strings = table; else batches:
		while( true )
		{
			int key = 26;
			pos++;
			String part = encoded.substring( pos, pos + partLength );
			int batch = -1;
			while( true )
			{
				char[] chars = part.toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch( j % 7 )
					{
					case 0:
						mask = 97;
						break;

					case 1:
						mask = 83;
						break;

					case 2:
						mask = 59;
						break;

					case 3:
						mask = 62;
						break;

					case 4:
						mask = 107;
						break;

					case 5:
						mask = 48;
						break;

					default:
						mask = 79;
						break;
					}
					chars[ j ] = (char)(chars[ j ] ^ (key ^ mask));
					j++;
				}
				while( j < chars.length );
				String decoded = new String( chars ).intern();
				if( batch == 0 )
				{
					table[ count++ ] = decoded;
					if( (pos += partLength) < encodedLength )
					{
						partLength = encoded.charAt( pos );
					}
					else
					{
						strings = table;
						break batches;
					}
				}
				else
				{
					table[ count++ ] = decoded;
					if( (pos += partLength) < encodedLength )
					{
						partLength = encoded.charAt( pos );
						continue batches;
					}
					encoded = "";
					encodedLength = encoded.length();
					partLength = '\u0002';
					pos = -1;
				}
				key = 92;
				pos++;
				part = encoded.substring( pos, pos + partLength );
				batch = 0;
			}
		}
	}
}
