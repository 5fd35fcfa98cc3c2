/*
 * Converts beans to and from XML. It also offers helpers for DOM parsing, attribute reading, XSLT
 * transforms and an atomic file save. On the write side, a bean is resolved into a JDOM Element
 * (toElement), wrapped in a Document that can carry a version attribute (elementToDocument), and
 * written through an XMLOutputter from createOutputter to a string, byte buffer, stream or
 * ArrayPool capture. On the read side, element names are looked up in BeanRegistry4, the matching
 * classes are instantiated reflectively, and each instance loads itself from the element. Messages
 * and tag names come from STRINGS, which the static initializer fills before any method runs.
 */
package com.quarelia.bean;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import com.quarelia.ByteArrayResource;
import com.quarelia.ByteOutputBuffer;
import com.quarelia.Resource2;
import com.quarelia.util.ArrayPool;
import com.quarelia.util.Charsets;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.Version;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility methods for loading and saving beans as XML.
 */
public class BeanXml {

	/**
	 * Set once in the static initializer from table entry 31, so it is only valid after that block
	 * has run.
	 */
	static final String ROOT_TAG;
	/**
	 * Shared mutable counter: set by setFlags (124 at class init), incremented by serializeDom and
	 * read by checkMode. It is not synchronized.
	 */
	private static int flags;
	/**
	 * Indexed string table used for tag names, output property keys and message text throughout
	 * the class; entries are read by fixed index.
	 */
	private static final String[] STRINGS;

