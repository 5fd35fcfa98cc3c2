package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;

@TypeInfo("mapboxmapconfig")
public class MapboxMapConfig extends UrlSectionMapConfig {

	public static final String DEFAULT_STYLE="";	
	public static final String DEFAULT_USER="";
	public static final String DEFAULT_TOKEN="";

	public MapboxMapConfig() {
	}
	
	public MapboxMapConfig(String user, boolean retina, int tileSize) {
		
		super(SchemeType.XYZ,
			  buildUrlSections(user,retina),
			  0,
			  17,
			  labels[4]);
		this.tileSize=tileSize;
	}

	private static List<UrlSection> buildUrlSections(String user, boolean retina) {
		
		List<UrlSection> urlSections=new ArrayList();
		urlSections.add(new UrlSection(user));
		urlSections.add(new UrlSection(TileKey.Z.getName(),true));
		urlSections.add(new UrlSection(""));
		urlSections.add(new UrlSection(TileKey.X.getName(),true));
		urlSections.add(new UrlSection(""));
		urlSections.add(new UrlSection(TileKey.Y.getName(),true));
		if(retina) urlSections.add(new UrlSection(labels[0]));
		urlSections.add(new UrlSection(labels[3]));
		return urlSections;
	}

	@Override
	public void readXml(SerializerOptions options, Element parent)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		try {
			tileSize=0;
			super.readXml(options, parent);
			if(tileSize!=0) return;
			tileSize=256;
			if(urlSections.size()<=0) return;
			if(urlSections.get(0).property) return;			
			String url=urlSections.get(0).text;
			if(url==null ||
				!url.startsWith(labels[1])
				|| url.endsWith(labels[2])) return;
			tileSize=512;
		} catch(ClassNotFoundException ne) {
			throw passThrough(ne);
		}
	}

	public MapboxMapConfig(MapboxMapConfig copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(MapboxMapConfig copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MapboxMapConfig(this, null);
	}

	private static final String[] labels;
	
	// Decodes the label strings.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String source = "";
		int length = ""
				.length();
		char chunk = '\u0004';
		int pos = -1;
		if (source.length() == 0) labels = decoded; else outer: while (true) {
			int key = 92;
			pos++;
			String piece = source.substring(pos, pos + chunk);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int spareMode = mode;
				char[] chars = piece.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int spareLimit = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunk) < length) {
										chunk = source.charAt(pos);
										break;
									}
									labels = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunk) < length) {
										chunk = source.charAt(pos);
										continue outer;
									}
									source = "";
									length = ""
											.length();
									chunk = 'g';
									pos = -1;
									break;
							}
							key = 116;
							pos++;
							piece = source.substring(pos, pos + chunk);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] out = target;
						int at = position;
						int keyAt = xorKey;
						char ch = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 88;
								break;
							case 1:
								mask = 34;
								break;
							case 2:
								mask = 85;
								break;
							case 3:
								mask = 44;
								break;
							case 4:
								mask = 51;
								break;
							case 5:
								mask = 10;
								break;
							default:
								mask = 76;
								break;
						}
						out[at] = (char) (ch ^ (keyAt ^ mask));
						index++;
						if (currentKey != 0) {
							pending = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						position = currentKey;
					}
				}
			}
		}
	}
	
	private static ClassNotFoundException passThrough(ClassNotFoundException e) {
		return e;
	}

}
