/*
 * Builds each import result by handing the call to a reader that is created on first use and then
 * kept for the life of the instance. read asks getModel for that reader. getModel looks up the
 * data info for the current options, chooses a format from its resource and creates the reader
 * over that resource. release closes the reader if one was created.
 */
package com.quarelia.datamodel;

import com.quarelia.FileExtensions;
import com.quarelia.ResourceDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.DataInfo;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Importer whose result is built by a lazily loaded model.
 * 
 * @param <OPTIONS> the options type
 */
public class ModelImporter<OPTIONS extends ImporterOptions> extends AbstractReader<OPTIONS> {
	/**
	 * Stays null until getModel first succeeds; release checks it before closing.
	 */
	protected DataLoaderBase model = null; // loaded on first use

	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = ' ';
		int position = -1;
		if (dataLength > 0) while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + chunkLength));
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 34;
				break;
			case 3:
				mask = 68;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 125;
				break;
			default:
				mask = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ (94 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public ModelImporter(ExecutionContext2<OPTIONS> settings) {
		super(settings);
	}

	@Override
	protected ImportResult read(String fileKey, Position2 context, TaskNode taskProgressMonitor)
			throws Exception {
		// the result is built by the model
		WeightedKey result = getModel().read(context, taskProgressMonitor);
		// A null key from the reader is passed on as a null result rather than wrapped in an
		// ImportResult.
		if (result == null) {
			return null;
		} else {
			return new ImportResult(result.key, result.weight, null);
		}
	}

	private DataLoaderBase getModel() throws IOException, ProcessingException {
		Bean[] nOpts = NamedOptionsMapper.getBeanPool();
		// Only the first call builds the reader; later calls reuse it without repeating the
		// lookup, even if the options have changed since.
		if (model == null) {
			DataInfo info = ((DataRegistry)sourceContext.getItemSource()).lookup(sourceContext.getOptions2());
			if (info == null)
				throw new IOException(STRINGS[0]);
			Resource modelResource = info.info;
			if (modelResource == null)
				throw new IOException(STRINGS[1]);

			DataFormat modelFormat;
			// The format is resolved from the file when the resource fails the extension match or
			// a bean pool exists; only a matching resource with no pool gets the default format.
			if (!FileExtensions.INSTANCE.matchesResource(modelResource) || nOpts != null) {
				modelFormat = ProviderRegistry3.fromFile(modelResource);
			} else {
				modelFormat = IsdFormats.DEFAULT_FORMAT;
			}

			model = modelFormat.createReader(modelFormat.defaultOptions(), new ResourceDataSource(modelResource, info.code),
					sourceContext.getClock());
		}
		return model;
	}
	
	@Override
	public void release() {
		// Does nothing if no read ever created the reader.
		if (model != null) {
			model.close();
		}
	}
}
