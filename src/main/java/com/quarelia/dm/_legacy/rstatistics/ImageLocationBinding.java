/*
 * Binds a text value to an Item's imageLocation field. setText writes the field and getText reads
 * it, so the value lives on the item itself.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.AbstractTextValue;

class ImageLocationBinding extends AbstractTextValue 
{
	final Item owner;
	

	ImageLocationBinding( Item owner, Boolean committing ) 
	{	
		super(committing);
		this.owner = owner;
	}

	@Override
	protected void 
	setText( String v )
	{
		owner.imageLocation = v;
	}

	@Override
	protected String 
	getText( )
	{
		return owner.imageLocation;
	}

}
