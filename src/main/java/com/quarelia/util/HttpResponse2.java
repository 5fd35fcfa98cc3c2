package com.quarelia.util;

import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;
import com.quarelia.ResourceHub;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static com.quarelia.util.CharsetHelper.UTF8;
import static com.quarelia.util.CharsetHelper.UTF8Alias;
import static com.quarelia.util.CharsetHelper.UTF8Default;
import static com.quarelia.util.CharsetHelper.decode;
import static com.quarelia.util.CharsetHelper.encode;
import static com.quarelia.util.CharsetHelper.platformCharset;
import static com.quarelia.util.Constants.DEFAULT_TYPE;
import static com.quarelia.util.Constants.TYPE_ALT_F;
import static com.quarelia.util.Constants.TYPE_ALT_S;
import static com.quarelia.util.Constants.TYPE_BMP;
import static com.quarelia.util.Constants.TYPE_CSV;
import static com.quarelia.util.Constants.TYPE_GIF;
import static com.quarelia.util.Constants.TYPE_HTML;
import static com.quarelia.util.Constants.TYPE_JPEG;
import static com.quarelia.util.Constants.TYPE_JS;
import static com.quarelia.util.Constants.TYPE_JSON;
import static com.quarelia.util.Constants.TYPE_PLAIN;
import static com.quarelia.util.Constants.TYPE_PNG;
import static com.quarelia.util.Constants.TYPE_TEXT;
import static com.quarelia.util.Constants.TYPE_TEXT_ALT;
import static com.quarelia.util.Constants.TYPE_TIFF;
import static com.quarelia.util.Constants.compressibleOverride;
import static com.quarelia.util.Constants.isTextType;
import static com.quarelia.util.Constants.mimeForName;
import static com.quarelia.util.HeaderMergeMode.DELETE_HEADER_LINES;
import static com.quarelia.util.HeaderMergeMode.NORMAL;
import static com.quarelia.util.HeaderMergeMode.REPLACE_EXISTING;
import static com.quarelia.util.HttpDates.httpDate;
import static com.quarelia.util.HttpStatus2.CODE_200_OK;
import static com.quarelia.util.HttpStatus2.CODE_304_NOT_MODIFIED;
import static com.quarelia.util.HttpStatus2.CODE_405_METHOD_NOT_ALLOWED;
import static com.quarelia.util.StackTraceDumps.trimmedFrames;
import static com.quarelia.util.TextUtil.equalIgnoreCase;
import static com.quarelia.util.ErrorReporter2.warn;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonMap;
import static java.util.Collections.unmodifiableMap;
import static java.util.Collections.unmodifiableSet;

/**
 * Represents an outgoing HTTP response.
 */
@SuppressWarnings("JavadocReference")
public class HttpResponse2 implements Cloneable
{
    @SuppressWarnings("FieldCanBeLocal")
    private static final String NUMERIC_HEADER;

    @SuppressWarnings("FieldCanBeLocal")
    private static final String EXTRA_HEADER;

    @SuppressWarnings("FieldCanBeLocal")
    private static final String HEADER_PREFIX;

    @SuppressWarnings("FieldCanBeLocal")
    private static final String WRAPPED_VALUE_HEADER;

    /** An empty String constant. */
    public static final String EMPTY = "";

    /** A blank String constant. */
    public static final String BLANK = "";

    @SuppressWarnings("FieldCanBeLocal")
    private static final String COOKIE_HEADER;

    /**
     * Response code.
     */
    public final HttpStatus2 statusCode;

    /**
     * Response body data (nullable).
     */
    public final BodySource body;

    /**
     * Character set for response body data (if known; null otherwise).
     */
    public final Charset charset;

    /**
     * Content type of the body (nullable).
     */
    public final String path;

    /**
     * Can't make any more changes to this.
     */
    public final boolean readOnly;

    /**
     * Headers (read-only map).
     */
    private final Map<String, Set<String>> headers;

    /**
     * Returns the value of the response header with the given name, or {@code null} if not present.
     * Fails if the header has more than one value.
     *
     * @param name  header name
     * @return      response header value or {@code null} if missing
     */
    public String getHeader (final String name)
    {
        if (isSpecialHeader(name)) throw new IllegalStateException();

        final Set<String> values = headers.get(name);
        if ((values == null) || values.isEmpty()) return null;

        if (values.size() != 1) throw new IllegalStateException();
        return values.iterator().next();
    }

    /**
     * Returns the values of the response header with the given name.
     *
     * @param name  header name
     * @return      response header values (possibly empty; never null)
     */
    public Set<String> getHeaderValues (final String name)
    {
        return
        (headers.get(name) != null)        ? headers.get(name) :
        /* default to: */ emptySet();
    }

    /**
     * Indicates if at least one header with the specified name exists.
     *
     * @param name      header name
     * @return          true iff header is present
     */
    public boolean hasHeader (final String name)
    {
        return headers.containsKey(name);
    }

    /**
     * Returns names of all headers present in this response.
     *
     * @return          all header names
     */
    public Set<String> getHeaderNames()
    {
        return headers.keySet();
    }

    public static boolean isSpecialHeader (final String name)
    {
        return
        name.equals(strings[11]) ||
        name.equals(strings[35]);
    }

