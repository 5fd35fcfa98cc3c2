/*
 * Reads delimited input from a seekable stream through CsvInput and resolves each source reference
 * with the static DefaultTokenizerFactory.createTokenizer; the factory passed in is kept as owner.
 */
package com.quarelia.datamodel;

import com.quarelia.util.SeekableInputStream2;

import java.io.FileNotFoundException;

class FileBackedLoader extends CsvInput {
    final DefaultTokenizerFactory owner;
    FileBackedLoader(DefaultTokenizerFactory factory, DelimitedReaderOptions options, SeekableInputStream2 fileAccessor) throws FileNotFoundException {
        super(options, fileAccessor);
        this.owner = factory;
    }
    @Override
    protected Tokenizer resolveSource(SourceReference source) {
        return DefaultTokenizerFactory.createTokenizer(source);
    }
}
