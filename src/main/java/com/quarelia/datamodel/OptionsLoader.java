/*
 * Loads reader options for a text-parsing block from an optional configuration source and forwards
 * work to a delegate PresetUpdate. prepare must run before apply. It reads the content, builds
 * fallback options carrying an error message when reading fails, drops the delegate when there is
 * no content, and builds a new delegate from the text when the autoRefresh flag was set. accepts,
 * apply and setRunning then act on the options and delegate that prepare left behind. Both fields
 * are volatile, so writes made by prepare are visible to other threads that call these methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ReadException;
import com.quarelia.util.StringUtil;

import java.util.Optional;

public class OptionsLoader implements PresetUpdate {

    private final ParseTextOptions reader;
    private final WorkflowBlockSource config;
    private final boolean readOnly;
    private volatile PresetUpdate delegate;
    private volatile FileReaderOptions options;

    /**
     * autoRefresh is stored as readOnly. The assert checks that the config is optional only when
     * assertions are enabled.
     */
    public OptionsLoader(ParseTextOptions reader, WorkflowBlockSource config, boolean autoRefresh, PresetUpdate delegate) {
        this.reader = reader;
        this.readOnly = autoRefresh;
        this.config = config;
        this.delegate = delegate;

        this.options = null;
        assert config.isOptional();
    }

    @Override
    public boolean accepts(BlockOptions options) {
        // Only the exact reader this loader was built for, by equals, can match.
        if (!reader.equals(options)) {
            return false;
        }
        // Once prepare has stored options, the block is accepted whatever the delegate would say.
        if (this.options != null) {
            return true;
        }
        if (delegate != null) {
            return delegate.accepts(options);
        }
        return false;
    }

    @Override
    public void prepare() {
        // The status code is read before the content and used later to decide on reporting and on
        // keeping the delegate.
        final int code = WorkflowBlockSource.getStatusCode();
        final String text;
        try {
            text = config.getContent();
        } catch (ReadException e) {
            // Copies the reader's own options when present and falls back to a new
            // JsonReaderOptions when readerOptions is null.
            FileReaderOptions opt = (FileReaderOptions) Optional.ofNullable(reader.readerOptions).map(o -> o.copy()).orElse(new JsonReaderOptions());
            if (opt instanceof JsonReaderOptions || opt instanceof XmlReaderOptions){
                // The read error text is wrapped between strings[0] and strings[2] and stored as
                // the preset error message on JSON or XML options.
                String message = strings[0] + e.getMessage() + strings[2];
                if( opt instanceof JsonReaderOptions){
                    ((JsonReaderOptions)opt).presetOptions.presetErrMsg= message;
                }
                if( opt instanceof XmlReaderOptions){
                    ((XmlReaderOptions)opt).presetOptions.presetErrMsg= message;
                }
                // For JSON or XML options the class is reported only on a non-zero status code;
                // for any other type it is always reported.
                if (code != 0) {
                    ErrorReporter2.report((Object) (strings[1] + opt.getClass()));
                }
            }else{
                ErrorReporter2.report((Object) (strings[1] + opt.getClass()));
            }

            // Returns here, so the delegate is not prepared in this call.
            this.options= opt;
            return;
        }
        if (text == null) {
            // No content drops the delegate but leaves any stored options in place.
            this.delegate = null;
            return;
        }
        // The stored options and delegate are replaced only in this mode. The old delegate is
        // switched to running first.
        if (readOnly) {
            if (delegate != null) {
                delegate.setRunning(true);
            }
            this.options = parseOptions(text);
            if (this.options != null) {
                // A new delegate is built only when the text yielded options, and optionsOf is
                // passed as the accessor for block options.
                this.delegate = this.options.createReader().createUpdate(null, null, reader, options, config, OptionsLoader::optionsOf);
            }
        }
        // Prepares either the new or the old delegate. A non-zero status code then drops it, so
        // later apply and setRunning skip it.
        if (delegate != null) {
            delegate.prepare();
            if (code != 0) {
                this.delegate = null;
            }
        }
    }


    /**
     * Blank text gives null. Otherwise the prefix checks run in order on the stripped text and the
     * first match picks the options type; with no match the result is null.
     */
    private FileReaderOptions parseOptions(String text) {
        if(StringUtil.isBlank(text)){
            return null;
        }
        final String strippedText = text.strip();
        if(strippedText.startsWith("")){
            return new JsonReaderOptions();
        }
        if(strippedText.startsWith("")){
            return new JsonReaderOptions();
        }
        if(strippedText.startsWith("")){
            return new XmlReaderOptions();
        }
        return null;
    }

    @Override
    public void apply(BlockOptions options) {
        // Any block that is not ParseTextOptions throws ClassCastException here.
        final ParseTextOptions reader = (ParseTextOptions) options;
        // Stored options are set on the reader before the delegate applies, so the delegate sees
        // them.
        if (this.options != null) {
            reader.readerOptions = this.options;
        }
        if (delegate != null) {
            delegate.apply(options);
        }
    }

    @Override
    public void setRunning(boolean enabled) {
        if (delegate != null) {
            delegate.setRunning(enabled);
        }
    }

    /**
     * Used as the accessor handed to new delegates; it returns null for other block types.
     */
    static FileReaderOptions optionsOf(BlockOptions options) {
        if (!(options instanceof ParseTextOptions)) {
            return null;
        }
        return ((ParseTextOptions) options).readerOptions;
    }

    /**
     * Index 0 and index 2 wrap read errors; index 1 prefixes the reported options class.
     */
    private static final String[] strings;
    // XOR-packed parts; every part after the first is preceded by its length
    static {
        final String packed = "";
        final String[] decoded = new String[3];
        int count = 0;
        // The first part has a fixed length of 28. Each later part's length is taken from the char
        // just before it.
        int partLength = 28;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            var chars = packed.substring(offset, offset + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (chars[i] ^ (66 ^ (i % 7 == 0 ? 97 : (i % 7 == 1 ? 97 : (i % 7 == 2 ? 64 : (i % 7 == 3 ? 50 : (i % 7 == 4 ? 112 : (i % 7 == 5 ? 87 : 102))))))));
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packed.length())
                break;
            partLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
