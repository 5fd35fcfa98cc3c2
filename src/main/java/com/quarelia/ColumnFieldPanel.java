/*
 * A field panel that keeps its FieldOwner, always shows its column header and saves its state
 * after each change; asking it for a column title throws, using a message built once when the
 * class loads.
 */
package com.quarelia;

class ColumnFieldPanel 
extends AbstractFieldPanel
{
	final FieldOwner owner;

	ColumnFieldPanel( final FieldOwner owner, final ViewContext2 viewContext, final ReportContext context, final DeviceRef deviceRef, final boolean identify )
	{
		super( viewContext, context, deviceRef, identify );
		this.owner = owner;
	}

	@Override
	protected String getColumnTitle()
	{ throw new IllegalStateException(message); }
	
	@Override
	public boolean isColumnHeaderShown() { return true; }

	@Override
	protected void updateAfterChange( final String sourceColumnId, 
			final boolean animate )
	{
		saveState();
	}

	private static final String message;

	// Decodes the stored message.
	static
	{
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do
		{
			final int key;
			switch ( pos % 7 )
			{
				case 0: key = 48; break;
				case 1: key = 127; break;
				case 2: key = 45; break;
				case 3: key = 115; break;
				case 4: key = 73; break;
				case 5: key = 37; break;
				default: key = 46; break;
			}
			// The mask is 21 ^ key, and key repeats every seven positions, so position 7 gets the
			// same mask as position 0.
			chars[pos] = ( char ) ( chars[pos] ^ ( 21 ^ key ) );
			pos++;
		}
		while ( pos < chars.length );

		message = new String( chars ).intern();
	}
}
