package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.FileDataSource;
import com.quarelia.TextTableParser;
import com.quarelia.util.CsvParser;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A {@link TextTableParser} that reads CSV and other delimited text streams.
 */
public class CsvReader extends TextTableParser
{
	protected final char separator2;
	protected final char delimiter;
	
	public CsvReader(
		FormatSettings settings,
		char separatorChar,
		Character optionalDelimiterChar,
		boolean originalPositionPropertyName
		)
	{
		super( false, settings, originalPositionPropertyName );
		this.separator2 = separatorChar;
		this.delimiter = optionalDelimiterChar;
		
		setSkipEmptyRows( true );
		setOptions( (FileDataSource) null );
	}
	
	@Override
	public void setOptions( FileDataSource in )
	{
		super.setOptions( in );
		parser = new CsvParser( options.resolveSeparatorChar(), options.delimiterChar, options.getCharsetOrDefault(), this::hasReachedLimit, this::addRow );
		if( com.quarelia.bean.BeanHelper.getStrings() == null )
			LegacyStrings.setStrings( new String[ 1 ] );
	}
	
	private CsvParser parser;

	/** Whether the reader is switched on (CsvListWriter switches it on); nothing else reads it yet. */
	private boolean enabled;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
	
	public final void parseStream( InputStream in ) throws IOException
	{
		parser.parseStream( in );
	}
	public final void parseReader( Reader in ) throws IOException
	{
		parser.parseReader( in );
	}
	
	/** Makes the table of the rows read so far, described by the given options; the parent shows the limit warning. */
	public final DataTable createTable( FileDataSource settings, Component parent )
	{
		setOptions( settings );
		return search( null, parent );
	}
	
	@Override
	protected FileDataSource createOptions()
	{
		FileDataSource r = super.createOptions();
		r._separatorChar = this.separator2;
		r.delimiterChar = this.delimiter;
		return r;
	}
}
