package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.RowParser;
import com.quarelia.FileDataSource;
import com.quarelia.SourceFingerprint;
import com.quarelia.bean.BeanHelper;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class SelectionBuilder
implements Node3 {

	private static final String[] strings;

	@Override
	public ContextBinding load(FieldValue inputs, TaskNode task,
			Component owner, FormatSettings options) throws Exception {
		String marker = LegacySupport.getMarker();
		
		// progress subtasks
		if (task!=null) task.startChild(Messages.get(strings[2]), 0.2f);
		TaskNode loadProgress = task!=null ? task.addChild(Messages.get(strings[3]), 0.6f) : null;
		TaskNode linkProgress = task!=null ? task.addChild(Messages.get(strings[0]), 0.2f) : null;
		
		if (inputs instanceof FileDataSource == false)
			throw new IllegalArgumentException();
		
		FileDataSource textFile = (FileDataSource)inputs;
		SourceFingerprint sourceSettings = new SourceFingerprint(textFile);
		
		// extract config tree from source file
		if (loadProgress!=null) loadProgress.start();
		List<ConfigSection> config = ConfigTreeParser.load(loadProgress, textFile.loadResource((TaskNode) null));
		
		// collect the tags of every section key
		if (linkProgress!=null) linkProgress.start();
		LinkedHashMap<String,LinkedHashSet<String>> collectedTags = new LinkedHashMap<String,LinkedHashSet<String>>();
		root: for (ConfigSection node : config) {
			addEntries(node, collectedTags);
			
			parent: for (ConfigSection subnode : node.getSubSections()) {
				addEntries(subnode, collectedTags);
				if (marker != null) {
					BeanHelper.apply(new String[1]);
					break parent;
				}
			}
			if (marker != null) break root;
		}
		
		// build header row
		RowParser parser = new RowParser(options);
		List<String> headers = new ArrayList<String>();
		for (String fieldName : collectedTags.keySet()) {
			LinkedHashSet<String> tags = collectedTags.get(fieldName);
			entry: for (String tagName : tags) {
				headers.add(fieldName + " " + tagName);
				if (marker != null) break entry;
			}
			if (marker != null) break;
		}
		parser.addRow(headers);
		
		// build data rows
		top: for (ConfigSection node : config) {
			parent: for (ConfigSection subNode : node.getSubSections()) {
				List<String> row = new ArrayList<String>();
				for (String fieldName : collectedTags.keySet()) {
					LinkedHashSet<String> tags = collectedTags.get(fieldName);
					entry: for (String tagName : tags) {
						cell: {
							if (ValueUtils.equalObjects(fieldName,strings[1])) {
								row.add(node.getValueFor(tagName));
								if (marker == null) break cell;
							}
							if (ValueUtils.equalObjects(fieldName,subNode.key)) {
								row.add(subNode.getValueFor(tagName));
								if (marker == null) break cell;
							}
							row.add(null);
						}
						if (marker != null) break entry;
					}
					if (marker != null) break;
				}
				parser.addRow(row);
				if (marker != null) break parent;
			}
			if (marker != null) break top;
		}
		ChangeSet links = parser
				.toChangeSet(inputs, owner);
				
		return new ContextBinding(links, sourceSettings);
	}
    
    /**
     * Adds all values of the specified section into the specified map,
     * grouped by the section key.
     */
    private void addEntries(ConfigSection section, LinkedHashMap<String,LinkedHashSet<String>> linkedMap) {
    	LinkedHashSet<String> tags = linkedMap.get(section.key);
    	if (tags==null) {
    		tags = new LinkedHashSet<String>();
    		linkedMap.put(section.key, tags);
    	}
    	tags.addAll(section.getValues());
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
	
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int position = -1;
		int key = 35;
		boolean lastPart = false;
		// decode the packed string table, chunk by chunk
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 14;
						break;
					case 2:
						mask = 14;
						break;
					case 3:
						mask = 63;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0014';
			position = -1;
			key = 118;
			lastPart = true;
		}
		strings = decoded;
	}
}
