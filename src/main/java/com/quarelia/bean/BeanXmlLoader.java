/*
 * Parses an XML stream into a JDOM document once, in the constructor, then turns its root element
 * into a bean on demand through loadValue. A version read from a root attribute is kept as the
 * schema and, when present, is passed to the bean reader as the options' strategy. loadValue and
 * toXml both read the stored document, so they belong between construction and clearDocument.
 */
package com.quarelia.bean;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.StreamDecoderFactory;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThreadGuard;
import com.quarelia.util.Version;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.JDOMParseException;
import org.jdom2.input.SAXBuilder;

/**
 * Loads beans from an XML stream.
 */
public class BeanXmlLoader {

    private Document document;
    private Version schema;

    public BeanXmlLoader(InputStream _stream) throws IOException {
        this(_stream, false);
    }

    public BeanXmlLoader(InputStream _stream, boolean _autoDetectUtf16) throws IOException {
        this(_stream, _autoDetectUtf16, false);
    }

    /**
     * Parse errors end in an IOException unless _checkForPartial is true and the error is a
     * JDOMParseException; in that case the partial document is kept and construction succeeds.
     */
    public BeanXmlLoader(InputStream _stream, boolean _autoDetectUtf16, final boolean _checkForPartial) throws IOException {
        SAXBuilder _saxBuilder = SaxBuilderCache.getBuilder();
        StreamDecoderFactory _decoderFactory = StreamDecoderFactory.getInstance();
        InputStream _decoder = _decoderFactory.wrap(_stream, _autoDetectUtf16);
        InterpolationException _interpolationException = new InterpolationException(_saxBuilder);
        try {
            try {
                // The inner finally releases the guard even when build throws, before any catch
                // below runs.
                ThreadGuard.getInstance().lock();
                try {
                    this.document = _saxBuilder.build(_decoder);
                } finally {
                    ThreadGuard.getInstance().unlock();
                }
                Element _root = this.document.getRootElement();
                String _strategy = _root.getAttributeValue(BeanXmlLoader.stringTable[1]);
                // The attribute is removed and the schema set only for a non-empty value;
                // otherwise schema stays null.
                if (!TextUtils.isEmpty(_strategy)) {
                    _root.removeAttribute(BeanXmlLoader.stringTable[0]);
                    this.schema = Version.parse(_strategy);
                }
                _decoder.close();
                // Nulling the stream after a successful close keeps the outer finally from closing
                // it a second time.
                _decoder = null;
            } catch (RuntimeException e) {
                // Errors that InterpolationException.isRecoverable accepts become a
                // WrappedException; any other runtime error passes through unchanged.
                if (InterpolationException.isRecoverable(e)) {
                    throw new WrappedException();
                }
                throw e;
            } catch (JDOMException e) {
                if (InterpolationException.isRecoverable(e)) {
                    throw new WrappedException();
                }
                if (!_checkForPartial || !(e instanceof JDOMParseException)) {
                    IOException _exc2 = new IOException(BeanXmlLoader.stringTable[3]);
                    _exc2.initCause(e);
                    throw _exc2;
                }
                e.printStackTrace();
                System.err.println(BeanXmlLoader.stringTable[2]);
                // In this partial case the root attribute is never read, so schema stays null and
                // loadValue uses the caller's options as given.
                this.document = ((JDOMParseException) e).getPartialDocument();
                _decoder.close();
                _decoder = null;
            }
        } finally {
            // Runs on every path: the helper is cleared, and a decoder still open after a failure
            // is closed, with close errors ignored.
            _interpolationException.clear();
            if (_decoder != null) {
                try {
                    _decoder.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    public BeanSerializer loadValue(SerializerOptions _options) {
        BeanSerializer _schemaAdjusted = null;
        SerializerOptions _useOptions = _options;
        try {
            Element _root = this.document.getRootElement();
            if (this.schema != null) {
                if (_useOptions == null) {
                    _useOptions = new SerializerOptions();
                }
                // Cloning leaves the caller's options untouched, so the schema version replaces
                // the strategy only in the copy used for this read.
                _useOptions = _useOptions.clone();
                _useOptions.strategy = this.schema;
            }
            _schemaAdjusted = BeanXml.readBean(_useOptions, _root);
        } catch (WrappedException _throwable) {
            throw _throwable;
        } catch (LocalizedException2 _exc) {
            throw _exc;
        } catch (Exception _exc2) {
            // WrappedException and LocalizedException2 reach the caller; any other failure is
            // reported only when options exist with reportErrors set, is always shown in an error
            // display with no parent component, and makes the method return null.
            if (_useOptions != null && _useOptions.reportErrors) {
                ErrorLogger.reportException(_exc2);
            }
            ErrorInfo.show((Component) null, _exc2);
        }
        return _schemaAdjusted;
    }

    public Version getSchema() {
        return this.schema;
    }

    public void clearDocument() {
        this.document = null;
    }

    public String toXml() {
        return BeanXml.documentToString(this.document, true);
    }

    private static final String[] stringTable = new String[4];

    // Decodes the string table, in two parts with different keys
    static {
        int _count = 0;
        int _key = 46;
        boolean _lastPart = false;
        String _s = "";
        int _l = _s.length();
        char _c = '\u0014';
        int _off = -1;
        if (_l > 0) while (true) {
            _off++;
            char[] _ca = _s.substring(_off, _off + _c).toCharArray();
            int _i = 0;
            do {
                _ca[_i] = ((char) (_ca[_i] ^ (_key ^ (_i % 7 == 0 ? 33 : _i % 7 == 1 ? 108 : _i % 7 == 2 ? 54 : _i % 7 == 3 ? 119 : _i % 7 == 4 ? 97 : _i % 7 == 5 ? 23 : 43))));
                _i++;
            } while (_i < _ca.length);
            stringTable[_count++] = new String(_ca).intern();
            _off += _c;
            if (_off < _l) {
                _c = _s.charAt(_off);
                continue;
            }
            if (_lastPart)
                break;
            _s = "";
            _l = _s.length();
            _c = '\u0016';
            _off = -1;
            _key = 85;
            _lastPart = true;
        }
    }
}
