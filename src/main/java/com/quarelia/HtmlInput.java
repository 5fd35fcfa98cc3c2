package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.MinorWindow;
import com.quarelia.util.FieldAlias;
import com.quarelia.util.Labelled;
import com.quarelia.util.SortableName;
import com.quarelia.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

@Labelled("view")
public class HtmlInput extends Diagnostics {
	@FieldAlias("type")
	private String type = "";

	@FieldAlias("name")
	private String name = EMPTY;
	@FieldAlias("id")
	private int id = -1;
	@FieldAlias("href")
	private int href = -1;

	@FieldAlias("width")
	private int width = 400;
	@FieldAlias("height")
	private int height = 200;
	@FieldAlias("value")
	public String value = EMPTY;

	private AppContext2 registry;

	public static final String EMPTY = "";

	public HtmlInput(String title, String linkText, int width, int height, int id, AppContext2 registry) {
		super(linkText);
		Bean[] cache = getBeanCache();
		this.width = width;
		this.height = height;
		this.id = id;
		this.registry = registry;
		if (cache == null) {
			Bean.setStrings(new String[3]);
		}
	}

	public HtmlInput(String title, String linkText, int id, AppContext2 registry) {
		super(title);
		this.id = id;
		this.registry = registry;
	}

	public HtmlInput(String title, AppContext2 registry) {
		super(title);
		this.registry = registry;
	}