    public static boolean isMetaHeader (final String name)
    {
        return
        name.startsWith(HEADER_PREFIX) ||
        name.equals(NUMERIC_HEADER);
    }

    /**
     * Returns the response body as a String (decoding with this response's charset if currently available in memory).
     * If there is no body data, returns {@code null}.
     *
     * @return      body content as a String, or {@code null}
     */
    public String getBodyText()
    {
        final byte[] bytes = getBodyBytes();
        return
        (bytes == null) ? null :
        decode(bytes,charset);
    }

    /**
     * Returns the response body as a byte[] (if currently available in memory).
     * If there is no body data, returns {@code null}.
     *
     * @return      body content as a byte[], or {@code null}
     */
    public byte[] getBodyBytes()
    {
        if (body == null) return null;
        if (!(body instanceof ByteBody)) throw new IllegalStateException();
        return ((ByteBody)body).bytes;
    }

    /**
     * Indicates if the response body data is currently available in memory.
     *
     * @return      true iff body data available (for getBodyText/getBodyBytes)
     */
    public boolean hasByteBody()
    {
        return
        (body == null) ? false :
        (body instanceof ByteBody);
    }

    /**
     * Indicates if the current body data is worth compressing.
     *
     * @return      true iff body is probably worth compressing
     */
    public boolean isCompressible()
    {
        return
        // if there is no byte body data then we can't compress it...
        !hasByteBody() ? false :

        (path == null) ? false :

        Constants.isCompressibleType(path);
    }

    /**
     * Returns a new response with the same content as this one (up to now) but which is read-only.
     * May be this exact same instance.
     *
     * @return      this response, or an equivalent read-only copy
     */
    public HttpResponse2 asReadOnly()
    {
        return
        // if already read-only then it can't be changed; we can just return this exact same instance:
        readOnly ? this :

        // create a read-only copy:
        new HttpResponse2(this,true);
    }

    public HttpResponse2 compressIfWorthwhile()
    {
        return readOnly ? this : // don't bother if it'll be a no-op anyway

        shouldCompress() ? asReadOnly() : // create a new instance

        this; // no changes needed
    }

    private boolean shouldCompress()
    {
        // we don't know whether this is compressible:
        if (path == null) return false;

        // no body; nothing to do:
        if (body == null) return false;

        if (body.isRepeatable()) return false;

        if (hasByteBody())
        {
            final int len = getBodyBytes().length;

            // too small to be worth compressing:
            if (len < 200) return false;

            // too big to be worth compressing in memory:
            if (len > 104857600) return false;
        }

        if (body instanceof StreamBody) return false;

        // look up whether an override applies for this type:
        final Boolean override = compressibleOverride(path);
        if (override != null) return override;

        // warn and return false:
        System.err.println(strings[45]+path);
        return false;
    }

    /**
     * Returns a <b>copy</b> of this response which, if downloaded in the browser, is suggested to be called a certain name.
     *
     * @param attachmentName    suggested name
     * @return                  an updated copy of this response
     */
    public HttpResponse2 withAttachmentName (final String attachmentName)
    {
        final String encoded = UrlUtil.encode(attachmentName);

        final String quoted = encoded.replace("",strings[44]);

        return withHeaderValue(strings[7],strings[50]+quoted+"");
    }

    /**
     * Returns a <b>copy</b> of this response with a location header set as specified.
     *
     * @param location  location for browser redirection
     * @return          an updated copy of this response
     */
    public HttpResponse2 withLocation (final String location)
    {
        return withHeaderValue(strings[47],location);
    }

    public HttpResponse2 withFlagHeader (final boolean value)
    {
        return withContentTypeOverwrite(strings[38],value);
    }

    public HttpResponse2 withContentLength (final int length)
    {
        return withContentType(strings[39]+length);
    }

    public HttpResponse2 withContentType (final String type)
    {
        return withContentTypeOverwrite(type,false);
    }

    public HttpResponse2 withContentTypeOverwrite (final String type, final boolean overwrite)
    {
        return withHeaderOverwrite(strings[18],type,overwrite);
    }

    public HttpResponse2 withQuotedHeader (final String version)
    {
        return withQuotedHeader(version,false);
    }

    private HttpResponse2 withDate()
    {
        return withQuotedHeader(BuildInfo.getVersion());
    }

    public HttpResponse2 withQuotedHeader (String etag, final boolean overwrite)
    {
        // check and correct invalid value:
        if ((etag != null) && etag.contains(BLANK))
        {
            System.err.println(strings[20]+etag);
            etag = etag.replace('"','\'');
        }

        // wrap the value and return:
        return withHeaderOverwrite(
            strings[0],
            (etag == null) ? null :
            BLANK+etag+BLANK,
            overwrite);
    }

    /**
     * Returns the value of the wrapped header with its first and last characters removed.
     *
     * @return      unwrapped header value, or {@code null} if missing
     */
    public String getUnquotedHeader()
    {
        String value = getHeader(WRAPPED_VALUE_HEADER);
        if (value == null) return null;
        if (!value.startsWith("") || !value.endsWith("")) return value;
        value = value.substring(1,value.length()-1);
        return value;
    }

    public HttpResponse2 withDateNow()
    {
        return withTimeHeader(BuildInfo.getBuildDate().getTime(),false).withDate();
    }

