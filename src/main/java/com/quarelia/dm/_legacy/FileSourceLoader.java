package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.ChangeSet;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.DataTableBuilder;
import com.quarelia.MultiSourceTransform;
import com.quarelia.ResolverRegistry;
import com.quarelia.FeedValuesAction;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Errors;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;

/*
 * Transforms data/items from provided list of file strings e.g. filenames or urls
 */
public class FileSourceLoader extends FeedValuesAction {

	private final static String sourceFieldName;

	public FileDataSource fileSource;

	private final static String[] strings;

	// decode the string table: length-prefixed chunks, first block with key 18, second with key 118
	static {
		final String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u000f';
		int index = -1;
		int key = 18;
		boolean secondBlock = false;
		if (packed.length() > 0) while (true) {
			index++;
			decoded[count++] = decode(packed.substring(index, index + chunkLength), key);
			if ((index += chunkLength) < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0007';
			index = -1;
			key = 118;
			secondBlock = true;
		}
		strings = decoded;
		sourceFieldName = Messages.get(FileSourceLoader.strings[1]);
	}

	private static String decode(final String chunk, final int key) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 50;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public FileSourceLoader() {}

	@Override
	public ChangeSet createView(final TaskNode task, final Component parent, final String[] locations, final FormatSettings formatOptions) throws Exception {

		final boolean oldEnforceNoStall = ErrorMode.isEnforced();

		// create child tasks for progress reporting
		final TaskNode[] childTasks = new TaskNode[locations.length];
		if (task != null) {
			for (int i = 0; i < locations.length; i++) {
				childTasks[i] = task.addChild(locations[i]);
				if (!oldEnforceNoStall) {
					break;
				}
			}
		}

		// load data
		final MultiSourceTransform multiSourceTransform = new MultiSourceTransform();
		multiSourceTransform.createSourceField = true;
		multiSourceTransform.sourceFieldName = sourceFieldName;
		final DataTableBuilder dataTable = new DataTableBuilder(multiSourceTransform, formatOptions);
		for (int i = 0; i < locations.length; i ++) {
			Errors.enforceNoStall();

			// which file?
			final String fileName = locations[i];
			final TaskNode childTask = childTasks[i];

			// start
			if (childTask != null) {
				childTask.start();
			}

			// Load resource
			Resource r = ResourceLoader2.findWithoutException(fileName);
			if (r == null) {
				MessageDialogs.showMessage(parent, Messages.get(strings[2]),
						Messages.format(strings[4], new Object[]{fileName}));
				if (oldEnforceNoStall) {
					continue;
				}
			}

			// get a data source from this resource
			FieldValue source;
			if (fileSource != null) {
				source = (FileDataSource) fileSource.copy();
				((FileDataSource)source).setResource(r);
				if (!oldEnforceNoStall) {
					source = ResolverRegistry.resolveLocation(r);
				}
			} else {
				source = ResolverRegistry.resolveLocation(r);
			}

			// try to open the data source
			Errors.enforceNoStall();
			try {
				dataTable.addSource(fileName, source.getDataType().getFactory().load(source, childTask, parent, formatOptions).source);
			} catch (final WrappedException ex) {
				throw ex;
			} catch (final Exception ex) {
				final ErrorInfo errorInfo = ErrorInfo.from(ex);
				if (errorInfo == null) {
					ErrorReporter2.report((Object) (strings[5] + fileName), (Throwable) ex);
					if (oldEnforceNoStall) {
						Errors.enforceNoStall();
						continue;
					}
				}
				String text = Messages.format(strings[3], new Object[]{fileName}) + strings[7];
				text += errorInfo.getText();
				MessageDialogs.showMessage(parent, Messages.get(strings[6]), text);
			}
			Errors.enforceNoStall();
			if (!oldEnforceNoStall) {
				break;
			}
		}

		// done
		final ChangeSet ret = dataTable.buildView(parent, true);

		if (Bean.getRegistryInstance() == null) {
			ErrorMode.setEnforced(!oldEnforceNoStall);
		}

		return ret;

	}

	@Override
	public String getRightFieldName() {
		return sourceFieldName;
	}

	@Override
	public String getTitle() {
		return Messages.get(strings[0]);
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		final FileSourceLoader other = (FileSourceLoader) obj;
		if (fileSource == other.fileSource) {
			return true;
		}
		if (fileSource == null || other.fileSource == null) {
			return false;
		}
		if (fileSource.getClass() != other.fileSource.getClass()) {
			return false;
		}
		return BeanUtils3.equalsNested(fileSource, other.fileSource, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		final FileSourceLoader other = (FileSourceLoader) obj;
		if (fileSource == other.fileSource) {
			return true;
		}
		if (fileSource == null || other.fileSource == null) {
			return false;
		}
		if (fileSource.getClass() != other.fileSource.getClass()) {
			return false;
		}
		return fileSource.equalsBean(other.fileSource);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return super.hashCode() * 31 + (fileSource == null ? 0 : fileSource.hashCode());
	}

	public FileSourceLoader(final FileSourceLoader copyFrom, final CopyMarker marker) {
		super(copyFrom, null);
		fileSource = (FileDataSource) (copyFrom.fileSource == null ? null : copyFrom.fileSource.copyBean());
	}

	@MethodAnnotation
	protected void copyFrom(final FileSourceLoader copyFrom) {
		super.copyFrom(copyFrom);
		fileSource = (FileDataSource) (copyFrom.fileSource == null ? null : copyFrom.fileSource.copyBean());
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new FileSourceLoader(this, null);
	}
	
}
