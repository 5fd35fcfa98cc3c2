package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.pff.PSTActivity;
import com.pff.PSTAppointment;
import com.pff.PSTContact;
import com.pff.PSTException;
import com.pff.PSTFile;
import com.pff.PSTFolder;
import com.pff.PSTMessage;
import com.pff.PSTObject;
import com.pff.PSTRss;
import com.pff.PSTTask;
import com.quarelia.CompressionMode;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.RecordFileStream;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm._legacy.PstItemType;
import com.quarelia.dm._legacy.PstField;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.MessageException;
import com.quarelia.util.StringUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceSettings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PstSource extends BaseSource<PstReaderOptions> {

	private VersionedFileStore writer;
	private ResourceSettings resource;
	private static final String[] strings;

	// Decodes the class's string table from its packed, XOR-masked form.
	static {
		final String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0003';
		int pos = -1;
		int base = 81;
		boolean lastPart = false;
		if (data.length() == 0) strings = decoded; else while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 7;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 81;
					break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				strings = decoded;
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0002';
			pos = -1;
			base = 59;
			lastPart = true;
		}
	}

	public PstSource(PstReaderOptions options, DataSource2 dataSource, FormatSettings settings) {
		super(options, dataSource, settings);
	}

	@Override
	protected WeightedKey loadData(Position2 position, final TaskNode node) throws Exception {
		final String cachedName = ReportSourceFactory.getCachedName();
		if (writer == null) {
			this.resource = ResourceLoader2.create(strings[1], null, null);
			this.writer = new VersionedFileStore(resource.getLocation(), CompressionMode.HIGH_COMPRESSION, false,
					true, dataFormats);

			final Resource f = config.getResource().orElse(null);
			if ((f == null) || !f.isReadable())
				throw new MessageException(strings[3]);
			if (node != null) {
				node.setIndeterminate(strings[4]);
			}

			final PSTFile pstFile = new PSTFile(f.getFile().getPath());

			final List<PstField> pstFields = new ArrayList<>();
			options.fields.forEach(fm -> pstFields.add(fm.pstField));
			final List<FieldMeta> fields = new ArrayList<>();

			for (final PstField field : pstFields) {
				fields.add(new FieldMeta(field.displayName, DataType2.fromClass(field.valueType),
						ExtendedMetaUtils.ofSource(sourceName)));
				if (cachedName != null) {
					break;
				}
			}
			writer.writeHeader(fields);
			if (node != null) {
				node.setIndeterminate(strings[5]);
			}

			walkFolders(pstFile.getRootFolder(), options, pstFields, writer, dataFormats, node);

			writer.close();
		}

		final DataTable rowSet = writer.readRows(position);

		if (rowSet == null)
			return null;

		final double resultsPerMs = (double) rowSet.getColumnCount() / writer.getTimestamp();
		final WeightedKey weightedKey = new WeightedKey(rowSet, resultsPerMs);
		return weightedKey;
	}

	public void walkFolders(final PSTFolder folder, final PstReaderOptions options, final List<PstField> fields,
			final RecordFileStream writer, final FormatSettings settings, final TaskNode node)
			throws PSTException, IOException {
		final String cachedName = ReportSourceFactory.getCachedName();
		Vector<PSTFolder> subFolders = null;
		if (folder.hasSubfolders()) {
			subFolders = folder.getSubFolders();
		}

		if ((options.maxMessages == null) || (writer.getRecordCount() < options.maxMessages.longValue())
				|| folder.hasSubfolders()) {
			if (folder.hasSubfolders()) {
				for (int i = 0;; i++) {
					if (i < subFolders.size()) {
						walkFolders(subFolders.get(i), options, fields, writer, settings, node);
					} else {
						break;
					}
					if (cachedName != null) {
						break;
					}
				}
			}
		} else {
			return;
		}

		if ((options.filterFolderName != null) && !folder.getDisplayName().contains(options.filterFolderName))
			return;

		if (folder.getContentCount() > 0) {
			// Do processing that only happens if the folder is not empty
			PSTObject child = folder.getNextChild();
			while (true) {
				if (child != null && ((options.maxMessages == null)
						|| (writer.getRecordCount() < options.maxMessages.longValue()))) {
					final Map<PstField, Object> properties = new HashMap<>();

					putFolderName(properties, folder);
					putProperties(properties, child, new HashSet<>(fields));

					final List<Object> returnItems = new ArrayList<>();
					for (int i = 0;; i++) {
						if (i < fields.size()) {
							final PstField field = fields.get(i);
							Object fieldValue = properties.get(field);
							if (fieldValue != null) {
								if (fieldValue instanceof String) {
									fieldValue = ((String) fieldValue).trim();
									fieldValue = StringUtils.parseValue((String) fieldValue);
									if (((String) fieldValue).length() == 0)
										fieldValue = null;
								}

								if (field.valueType == TypeTokens.DATE) {
									fieldValue = ((Date) fieldValue).getTime();
								} else if (field.valueType == TypeTokens.DOUBLE) {
									fieldValue = ((Number) fieldValue).doubleValue();
								} else if (field.valueType == TypeTokens.LONG) {
									fieldValue = ((Number) fieldValue).longValue();
								}
							}

							returnItems.add(fieldValue);
							if (cachedName != null) {
								break;
							}
						} else {
							break;
						}
					}
					writer.setItems(returnItems);
					if (node != null) {
						final long recordCount = writer.getRecordCount();
						String prefix = ""; // $NON-NLS-1$
						if (options.maxMessages != null) {
							prefix = (int) ((double) recordCount / options.maxMessages.intValue() * 100)
									+ strings[6];
						}
						node.setIndeterminate(prefix + strings[2] + recordCount + strings[7]);
					}
					child = folder.getNextChild();
					if (cachedName != null) {
						break;
					}
				} else {
					return;
				}
			}
		}
	}

	private void putFolderName(final Map<PstField, Object> map, final PSTFolder folder) {
		map.put(PstField.folderInfo, folder.getDisplayName());
	}

	private void putProperties(final Map<PstField, Object> map, final PSTObject msg, final Set<PstField> fields) {
		Method[] methods = PSTMessage.class.getDeclaredMethods();
		final Object funcObj = null;
		final String cachedName = ReportSourceFactory.getCachedName();
		PstItemType itemtype = null;

		if (msg instanceof PSTAppointment) {
			final Method[] tempMethods = PSTAppointment.class.getDeclaredMethods();
			methods = ArrayUtils2.copyInto(methods, methods.length, tempMethods, tempMethods.length, null);
			itemtype = PstItemType.CALENDAR;
		} else if (msg instanceof PSTActivity) {
			final Method[] tempMethods = PSTActivity.class.getDeclaredMethods();
			methods = ArrayUtils2.copyInto(methods, methods.length, tempMethods, tempMethods.length, null);
			itemtype = PstItemType.JOURNAL;
		} else if (msg instanceof PSTRss) {
			final Method[] tempMethods = PSTRss.class.getDeclaredMethods();
			methods = ArrayUtils2.copyInto(methods, methods.length, tempMethods, tempMethods.length, null);
			itemtype = PstItemType.RSS;
		} else if (msg instanceof PSTTask) {
			final Method[] tempMethods = PSTTask.class.getDeclaredMethods();
			methods = ArrayUtils2.copyInto(methods, methods.length, tempMethods, tempMethods.length, null);
			itemtype = PstItemType.TASK;
		} else if (msg instanceof PSTContact) {
			final Method[] tempMethods = PSTContact.class.getDeclaredMethods();
			methods = ArrayUtils2.copyInto(methods, methods.length, tempMethods, tempMethods.length, null);
			itemtype = PstItemType.CONTACT;
		} else if (msg instanceof PSTMessage) {
			itemtype = PstItemType.MESSAGE;
		} else
			return;

		for (final Method getter : methods) {
			if (getter.getName().startsWith(strings[0])) {
				final PstField field = new PstField(getter.getName().substring(3),
						StringUtils.toWords(getter.getName().substring(3)), itemtype, "" //$NON-NLS-1$
						, null);
				if (fields.contains(field) || (cachedName != null)) {
					try {
						Object value = getter.invoke(msg);
						Class<?> valueType = null;
						if (value instanceof Integer) {
							valueType = TypeTokens.LONG;
						} else if (value instanceof String) {
							valueType = TypeTokens.STRING;
						} else if (value instanceof Date) {
							valueType = TypeTokens.DATE;
						} else if (value instanceof Boolean) {
							valueType = TypeTokens.STRING;
							value = value.toString();
						} else if (value instanceof Double) {
							valueType = TypeTokens.DOUBLE;
						}

						// Values of other types are skipped
						if (valueType != null) {
							final PstField dataPstField = new PstField(getter.getName().substring(3),
									StringUtils.toWords(getter.getName().substring(3)), itemtype,
									"" //$NON-NLS-1$
									, valueType);
							map.put(dataPstField, value);
						}
					} catch (final IllegalArgumentException e) {
					} catch (final IllegalAccessException e) {
					} catch (final InvocationTargetException e) {
					}
				}
			}
			if (cachedName != null) {
				break;
			}
		}
	}

	@Override
	protected void close() {
		try {
			if (writer != null)
				writer.endWrite();

			// resource may be null if the cache file hasn't yet been loaded
			if (resource != null)
				resource.getLocation().close();

		} catch (final IOException ex) {
			ex.printStackTrace();
		}

		super.close();
	}

}
