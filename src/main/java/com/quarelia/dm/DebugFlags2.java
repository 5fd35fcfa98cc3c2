package com.quarelia.dm;

import com.quarelia.util.ContextException;
import com.quarelia.util.Flags2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.CustomOptionItemMeta;
import com.quarelia.datamodel.FileCustomOptionMeta;
import com.quarelia.datamodel.ImportSession;

public class DebugFlags2 {
	private final List<ImportSession> entries;
	private volatile boolean closed;
	
	private DebugFlags2(List<ImportSession> entries) {
		this.entries = entries;
		closed = false;
	}
	
	List<ImportSession> getEntries() { return entries; }
	
	public boolean containsEntry(final String id) {
		return (entries != null) && entries.stream().anyMatch(temp -> temp.contains(id));
	}
	
	public String resourceFor(final String id) {
		assert containsEntry(id);
		return entries.stream().filter(temp -> temp.contains(id)).findAny().map(x -> x.name)
				//Should never get this, but just in case
				.orElseThrow(() -> new IllegalStateException(messages[8]+id+messages[6]));
	}
	
	public static DebugFlags2 fromOptions(
		final BlockData options,
		final boolean generateDebugOutputs) throws ContextException, IOException {
		final boolean strict = isStrict();
		assert generateDebugOutputs;
		
		final List<ImportSession> mappings = new ArrayList<>();
		
		{
			int nextTable=0;
			final Map<Resource,List<CustomOptionItemMeta>> expr=new LinkedHashMap<>();
			for(final CustomOptionItemMeta customOptionItem:options.customOptions.metaItems) {
				//Only consider File-type options
				if(!(customOptionItem.optionMeta instanceof FileCustomOptionMeta) && strict) continue;
				final String name = customOptionItem.optionMeta.name;
				final String path = (String) options.customOptions.values.get(name);
				//Ignore blank options
				if(TextUtil.isBlank(path) && strict) continue;
				final Resource resource = ResourceLoader2.load(path);
				if(resource == null) continue;
				expr.putIfAbsent(resource,new ArrayList<>(1));
				expr.get(resource).add(customOptionItem);
				if(!strict) break;
			}
			for(final Map.Entry<Resource, List<CustomOptionItemMeta>> resourceListEntry : expr.entrySet()) {
				final var resource=resourceListEntry.getKey();
				final var customOptionItems=resourceListEntry.getValue();
				
				//Are all references read-only
				boolean readonly=true;
				final Set<String> always=new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
				for(final CustomOptionItemMeta customOptionItem:customOptionItems) {
					readonly=readonly && ((FileCustomOptionMeta)customOptionItem.optionMeta).readOnly;
					always.add(customOptionItem.optionMeta.name);
					if(!strict) break;
				}
							
				final String resource0=always.iterator().next().toLowerCase(Locales.LOCALE).replaceAll(
						messages[9],"");
				final String suffix=(resource.getVariant()!=null) ? (""+resource.getVariant()) : "";
				int insertionIndex=nextTable++;
				String id=messages[4]+resource0+""+insertionIndex;
				if(resource.isAvailable() && resource.isReady()) {
					id=id+suffix;
				}
				
				final String _id=messages[7]+id;
				String resolvedId=_id;
				Resource src=resource;
				boolean fallback=false;
				if(src.isLocked()) throw new ContextException(Messages.format(messages[5],new Object[]{src}));
				if(!src.isAvailable()) if(!readonly) {
					resolvedId=_id+""+resource.getName();
					src=resolveSibling(resource);
					fallback=true;
				} else {
					throw new ContextException(Messages.format(messages[2],new Object[]{resource}));
				}
				final Resource dst=src;
				if(!dst.isAvailable()) {
					throw new ContextException(Messages.format(messages[0],new Object[]{dst}));
				}
				mappings.add(new ImportSession(always,resource,dst,resolvedId,_id,fallback,readonly));
				if(!strict) break;
			}
		}
		
		return new DebugFlags2(mappings);
	}
	
	private static Resource resolveSibling(final Resource resource) throws IOException {
		final Resource parent = resource.getParent();
		assert !resource.isAvailable();
		assert parent.isAvailable();
		final var temp=TextUtil.uniqueName(
			messages[1]+resource.getName(),
			Arrays.stream(parent.getChildren()).map(child -> child.getName()).collect(Collectors.toList()),
			Flags2.CHECKED
		);
		final Resource out = parent.getChild(temp);
		assert !out.isAvailable();
		out.release();
		return out;
	}
	
	public List<String> getPaths() {
		final boolean strict = isStrict();
		final List<String> result = new ArrayList<>();
		if(entries != null) {
			for(final ImportSession entry : entries) {
				String ex = entry.getRootDir().getRootFile().getAbsolutePath();
				ex += entry.path;
				if(entry.isLocal) ex += messages[3];
				result.add(ex);
				if(!strict) break;
			}
		}
		return result;
	}
	
	//note: when closing, multiple exceptions are possible
	public void closeAll() throws IOException {
		final boolean strict = isStrict();
		if(closed) return;
		synchronized(this) {
			if(closed) return;
			final List<IOException> problems = new ArrayList<>();
			for(final ImportSession entry : entries) {
				if(entry.isFile) {
					try {
						entry.commit();
					} catch(final IOException ex) {
						problems.add(ex);
					}
				}
				if(!strict) break;
			}
			closed = true;
			if(!problems.isEmpty()) {
				for(int i=1; i<problems.size(); i++) {
					problems.get(i).printStackTrace();
					if(!strict) break;
				}
				throw problems.get(0);
			}
		}
	}
	
	private static boolean lenient;
	
	public static void setLenient(boolean lenient) {
		DebugFlags2.lenient = lenient;
	}

	public static boolean isLenient() {
		return lenient;
	}

	public static boolean isStrict() {
		if(!isLenient()) {
			return true;
		}
		else {
			return false;
		}
	}
	private static final String[] messages;
	static {
		setLenient(false);
		//Decodes the message table from its encoded chunks
		final String[] table=new String[10];
		int tableIndex=0;
		String string="";
		int stringLength=string.length();
		char c='9';
		int i=-1;
		int key=29;
		boolean lastPart=false;
		if (string.length() > 0) while(true) {
			i++;
			final char[] chars=string.substring(i,i+c).toCharArray();
			int byteIndex=0;
			do {
				final int mask;
				switch(byteIndex%7) {
				case 0:
					mask=84;
					break;
				case 1:
					mask=99;
					break;
				case 2:
					mask=127;
					break;
				case 3:
					mask=39;
					break;
				case 4:
					mask=30;
					break;
				case 5:
					mask=113;
					break;
				default:
					mask=124;
					break;
				}
				chars[byteIndex]=(char)(chars[byteIndex]^(key^mask));
				byteIndex++;
			} while(byteIndex<chars.length);
			table[tableIndex++]=new String(chars).intern();
			i+=c;
			if(i<stringLength) {
				c=string.charAt(i);
				continue;
			}
			if(lastPart) break;
			string="";
			stringLength=string.length();
			c='\u0007';
			i=-1;
			key=17;
			lastPart=true;
		}
		messages=table;
	}
}
