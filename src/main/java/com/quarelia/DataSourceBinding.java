/*
 * Binds connection options that hold a URL address to loadable resources, so the path, name,
 * file-source and comparison queries inherited from ResourceBinding all go through resolveResource
 * here. The address flows through several steps: setAddress formats it into options.address,
 * normalize moves any user and password in the URL into the password connection options and
 * rewrites the address without them, validate checks that the address loads and yields a URL, then
 * opens it, and resolveResource loads the resource from that URL. A static string table filled at
 * class load supplies the error and display texts.
 */
package com.quarelia;

import com.quarelia.util.AuthCredentials;
import com.quarelia.util.ContextException;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.net.URL;

import org.apache.commons.lang.StringUtils;

@Requires({ HandlerType.class, FileExtensions.class, NameFilter3.class })
public class DataSourceBinding extends ResourceBinding<UrlLocationOptions> {
	
	
	// Filled once by the static block: indexes 2 and 1 wrap the address in validate's resource
	// error, 4 and 0 in its URL error, and 3 prefixes toDisplayString.
	private static final String[] STRINGS = new String[5];
	
	static {
		// Decode the packed string tables
		int count = 0;
		// The count returned by the first call is the start index of the second, so the two tables
		// fill consecutive slots of STRINGS.
		count = unpack("", 2, 73, count);
		unpack("", 5, 31, count);
	}
	
	// Cuts packed into segments and unmasks each into STRINGS from index count on, returning the
	// next free index; the first segment is length chars long, and after each segment one char
	// gives the length of the next.
	private static int unpack(final String packed, int length, final int seed, int count) {
		int pos = 0;
		if (packed.length() != 0) while (true) {
			STRINGS[count++] = unmask(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// Each following segment is prefixed by its length
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}
	
	// Each char is XORed with seed ^ maskFor(i % 7), so the key repeats every seven positions; the
	// do-while reads chars[0] before any check, so part must have at least one char.
	private static String unmask(final String part, final int seed) {
		final char[] chars = part.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (seed ^ maskFor(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	// From i % 7 the index is 0 to 6; indexes 0 to 5 each have their own value and 6 takes the
	// default.
	private static int maskFor(final int index) {
		switch (index) {
			case 0:
				return 95;
			case 1:
				return 118;
			case 2:
				return 21;
			case 3:
				return 122;
			case 4:
				return 119;
			case 5:
				return 22;
			default:
				return 102;
		}
	}
	
	
	// Shared instance; because the constructor is protected, other code outside the package and
	// subclasses obtains the binding here.
	public static final DataSourceBinding INSTANCE = new DataSourceBinding();
	
	protected DataSourceBinding() {}
	
	
	
	@Override
	public ConnectionEditor createEditor(final ConnectionContext wizardType) {
		return new DefaultConnectionEditor();
	}
	
	
	@Override
	public UrlLocationOptions newOptions() {
		return new UrlLocationOptions();
	}
	
	
	@Override
	public void validate(final UrlLocationOptions options) throws ContextException {
		final Resource resource = ResourceLoader2.fromPath(options.address);
		
		// A non-null address must load as a valid resource; a null address skips this check and is
		// left to the URL check below.
		if (options.address != null) {
			if (resource == null || !resource.isValid()) {
				throw new ContextException(STRINGS[2] + options.address + STRINGS[1]);
			}
		}
		
		
		// Even a valid resource fails validation when the options yield no URL; once one exists,
		// opening it through UrlUtil is the last step.
		final URL url = options.getUrl();
		
		if (url == null) {
			throw new ContextException(STRINGS[4] + options.address + STRINGS[0]);
		}
		
		UrlUtil.open(url);
	}
	
	
	@Override
	public boolean isSupported(final UrlLocationOptions options, final boolean allowMultiSelect) {
		// Support is decided by a new DefaultConnectionEditor, the same editor type createEditor
		// returns.
		final DefaultConnectionEditor editor = new DefaultConnectionEditor();
		return editor.supports(options);
	}
	
	
	@Override
	public Resource resolveResource(final UrlLocationOptions options) {
		
		// Resolve URL
		
		if (options.address == null) {
			// Unset or URL-less options resolve to null, which the inherited getPath, getName and
			// getFileSource pass on as null.
			return null;
		}
		
		final URL url = options.getUrl();
		
		if (url == null) {
			return null;
		}
		
		
		// Return resource
		
		return ResourceLoader2.fromUrl(url);
	}
	
	
	@Override
	protected void applyResource(final UrlLocationOptions options, final Resource resource) {
		// Reverse of resolveResource: stores the resource's address in the options, as
		// createOptionsFor and setName rely on.
		options.address = resource.getAddress();
	}
	
	
	@Override
	public String getHost3(final UrlLocationOptions options) {
		final Resource resource = resolveResource(options);
		// Null when the options do not resolve; otherwise the host of the resource's URL.
		return resource == null ? null : resource.toUrl().getHost();
	}
	
	
	@Override
	public String getDisplayAddress(final UrlLocationOptions options) {
		return AddressUtil.formatAddress(options.address);
	}
	
	
	@Override
	public void setAddress(final UrlLocationOptions options, final String address) throws ContextException {
		// Assign formatted URL
		options.address = AddressUtil.applyAddress(options.address, address);
	}
	
	
	public String getProvider(final UrlLocationOptions options) {
		final Resource resource = resolveResource(options);
		if (resource == null) {
			return null;
		}
		// Looks the resource's extension up as an alias; null when no filter matches.
		final NameFilter3 filter = FileExtensions.findByAlias(resource.getExtension());
		return filter == null ? null : filter.name;
	}
	
	
	@Override
	public void normalize(final UrlLocationOptions before, final UrlLocationOptions after) {
		// The base normalization runs first, so the credential step below sees the address it
		// leaves.
		super.normalize(before, after);
		
		// Extract username and password from any URL credentials
		if (StringUtils.isNotBlank(after.address)) {
			final Resource resource = ResourceLoader2.fromPath(after.address);
			if (resource != null) {
				final URL url = resource.toUrl();
				
				final AuthCredentials creds = UrlUtil.credentialsFor(url);
				// When the URL carries credentials, each non-blank part overwrites the matching
				// option and a blank one leaves it as it was; the address is then rewritten
				// without credentials even if both parts were blank.
				if (creds != null) {
					
					// Copy the username and password to the connection options
					if (StringUtils.isNotBlank(creds.username)) {
						after.ensurePasswordConnectionOptions().username = creds.username;
					}
					if (StringUtils.isNotBlank(creds.password)) {
						after.ensurePasswordConnectionOptions().password = creds.password;
					}
				
					// Remove the credentials from the URL
					after.address = UrlUtil.stripCredentials(url).toExternalForm();
				}
				
			}
		}
	}
	
	
	@Override
	public String toDisplayString(final UrlLocationOptions options) {
		final String address = options.address;
		// A null address is appended as the text "null" by string concatenation.
		return STRINGS[3] + address;
	}
	
	
	
}