	public String getType() {
		// the title of the linked window takes precedence over the stored type
		if(registry != null) {
			MinorWindow mw = null;
			if (id != -1) {
				mw = registry.findWindow(id);
			}
			if (mw != null) {
				return mw.getSettings().title.text;
			}
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** The key the input is registered under in its view's components (HtmlComponentViewFactory): the text it was made with. */
	public String getKey() {
		return description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void addAttributes(MutableAttributeSet attrs) {
		super.addAttributes(attrs);
		attrs.addAttribute(HTML.Attribute.TYPE, getType());
		attrs.addAttribute(HTML.Attribute.ID, getId());
		attrs.addAttribute(HTML.Attribute.WIDTH, getWidth());
		attrs.addAttribute(HTML.Attribute.HEIGHT, getHeight());
		if (href != -1) {
			attrs.addAttribute(HTML.Attribute.HREF, href);
		}

		attrs.addAttribute(HTML.Attribute.NAME, getName());
		if (Bean.getStrings() == null) {
			setBeanCache(new Bean[1]);
		}
	}
	
	@Override
	public String toHtml() {
		String strAttrs = getAttributesString();
		
		String value2 = 
				StringUtil.isEmpty(strAttrs) ? value : "";
		String title = getTitle();
		String linkText = description;
		String type = getType();
		String name = getName();
		int id = getId();
		int width = getWidth();
		int height = getHeight();
		String href = this.href != -1 ? strings[0] + this.href + "" : "";
		return "" + title + strings[26] + linkText + strings[27] + type + strings[2] + name	+ strings[19] + id
				+ strings[24] + width + strings[23] + height + strings[44] + href + "";
	}
	
	public String getAttributesString() {
		MinorWindow window = registry.findWindow(id);
		if (window == null) {
			return EMPTY;
		}
		
		TagInfo tagInfo = window.getContext().getTagInfo();
		Map<String, Object> map = new HashMap<String, Object>();

		MinorWindow.fillAttributes(map, window.attributes, tagInfo, tagInfo.key);
		return mapToAttributes(map);
	}
	
	public static String mapToAttributes(Map<String, Object> map) {
		Bean[] cache = getBeanCache();
		String res = EMPTY;
		// Iterate through each entry in the map
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() instanceof SortableName) {
				res += formatValidAttribute(entry.getKey(), strings[32], ((SortableName)entry.getValue()).getText());
			}
			if (entry.getValue() instanceof String) {
				res += formatValidAttribute(entry.getKey(), strings[32], (String)entry.getValue());
			}
			if (entry.getValue() instanceof Boolean) {
				res += formatAttribute(entry.getKey(), strings[17], Boolean.toString((Boolean)entry.getValue()));
			}
			if (entry.getValue() instanceof Integer) {
				res += formatAttribute(entry.getKey(), strings[9], Integer.toString((Integer)entry.getValue()));
			}
			if (entry.getValue() instanceof Long) {
				res += formatAttribute(entry.getKey(), strings[7], Long.toString((Long)entry.getValue()));
			}
			if (entry.getValue() instanceof Short) {
				res += formatAttribute(entry.getKey(), strings[4], Short.toString((Short)entry.getValue()));
			}
			if (entry.getValue() instanceof Float) {
				res += formatAttribute(entry.getKey(), strings[11], Float.toString((Float)entry.getValue()));
			}
			if (entry.getValue() instanceof Double) {
				res += formatAttribute(entry.getKey(), strings[40], Double.toString((Double)entry.getValue()));
			}
			if (entry.getValue() instanceof Date) {
				res += formatAttribute(entry.getKey(), strings[41], Long.toString(((Date)entry.getValue()).getTime()));
			}
			// without a bean cache only the first entry is processed
			if (cache == null) {
				break;
			}
		}
		return res;
	}
	
	public static String formatAttribute(String name, String type, String value) {
		return name+strings[31]+type+strings[38]+
				value.replace("", strings[37]).replace("", strings[5]).replace("", strings[12])
				.replace("", strings[28]).replace("", strings[21]).replace("", strings[15])
				.replace("", strings[39]) + strings[25];
	}

	// returns the attribute only if it fully matches the expected pattern
	public static String formatValidAttribute(String name, String type, String value) {
		String txt = formatAttribute(name, type, value);
		Matcher m = Pattern.compile(strings[13], Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL)
				.matcher(txt);
		if (m.find() && txt.equals(m.group())) {
			return txt;
		}
		return EMPTY;
	}
	
	public static String unescape(String value) {
		return value.replace(strings[45], "")
				.replace(strings[29], "")
				.replace(strings[1], "")
				.replace(strings[8], "")
				.replace(strings[30], "")
				.replace(strings[33], "")
				.replace(strings[20], "");
	}
	
	public static Map<String, Object> parseAttributes(String str) {
		Bean[] cache = getBeanCache();
		Map<String, Object> map = new HashMap<String, Object>();
		String[] elements = str.split(strings[34]);
		
		for (String element : elements) {
			String[] parts = element.split(strings[14]);
			
			// Check the result first otherwise ArrayIndexOutOfBoundsException can be thrown
			if (parts.length == 2) {
				String val = parts[1];
				String[] valarr = val.split(strings[6]);
				String key = parts[0];
				String type = valarr[0];
				val = unescape(valarr[1]);
				
				if (strings[35].equals(type)) {
					map.put(key, new SortableName(val));
				}
				if (strings[22].equals(type)) {
					map.put(key, val);
				}
				if (strings[16].equals(type)) {
					map.put(key, Boolean.valueOf(val));
				}
				if (strings[3].equals(type)) {
					map.put(key, Integer.valueOf(val));
				}
				if (strings[36].equals(type)) {
					map.put(key, Long.valueOf(val));
				}
				if (strings[42].equals(type)) {
					map.put(key, Short.valueOf(val));
				}
				if (strings[43].equals(type)) {
					map.put(key, Float.valueOf(val));
				}
				if (strings[10].equals(type)) {
					map.put(key, Double.valueOf(val));
				}
				if (strings[18].equals(type)) {
					map.put(key, new Date(Long.valueOf(val)));
				}
			}
			// without a bean cache only the first element is processed
			if (cache == null) {
				break;
			}
		}
		return map;
	}
	
	private static Bean[] beanCache;

	public static void setBeanCache(Bean[] beanCache) {
		HtmlInput.beanCache = beanCache;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}

	private static final String[] strings;

	// decodes the string table of this class
	static {
		String[] decoded = new String[46];
		Bean[] initialCache = new Bean[1];
		int count = 0;
		setBeanCache(initialCache);
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		if (encoded.length() != 0) outer:
		while (true) {
			int key = 105;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= index) {
							String text = new String(chars).intern();
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									break outer;
								default:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0002';
									position = -1;
									break;
							}
							key = 92;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int xorKey = chunkKey;
					int charIndex = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 19;
								break;
							case 1:
								mask = 12;
								break;
							case 2:
								mask = 10;
								break;
							case 3:
								mask = 118;
								break;
							case 4:
								mask = 77;
								break;
							case 5:
								mask = 42;
								break;
							default:
								mask = 121;
								break;
						}
						chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
						index++;
						if (chunkKey != 0) {
							checkDone = true;
							break;
						}
						xorKey = chunkKey;
						charIndex = chunkKey;
					}
				}
			}
		}
		strings = decoded;
	}
}
