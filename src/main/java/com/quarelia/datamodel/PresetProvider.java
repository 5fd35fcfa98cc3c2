/*
 * A singleton REST endpoint for the block workflow that previews a file source. When the request
 * carries file source options, it opens the configured location, asks the JSON or XML record
 * reader for the first 8 records, and also reads a raw text sample capped at 1 MiB. Either step's
 * OperationException ends up as the response's error text, and the other step still runs. The
 * summary, description, path prefix and error messages come from lookupStrings, which the static
 * initializer fills before it creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.dm.json.JsonRecordsSource;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class PresetProvider extends RestEndpoint<FileReaderMappingInfoRequest, FileReaderMappingInfoResponse> {

	/**
	 * Assigned at the end of the static block, after lookupStrings, so the instance never sees an
	 * unset string table.
	 */
	public static final PresetProvider INSTANCE;

	@Override
	public WorkflowType getResource() {
		return WorkflowType.BLOCK;
	}

	@Override
	public String getSummary() {
		return lookupStrings[0];
	}

	@Override
	public String getDescription() {
		final StringBuilder sb = new StringBuilder();
		sb.append(lookupStrings[2]);
		return sb.toString();
	}

	@Override
	public String getPathPrefix() {
		return lookupStrings[3];
	}

	@Override
	public Class<FileReaderMappingInfoRequest> getRequestType() {
		return FileReaderMappingInfoRequest.class;
	}

	@Override
	public Class<FileReaderMappingInfoResponse> getResponseType() {
		return FileReaderMappingInfoResponse.class;
	}

	@Override
	protected FileReaderMappingInfoResponse execute(final RequestContext2 visitor, final FileReaderMappingInfoRequest request) throws Exception {
		final FileReaderMappingInfoResponse response = new FileReaderMappingInfoResponse();

		// Any other bean type returns an empty response with no presets, sample or error.
		if (request.bean instanceof FileSourceOptions) {
			final FileSourceOptions source = (FileSourceOptions) request.bean;

			{
				try {
					// getPresets opens the location, passing the archive options through, and
					// hands the stream to parsePresets.
					final List<? extends ReflectiveBean> presets = getPresets(source.locationOptions, source.readerOptions, source.archiveOptions, visitor.blockEntry);
					// A null list is turned into an empty list, so a successful call always leaves
					// presets set.
					response.presets = presets != null ? new ArrayList<Object>(presets) : new ArrayList<Object>();
				}
				catch (final OperationException e) {
					// Presets stay unassigned here, but the sample block below still runs.
					response.error = e.getMessage();
				}
			}

			{
				try {
					// 1024 * 1024 = 1,048,576 bytes is the largest raw sample returned.
					final int maxBytes = 1024 * 1024;
					response.fileContentSampleAsRawText = FileSourceUtils.readRawSample(source, visitor.blockEntry, maxBytes);
				}
				catch (final OperationException e) {
					// Both blocks write the same field, so a sample failure replaces an earlier
					// preset error message.
					response.error = e.getMessage();
				}
			}

		}

		return response;
	}

	@Override
	public JsonBinder getVisibility() {
		return JsonBinder.compact;
	}

	/**
	 * Five entries, used by index: 0 summary, 1 XML read error, 2 description, 3 path prefix, 4
	 * message key for the JSON read error.
	 */
	private static final String[] lookupStrings;
	static {
		// The strings are packed as length-prefixed segments in two blocks, each block XOR-decoded with its own key.
		final String[] values = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = 'B';
		int position = -1;
		int blockKey = 81;
		boolean lastBlock = false;
		// The loop runs only when the packed text is non-empty, and each pass produces one string.
		if (packed.length() > 0) while (true) {
			// Starting at -1, this step lands on the first segment; on later passes it skips the
			// length char that was read at the end of the previous segment.
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				// The mask cycles with period 7 over a segment's chars and is combined with the
				// block key, for example 81 ^ 62 = 111 for the first char of a first-block
				// segment.
				switch (i % 7) {
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 48;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 47;
						break;
					default:
						mask = 39;
						break;
				}
				chars[i] = (char) (chars[i] ^ (blockKey ^ mask));
				i++;
			} while (i < chars.length);
			values[count++] = new String(chars).intern();
			// The char right after a segment gives the next segment's length; reaching the end of
			// the block instead falls through to the block switch.
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switches to the second block with its own key, its own first length and a position
			// reset to -1.
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0019';
			position = -1;
			blockKey = 28;
		}
		lookupStrings = values;
		INSTANCE = new PresetProvider();
	}

	private PresetProvider() {
		super();
	}

	private List<? extends ReflectiveBean> getPresets(final FileLocationOptions2 location, final FileReaderOptions options, final ArchiveOptions archiveOptions, final BlockEntry entry) throws Exception {
		// The location itself is passed as the header bean, so the header flag given to the record
		// reader is true here, and the coordinate is empty.
		return FileSourceUtils.readLocation(location, archiveOptions, entry, in -> parsePresets(in, options, location, ""));
	}

	/**
	 * A null beanForHeaders makes the reader's header flag false.
	 */
	public List<? extends ReflectiveBean> parsePresets(final InputStream in, final FileReaderOptions options, final ReflectiveBean beanForHeaders, final String coord) throws Exception {
		if (options instanceof JsonReaderOptions) {
			try {
				return JsonRecordsSource.open(in, beanForHeaders != null, beanForHeaders).read(8);
			} catch (final IOException e) {
				// The JSON failure text is resolved through Messages, while the XML failure below
				// uses the stored string directly.
				throw new OperationException(Messages.get(lookupStrings[4]), e);
			}
		} else if (options instanceof XmlReaderOptions) {
			try {
				return RecordsSource.open(in, beanForHeaders != null, beanForHeaders).read(8);
			} catch (IOException | XMLStreamException e) {
				throw new OperationException(lookupStrings[1], e);
			}
		}
		// Reader options that are neither JSON nor XML yield an empty list rather than an error.
		return new ArrayList<>();
	}

}