	static {
		// Holds up to 35 entries; count is the next free slot and only grows as chunks are
		// decoded.
		String[] decoded = new String[35];
		int count = 0;
		setFlags(124);
		// Decodes the string table: two blocks of length-prefixed chunks, each XOR-masked
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		int mask = 48;
		boolean lastBlock = false;
		// The loop is entered only when the first block has characters. Each pass decodes one
		// chunk whose length was read from the character just before it.
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
					case 0:
						key = 122;
						break;
					case 1:
						key = 13;
						break;
					case 2:
						key = 53;
						break;
					case 3:
						key = 45;
						break;
					case 4:
						key = 100;
						break;
					case 5:
						key = 5;
						break;
					default:
						key = 79;
						break;
				}
				// Each character is XORed with mask ^ key, where key cycles with period 7 by
				// position in the chunk, so positions 0 and 7 share a key. Applying the same XOR
				// again would restore the input.
				chars[k] = (char) (chars[k] ^ (mask ^ key));
				k++;
			} while (k < chars.length);
			// Interned so callers comparing tag names get the canonical String instance.
			decoded[count++] = new String(chars).intern();
			// After skipping the chunk, the character at pos (if any) gives the length of the next
			// chunk, and the next pass starts one past it.
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The second block is the last one; when it runs out of data the table is complete.
			if (lastBlock) {
				break;
			}
			// Switches to the second block with its own first chunk length and mask, restarting
			// pos at -1 so the pre-increment lands on index 0.
			data = "";
			dataLength = "".length();
			chunkLength = '\u0011';
			pos = -1;
			mask = 14;
			lastBlock = true;
		}
		STRINGS = decoded;
		// Must follow the table assignment, since it reads from it.
		ROOT_TAG = STRINGS[31];
	}

	// CONVERT BEAN -> ELEMENT

	public static NamedElement buildElement(SerializerOptions opts, BeanSerializer bean, Map map) {
		// Builds one entry element per map key, in the map's iteration order, with exactly two
		// children: the key first, then the value. A null key or value is written as a placeholder
		// element, so the two-child shape that readPairs requires is always kept.
		NamedElement ne = new NamedElement(bean, opts);
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			BeanSerializer key = (BeanSerializer) iter.next();
			BeanSerializer value = (BeanSerializer) map.get(key);
			Element entry = new Element(STRINGS[4]);
			{
				if (key == null) {
					entry.addContent(new Element(STRINGS[3]));
				} else {
					entry.addContent(key.resolve(opts));
				}
			}
			{
				if (value == null) {
					entry.addContent(new Element(STRINGS[3]));
				} else {
					entry.addContent(value.resolve(opts));
				}
			}
			ne.addContent(entry);
		}
		return ne;
	}

	// CONVERT ELEMENT -> BEAN
	
	public static void readPairs(SerializerOptions opts, Map m, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		// Rebuilds map pairs from the children of e. A child without exactly two sub-elements is
		// skipped silently. Duplicate keys overwrite earlier ones through Map.put, so the last
		// entry wins.
		List l= e.getChildren();
		for(int i=0; i<l.size(); i++){
			Element xl= (Element)l.get(i);
			List ll= xl.getChildren();
			if(ll.size()==2){
				Element el0= (Element)ll.get(0);
				Element el1= (Element)ll.get(1);
				BeanSerializer key= el0.getName().equals(STRINGS[0])? null: readBean(opts, el0);
				BeanSerializer value= el1.getName().equals(STRINGS[3])? null: readBean(opts, el1);
				m.put(key, value);
			}
		}
	}
	
	/**
	 * Returns null for a null element or for a tag with no registered class. When several classes
	 * match, only the first one in the registry's list is used.
	 */
	public static BeanSerializer readBean(SerializerOptions opts, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		if(el==null)return null;
		String s= el.getName();
		List<Class> cll= BeanRegistry4.findClasses(opts, s);
		if(cll==null || cll.size()==0){
			if (BeanRegistry4.debugEnabled) System.err.println(STRINGS[23]+el);
			return null;
		}
		return createBean(opts, el, cll.get(0));
	}

	/**
	 * Instantiates one bean per registered class for the tag, each loaded from the same element. A
	 * null element or an empty class list gives an empty array. A null list falls back to
	 * readBean, which looks the tag up again.
	 */
	public static BeanSerializer[] readBeans(SerializerOptions opts, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		if(el==null)return new BeanSerializer[0];
		String s= el.getName();
		List<Class> cll= BeanRegistry4.findClasses(opts, s);
		if(cll==null)return new BeanSerializer[]{readBean(opts, el)};
		BeanSerializer[] bindings= new BeanSerializer[cll.size()];
		for(int i= 0; i<cll.size(); i++){			
			BeanSerializer b=createBean(opts, el, cll.get(i));
			bindings[i]= b;
		}
		return bindings;
	}

	/**
	 * Needs a public no-argument constructor, because Class.newInstance is used. WrappedException
	 * and LocalizedException2 pass through unchanged. Other failures become a WrappedException
	 * when caused by an InterpolationException, or a RuntimeException naming the tag when
	 * opts.throwErrors is set. Otherwise they are reported and null is returned, so callers must
	 * handle a null bean.
	 */
	public static BeanSerializer createBean(SerializerOptions opts, Element el, Class cl){
		try{
			BeanSerializer b= (BeanSerializer)cl.newInstance();
			b.load(opts, el);
			return b;
		}catch(com.quarelia.util.WrappedException we){
			throw we;
		}catch(LocalizedException2 le){
			throw le;
		}catch(Exception e){
			if(InterpolationException.isCauseOf(e))throw new WrappedException();
			
			// option to throw instead of reporting
			if(opts!=null && opts.throwErrors){
				String tag=el.getName();
				throw new RuntimeException(STRINGS[17]+tag, e);
			}
			
			new ErrorReporter2().
				withMessage(Messages.get(STRINGS[20]), e).
				withDetail((Object) (STRINGS[9]+cl.getName())).
				report();
		}
		return null;
	}

	/**
	 * Converts a bean to a JDOM element. When bean checking is enabled, the bean
	 * is also compared with a copy and a mismatch is reported.
	 */
	private static Element toElement(SerializerOptions opt, BeanSerializer b) {
		// The copy is taken before resolve and compared after it, which detects a resolve that
		// changes the bean's state. The element is returned either way; a mismatch is only logged
		// and saved.
		if(DebugSettings.isCheckingEnabled() && !(opt!=null && opt.skipBeanCheck)){
			BeanSerializer c= BeanUtils3.copyBean(b);
			Element e= b.resolve(opt);
			if(!BeanUtils3.isEquivalent(c, b)){
				System.err.println(STRINGS[26]);
				BeanUtils3.saveDifference(c, b, STRINGS[14], STRINGS[21]);
				ErrorReporter2.log(STRINGS[32], (Object) STRINGS[10]);
			}
			return e;
		}else{
			return b.resolve(opt);
		}
	}

	// CONVERSIONS

	public static String toXml(SerializerOptions opt, BeanSerializer b, boolean niceFormat) {
		// Delegates with includeVersion false, so no version attribute is added to the root.
		return toXmlFormatted(opt, b, niceFormat, false);
	}
	
	public static String toXmlFormatted(SerializerOptions opt, BeanSerializer b, boolean niceFormat, boolean includeVersion){
		// Goes through toElement, so the debug equivalence check applies unless opt.skipBeanCheck
		// is set.
		Element e= toElement(opt, b);
		return elementToXml(e, niceFormat, includeVersion);
	}
	
	private static void writeXml(SerializerOptions opt, BeanSerializer b, boolean niceFormat, Writer w, boolean includeVersion) throws IOException{
		// Shared by writeDebug, which passes options that skip the bean check.
		Element e= toElement(opt, b);
		writeElement(e, niceFormat, w, includeVersion);
	}

	public static String toXmlCompact(SerializerOptions opt, BeanSerializer b, boolean includeHeader){
		return elementToString(toElement(opt, b), includeHeader);
	}

	private static String elementToXml(Element elm, boolean niceFormat, boolean includeVersion) {
		// Wraps the element in a new Document before output, so the XML declaration written by
		// XMLOutputter is included.
		return documentToString(elementToDocument(elm, includeVersion), niceFormat);
	}
	
	private static void writeElement(Element elm, boolean niceFormat, Writer w, boolean includeVersion) throws IOException {
		writeDocument(elementToDocument(elm, includeVersion), niceFormat, w);
	}
	
	public static String documentToString(Document d, boolean niceFormat){
		// The IOException catch exists only because XMLOutputter declares it; writing to a
		// StringWriter does not fail on I/O, and closing it has no effect.
		StringWriter w= new StringWriter();
		try{
			writeDocument(d, niceFormat, w);
			w.close();
			return w.toString();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
	}
	
	private static void writeDocument(Document d, boolean niceFormat, Writer w) throws IOException{
		// niceFormat picks JDOM's pretty format (indented) or raw format (no whitespace changes).
		XMLOutputter xmlo= createOutputter(niceFormat);
		xmlo.output(d, w);
	}

	public static String elementToString(Element elm, boolean includeHeader){
		// Outputs the bare element, not a Document, so XMLOutputter writes no XML declaration
		// here.
		try{
			StringWriter w= new StringWriter();
			XMLOutputter xmlo= createOutputter(includeHeader);
			xmlo.output(elm, w);
			w.close();
			return w.toString();
		}catch(IOException e){
			throw new RuntimeException(e);
		}		
	}
	
	// XML PRINTING

	public static void printBean(SerializerOptions opt, BeanSerializer b) throws IOException{
		// Calls resolve directly, bypassing the toElement check, and always prints indented to
		// standard error.
		printElement(b.resolve(opt), System.err);
	}

	public static void printElement(Element elm, PrintStream p) throws IOException{
		printElementTo(elm, p, false);
	}

	public static void printElementTo(Element elm, PrintStream p, boolean includeHeader) throws IOException{
		// Always uses the pretty format; the boolean only controls whether the version attribute
		// is added.
		XMLOutputter xmlo= createOutputter(true);
		xmlo.output(elementToDocument(elm, includeHeader), p);
	}

	// CONSTANT/CAPTURE CONVERSIONS

	public static byte[] beanToBytes(SerializerOptions opt, BeanSerializer b, boolean includeVersion){
		// Used by saveBeanFile with includeVersion true.
		return beanToBytesFormatted(opt, b, includeVersion, false);
	}

	public static byte[] beanToBytesFormatted(SerializerOptions opt, BeanSerializer b, boolean includeVersion, boolean nicePrint){
		return elementToBytes(toElement(opt, b), includeVersion, nicePrint);
	}

	public static byte[] elementToBytes(Element elm, boolean includeVersion, boolean nicePrint){
		try{
			// 1024 is the initial capacity of the buffer.
			ByteOutputBuffer cl= new ByteOutputBuffer(1024);
			XMLOutputter xmlo= createOutputter(includeVersion);
			xmlo.output(elementToDocument(elm, nicePrint), cl);
			cl.close();
			return cl.getBytes();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
	}
	
	public static Document elementToDocument(Element elm, boolean includeVersion){
		if (includeVersion){
			// Mutates the passed element: the attribute is set on it in place, replacing any
			// earlier value of that name.
			elm.setAttribute(STRINGS[5], Version.current().format());			
		}
		// JDOM rejects an element that already has a parent, so the element must be detached, such
		// as a freshly resolved one.
		return new Document(elm);
	}

	public static ArrayPool beanToCapture(SerializerOptions opt, BeanSerializer b, boolean niceFormat, boolean includeVersion){
		return elementToCapture(toElement(opt, b), niceFormat, includeVersion);
	}

	private static ArrayPool elementToCapture(Element elm, boolean niceFormat, boolean includeVersion){
		try{
			// The capture is committed only after the whole document has been written. Any failure
			// discards it before propagating, so a partial capture is never returned.
			ArrayPool cl= new ArrayPool();
			try{
				XMLOutputter xmlo= createOutputter(niceFormat);
				xmlo.output(elementToDocument(elm, includeVersion), cl.getOutputStream());
				cl.commit();
				return cl;
			}catch(Throwable t){
				cl.discard();
				throw ErrorLogger.propagate(t);
			}
		}catch(IOException e){
			throw new RuntimeException(e);
		}
	}

	public static XMLOutputter createOutputter(boolean niceFormat){
		// Creates a new outputter on each call, so no formatting state is shared between callers.
		XMLOutputter xmlo= new XMLOutputter();
		Format fmt= niceFormat? Format.getPrettyFormat(): Format.getRawFormat();
		xmlo.setFormat(fmt);
		return xmlo;
	}

	// XML TO TEXTUAL DESCRIPTION
	
	public static String elementToText(Element e, boolean nicePrint){
		try{
			// Like elementToString, this writes the element without a Document wrapper, so no
			// declaration is added.
			StringWriter s= new StringWriter();
			XMLOutputter xmlo= createOutputter(nicePrint);
			xmlo.output(e, s);
			s.close();
			return s.toString();
		}catch(IOException ee){
			throw new RuntimeException(ee);
		}
	}

	// CONVERT XML -> BEAN
	
	// Read BeanSerializer from string
	public static BeanSerializer readBeanString(SerializerOptions opt, String xml, Charset encoding) throws IOException{
		// The text is encoded with the given charset before parsing, so it must match any encoding
		// named in the XML declaration.
		byte[] sb= Charsets.encode(xml, encoding);
		return readBeanSource(opt, new ByteArrayResource(sb));
	}

	// Read BeanSerializer from any generic source
	public static BeanSerializer readBeanSource(SerializerOptions opt, Resource2 src) throws IOException{
		// The stream opened here is closed by readBeanStream, both on success and on a normal
		// return.
		InputStream s= src.openStream((TaskNode) null);
		return readBeanStream(opt, s);
	}

	// Read BeanSerializer from a source, as readBeanSource does
	public static BeanSerializer readBeanStream(SerializerOptions opt, Resource2 src) throws IOException {
		// Overload for Resource2 arguments; it opens the stream through readBeanSource.
		return readBeanSource(opt, src);
	}

	//Load given stream as a bean. Close the stream when done.
	public static BeanSerializer readBeanStream(SerializerOptions opt, InputStream is) throws IOException {
		// The loader reads from the wrapper, and both the wrapper and the original stream are
		// closed after loading.
		InputStream min = MarkableInputStream.wrap(is);
		
		BeanXmlLoader bxl = new BeanXmlLoader(min);
		BeanSerializer b = bxl.loadValue(opt);
		
		// Releases the loader's parsed document before the streams are closed.
		bxl.clearDocument();
		min.close();
		is.close();
		
		// A null result is reported on standard error but still returned to the caller.
		if (b==null) System.err.println(STRINGS[28]);
		return b;
	}


	// READ DOM
	
	/**
	 * Parses a DOM document from a UTF-8 input stream.
	 * No exception handling.
	 */
	public static org.w3c.dom.Document parseXml(InputStream is) throws ParserConfigurationException, IOException, SAXException {
		return parseXmlCharset(is, Charsets.UTF8);
	}
	public static org.w3c.dom.Document parseXmlCharset(InputStream is, Charset cs) throws ParserConfigurationException, IOException, SAXException {
		// The reader decodes the bytes with cs, so any encoding named in the XML declaration has
		// no effect here.
		return parseXmlReader(new InputStreamReader(is, cs));
	}
	public static org.w3c.dom.Document parseXmlReader(Reader r) throws ParserConfigurationException, IOException, SAXException {
		InputSource s = new InputSource(r);

	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // Namespace awareness is needed for getElementsByTagNameNS in findChildNs to match by
	    // namespace URI.
	    factory.setNamespaceAware(true);
	    // external entities and DTDs are not loaded
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // This feature is specific to the Xerces parser. DocumentBuilderFactory.setFeature throws
	    // ParserConfigurationException when the active parser does not support it.
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    return builder.parse(s);
	}

	// READ DOM CHILDREN

	public static org.w3c.dom.Element requireChild(org.w3c.dom.Element b, String tag) throws IOException {
		// Throws IOException when findChild finds nothing; the message contains the tag.
		org.w3c.dom.Element e = findChild(b, tag);
		if(e==null)throw new IOException(STRINGS[11]+tag+STRINGS[33]);
		return e;
	}
	public static org.w3c.dom.Element requireChildNs(org.w3c.dom.Element b, String ns, String tag) throws IOException {
		// Also fails when the tag occurs more than once, because findChildNs returns null unless
		// exactly one element matches.
		org.w3c.dom.Element e = findChildNs(b, ns, tag);
		if(e==null)throw new IOException(STRINGS[18]+tag+STRINGS[33]);
		return e;
	}
	
	public static org.w3c.dom.Element findChild(org.w3c.dom.Element b, String tag) {
		org.w3c.dom.Element e=null;
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested element with the same tag can be returned.
		NodeList l= b.getElementsByTagName(tag);
		if(l.getLength()>=1){
			e= ((org.w3c.dom.Element)l.item(0));
		}
		return e;
	}

	public static org.w3c.dom.Element findChildNs(org.w3c.dom.Element b, String ns, String tag) {
		org.w3c.dom.Element e=null;
		NodeList l= b.getElementsByTagNameNS(ns, tag);
		// Requires exactly one matching descendant: zero or two or more matches both give null.
		if(l.getLength()==1){
			e= ((org.w3c.dom.Element)l.item(0));
		}
		return e;
	}

	public static String childText(org.w3c.dom.Element b, String tag){
		org.w3c.dom.Element c= findChild(b, tag);
		// Returns null when the element is missing. getTextContent joins the text of all
		// descendant nodes.
		return c==null? null: c.getTextContent();
	}

	public static String requireChildText(org.w3c.dom.Element b, String tag) throws IOException {
		return requireChild(b, tag).getTextContent();
	}

	// READ ATTRIBUTES UTILITY

	public static String attributeValue(Node n, String name, boolean required) throws IOException {
		// n must be an Element, because DOM's getAttributes returns null for other node types and
		// this line would throw NullPointerException.
		Node na= n.getAttributes().getNamedItem(name);
		String s= null;
		if(na==null){
			// An optional missing attribute yields null, while a required one throws.
			if(required)throw new IOException(STRINGS[30]+name+STRINGS[22]);
		}else{
			s= na.getNodeValue();
		}
		return s;
	}

	public static int attributeInt(Node n, String name, boolean required) throws IOException {
		// Integer.MIN_VALUE means the attribute was absent and optional. An attribute written as
		// -2147483648 returns the same value, so the two cases cannot be told apart.
		int w=Integer.MIN_VALUE; //sentinel value
		String s= BeanXml.attributeValue(n, name, required);
		if(s!=null){
			try{
				w= Integer.parseInt(s);
			}catch(NumberFormatException e){
				// A value such as "12a" or "3.5" fails parseInt and is reported as an IOException
				// naming the attribute.
				throw new IOException(STRINGS[25]+name+STRINGS[29]);
			}
		}
		return w;
	}

	public static long attributeLong(Node n, String name, boolean required) throws IOException {
		// Long.MIN_VALUE marks an absent optional attribute, with the same ambiguity as in
		// attributeInt.
		long w=Long.MIN_VALUE; //sentinel value
		String s= BeanXml.attributeValue(n, name, required);
		if(s!=null){
			try{
				w= Long.parseLong(s);
			}catch(NumberFormatException e){
				throw new IOException(STRINGS[25]+name+STRINGS[16]);
			}
		}
		return w;
	}

	public static double attributeDouble(Node n, String name, boolean required) throws IOException {
		// -Double.MAX_VALUE marks an absent optional attribute. Double.parseDouble also accepts
		// forms such as "NaN", "Infinity" and "1e3".
		double w= -Double.MAX_VALUE; //sentinel value 
		String s= BeanXml.attributeValue(n, name, required);
		if(s!=null){
			try{
				w= Double.parseDouble(s);
			}catch(NumberFormatException e){
				throw new IOException(STRINGS[13]+name+STRINGS[8]);
			}
		}
		return w;
	}
	
	// DOM <--> XML TEXT

	public static String serializeDom(org.w3c.dom.Document d) throws TransformerException {
		// 10240 is the buffer's initial capacity.
		ByteOutputBuffer bos= new ByteOutputBuffer(10240);
		StreamResult str= new StreamResult(bos);
		TransformerFactory f = TransformerFactory.newInstance();
		Transformer t = f.newTransformer();
		t.setOutputProperty(STRINGS[15], STRINGS[6]);
		// The transformer encodes its output in UTF-8, which matches the decode a few lines below.
		t.setOutputProperty(STRINGS[24], Charsets.UTF8.name());
		t.transform(new DOMSource(d), str);
		String s= Charsets.decode(bos.getBytes(), Charsets.UTF8);
		// The shared flags counter is bumped only when no bean is active.
		if (Bean.getActive()==null){
			flags++;
		}
		return s;
	}
	
	// BEAN DESCRIPTION FOR DEBUG
	
	public static String beanToDebugString(BeanSerializer bean){
		return beanToDebugStringWith(bean, null);
	}
	
	/**
	 * Never propagates an Exception: on failure it reports the error and returns the table prefix
	 * followed by a description of the exception.
	 */
	public static String beanToDebugStringWith(BeanSerializer bean, FieldFilter excl){
		try{
			StringWriter w= new StringWriter();
			writeDebug(bean, excl, w);
			return w.toString();
		}catch(Exception e){
			ErrorReporter3.printAndReport(e);
			String s= ObjectDescriber.describe(e);
			return STRINGS[7]+s;
		}
	}
	
	public static void writeDebug(BeanSerializer bean, FieldFilter excl, Writer w) throws IOException{
		if (bean==null){
			w.write(STRINGS[1]);
		}else{		
			// The monitor is switched on only for this write, and the finally block switches it
			// off again even when writing throws.
			BeanRegistry4.monitor.setEnabled(true);	
			try{			
	
				SerializerOptions options= new SerializerOptions();
				options.ignoreError= true;
				options.pretty= true;
				// skipBeanCheck stops toElement from copying and comparing the bean while writing
				// the debug text.
				options.skipBeanCheck= true;
				options.exclusions= excl;
		
				writeXml(options, bean, true, w, false);
			}finally{
				BeanRegistry4.monitor.setEnabled(false);
			}
		}
	}

	/**
	 * The input and stylesheet streams are always closed in the finally block. A failure to close
	 * is reported rather than thrown, so it cannot hide an exception from the transform.
	 */
	public static void transformResource(Resource inRes, Resource xslRes, Result outResult) throws IOException, TransformerException{
		InputStream inStr = null;
		InputStream xslStr = null;
		
		try{
			inStr = inRes.openInputStream((TaskNode) null);
			xslStr = xslRes.openInputStream((TaskNode) null);
	
			javax.xml.transform.stream.StreamSource streamSource = new javax.xml.transform.stream.StreamSource(xslStr);
	
			TransformerFactory factory = TransformerFactory.newInstance();
			// Compiles the stylesheet into Templates, then builds a single Transformer from it for
			// this one call.
			Templates template = factory.newTemplates(streamSource);
	
			Transformer xformer = template.newTransformer();
			
			Source source = new javax.xml.transform.stream.StreamSource(inStr);
			xformer.transform(source, outResult);
		
		}finally{
			if(inStr!=null){
				try{
					inStr.close();
				}catch(Exception e){
					ErrorReporter3.reportWithCaller(e);
				}
			}
			if(xslStr!=null){
				try{
					xslStr.close();
				}catch(Exception e){
					ErrorReporter3.reportWithCaller(e);
				}
			}
		}
	}
	
	@Deprecated
	public static String documentToPrettyXml(org.w3c.dom.Document jdom) throws IOException{
		String publicId=null, systemId=null;
		// getDoctype returns null when the document has no DOCTYPE; the ids then stay null.
		DocumentType docType= jdom.getDoctype();
		
		if(docType !=null){
			try{
				publicId = docType.getPublicId();
				systemId = docType.getSystemId();
			}catch(Error e){
				// ids stay null
			}
		}
		
		// Uses the Xerces OutputFormat/XMLSerializer API: indent 2 and a preferred line width of
		// 65.
		OutputFormat formatter= new OutputFormat();
		formatter.setMethod(STRINGS[34]);
		formatter.setDoctype(publicId, systemId);
		formatter.setMediaType(OutputFormat.whichMediaType(STRINGS[19]));
		formatter.setLineWidth(65);
		formatter.setIndenting(true);
		formatter.setIndent(2);
	
		StringWriter sw= new StringWriter();
		XMLSerializer serial= new XMLSerializer(sw, formatter);
		
		try{
			serial.serialize(jdom);
			
			String xml= sw.toString();
			return xml;
		}catch(Error e){
			throw e;
		}
	}
	
	public static void saveBeanFile(Resource target, Bean b, Resource bri) throws IOException{
		// The bean is first written to the temporary target, with the version attribute requested,
		// before anything at the destination bri is touched.
		target.write(BeanXml.beanToBytes(null, b, true));
		// The backup path is the destination's absolute path plus a suffix from the table.
		Path to= Paths.get(bri.getFile().getAbsolutePath()+STRINGS[27]);
		if(bri.exists()){
			// An existing destination is moved aside first, so a failed replace still leaves the
			// old content at the backup path.
			Files.move(bri.getFile().toPath(), to, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		}
		// Moves the new file into place atomically. ATOMIC_MOVE throws if the file system cannot
		// do an atomic move.
		Files.move(target.toPath(), bri.getFile().toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		if(to.toFile().exists()){
			try{
				Files.delete(to);
			}catch(IOException e){
				// retry the delete once after a pause
				System.err.println(STRINGS[12]+e);
				// One retry after a one-second pause. A second failure is logged and the backup
				// file is left in place.
				ThreadUtil.sleep(1000L);
				try{
					Files.delete(to);
				}catch(IOException e2){
					ErrorReporter2.logError((Object) STRINGS[2], (Throwable) e2);
				}
			}
		}
	}

	public static int checkMode() {
		// Returns 57 only when flags is zero, and 0 otherwise. Since class init sets flags to 124
		// and only increments follow, zero is reached only through setFlags or int overflow.
		int t = 0;
		int local = getFlags();
		if (local == 0) {
			t = 57;
		}
		return t;
	}

	public static void setFlags(int i) {
		// Overwrites the shared counter that serializeDom increments and checkMode reads.
		flags = i;
	}

	/**
	 * @return Returns the flags.
	 */
	public static int getFlags() {
		return flags;
	}

}
