package com.quarelia.standardviews;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jdom2.Element;

import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.ValueUtils;

public abstract class BoundedView implements StandardViewOptions
{

    @Override public abstract Provider get2();

	protected float rotation = 0f;
	protected final Rectangle2D.Float bounds = new Rectangle2D.Float( -180, -90, 360, 180 );

	protected BoundedView()
	{
	}

	protected BoundedView( final float rotation, final float x, final float y, final float width, final float height )
	{
		setValues( rotation, x, y, width, height );
	}

	protected BoundedView( final StandardView7 template )
	{
		setFrame( template );
	}

	@Override public int hashCode()
	{
		return getClass().hashCode() +
			(int) rotation +
			Float.floatToIntBits( bounds.x ) +
			Float.floatToIntBits( bounds.y ) +
			Float.floatToIntBits( bounds.width ) +
			Float.floatToIntBits( bounds.height );
	}

	public BoundedView transform( final AffineTransform at )
	{
		final BoundedView retval = (BoundedView) get2();
		ShapeGeometry.transformRectangle2D( at, bounds, retval.bounds );
		return retval;
	}

	@Override public boolean equals( final Object o )
	{
		return o != null &&
			getClass().equals( o.getClass() ) &&
			( (BoundedView) o ).rotation == rotation &&
			ValueUtils.equalObjects( bounds, ( (BoundedView) o ).bounds );
	}

	@Override public int compareTo( final Object o )
	{
		int retval;
		retval = BeanUtil.compareTypes( this, o );
		if( retval != 0 ) return retval;
		if( rotation < ( (BoundedView) o ).rotation ) return -1;
		if( rotation > ( (BoundedView) o ).rotation ) return 1;
		return ShapeGeometry.compareShapes( bounds, ( (BoundedView) o ).bounds );
	}

	@Override public final boolean matches( final Matcher2 matcher )
	{
		return equals( matcher );
	}

	@Override public String toString()
	{
		return ObjectDescriber.simpleName( getClass() ) + "" + bounds.x + strings[15] + bounds.y + strings[3] + bounds.width + strings[3] + bounds.height + "";
	}

    @Override public NamedElement resolve(SerializerOptions context) {
    	final NamedElement retval = new NamedElement(this,context);
    	retval.setAttribute(strings[10], String.valueOf(rotation));
    	retval.setAttribute(strings[9], String.valueOf(bounds.x));
    	retval.setAttribute(strings[11], String.valueOf(bounds.y));
    	retval.setAttribute(strings[0], String.valueOf(bounds.width));
    	retval.setAttribute(strings[12], String.valueOf(bounds.height));
        return retval;
    }
    
    @Override public void load(SerializerOptions context, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
 	       rotation=Float.parseFloat(el.getAttributeValue(strings[4], ""));
 	       bounds.x=Float.parseFloat(el.getAttributeValue(strings[16], strings[8]));
	       bounds.y=Float.parseFloat(el.getAttributeValue(strings[1], strings[2]));
	       bounds.width=Float.parseFloat(el.getAttributeValue(strings[14], strings[6]));
	       bounds.height=Float.parseFloat(el.getAttributeValue(strings[13], strings[7]));
    }

	@Override public void save( final ObjectWriter writer )
	{
		writer.writeFloat( rotation );
		writer.writeFloat( bounds.x );
		writer.writeFloat( bounds.y );
		writer.writeFloat( bounds.width );
		writer.writeFloat( bounds.height );
	}
    
    public float getRotation()
    {
        return rotation;
    }

    public Rectangle2D.Float getBounds()
    {
        return ShapeGeometry.toRectangle2DFloat( bounds );
    }

	public void setValues( final float rotation, final float x, final float y, final float width, final float height )
	{
		this.rotation = rotation;
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;
	}
	
	public void setFrame( final StandardView7 template )
	{
		this.rotation = 0;
		bounds.setFrame( template.getBounds() );
	}
    
    public com.quarelia.standardviews.common.StandardView2 createGrid( final BaseTool tool )
    {
    	return new GeoGrid( tool, this, -180, 180, 30, -90, 90, 15 );
    }

	private static final String[] strings;
	
	// decodes the packed string table
    static
	{
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0005';
		setMode( 103 );
		int position = -1;
		if (encoded.length() == 0) strings = decoded; else nextChunk: while( true )
		{
			int key = 113;
			position++;
			String chunk = encoded.substring( position, position + chunkLength );
			int stage = -1;
			while( true )
			{
				final int currentStage = stage;
				final char[] chars = chunk.toCharArray();
				final int charCount = chars.length;
				int index = 0;
				final int currentKey = key;
				boolean checkEnd = charCount > 1;
				while( true )
				{
					if( checkEnd )
					{
						if( charCount <= index )
						{
							final String value = new String( chars ).intern();
							switch( currentStage )
							{
								case 0:
									decoded[count++] = value;
									if( ( position += chunkLength ) < encodedLength )
									{
										chunkLength = encoded.charAt( position );
										break;
									}
									strings = decoded;
									break nextChunk;
								default:
									decoded[count++] = value;
									if( ( position += chunkLength ) < encodedLength )
									{
										chunkLength = encoded.charAt( position );
										continue nextChunk;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0002';
									position = -1;
									break;
							}
							key = 81;
							position++;
							chunk = encoded.substring( position, position + chunkLength );
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charKey = currentKey;
					int charIndex = index;
					while( true )
					{
						final char original = chars[charIndex];
						int mask;
						switch( index % 7 )
						{
							case 0:
								mask = 74;
								break;
							case 1:
								mask = 4;
								break;
							case 2:
								mask = 35;
								break;
							case 3:
								mask = 80;
								break;
							case 4:
								mask = 60;
								break;
							case 5:
								mask = 68;
								break;
							default:
								mask = 59;
								break;
						}
						chars[charIndex] = (char) ( original ^ ( charKey ^ mask ) );
						index++;
						if( currentKey != 0 )
						{
							checkEnd = true;
							break;
						}
						charKey = currentKey;
						charIndex = currentKey;
					}
				}
			}
		}
	}

	
	
	protected static String lookupString( final String key )
	{
		return Messages.format( strings[5], new Object[]{ key } );
	}
	
	private static int mode;
	  public static void setMode(int mode) {
	    BoundedView.mode = mode;
	  }
	
	public static int getModeOffset() {
		if(getMode() == 0) return 62;
		return 0;
	}


  public static int getMode() {
    return mode;
  }

}
