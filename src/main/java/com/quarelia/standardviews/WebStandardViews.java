/*
 * Plugin for the web catalog that registers web-specific settings and supplies a ProjectDocument
 * as its session view. A static three-entry string table, built once at class load, provides the
 * webViewInfo option's arguments and the bean field name under which init registers
 * LinkFollowSettings before the inherited init runs. register performs the inherited registrations
 * first, then the slider id, then the webViewInfo setting.
 */
package com.quarelia.standardviews;

import com.quarelia.OptionValue;
import com.quarelia.ExtensionPlugin;
import com.quarelia.PluginRegistry;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

public class WebStandardViews extends ExtensionPlugin {
	
	public static final OptionValue webViewInfo;
	
	private static final String[] strings;

	static {
		// decodes the packed, length-prefixed string table
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = ' ';
		int position = -1;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int n = 0;
			do {
				int key;
				switch (n % 7) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 79;
					break;
				case 4:
					key = 106;
					break;
				case 5:
					key = 46;
					break;
				default:
					key = 18;
					break;
				}
				chars[n] = (char) (chars[n] ^ (22 ^ key));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			// After each segment the next character gives the following segment's length, and
			// position++ at the top of the loop steps past it.
			if ((position += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(position);
		}
		strings = decoded;
		webViewInfo = new OptionValue<>(strings[0], strings[2], 0);
	}
	
	@Override
	public Catalog2 getCatalog() {
		return Catalog2.WEB;
	}
	
	@Override
	public void init() throws Exception {
		
		BeanRegistry4.addField(strings[1], LinkFollowSettings.class);
		
		super.init();
	}
	
	@Override
	protected void register(PluginRegistry registry) {
		
		super.register(registry);
		
		SliderId.INSTANCE.register(registry);
		
		registerSetting(webViewInfo, registry);
	}
	
	@Override
	public SessionView createSessionView() {
		// Creates a new ProjectDocument on every call.
		return new ProjectDocument();
	}

}
