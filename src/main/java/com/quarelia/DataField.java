package com.quarelia;

import com.quarelia.util.StringUtil;

public class DataField extends CompletionResult<TextStyle> 
{
	private String		prefix;
	private String		suffix;
	private String		caption;
	/** The registry's class nodes that a panel of the field lists (ThemedPanel); the registry sets them as its hierarchy changes. */
	private final ObservableItems<ClassNode> items = new ObservableItems<ClassNode>();
	private boolean		active = true;
	
	public DataField(String path, String caption, String description, Class itemClass )
	{
		super(path,caption,description,itemClass);
		this.prefix			=	strings[10];
		this.suffix			=	strings[17];
		this.caption		=	strings[16];
	}
	
	public DataField(String path, String caption, String description, String value, Class itemClass )
	{
		super(path,caption,description,value,itemClass);
		this.prefix			=	strings[8];
		this.suffix			=	strings[4];
		this.caption		=	strings[15];
	}	
	
	public String getPrefix() 							{ return prefix; }
	public void setPrefix(String prefix) 				{ this.prefix = prefix; }
	
	public String getSuffix() 							{ return suffix; }
	public void setSuffix(String suffix) 				{ this.suffix = suffix; }
	
	public String getCaption() 							{ return caption; }
	public void setCaption(String caption) 				{ this.caption = caption; }

	public ObservableItems<ClassNode> getItems()		{ return items; }
	/** The settings of the field: the field itself, whose context menu shows while it is active (true unless set). */
	public DataField getSettings()						{ return this; }
	public boolean isActive()							{ return active; }
	public void setActive(boolean active)				{ this.active = active; }

	/** The styled terms of the field, in order (Parser fills them from the request's expression). */
	public final java.util.List<TermTextStyle> fields = new java.util.ArrayList<TermTextStyle>();

	/** The address, version and locale that the request of the field names (Parser); null where it names none. */
	private String		url;
	private String		version;
	private String		locale;

	public void setUrl(String url) 						{ this.url = url; }
	public void setVersion(String version) 				{ this.version = version; }
	public void setLocale(String locale) 				{ this.locale = locale; }
	
	public String getDisplayText()
	{
		if (!StringUtil.isEmpty(this.getValue()))
			return strings[11] + this.getValue() + strings[14];
		else 
		if (!StringUtil.isEmpty(this.getDescription()))
			return strings[5] + this.getDescription() + strings[12];
		else 
			return strings[7];
	}
	
	@Override
	public String toHtml()
	{

		String itemName = 		getKey();
		String itemStyle = 		getPrefix();
		String description = 	getDescription();
		String itemFormat = 	getSuffix();
		String displayText = 	getDisplayText();
		String caption = 		getCaption();
		

		return 	strings[9]  + itemName + strings[3] + 
						itemStyle + strings[6] +
						description + strings[1] + 
						itemFormat + strings[0] + 
						displayText + strings[13] +
						caption + strings[2]; 
	}
	
	private static final String[] strings;

	// decodes the string table of this class
	static 
	{
		String[] decoded = new String[18];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		if (encoded.length() != 0) outer:
		while (true) {
			int key = 114;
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
									chunkLength = '\u0007';
									position = -1;
									break;
							}
							key = 102;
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
								mask = 21;
								break;
							case 1:
								mask = 49;
								break;
							case 2:
								mask = 94;
								break;
							case 3:
								mask = 83;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 82;
								break;
							default:
								mask = 103;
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
