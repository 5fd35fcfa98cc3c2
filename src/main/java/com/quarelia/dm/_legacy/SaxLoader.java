/*
 * Parses an XML stream with a SAX parser and passes its events to a ServiceXmlHandler, which feeds
 * the inherited receiver. Any failure, whether in setting up the parser or in parsing, goes to
 * handleException instead of propagating.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Node3;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class SaxLoader extends XmlSourceBase {

	@Override
	public final void read( InputStream in ) throws IOException {
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance() ;
			// Turning off both kinds of external entity stops the parser from fetching external
			// resources that the document names.
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			SAXParser saxParser = factory.newSAXParser() ;
			ServiceXmlHandler myXmlHandler = new ServiceXmlHandler( receiver );
			
			saxParser.parse( in, myXmlHandler ) ;
		}
		catch( Exception ex )
		{
			handleException( ex );
		}
	}

	@Override public Node3 asDataSource() {
		return this;
	}
	
}
