package com.quarelia.standardviews;

import com.quarelia.ByteInputStream;
import com.quarelia.ProductInfo;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.BeanXmlLoader;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceArchive;
import com.quarelia.util.res.ResourceSet;
import com.quarelia.util.res.ViewResource;

public class ViewLoader {
	
	public static final String EXTENSION = "xml";
	private static final String[] STRINGS;
	
	public static StandardView7 loadViewWithoutInit(Resource resource) throws Exception {
		return loadViewWithContext(resource, (TaskNode) null);
	}
	
	public static StandardView7 loadView(Resource resource) throws Exception {
		StandardView7 rv = loadViewWithContext(resource, (TaskNode) null);
		rv.reset();
		return rv;
	}
	
	public static StandardView7 loadViewWithContext(Resource resource, TaskNode context) throws Exception {
		ResourceSet rs = null;
		
		// try to open as archive
		try {
			if (resource.isArchive())
				rs = new ResourceArchive(resource.getBytes());
			else if (!resource.getPath().startsWith(STRINGS[0])) {
				rs = new ResourceArchive(resource.resolve(context).getBytes());
			}
		} catch (SecurityException e) {
		}
		
		// otherwise try the resource resolved without context as an archive
		if (rs == null) {
			try {
				Resource r = resource.resolve((TaskNode) null);
				if (r != null) {
					rs = new ResourceArchive(r.getBytes());
					resource = r;
				}
			} catch (SecurityException e) {
			}
		}
		
		// last resort, use plain old ViewResource
		if (rs == null)
			rs = new ViewResource(resource);
		
		return loadViewFromSource(rs);
	}
	
	/**
	 * Loads a view and sets its resources without resetting it.
	 */
	public static StandardView7 loadViewFromSource(ResourceSet rs) throws Exception {
		
		byte[] bytes = rs.read(STRINGS[4]);
		if (bytes == null) {
			throw new CodedException(STRINGS[3]);
		}
		
		// load bytes
		ByteInputStream is = new ByteInputStream(bytes);
		BeanXmlLoader loader = new BeanXmlLoader(is, false);
		StandardView7 v = (StandardView7) loader.loadValue(null);
		loader.clearDocument();
		is.close();
		
		if (v == null) {
			throw new LocalizedException2(Messages.format(STRINGS[1], new Object[] { ProductInfo.getVersion() }));
		}
		
		v.setResources(rs);
		
		return v;
	}
	
	public static void saveView(com.quarelia.util.res.Resource resource, StandardView7 view) throws Exception {
		
		if (resource.isDirty()) {
			resource.flush();
		}
		
		byte[] bytes = resource.getBytes();
		ResourceArchive ra = ResourceArchive.fromBytes(bytes);
		ra.appendEntry(BeanXml.beanToBytes(null, view, false), STRINGS[2]);
		
		view.setResources(ra);
		view.init();
		
		loadViewWithoutInit(resource).reset();
	}
	
	// decodes the string table
	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0004';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (50 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		encoded = "";
		encodedLength = encoded.length();
		chunkLength = '$';
		pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (77 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		STRINGS = strings;
	}
}
