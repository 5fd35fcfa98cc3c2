package com.quarelia.datamodel;

import com.quarelia.util.OperationException;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the records of delimited text from a seekable stream for a {@link ResultLoader}: each call hands
 * the records from the given position on to the record reader, split by a {@link Tokenizer} with the
 * options' separator and quote, until the reader wants no more. It answers the position after the last
 * record read, or null at the end of the text. Positions count the characters from the start of the text.
 */
public class CsvInput implements PositionResolver<Long> {

	private final DelimitedReaderOptions options;
	private final SeekableInputStream2 input;
	private PushbackReader reader;
	private long offset;

	public CsvInput(DelimitedReaderOptions options, SeekableInputStream2 input) {
		this.options = options;
		this.input = input;
	}

	@Override
	public Long resolve(Long position, RecordReader records) throws IOException, OperationException {
		final long start = position == null ? 0 : position;
		if (reader == null || start != offset) {
			open(start);
		}
		final Tokenizer tokenizer = resolveSource(new SourceReference(records, toChar(options.cellSeparatorCharacter), toChar(options.cellQuoteCharacter)));
		char previous = '\0';
		int current = read();
		while (current >= 0) {
			final int next = read();
			if (!tokenizer.feed(previous, (char) current, next < 0 ? '\0' : (char) next)) {
				if (next < 0) {
					return null;
				}
				reader.unread(next);
				offset--;
				return offset;
			}
			previous = (char) current;
			current = next;
		}
		tokenizer.finish();
		return null;
	}

	/** The tokenizer that splits the text for the given source (FileBackedLoader has its factory make it). */
	protected Tokenizer resolveSource(SourceReference source) {
		return DefaultTokenizerFactory.createTokenizer(source);
	}

	private void open(long start) throws IOException {
		input.seek(0);
		final Charset charset = options.encoding == null ? StandardCharsets.UTF_8 : Charset.forName(options.encoding);
		reader = new PushbackReader(new InputStreamReader(input, charset), 1);
		offset = 0;
		while (offset < start && read() >= 0) {
			// skip to the start position
		}
	}

	private int read() throws IOException {
		final int c = reader.read();
		if (c >= 0) {
			offset++;
		}
		return c;
	}

	private static char toChar(String text) {
		return text == null || text.isEmpty() ? '\0' : "\\t".equals(text) ? '\t' : text.charAt(0);
	}
}
