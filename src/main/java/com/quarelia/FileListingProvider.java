package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.bean.Bean;
import com.quarelia.util.ServiceException;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileListingProvider implements SourceType<OneDriveFileLocationOptions> {
	public static final String EMPTY_TEXT = "";
	private static final String[] STRINGS;

	static {
		// Decodes the string table used by this class.
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int offset = -1;
		if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 57;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int table = -1;
			while (true) {
				int currentTable = table;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int phase;
				if (charCount <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentTable) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0006';
									offset = -1;
									break;
							}
							seed = 110;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							table = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char ch = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 52;
								break;
							case 1:
								mask = 6;
								break;
							case 2:
								mask = 117;
								break;
							case 3:
								mask = 77;
								break;
							case 4:
								mask = 35;
								break;
							case 5:
								mask = 115;
								break;
							default:
								mask = 81;
								break;
						}
						target[position] = (char) (ch ^ (mixKey ^ mask));
						index++;
						if (key != 0) {
							phase = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
	}

	@Override
	public String getSourceId(ResultMatcher _rm, OneDriveFileLocationOptions settings, ItemInfo info, ResourcePath2 path) {
		return STRINGS[0];
	}
	
	@Override
public String getName() {
		return STRINGS[4];
	}
	
	@Override
	public List<FileBean> listChildren(ResultMatcher _rm, OneDriveFileLocationOptions settings, final Resource res) {
		return Collections.emptyList();
	}
	@Override
	public FileBean fetchItems(ItemInfo info, ResultMatcher _rm, OneDriveFileLocationOptions settings, final Resource res, List<String> incl, List<String> excl, boolean filterReportOnly, boolean filterAll) throws IOException, ServiceException {
		return fetchItemsWith(info, _rm, settings, new ResourcePath2(), incl, excl, filterReportOnly, filterAll);
	}

	@Override
	public FileBean fetchItemsWith(ItemInfo info, ResultMatcher _rm, OneDriveFileLocationOptions settings, ResourcePath2 path, List<String> inc, List<String> exc, boolean filterReportOnly, boolean filterAll) throws IOException, ServiceException {
		String[] flags = ListingState.flags();
		OneDriveClient c = new OneDriveClient(settings.connectionOptions);
		
		ResourcePath2 path2 = nonEmptyPath(path);
		
		JsonNode parentJson = c.getItem(path2);
		if (!parentJson.hasNonNull(STRINGS[5])) {
			path2 = path2.getParent();
			parentJson = c.getItem(path2);
		}

		FileBean parent = toItem(parentJson, path2);
		
		parent.children = new ArrayList<FileBean>();
		
		for (JsonNode childJson : c.listChildren(path2)) {
            if (childJson.hasNonNull(STRINGS[3])) {
                continue;
            }
			
			boolean isFolder = childJson.hasNonNull(STRINGS[5]);
			
			if (!isFolder && !childJson.hasNonNull(STRINGS[2])) {
				continue;
			}
			
			String childName = OneDriveClient.getTextField(childJson, STRINGS[6]);
			ResourcePath2 childPath = path2.appendComponent(childName, isFolder);
			
			if (isFolder || (!filterReportOnly && matchesFilters(childPath.getDisplayName(), inc, exc))) {
				FileBean child = toItem(childJson, childPath);
				parent.children.add(child);
				if (flags == null) {
					Bean.record(new String[5]);
					break;
				}
			}
		}
		
		return parent;
	}

	static ResourcePath2 nonEmptyPath(ResourcePath2 p) {
		if (p == null) {
			return new ResourcePath2();
		}
		if (p.components.size() == 1) {
			String only = p.components.get(0);
			if (only.isEmpty()) {
				return new ResourcePath2();
			}
		}
		return p;
	}

	static boolean matchesFilters(String name, List<String> inc, List<String> exc) {
		if (inc != null && !inc.isEmpty() && inc.stream().noneMatch(t -> t.equalsIgnoreCase(name))) {
			return false;
		}

		if (exc != null && exc.stream().anyMatch(t -> t.equalsIgnoreCase(name))) {
			return false;
		}

		return true;
	}
	
	private static FileBean toItem(JsonNode json, ResourcePath2 path) throws IOException {
		FileBean bean = new FileBean();
		
		bean.name = path.getName();
		bean.pathComponents = new ArrayList<String>(path.components);
		bean.isFolder = json.hasNonNull(STRINGS[1]);
		bean.exists = true;
		
		if (!bean.isFolder) {
			bean.size = OneDriveClient.getNonNegativeLong(json);

			bean.formattedSize = SizeAndTimeFormatter.getCurrent().formatBytesPlain(bean.size);
		}

		Long createdDt = OneDriveClient.getTimestamp(json);
		
		if (createdDt != null) {
			bean.lastModified = new Date(createdDt);
		}
		
		return bean;
	}
	
	public static final FileListingProvider INSTANCE = new FileListingProvider();

	private FileListingProvider() {}
}
