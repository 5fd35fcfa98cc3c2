/*
 * Reads an XML stream into this task's handler in one of three ways, chosen by the display mode of
 * the parse options: a mapping-driven pass through a pivot handler, a pass through an XSL-built
 * SAX filter, or a SAX parse that turns on validation when a schema resource is found. read wraps
 * the stream so the charset can be detected before the InputSource is built, and a non-zero legacy
 * flag makes each mode fall through into the next. Any exception inside read is combined with the
 * errors collected by a ParseErrorCollector and rethrown through rethrowAsIo.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.DisplayMode;
import com.quarelia.PivotConfig;
import com.quarelia.StreamAdapter;
import com.quarelia.XmlParseOptions;
import com.quarelia.util.CharsetDetector;
import com.quarelia.util.LoadFailureException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class XmlDocumentLoader extends BaseComponentTask {

	/**
	 * Builds an XMLFilter from a stylesheet resource with the SAX transformer factory; the
	 * stylesheet stream is closed after the filter is built, and close errors are ignored.
	 */
	static XMLFilter createFilter(Resource resource, TaskNode tasknode, ErrorListener errorlistener) throws Exception {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			// The feature must report true before the factory is cast to SAXTransformerFactory
			// below, otherwise UnsupportedOperationException is thrown.
			if (!factory.getFeature(strings26[10])) {
				throw new UnsupportedOperationException(strings26[3]);
			}
		} catch (Exception e) {
			throw e;
		}
		if (errorlistener != null) {
			factory.setErrorListener(errorlistener);
		}
		SAXTransformerFactory saxFactory = (SAXTransformerFactory) factory;
		InputStream stream = resource.openStream(tasknode);
		StreamSource streamSource = new StreamSource(stream);
		try {
			// The stylesheet source is consumed while the filter is created, so closing the stream
			// in finally leaves the returned filter usable.
			return saxFactory.newXMLFilter(streamSource);
		} finally {
			try {
				stream.close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * The legacy flag is read once at the start and decides whether each mode stops after its own
	 * pass or also runs the passes after it.
	 */
	@Override
	public void read(InputStream inputstream) throws IOException {
		int flag = LegacyFlags.getFlag();
		ParseErrorCollector errors = new ParseErrorCollector();
		try {
			// Missing options, or tree options that are not XmlParseOptions, are replaced by
			// default XmlParseOptions.
			Object options = this.options != null ? this.options.getTreeParseOptions() : null;
			if (!(options instanceof XmlParseOptions)) {
				options = new XmlParseOptions();
			}
			DisplayMode mode = ((XmlParseOptions) options).getDisplayMode();
			// Both charset detection and the parser read from this wrapper, which is closed only
			// after a parse that did not throw.
			MarkableInputStream input = new MarkableInputStream(inputstream);
			Charset charset = CharsetDetector.detectCharset(input, this.options.getEncodingCharset());
			InputSource source;
			// With no detected charset and a zero flag, the parser gets the raw bytes and works
			// out the encoding from the document itself.
			if (charset == null) {
				source = new InputSource(input);
				if (flag != 0)
					source = new InputSource(new InputStreamReader(input, charset));
			} else {
				source = new InputSource(new InputStreamReader(input, charset));
			}
			// Example: with flag 0 and mode MAPPING only the pivot pass runs; with a non-zero flag
			// the same source is then handed to the XSL pass and the validated pass as well.
			switch (mode) {
			case MAPPING:
				PivotConfig config = ((XmlParseOptions) options).getMapping();
				try {
					// When the options carry no mapping items, a mapping is loaded from this
					// task's resource using the detected charset.
					if (config == null || !config.hasItems()) {
						ConfigHandler handler = new ConfigHandler<MappingFormat>(new MappingFormat());
						config = LegacyUiHelper.loadModel(null, new StreamAdapter(this.resource), charset, handler);
					}
				} catch (Exception e) {
					throw e;
				}
				// If no mapping items exist even after loading, nothing is parsed, whatever the
				// flag says.
				if (config == null || !config.hasItems())
					break;
				PivotContentHandler pivotHandler = new PivotContentHandler(config, this.handler);
				parsePlain(errors, pivotHandler, source);
				if (flag == 0)
					break;
				// fall through

			case XSL:
				ModelContentHandler filteredHandler = new ModelContentHandler(this.handler, settings);
				parseWithFilter((XmlParseOptions) options, errors, filteredHandler, source);
				if (flag == 0)
					break;
				// fall through

			default:
				ModelContentHandler validatedHandler = new ModelContentHandler(this.handler, settings);
				parseValidated(errors, source, validatedHandler);
				break;
			}
			input.close();
		} catch (Exception e) {
			// Errors the collector saw are folded into one exception that also receives the
			// original failure.
			Exception failure = e;
			if (errors.hasErrors())
				failure = errors.toException(Messages.get(strings26[4]), failure);
			rethrowAsIo(failure);
		}
	}

	/**
	 * Validates only when ResourceLoader2 finds the schema resource; the static reportFallback
	 * makes the stderr notice about which path was taken print at most once per class load.
	 */
	private void parseValidated(ErrorHandler errorhandler, InputSource inputsource, ModelContentHandler handler)
			throws Exception {
		Resource resource = ResourceLoader2.find(strings26[12]);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			if (resource != null) {
				factory.setNamespaceAware(true);
				factory.setValidating(true);
			}
		} catch (Exception e) {
			throw e;
		}
		SAXParser parser = factory.newSAXParser();
		try {
			if (resource != null) {
				// These two properties point the parser at the found resource; a parser that
				// rejects them ends up in the fallback below.
				parser.setProperty(strings26[2], strings26[6]);
				parser.setProperty(strings26[0], resource.getLocation());
				if (reportFallback)
					System.err.println(strings26[19]);
				reportFallback = false;
			}
		} catch (Exception e) {
			// validation could not be set up: continue with a plain, non-validating parser
			try {
				if (reportFallback)
					System.err.println(strings26[14]);
			} catch (Exception e1) {
				throw e1;
			}
			reportFallback = false;
			// The factory is reset to non-validating and non-namespace-aware so the rebuilt parser
			// needs no schema.
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			parser = factory.newSAXParser();
		}
		// The error handler is attached after any rebuild, so it sits on the parser that is
		// actually used.
		parser.getXMLReader().setErrorHandler(errorhandler);
		disableExternalEntities(parser.getXMLReader());
		try {
			// Character-decoding failures become encodingError and SAX parse errors become
			// invalidDocumentError; other exceptions go up to read.
			parser.parse(inputsource, handler);
		} catch (UTFDataFormatException e) {
			throw encodingError();
		} catch (CharConversionException e) {
			throw encodingError();
		} catch (CharacterCodingException e) {
			throw encodingError();
		} catch (SAXParseException e) {
			throw invalidDocumentError();
		}
		try {
			// A parse that returns without the handler's done flag set is treated as an invalid
			// document.
			if (!handler.done)
				throw invalidDocumentError();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Does nothing when no XSL resource is set; otherwise the collector serves as the stylesheet's
	 * ErrorListener rather than as the reader's ErrorHandler.
	 */
	private void parseWithFilter(XmlParseOptions options, ErrorListener errorlistener, ModelContentHandler handler,
			InputSource inputsource) throws Exception {
		Resource resource = options.getXslResource();
		if (resource == null) {
			return;
		}
		XMLReader reader = XMLReaderFactory.createXMLReader();
		disableExternalEntities(reader);
		XMLFilter filter = createFilter(resource, null, errorlistener);
		try {
			// The filter reads through the entity-restricted reader and sends its transformed
			// events into handler.
			filter.setParent(reader);
			filter.setContentHandler(handler);
			filter.parse(inputsource);
			// Unlike the validated pass, an unfinished handler here yields validationFailure.
			if (!handler.done)
				throw validationFailure();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Parses without validation and without a done check; SAX parse errors become parseFailure.
	 */
	private void parsePlain(ErrorHandler errorhandler, PivotContentHandler handler, InputSource inputsource)
			throws Exception {
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		parser.getXMLReader().setErrorHandler(errorhandler);
		disableExternalEntities(parser.getXMLReader());
		try {
			parser.parse(inputsource, handler);
		} catch (UTFDataFormatException e) {
			throw encodingError();
		} catch (CharConversionException e) {
			throw encodingError();
		} catch (CharacterCodingException e) {
			throw encodingError();
		} catch (SAXParseException e) {
			throw parseFailure();
		}
	}

	// Keeps the documents being read from pulling in external entities.
	private static void disableExternalEntities(XMLReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support these features
		}
	}

	/**
	 * Joins three localized parts, the middle one formatted with the product name, with a table
	 * separator after the first and a space before the last.
	 */
	private LoadFailureException invalidDocumentError() {
		String s = Messages.get(strings26[7]);
		String s1 = Messages.format(strings26[18], new Object[] { AppInfo.getProductName() });
		String s2 = Messages.get(strings26[8]);
		String s3 = (new StringBuilder(String.valueOf(s))).append(strings26[13]).append(s1).append(" ").append(s2)
				.toString();
		LoadFailureException failure = new LoadFailureException(s3);
		return failure;
	}

	/**
	 * Same shape as invalidDocumentError, built from different message keys.
	 */
	private LoadFailureException validationFailure() {
		String s = Messages.get(strings26[11]);
		String s1 = Messages.format(strings26[16], new Object[] { AppInfo.getProductName() });
		String s2 = Messages.get(strings26[17]);
		String s3 = (new StringBuilder(String.valueOf(s))).append(strings26[13]).append(s1).append(" ").append(s2)
				.toString();
		LoadFailureException failure = new LoadFailureException(s3);
		return failure;
	}

	/**
	 * Two localized parts joined by the same separator the three-part messages use.
	 */
	private LoadFailureException parseFailure() {
		String s = Messages.get(strings26[11]);
		String s1 = Messages.get(strings26[15]);
		String s2 = (new StringBuilder(String.valueOf(s))).append(strings26[13]).append(s1).toString();
		LoadFailureException failure = new LoadFailureException(s2);
		return failure;
	}

	/**
	 * Two localized parts joined by a different separator from the other failure messages.
	 */
	private LoadFailureException encodingError() {
		String s = Messages.get(strings26[1]);
		String s1 = Messages.get(strings26[5]);
		String s2 = (new StringBuilder(String.valueOf(s))).append(strings26[9]).append(s1).toString();
		LoadFailureException failure = new LoadFailureException(s2);
		return failure;
	}

	@Override
	protected void rethrowAsIo(Exception exception) throws IOException {
		Exception exception1 = exception;
		if (exception1 instanceof ImportException)
			exception1 = new LocalizedException2(((ImportException) exception1).getMessage());
		if ((exception1 instanceof SAXException) && ((SAXException) exception1).getException() != null) {
			Exception exception2 = ((SAXException) exception1).getException();
			if (exception2 != null)
				((SAXException) exception1).initCause(exception2);
		}
		super.rethrowAsIo(exception1);
	}

	/**
	 * Returns a fresh loader from the no-argument constructor; nothing is carried over from this
	 * instance.
	 */
	@Override
	public XmlDocumentLoader copy() {
		return new XmlDocumentLoader();
	}

	/**
	 * Shared by every loader; cleared after the first validation setup so its notice prints once.
	 */
	private static boolean reportFallback = true;
	/**
	 * Filled once by the static block; the methods above index it for feature names, property
	 * names, message keys and separators.
	 */
	private static final String strings26[];

	// Decodes the string table from two packed blocks, each with its own chunk length and seed.
	static {
		String table[] = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunk = '4';
		int offset = -1;
		int seed = 111;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			// offset is first moved past the length char, so each chunk starts just after it; the
			// char right after a chunk gives the next chunk's length.
			char chars[] = packed.substring(++offset, offset + chunk).toCharArray();
			int k = 0;
			do {
				int key;
				// The key cycles through seven values by position and is XOR-ed with the block
				// seed before being applied to each char.
				switch (k % 7) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 87;
					break;
				case 4:
					key = 47;
					break;
				case 5:
					key = 120;
					break;
				default:
					key = 41;
					break;
				}
				chars[k] = (char) (chars[k] ^ (seed ^ key));
				k++;
			} while (k < chars.length);
			// Strings are stored in decoding order, so a string's index is its position across
			// both blocks.
			table[count++] = (new String(chars)).intern();
			if ((offset += chunk) < packedLength) {
				chunk = packed.charAt(offset);
				continue;
			}
			// When the first block runs out, the second block is set up with its own first chunk
			// length and seed, and the loop ends after the second block.
			if (lastBlock)
				break;
			packed = "";
			packedLength = packed.length();
			chunk = 'B';
			offset = -1;
			seed = 95;
			lastBlock = true;
		}
		strings26 = table;
	}
}