    public HttpResponse2 withTimeHeader (final long timeMillis, final boolean overwrite)
    {
        return withHeaderOverwrite(strings[33],httpDate(timeMillis),overwrite);
    }

    public HttpResponse2 withNumericHeader (final String num, Double value)
    {
        assert(num.matches(strings[24]));

        final String suffix =
        (value == null) ? BLANK :
        strings[42]+SizeAndTimeFormatter.getCurrent().getRatioFormat().format(value);

        return withHeaderValue(NUMERIC_HEADER,num+suffix);
    }

    public HttpResponse2 withDoubleHeader (final String name, final double value)
    {
        return withNumericHeader(name,value);
    }

    public HttpResponse2 withNullNumber (final String name)
    {
        return withNumericHeader(name,null);
    }

    public HttpResponse2 withElapsedSeconds (final String name, final long before, final long after)
    {
        return withDoubleHeader(name,Math.round((after-before)/1000.0)/1000.0);
    }

    public HttpResponse2 withHeaderValue (final String name, final String value)
    {
        return withHeaderOverwrite(name,value,false);
    }

    public HttpResponse2 withHeaderOverwrite (final String name, final String value, final boolean overwrite)
    {
        final HeaderMergeMode mode =
        overwrite ? REPLACE_EXISTING :
        /* default: */ NORMAL;

        return new HttpResponse2(this,singletonMap(name,singleton(value)),mode);
    }

    public HttpResponse2 withHeaders (final Map<String,String> values)
    {
        final Map<String, Set<String>> merged = new LinkedHashMap<>();
        for (final String key : values.keySet())
        {
            merged.put(key, Collections.singleton(values.get(key)));
        }
        return new HttpResponse2(this,merged,NORMAL);
    }

    public HttpResponse2 withDeletedHeaderLines (final String name, final String value)
    {
        final Map<String,Set<String>> map = new LinkedHashMap<>();
        map.put(name,singleton(value));

        return new HttpResponse2(this,map,DELETE_HEADER_LINES);
    }

    public HttpResponse2 withVaryHeader (final String value)
    {
        return withHeaderValue(strings[37],value);
    }

    public HttpResponse2 withCookie
    (
        final Cookie2 cookie, final String value, final Long maxAgeSeconds, final String path, final Boolean secureOnly,
        final String sameSite, final Boolean httpOnly
    )
    {
        return withCookieRaw(cookie, CharsetUtils.decodeText(value), maxAgeSeconds, path, secureOnly, sameSite, httpOnly);
    }

    @Deprecated
    public HttpResponse2 withCookieRaw
    (
        final Cookie2 cookie, final String value, final Long maxAgeSeconds, final String path, final Boolean secureOnly,
        final String sameSite, final Boolean httpOnly
    )
    {
        // construct the raw text of the cookie header:
        final String name = cookie.name;
        assert(value != null);
        final StringBuilder str = new StringBuilder();

        str.append(name).append("").append(value);

        if (maxAgeSeconds != null)
        str.append(strings[40]).append(maxAgeSeconds);

        if (path != null)
        str.append(strings[31]).append(path);

        if ((secureOnly != null) && secureOnly)
        str.append(strings[52]);

        // only one of the accepted values may be given:
        if (sameSite != null)
        {
            if (! (equalIgnoreCase(sameSite,strings[48]) || equalIgnoreCase(sameSite,strings[17]) || equalIgnoreCase(sameSite,strings[13])))
            throw new IllegalStateException(strings[34]);

            str.append(strings[10]+sameSite);
        }

        if ((httpOnly != null) && httpOnly)
        str.append(strings[22]);

        return withHeaderValue(COOKIE_HEADER,str.toString());
    }

    public HttpResponse2 withCookieFlag
    (
        final Cookie2 cookie, final String value, final Long maxAgeSeconds, final String path, final Boolean secure,
        final boolean useHttpOnly
    )
    {
        return withCookieSecure(cookie, CharsetUtils.decodeText(value), maxAgeSeconds, path, secure, useHttpOnly);
    }

    public HttpResponse2 withCookieSecure
    (
        final Cookie2 cookie, final String value, final Long maxAgeSeconds, final String path, final Boolean secureOnly,
        final boolean httpOnly
    )
    {
        final String sameSite = httpOnly ? strings[1] : null;
        final Boolean httpOnly2 = httpOnly ? Boolean.TRUE : null;

        return withCookieRaw(cookie,value,maxAgeSeconds,path,secureOnly,sameSite,httpOnly2);
    }

    public HttpResponse2 withBinaryBody (final byte[] bytes)
    {
        return new HttpResponse2(this,new ByteBody(bytes));
    }

    public HttpResponse2 withEncodedBody (final String text)
    {
        final Charset cs = (charset != null) ? charset : UTF8;
        return withBinaryBody(encode(text,cs));
    }

