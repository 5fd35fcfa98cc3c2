/*
 * Turns text input into a table spec. The stream is decoded with the charset named in the options,
 * HTML markup is optionally removed, and the result is handed to WebPageSource to build the table.
 * The spec is named with the remote source's default name.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import com.quarelia.bean.Bean;

public class TextDataReader extends AbstractDataReader2<TextReaderOptions> {
    public static final TextDataReader INSTANCE = new TextDataReader();
    
    private TextDataReader() {}

    @Override
    public TableSpec parse(TextReaderOptions options, InputStream stream, FormatSettings formats, Cache2 cache, String name) throws Exception {
        int[] values = IntArrayHolder.get();
        // Read the input stream
        Charset charset = Charset.forName(options.encoding);
        // Charset.forName throws for an unknown or unsupported encoding name before any input is
        // read.
        InputStreamReader reader = new InputStreamReader(stream, charset);
        char[] buffer = new char[1000];
        // Only this single read call fills the buffer, and the whole 1000-character buffer becomes
        // the text, including any slots left unfilled.
        reader.read(buffer);
        String text = new String(buffer);

        // Remove HTML tags if required
        if (options.removeHTMLTags) {
            text = WebPageSource.stripHtml(text);
        }
        DataTable result = WebPageSource.buildTable(text, name);
        TableSpec spec = new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), result, cache);
        if (values == null) {
            Bean.apply(new String[4]);
        }
        return spec;
    }
}
