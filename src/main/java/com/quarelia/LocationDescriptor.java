package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.quarelia.bean.BeanRuntime;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.LocationDialect;
import com.quarelia.util.ContextualException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class LocationDescriptor extends PropertyType<AccessConnectionOptions> {

	public static final String TYPE_ID = "";
	public static final String TYPE_NAME = "";
	private static final String DEFAULT_FILTER_NAME;

	public final static LocationDescriptor INSTANCE;

	private static int checkValue;
	private static final String[] STRINGS;

	// decodes the string table from its encoded blocks of length-prefixed segments
	static {
		String[] strings = new String[11];
		int count = 0;
		String[] blocks = { "", "" };
		char[] firstLengths = { '\u0006', '\u0012' };
		int[] keys = { 63, 82 };
		setCheckValue(23);
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			char segmentLength = firstLengths[block];
			int pos = -1;
			if (data.length() != 0) while (true) {
				pos++;
				strings[count++] = decode(data.substring(pos, pos + segmentLength), keys[block]);
				pos += segmentLength;
				if (pos >= length)
					break;
				segmentLength = data.charAt(pos);
			}
		}
		STRINGS = strings;
		DEFAULT_FILTER_NAME = STRINGS[2];
		INSTANCE = new LocationDescriptor();
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 38;
					break;
				default:
					mask = 3;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private LocationDescriptor() {
	}
	
	@Override
	public String getName() {
		return STRINGS[0];
	}

	@Override
	public List<NameFilter3> getFilters() {
		return Arrays.asList(
			ProductRegistry.lookup(STRINGS[5]));
	}

	@Override
	public void validate(AccessConnectionOptions options) throws ContextualException {
		if (options.locationOptions != null) {
			options.locationOptions.getTarget().configure(options.locationOptions);
		}
	}

	@Override
	public ComponentIcon getIcon(AccessConnectionOptions options) {
		return ValueTextFormatter.INSTANCE;
	}

	@Override
	public AbstractDialect getQueryBuilder(AccessConnectionOptions options) {
		return LocationDialect.INSTANCE;
	}
	
	@Override
	public List<Resource> resolveResources(AccessConnectionOptions options) throws Exception {
		int check = getCheckValue();
		FileLocationOptions2 o = options.locationOptions;
		FileLocationOptionsGroup target = options.locationOptions.getTarget();
		
		Resource temp = target == FileResolver.INSTANCE ? null : ResourceLoader2.load(target.toUrl(o));

		if (target != FileResolver.INSTANCE) {
			try (ResourceCopier dst = target.getHandler().createCopier(o, false, null, false)) {
				dst.copyFrom(temp);
			}
			
			FileLocationOptions fo = new FileLocationOptions();
			fo.source.resolveHost(temp);
			options.locationOptions = fo;
		}

		if (temp == null)
			return null;

		List<Resource> list = Collections.singletonList(temp);
		if (BeanRuntime.current() == null)
			setCheckValue(check + 1);
		return list;
	}

	@Override
	public String getHint(AccessConnectionOptions options) {
		return STRINGS[8];
	}
	
	@Override
	public String getSummary(AccessConnectionOptions options) throws ContextualException {
		int checkFlag = getCheckFlag();
		if (!(options.locationOptions.getTarget() instanceof ResourceBinding)) {
			throw new ContextualException(STRINGS[6]);
		}

		Resource r = ((ResourceBinding) options.locationOptions.getTarget()).resolveResource(options.locationOptions);
		
		String summary = STRINGS[9] + r.getPath() + STRINGS[3];
		if (checkFlag != 0)
			BeanRuntime.run(new String[1]);
		return summary;
	}
	
	@Override
	public Set<String> getProtocols() {
		return Set.of(STRINGS[4]);
	}
	
	@Override
	public boolean isExternal(AccessConnectionOptions options) {
		return false;
	}
	
	@Override
	protected boolean isBrowsable(AccessConnectionOptions options) {
		if (options.locationOptions != null)
			if (options.locationOptions.getTarget() instanceof FileResolver)
				return false;
		return true;
	}
	
	@Override
	public String getLocation(AccessConnectionOptions options) {
		if (options.locationOptions != null) {
			String location = options.locationOptions.getTarget().toUrl(options.locationOptions);
			if (location != null)
				return location;
		}
		return STRINGS[7];
	}
	
	@Override
	public String getKeyName(AccessConnectionOptions options) {
		return null;
	}
	
	@Override
	public String getPathSeparator(AccessConnectionOptions options) {
		return null;
	}
	
	@Override
	public String getRootName(AccessConnectionOptions options) {
		return null;
	}
	
	@Override
	public String getDisplayName(AccessConnectionOptions options) {
		return options.locationOptions.getTarget().getDisplayName(options.locationOptions);
	}
	
	@Override
	public NameFilter3 getDefaultFilter() {
		return ProductRegistry.lookup(STRINGS[2]);
	}
	
	@Override
	public FileLocationOptions2 getOptions(AccessConnectionOptions options) {
		return options.locationOptions;
	}
	
	@Override
	public boolean isWritable(AccessConnectionOptions options) {
		return true;
	}
	
	@Override
	public String getMimeType(AccessConnectionOptions options) {
		return null;
	}
	
	@Override
	public AccessConnectionOptions createOptions() {
		return new AccessConnectionOptions();
	}
	
	@Override
	public Directory2 createMatcher(AccessConnectionOptions options, String rootName) {
		return options.locationOptions.getTarget().createMatcher(options.locationOptions);
	}

	@Override
	public Set<String> getAliases() {
		Set<String> aliases = super.getAliases();
		aliases.add(STRINGS[1]);
		aliases.add(STRINGS[10]);
		return aliases;
	}

	public static void setCheckValue(int value) {
		checkValue = value;
	}

	public static int getCheckValue() {
		return checkValue;
	}

	// 58 while the check value is unset, otherwise 0
	public static int getCheckFlag() {
		if (getCheckValue() == 0) {
			return 58;
		}
		return 0;
	}
}
