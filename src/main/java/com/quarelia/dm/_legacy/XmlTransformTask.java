/*
 * Task that applies an XSL stylesheet Resource to an input Resource and captures the output in
 * memory. It then parses that text again and returns it as pretty-printed XML.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanXml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.stream.StreamResult;

/** Task that converts a Resource containing XML source data to a String containing the result of an XSL transformation. */
class XmlTransformTask extends com.quarelia.util.ResultTask<String> {
   final com.quarelia.util.res.Resource input;
   final com.quarelia.util.res.Resource stylesheet;
   final XmlConverter converter;

   XmlTransformTask( XmlConverter converter, com.quarelia.util.res.Resource input, com.quarelia.util.res.Resource stylesheet ) {
      this.converter = converter;
      this.input = input;
      this.stylesheet = stylesheet;
   }

   @Override
   public String call() throws Exception {
      StringWriter writer = new StringWriter();
      // The transform writes into a StringWriter so that its whole output is available as one
      // string for the parse step below.
      StreamResult result = new StreamResult( writer );
      BeanXml.transformResource( this.input, this.stylesheet, result );
      return BeanXml.documentToPrettyXml( BeanXml.parseXmlReader( new StringReader( writer.toString() ) ) );
   }
}