    @Override
    public HttpResponse2 clone()
    {
        try {
            return (HttpResponse2)super.clone();
        }
        catch (final CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static HttpResponse2 plainText (final String body)
    {
        return ofTypedText(CODE_200_OK, body, TYPE_TEXT);
    }

    public static HttpResponse2 jsonFromBean (final BeanSerializer<?> obj)
    {
        return jsonText(BeanXml.toXml(null,obj,false));
    }

    public static HttpResponse2 jsonText (final String text)
    {
        return ofTypedText(CODE_200_OK, text, TYPE_JSON);
    }

    public static HttpResponse2 xmlText (final String text)
    {
        return textWithStatus(CODE_200_OK,text);
    }

    public static HttpResponse2 textWithStatus (final HttpStatus2 status, final String text)
    {
        return ofTypedText(status, text, TYPE_TEXT_ALT);
    }

    public static HttpResponse2 csvText (final String text)
    {
        return ofTypedText(CODE_200_OK, text, TYPE_CSV);
    }

    public static HttpResponse2 jsText (final String text)
    {
        return ofTypedText(CODE_200_OK, text, TYPE_JS);
    }

    /**
     * @return response (200) with the text, typed as its kind
     */
    public static HttpResponse2 text (final String text, final ContentKind kind)
    {
        return ofTypedText(CODE_200_OK, text, kind.contentType);
    }

    public static HttpResponse2 htmlText (final String text)
    {
        return htmlWithStatus(CODE_200_OK,text);
    }

    public static HttpResponse2 htmlWithStatus (final HttpStatus2 status, final String text)
    {
        return ofTypedText(status, text, TYPE_HTML);
    }

    /**
     * @return response (200) with the text in the given character set and content type
     */
    public static HttpResponse2 create (final String text, final Charset charset, final String contentType)
    {
        if (text == null) throw new IllegalStateException(strings[8]);
        return ofBytes(CODE_200_OK, encode(text,charset), charset, contentType);
    }

    public static HttpResponse2 ofType (final String text, final String contentType)
    {
        return ofTypedText(CODE_200_OK, text, contentType);
    }

    public static HttpResponse2 plainTextOk (final String text)
    {
        return plainTextWithStatus(CODE_200_OK,text);
    }

    public static HttpResponse2 plainTextWithStatus (final HttpStatus2 status, final String text)
    {
        return ofTypedText(status, text, TYPE_PLAIN);
    }

    /**
     * @return response (200) with the plain text: the same as {@link #plainTextOk(String)}
     */
    public static HttpResponse2 response200PlainText (final String text)
    {
        return plainTextOk(text);
    }

    /**
     * @return response (200) with the XML text: the same as {@link #xmlText(String)}
     */
    public static HttpResponse2 response200XmlText (final String text)
    {
        return xmlText(text);
    }

    /**
     * @return response with the error status and its message as plain text
     */
    public static HttpResponse2 errorResponse (final HttpStatus2 status, final String message)
    {
        return plainTextWithStatus(status, message);
    }

    /**
     * Returns an instance serving the given text escaped.
     *
     * @param text  some text content
     * @return      an instance serving that
     */
    public static HttpResponse2 staticText (final String text)
    {
        return staticTextWithStatus(CODE_200_OK, text);
    }

    public static HttpResponse2 staticTextWithStatus (final HttpStatus2 status, final String text)
    {
        final String escaped = TextEscaper.escape(text,false);
        return ofTypedText(status, strings[46]+escaped, TYPE_PLAIN);
    }

    public static HttpResponse2 wrappedHtml (
            final HttpStatus2 status,
            final String text
    )
    {
        final String escaped = TextEscaper.escape(text,false);
        return ofTypedText(status,
                strings[5]+escaped+strings[51],
                TYPE_PLAIN);
    }

    public static HttpResponse2 fromValue (HttpStatus2 status, ErrorInfo info)
    {
        return wrappedHtml (status, info.getDetail());
    }

    /**
     * The error page of the status for the error (see {@link #fromValue(HttpStatus2, ErrorInfo)}).
     */
    public static HttpResponse2 fromValue (HttpStatus2 status, Throwable error)
    {
        return fromValue (status, ErrorInfo.of(error));
    }

    /**
     * The text with status OK and the default content type of {@link #textWithFlag}.
     */
    public static HttpResponse2 textWithDefault (final String text)
    {
        return textWithFlag(CODE_200_OK,text,false);
    }

    /**
     * @return response with the status and the text: the same as {@link #textWithFlag(HttpStatus2, String, boolean)}
     */
    public static HttpResponse2 text (final HttpStatus2 status, final String text, final boolean staticText)
    {
        return textWithFlag(status, text, staticText);
    }

    public static HttpResponse2 textWithFlag (final HttpStatus2 status, final String text, final boolean staticText)
    {
        final String contentType =
            staticText ? TYPE_PLAIN :
            /* default: */ TYPE_HTML;
        return ofTyped(status, text, contentType);
    }

    /**
     * Forms an instance from the specified status, body text (which will be converted to bytes) and content-type.
     *
     * @param status      the response status code
     * @param text        the response body text
     * @param contentType the content type
     */
    public static HttpResponse2 ofTyped
    (
        final HttpStatus2 status,
        final String text,
        final String contentType
    )
    {
        return ofTypedText(status,text,contentType);
    }

    public static HttpResponse2 withStatus (final HttpStatus2 status, final String text)
    {
        return textWithFlag(status,text,false);
    }

    /**
     * @return response that sends the browser to the location with the request's method kept (307), as the pages that
     *         answer posted actions only (the device sign-in page) send it back to themselves
     */
    public static HttpResponse2 redirect (final String location)
    {
        return withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, location);
    }

    /**
     * @return response that sends the browser to the location, with the given redirection status
     */
    public static HttpResponse2 withDisposition (final HttpStatus2 status, final String location)
    {
        return withStatus(status,location).withLocation(location);
    }

    /**
     * @return response that sends the browser on to the target, with the path as its text and the redirection
     *         status 30x of the given kind (3: see other)
     */
    public static HttpResponse2 build (final String path, final int kind, final String target)
    {
        HttpStatus2 status = HttpStatus2.CODE_303_SEE_OTHER;
        for (final HttpStatus2 candidate : HttpStatus2.values())
        {
            if (candidate.code == 300 + kind) status = candidate;
        }
        return withStatus(status,path).withLocation(target);
    }

    /**
     * @return response to indicate that the current HTTP method isn't allowed
     */
    public static HttpResponse2 methodNotAllowed()
    {
        return withStatus(CODE_405_METHOD_NOT_ALLOWED, strings[41]);
    }

    public static HttpResponse2 methodNotAllowedShort()
    {
        return withStatus(CODE_405_METHOD_NOT_ALLOWED, strings[9]);
    }

    public static HttpResponse2 ofTypedText
    (
        final HttpStatus2 status,
        final String text,
        final String contentType
    )
    {
        if (text == null) throw new IllegalStateException(strings[8]);
        final Charset charset = UTF8Alias;
        final byte[] bytes = encode(text,charset);
        return ofBytes(status, bytes, charset, contentType);
    }

    public static HttpResponse2 ofBytes
    (
        final HttpStatus2 status,
        final byte[] bytes,
        final Charset charset, // optional
        final String contentType
    )
    {
        return ofBytesWithConsumer(status, bytes, charset, contentType, null);
    }

    private static HttpResponse2 ofBytesWithConsumer
    (
        final HttpStatus2 status,
        final byte[] body,
        final Charset charset, // optional
        final String contentType,
        final Consumer<Map<String,Set<String>>> headerFiller
    )
    {
        // create this response with content and content-type:
        return new HttpResponse2
        (
            status,
            (body == null) ? null : new ByteBody(body),
            charset,
            contentType,
            headerFiller
        );
    }

    public static HttpResponse2 ofStream (
            final HttpStatus2 status,
            final Supplier<InputStream> supplier,
            final boolean useHttpRange,
            final Charset charset, // optional
            final String contentType, // optional
            final Integer contentLength
    )
    {
        return new HttpResponse2(status,
                new LazyInputStream(
                    supplier,
                    useHttpRange,
                    false,
                    contentLength
                ),
                charset,
                contentType,
                null);
    }

    public static HttpResponse2 ofStreamNoLength (
            final HttpStatus2 status,
            final Supplier<InputStream> supplier,
            final boolean useHttpRange,
            final Charset charset, // optional
            final String contentType
    )
    {
        return new HttpResponse2(status,
                new LazyInputStream(
                        supplier,
                        useHttpRange,
                        false,
                        null // contentLength
                ),
                charset,
                contentType,
                null);
    }

    public static HttpResponse2 ofStreamChunked (
            final HttpStatus2 status,
            final Supplier<InputStream> supplier,
            final Charset charset, // optional
            final String contentType
    )
    {
        return new HttpResponse2(status,
                new LazyInputStream(
                        supplier,
                        true, // useHttpRange
                        true,
                        null // contentLength
                ),
                charset,
                contentType,
                null);
    }

    public static HttpResponse2 ofThrowingStream (
            final HttpStatus2 status,
            final ThrowingSupplier2<InputStream,IOException> supplier,
            final boolean seekable,
            final Charset charset, // optional
            final String contentType
    )
    {
        return ofStreamNoLength(status,
                () -> {
                    try {
                        return supplier.get();
                    }
                    catch (final IOException ex) {
                        throw new RuntimeException(ex);
                    }
                },
                seekable, // useHttpRange
                charset, contentType);
    }

    public static HttpResponse2 ofSource
    (
        final HttpStatus2 status,
        final StreamWriter writer,
        final Charset charset, // optional
        final String contentType
    )
    {
        return new HttpResponse2(status,new StreamBody(writer),charset,contentType,null);
    }

    public static HttpResponse2 ofBytesTyped (final byte[] bytes, final String contentType)
    {
        return ofBytes(CODE_200_OK, bytes, null, contentType);
    }

    public static HttpResponse2 ofBytesCharset (final byte[] bytes, final Charset charset, final String contentType)
    {
        return ofBytes(CODE_200_OK, bytes, charset, contentType);
    }

    public static HttpResponse2 ofDefaultType (final byte[] bytes)
    {
        return ofBytesTyped(bytes,TYPE_JPEG);
    }

    public static HttpResponse2 fromSniffedBytes (final byte[] bytes)
    {
        // ignore anything smaller:
        if (bytes.length < 8) return ofBytesTyped(bytes,null);

        // JPEG:
        if (((bytes[0] & 0xFF) == 0xFF) && ((bytes[1] & 0xFF) == 0xD8)) // don't check beyond FF D8
        return ofBytesTyped(bytes,TYPE_JPEG);

        // BMP:
        if (((bytes[0] & 0xFF) == 0x42) && ((bytes[1] & 0xFF) == 0x4D)) // don't check beyond first 2 bytes
        return ofBytesTyped(bytes,TYPE_BMP);

        // GIF: "GIF89a" and "GIF87a"
        if
        (
            (((bytes[0] & 0xFF) == 0x47) && ((bytes[1] & 0xFF) == 0x49)) && ((bytes[2] & 0xFF) == 0x46) && // GIF
            (((bytes[3] & 0xFF) == 0x38)) && // 8
            (((bytes[4] & 0xFF) == 0x39) || ((bytes[4] & 0xFF) == 0x37)) && // 9 or 7
            (((bytes[5] & 0xFF) == 0x61)) // a
        )
        return ofBytesTyped(bytes,TYPE_GIF);

        // PNG:
        if
        (
            (((bytes[0] & 0xFF) == 0x89) && ((bytes[1] & 0xFF) == 0x50)) && ((bytes[2] & 0xFF) == 0x4E) && // .PN
            (((bytes[3] & 0xFF) == 0x47)) && // G
            (((bytes[4] & 0xFF) == 0x0D)) && // carriage-return
            (((bytes[5] & 0xFF) == 0x0A)) && // newline
            (((bytes[6] & 0xFF) == 0x1A)) &&
            (((bytes[5] & 0xFF) == 0x0A))
        )
        return ofBytesTyped(bytes,TYPE_PNG);

        // TIFF, little-endian or big-endian:
        if
        (
            ((((bytes[0] & 0xFF) == 0x49) && ((bytes[1] & 0xFF) == 0x49)) && ((bytes[2] & 0xFF) == 0x2A) && (bytes[3] == 0)) ||
            ((((bytes[0] & 0xFF) == 0x4D) && ((bytes[1] & 0xFF) == 0x4D)) && ((bytes[2] & 0xFF) == 0) && ((bytes[3] & 0xFF) == 0x2A))
        )
        return ofBytesTyped(bytes,TYPE_TIFF);

        // unknown type:
        return ofBytesTyped(bytes,null);
    }

    public static HttpResponse2 ofTypeF (final byte[] bytes)
    {
        return ofBytesTyped(bytes, TYPE_ALT_F);
    }

    public static HttpResponse2 ofTypeS (final byte[] bytes)
    {
        return ofBytesTyped(bytes, TYPE_ALT_S);
    }

    public static HttpResponse2 ofTypeZ (final byte[] bytes)
    {
        return ofBytesTyped(bytes, DEFAULT_TYPE);
    }

    @Deprecated
    public static HttpResponse2 ofLegacy (final byte[] body)
    {
        return ofBytes(CODE_200_OK, body, UTF8Default, null);
    }

    public static HttpResponse2 fromFile (final Resource res) throws IOException
    {
        if (res.size() < 10485760L)
            return fromSmallFile (res);
        else
            return fromLargeFile (res);
    }

    public static HttpResponse2 fromLargeFile (final Resource res) throws IOException
    {
        final String contentType = mimeOrDefault(res.getName());
        return ofThrowingStream (CODE_200_OK, res::openStream, true, charsetFor(contentType), contentType);
    }

    public static HttpResponse2 fromSmallFile (final Resource res) throws IOException
    {
        final String contentType = mimeOrDefault(res.getName());
        return ofStreamChunked(CODE_200_OK, res.openSupplier(), charsetFor(contentType), contentType);
    }

    private static String mimeOrDefault (final String name)
    {
        final String mime = mimeForName(name);
        return (mime != null) ? mime : DEFAULT_TYPE;
    }

    private static Charset charsetFor (final String contentType)
    {
        return isTextType(contentType) ? platformCharset() : null;
    }

    public static HttpResponse2 ofFileNamed (final byte[] bytes, final String filename)
    {
        // determine content-type:
        final String extension = Files.getFileExtension(filename);
        final String contentType = mimeOrDefault(extension);

        return ofBytes(CODE_200_OK, bytes, charsetFor(contentType), contentType);
    }

    // Caching:

    private static final ConcurrentHashMap<Resource,Resource> responseCache = new StrictConcurrentHashMap<>();

    public static void clearCache()
    {
        responseCache.clear();
    }

    public static HttpResponse2 fromResource (final Resource res)
    {
        return fromResourceWith(res,(HttpRequest2)null);
    }

    public static HttpResponse2 fromResourceWith
    (
        final Resource res,
        final HttpRequest2 ref
    )
    {
        final ImmutableList<String> extras = (ref != null) ? ref.extras : null;

        return
        // do the cached check only if the ResourceHub is initialized:
        (ResourceHub.isInitialized() && res.isCached()) ? fromResourceFiltered(res,extras) :
        /* default: */                                    fromResourceOrCached (res,extras);
    }

    public static HttpResponse2 fromResourceFiltered (Resource res, final Collection<String> extras)
    {
        final String mime = mimeOf(res);

        // return the response:
        return fromResourceAt (res,extras,mime);
    }

    public static HttpResponse2 fromResourceAt
    (
        Resource res,
        final Collection<String> extras,
        final String mime
    )
    {
        assert(mime != null);

        final String etag = BuildInfo.getVersion();

        // unchanged if the version is among the extras:
        if ((extras != null) && extras.contains(etag)) return notModified().withQuotedHeader(etag);

        // retrieve cached Resource instance (if any):
        final Resource res2 = responseCache.get(res);
        if (res2 == null)
        {
            responseCache.put(res,res);
        }
        else { res = res2; }

        // prepare the file:
        res.prepare();

        // set 'last modified' time (if known):
        final Long modTime = res.getModifiedTime();
        if (modTime != null) res.setModifiedTime(modTime);

        // mark the Resource as persistent:
        res.setPersistent(true);

        // return the response:
        return fromResourceBytes(res,mime,etag);
    }

    private static HttpResponse2 fromResourceOrCached (final Resource res, final Collection<String> extras)
    {
        final String etag = BuildInfo.getVersion();

        // unchanged if the version is among the extras:
        if ((extras != null) && extras.contains(etag))
        return notModified().withQuotedHeader(etag);

        return fromResourceBytes (res,mimeOf(res),etag);
    }

    private static String mimeOf (final Resource res)
    {
        final String fname = res.getName();
        if (fname == null)
        {
            warn(strings[30]+res);
            return DEFAULT_TYPE;
        }
        final String contentType = mimeForName(fname);
        return
        // based on filename:
        (contentType != null) ? contentType :
        // fallback:
        /* default: */          DEFAULT_TYPE;
    }

    private static HttpResponse2 fromResourceBytes (final Resource res, final String contentType, final String etag)
    {
        final byte[] bytes;
        try { bytes = res.readBytes(); }
        catch (final IOException ex) { throw new java.io.UncheckedIOException(ex); }
        final HttpResponse2 spec =
            isTextType(contentType) ? ofBytes(CODE_200_OK,bytes,UTF8,contentType) :
        /* default: */                ofBytes(CODE_200_OK,bytes,null,contentType);
        return spec.withQuotedHeader(etag);
    }

    public static HttpResponse2 ofMessage (final String message)
    {
        return ofNumbered(message,0,"");
    }

    public static HttpResponse2 emptyWithHeader (final HttpStatus2 status, final String value)
    {
        return plainTextWithStatus(status,"").withHeaderValue(strings[36],value);
    }

    public static HttpResponse2 ofNumbered (final String message, final int supCode, final String buildDate)
    {
        return ofFormatted(CODE_200_OK,message,supCode,buildDate);
    }

    public static HttpResponse2 ofFormatted
    (
        final HttpStatus2 status, final String message,
        final int supCode, final String buildDate
    )
    {
        return plainTextWithStatus
        (
            status,
            strings[49]+supCode+strings[16]+message+
            strings[32]+buildDate+strings[27]
        );
    }

    /**
     * Returns a copy of this response, with its status and headers, whose body is the given text.
     */
    public HttpResponse2 withTextBody (final String text)
    {
        final Map<String,Set<String>> copied = headers;
        return ofBytesWithConsumer(
            statusCode,
            (text == null) ? null : text.getBytes(UTF8Alias),
            UTF8Alias,
            path,
            map -> map.putAll(copied));
    }

    public static HttpResponse2 notModified()
    {
        return ofBytes(CODE_304_NOT_MODIFIED,(byte[])null,(Charset)null,(String)null);
    }

    public static HttpResponse2 notModifiedFrom
    (
        final HttpResponse2 other
    )
    {
        return
        !ResourceHub.isInitialized() ? notModified() :
        ofBytesWithConsumer
        (
            CODE_304_NOT_MODIFIED,
            (byte[])null,(Charset)null,(String)null,
            opts -> {
                for (final String name : other.headers.keySet())
                {
                    // copy matching headers from the original response:
                    if (name.startsWith(strings[23]))
                    {
                        final Set<String> vals = other.headers.get(name);
                        final String origName = name.substring(HEADER_PREFIX.length());
                        opts.put(strings[6]+origName,vals);
                    }
                }
            }
        );
    }

    public static HttpResponse2 withNoCacheOf (final HttpResponse2 res)
    {
        return (res == null) ? res : res.withNoCacheHeaders();
    }

    public HttpResponse2 withNoCacheHeaders()
    {
        return this
            .withHeaderOverwrite(strings[25],BLANK,true)
            .withTimeHeader(System.currentTimeMillis(), true)
            .withFlagHeader(true)
            .withHeaderOverwrite(strings[21],strings[28],true)
            .withQuotedHeader(null,true)
        ;
    }

    /** Lets clients cache this response for the given number of seconds. */
    public HttpResponse2 cacheFor (final int seconds)
    {
        return withHeaderOverwrite("Cache-Control","max-age="+seconds,true);
    }

    private static void addCallerHeaders (final Map<String, Set<String>> map)
    {
        // debugging only:
        if (!ResourceHub.isInitialized()) return;

        final StackTraceElement[] trimmed = trimmedFrames(1);

        // skip the leading frames belonging to this class:
        int firstIndex = 0;
        for (int ndx=0; ndx<trimmed.length; ndx++)
        {
            if (!trimmed[ndx].toString().contains(HttpResponse2.class.getSimpleName())) break;
            firstIndex = ndx;
        }

        // stop before the trailing frames from the last marker frame on:
        int lastIndex = trimmed.length-1;
        for (int ndx=trimmed.length-1; ndx>=0; ndx--)
        {
            if (trimmed[ndx].toString().contains(strings[29])) break;
            lastIndex = ndx;
        }

        for (int ndx=firstIndex; ndx<=lastIndex; ndx++)
        {
            final String name = SizeAndTimeFormatter.getCurrent().formatWithPattern(strings[12],1+ndx);
            map.put(strings[4]+name, unmodifiableSet(singleton(trimmed[ndx].toString())));
        }
    }

    private static String cacheKeyPrefix;

    public static void setCacheKeyPrefix (final String value)
    {
        cacheKeyPrefix = value;
    }

    public static String getCacheKeyPrefix()
    {
        return cacheKeyPrefix;
    }

    private HttpResponse2
    (
        final HttpStatus2 statusCode, final BodySource body, final Charset charset,
        final String path, final Consumer<Map<String,Set<String>>> headerFiller
    )
    {
        // store response data:
        this.statusCode = statusCode;
        this.body = body;
        this.charset = charset;

        // initialize:
        this.path = path;
        this.readOnly = false;
        final Map<String,Set<String>> map = new LinkedHashMap<>();

        map.put(strings[14],unmodifiableSet(singleton(httpDate(System.currentTimeMillis()))));

        addCallerHeaders(map);

        if (headerFiller != null) headerFiller.accept(map);
        this.headers = unmodifiableMap(map);

        // warn about text bodies without a charset:
        if (body == null) return;
        if (body.isRepeatable() || path == null) return;
        if (!isTextType(path) || charset != null) return;
        warn(strings[3]+path);
    }

    /**
     * Constructs an updated copy of the specified instance.
     *
     * @param that              instance whose members are copied (by reference)
     * @param readOnly          false if this copy may be modified; true for read-only
     */
    private HttpResponse2
    (
            final HttpResponse2 that,

            final boolean readOnly
    )
    {
        this.statusCode = that.statusCode;
        this.body = that.body;
        this.charset = that.charset;
        this.path = that.path;
        this.headers = that.headers;
        this.readOnly = readOnly;
    }

    private HttpResponse2
    (
            final HttpResponse2 that,

            final Map<String,Set<String>> mutation,

            final HeaderMergeMode mode
    )
    {
        this.statusCode = that.statusCode;
        this.body = that.body;
        this.charset = that.charset;
        this.path = that.path;
        this.readOnly = that.readOnly;

        final Map<String,Set<String>> headers = new LinkedHashMap<>(that.headers);
        for (final String key :  mutation.keySet())
        {
            final Set<String> vals = mutation.get(key);
            if (vals == null) continue;

            if (vals.isEmpty()) continue;

            Set<String> cur = headers.get(key);
            cur = (cur == null) ? new LinkedHashSet<>() : new LinkedHashSet<>(cur);

            if (mode == DELETE_HEADER_LINES)
            {
                cur.removeAll(vals);
            }
            else if (isSpecialHeader(key))
            {
                cur.addAll(vals);
            }
            else
            {
                assert(cur.size() <= 1);
                assert(mutation.size() == 1);

                if (vals.contains(null))
                {
                    // a null value clears the header, and must be the only value:
                    if (vals.size() != 1) throw new IllegalStateException();
                    cur.clear();
                }
                else if (cur.isEmpty() || (mode == REPLACE_EXISTING))
                {
                    cur.clear();
                    cur.addAll(vals);
                }
                else
                {
                    throw new IllegalStateException(strings[2]+key);
                }
            }

            if (cur.isEmpty())
            headers.remove(key); else
            headers.put(key,unmodifiableSet(cur));
        }
        this.headers = unmodifiableMap(headers);
    }

    /**
     * Constructs an updated copy of the specified instance.
     *
     * @param that              instance whose members are copied (by reference)
     * @param body              replacement value
     */
    private HttpResponse2
    (
        final HttpResponse2 that,

        final BodySource body
    )
    {
        this.statusCode = that.statusCode;
        this.charset = that.charset;
        this.path = that.path;
        this.readOnly = that.readOnly;

        this.headers = that.headers;
        this.body = body;
    }

    private static final String[] strings;
    static
    {
        setCacheKeyPrefix(null);

        // decode the string table from two sources, each made of length-prefixed parts:
        final String[] decoded = new String[53];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char partLength = 4;
        int pos = -1;
        int key = 124;
        boolean lastSource = false;
        if (source.length() != 0) while (true)
        {
            pos++;
            final char[] chars = source.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do
            {
                final int mask;
                switch (j % 7)
                {
                    case 0: mask = 5; break;
                    case 1: mask = 66; break;
                    case 2: mask = 43; break;
                    case 3: mask = 118; break;
                    case 4: mask = 29; break;
                    case 5: mask = 120; break;
                    default: mask = 101; break;
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < sourceLength)
            {
                partLength = source.charAt(pos);
                continue;
            }
            if (lastSource) break;

            source = "";
            sourceLength = source.length();
            partLength = 33;
            pos = -1;
            key = 66;
            lastSource = true;
        }
        strings = decoded;

        NUMERIC_HEADER = strings[26];
        EXTRA_HEADER = strings[43];
        HEADER_PREFIX = strings[4];
        WRAPPED_VALUE_HEADER = strings[19];
        COOKIE_HEADER = strings[15];
    }
}
