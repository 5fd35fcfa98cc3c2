/*
 * Provides a singleton stream parser that reads a response and returns the record paths it finds
 * as `ChoiceMeta` entries. `parse` dispatches on the reader options type: JSON options go to
 * `JsonRecordsSource`, XML options to `RecordsSource`, and any other type raises
 * `IllegalStateException`. The parser's name, its error messages and its default record path all
 * come from `strings`, which the static block fills before creating `INSTANCE`.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.dm.json.JsonRecordsSource;
import com.quarelia.util.ContextException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.stream.XMLStreamException;

public class XmlResponseParser extends StreamParser<FileReaderOptions>
{
	public final static XmlResponseParser INSTANCE;
	public final static String LABEL = "";
	private final static String[] strings;
	static
	{
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 16;
		int base = 11;
		boolean lastPart = false;
		int position = -1;
		if (packed.length() > 0) while( true )
		{
			position++;
			char[] charArray = packed.substring( position, position + segmentLength ).toCharArray();
			int k = 0;
			do
			{
				int i = 108;
				switch( k % 7 )
				{
					case 0:
						i = 23;
						break;
					case 1:
						i = 127;
						break;
					case 2:
						i = 71;
						break;
					case 3:
						i = 70;
						break;
					case 4:
						i = 120;
						break;
					case 5:
						i = 84;
						break;
				}
				charArray[k] = ((char) (charArray[k] ^ (base ^ i)));
				k++;
			}
			while( k < charArray.length );
			decoded[count++] = new String( charArray ).intern();
			position += segmentLength;
			if( position < packedLength )
			{
				segmentLength = packed.charAt( position );
			}
			else if( lastPart )
			{
				break;
			}
			else
			{
				packed = "";
				packedLength = packed.length();
				segmentLength = 32;
				position = -1;
				base = 127;
				lastPart = true;
			}
		}
		strings = decoded;
		// Assigned last, after `strings` is filled.
		INSTANCE = new XmlResponseParser();
	}
	
	private XmlResponseParser()
	{
		
	}

	@Override
	public String getName()
	{
		return strings[3];
	}

	@Override
	public ArrayList<ChoiceMeta> parse(FileReaderOptions options, InputStream stream, FileLocationOptions2 response) throws ContextException
	{
		// Uses the root that the response target resolves as the child path filter.
		return parse( options, stream, response, response.getTarget().resolveRoot( response ) );
	}

	public ArrayList<ChoiceMeta> parse( FileReaderOptions options, InputStream stream, ReflectiveBean target, String filterToChildPath ) throws ContextException
	{
		if (options instanceof JsonReaderOptions) return parseRecords(stream, target, filterToChildPath);
		else if (options instanceof XmlReaderOptions) return parseStreamingRecords(stream, target, filterToChildPath);

		else throw new IllegalStateException(strings[0] + options);
	}

	private ArrayList<ChoiceMeta> parseStreamingRecords( InputStream responseBody, ReflectiveBean target, String filterToChildPath) throws ContextException
	{
		ArrayList<ChoiceMeta> meta = new ArrayList<ChoiceMeta>();
		try
		{
			// The flag passed is true exactly when a target bean is given.
			ReadResult<PresetXmlReaderOptions> source = RecordsSource.open( responseBody, target != null, target );
			// Reads with a limit of 8 and keeps the record paths in the order they are returned.
			source.read( 8 )
					.stream()
					.map( record -> ChoiceMeta.of( record.recordPath ) )
					.forEach( meta::add );
			return meta;
		}
		catch( IOException | XMLStreamException e )
		{
			// Both I/O and XML stream errors surface as `ContextException` carrying `strings[2]`.
			throw new ContextException( strings[2], e );
		}
	}
	
	private ArrayList<ChoiceMeta> parseRecords(InputStream responseBody, ReflectiveBean target, String filterToChildPath) throws ContextException
	{
		ArrayList<ChoiceMeta> meta = new ArrayList<ChoiceMeta>();

		try
		{
			ReadResult<PresetJsonReaderOptions> records = JsonRecordsSource.open(responseBody, target != null, target);
			
			records.read(8)
					.stream()
					.map(record -> 
					{
							return ChoiceMeta.of(record.recordPath);
						})
					.forEach(meta::add);
		}
		catch( IOException e )
		{
			// The JSON path catches only `IOException` and formats its message through
			// `Messages.format`.
			throw new ContextException(com.quarelia.util.Messages.format(strings[1]), e);
		}

		return meta;
	}

	public ChoiceMeta getDefaultRecord()
	{
		// Builds a new `ChoiceMeta` for the fixed path in `strings[4]` on each call.
		return ChoiceMeta.of(strings[4]);
	}
}
