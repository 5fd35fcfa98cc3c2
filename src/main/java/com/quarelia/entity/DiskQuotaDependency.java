/*
 * Represents a disk location, stored as its link-resolved path text plus an optional value kept
 * encoded by a shared codec. From that location it derives the folders, streams and quota handles
 * a caller needs. Whether the location supports a disk quota is asked of DiskQuota once, and that
 * answer steers most methods. Supported locations serve themselves and open a DiskQuota with the
 * decoded value, while the others fall back to a sibling backup folder. A separate check through
 * ServerContext and QuotaStatus tells whether the folder's configured server quota is exceeded.
 * Equality and hashing use the path and the encoded bytes.
 */
package com.quarelia.entity;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.PlatformSettings;
import com.quarelia.DiskQuota;
import com.quarelia.AbstractUri;
import com.quarelia.RetainedMarker;
import com.quarelia.Context2;
import com.quarelia.ResourceSource;
import com.quarelia.ProductRegistry;
import com.quarelia.ApiMetadata;
import com.quarelia.CacheStore;
import com.quarelia.DataFiles;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.Encodings;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.Platform;
import com.quarelia.util.StringCodec;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.jena.ext.com.google.common.base.Function;

@RetainedMarker
@ApiMetadata(
		value = {
			ServerContext.class,
			QuotaStatus.class,
			FolderConfig2.class,
			ServerSettings4.class,
			OmniscopeServerConfigContainer.class
		}, 
		description = "Dependency for calculating disk quota",
		enabled = false)
public final class DiskQuotaDependency extends AbstractUri<DiskQuotaDependency> {
	public static final boolean DEBUG_FLAG = false;
	// Shared by all instances: it encodes the value in the constructor and decodes it in
	// getDecodedValue, and it is assigned at the end of the static initializer.
	private static final StringCodec codec;

	private final static int CACHE_TTL_SECONDS = 30;
	// Memoizes the exceeded-quota answer, so calls within 30 seconds of the last computation reuse
	// it instead of running the check again; the supplier is given this instance.
	private final Supplier<Boolean> quotaExceededCache = Suppliers.memoizeWithExpiration(new QuotaCheckSupplier(this),CACHE_TTL_SECONDS, TimeUnit.SECONDS);

	private final String path;

	private final byte[] encodedData;

	// Null until isQuotaSupported first runs, then holds its answer for the life of the instance.
	private Boolean cachedResult;

	// Filled lazily by getRootLocation, and only for locations without quota support.
	private Resource cachedRoot;

	public DiskQuotaDependency(Resource diskLocation) {
		this(diskLocation,null);
	}
	// A null location fails at once. An existing location is replaced by its link target; if
	// resolving throws, the trace is printed and the unresolved location is kept.
	public DiskQuotaDependency(Resource diskLocation,String value) {
		if (diskLocation == null) {
			throw new IllegalStateException(strings[4]);
		}
		try {
			if (diskLocation.exists()) {
				diskLocation = diskLocation.resolveLink();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.path = diskLocation.getPathText();
		// A null value leaves encodedData null, which getPath and getDecodedValue treat as having
		// no value.
		if (value == null) {
			this.encodedData=null;
		} else {
			this.encodedData=codec.encodeText(value);
		}
	}
	@Override
	public boolean isQuotaSupported() {
		// Asked of DiskQuota only on the first call; later calls return the stored answer even if
		// the location changes on disk.
		if (cachedResult==null) {
			cachedResult = DiskQuota.isSupported(getLocation());
		}
		return cachedResult;
	}
	@Override
	public DiskQuota openQuota() throws IOException {
		if (!isQuotaSupported()) {
			throw new UnsupportedOperationException(strings[10]);
		}
		return DiskQuota.forResource(getLocation(),getDecodedValue(),true);
	}
	@Override
	public boolean isQuotaExceeded() {
		// The answer can be up to 30 seconds old, because of the memoizing supplier.
		return this.quotaExceededCache.get();
	}
	@Override
	public String getDescription() {
		// Headless platforms get a fixed text before quota support is even asked. Only unsupported
		// locations run the server-side folder check, which picks one of two message keys.
		if (Platform.isHeadless()) {
			return strings[6];
		} else if (isQuotaSupported()) {
			return strings[5];
		} else {
			boolean isFolderquotaExceeded = isFolderQuotaExceeded(getLocation());
			return Messages.getMessage(isFolderquotaExceeded ? strings[14] : strings[1]);
		}
	}
	/** The name under which the item registry knows the project: the text of this reference. */
	public String getName() {
		return buildText();
	}
	@Override
	public String getPath() {
		// Appends the still-encoded bytes read as UTF-8, not the decoded value; with no value the
		// result is the plain path text.
		return path+(encodedData==null ? "" : new String(encodedData, Encodings.UTF8Alias));
	}
	public Resource getLocation() {
		// Resolved again from the stored path text on each call; no Resource is kept.
		return ResourceLoader2.loadResource(path);
	}
	@Override
	public Context2 getSource() {
		return ModelLoader2.INSTANCE;
	}
	@Override
	public int hashCode() {
		// Worked example: with no value, Arrays.hashCode(null) is 0, so the result is 31 * (31 * 1
		// + 0) + path.hashCode(), that is 961 plus the path's hash. Equal objects hash alike
		// because equals compares exactly these two fields.
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(encodedData);
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DiskQuotaDependency other = (DiskQuotaDependency) obj;
		// Arrays.equals treats two null arrays as equal, so two references without a value compare
		// by path alone.
		if (!Arrays.equals(encodedData, other.encodedData)) {
			return false;
		}
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}
	@Override
	public String toString() {
		return strings[15]+path+"";
	}
	@Override
	public int compareTo(final DiskQuotaDependency obj) {
		// The shared bean comparison decides first; the path only breaks ties.
		final int stdComparison = BeanUtils3.compare(this, obj);
		if (stdComparison != 0) {
			return stdComparison;
		}
		return this.path.compareTo(obj.path);
	}
	@Override
	public Resource getQuotaRoot() {
		// Supported locations have no separate quota root, and the rest use the backup folder. As
		// a result, getDataFolder and getTempFolder work only for unsupported locations.
		if (this.isQuotaSupported()) {
			return null;
		}
		return getBackupFolder();
	}
	public boolean isPersonal() {
		Resource location = this.getLocation();
		return location.hasExtension(ProductRegistry.experimental.name);
	}
	public boolean isShared() {
		Resource location = this.getLocation();
		return location.hasExtension(ProductRegistry.legacy.name);
	}
	// Personal is tested first, so a location matching both extensions counts as personal and gets
	// null. Shared locations use the backup folder even when quota is supported. All other
	// locations follow getQuotaRoot.
	public Resource getEffectiveRoot() {
		if (isPersonal()) {
			return null;
		} else if (isShared()) {
			return getBackupFolder();
		} else {
			return getQuotaRoot();
		}
	}
	private Resource getBackupFolder() {
		Resource location = this.getLocation();
		// The backup folder is a sibling of the location, named by the location's own name plus a
		// fixed suffix from the string table.
		return location.getParent().resolve(location.getName()+strings[0]);
	}
	@Override
	public Resource getRootLocation() {
		// For supported locations the root is the location itself and is not cached; only the
		// fallback is stored.
		if (isQuotaSupported()) {
			return this.getLocation();
		}
		if (cachedRoot==null) {
			cachedRoot = getQuotaRoot();
		}
		return cachedRoot;
	}
	@Override
	public Resource getLocalDirectory() throws IOException {
		if (isQuotaSupported()) {
			// Supported locations use their parent folder; the others defer to the inherited
			// behaviour.
			return this.getLocation().getParent();
		}
		return super.getLocalDirectory();
	}
	@Override
	public ResourceSource getUsage() throws IOException {
		if (isQuotaSupported()) {
			DiskQuota diskQuota = this.openQuota();
			return diskQuota.asSource();
		}
		return null;
	}
	@Override
	public CacheStore getStream() throws IOException {
		final Resource streamRootFolder = this.getRootLocation();
		// A missing root is logged with its path and then reported as a message exception, before
		// quota support is checked.
		if (!streamRootFolder.exists()) {
			String rootPath = streamRootFolder.getPathText();
			DataFiles.LOGGER.error(strings[3]+rootPath);
			throw new MessageException(strings[8]);
		}
		if (isQuotaSupported()) {
			// With quota support the root is the location itself and must be a local file, opened
			// as a DiskQuota with the decoded value. Without support, the backup folder must be a
			// plain file read through DataFiles. Any other case throws with the root path
			// appended.
			if (streamRootFolder.isLocalFile()) {
				String value = this.getDecodedValue();
				DiskQuota diskQuota = DiskQuota.forResource(streamRootFolder,value,true);
				return diskQuota.toCacheStore();
			}
			throw new IllegalStateException(strings[9]+streamRootFolder.getPathText());
		} 
		if (streamRootFolder.isFile()) {
			return DataFiles.openReader(streamRootFolder.asFile());
		}
		throw new IllegalStateException(strings[13]+streamRootFolder.getPathText());
	}
	/** The resource at the disk location (see {@link #getLocation()}). */
	@Override
	public Resource getResource() {
		return getLocation();
	}
	/** A disk location serves the files inside its archive itself, with its decoded value. */
	@Override
	public boolean isServable() {
		return true;
	}
	public String getDecodedValue() {
		// Returns null when quota is unsupported, even if a value was given, and also when no
		// value was given. Otherwise it decodes the stored bytes and reads them as UTF-8.
		if (!isQuotaSupported()) return null;
		if (encodedData==null) return null;
		String text = new String(codec.decodeBytes(encodedData),Encodings.UTF8Alias);
		if (text==null) return null;
		return text;
	}
	@Override
	public Resource getDataFolder() throws IOException {
		// Throws for supported locations, since they have no quota root; the named subfolder is
		// created when it is not already a directory.
		final Resource parent = this.getQuotaRoot();
		if (parent==null) {
			throw new UnsupportedOperationException(strings[7]+this);
		}
		final Resource folder = parent.resolve(strings[11]);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folder;
	}
	@Override
	public Resource getTempFolder() throws IOException {
		// Same rule as getDataFolder, with a different subfolder name and error text.
		final Resource parent = this.getQuotaRoot();
		if (parent==null) {
			throw new UnsupportedOperationException(strings[12]+this);
		}
		final Resource folder = parent.resolve(strings[2]);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return folder;
	}
	@Override
	public String getDisplayName() {
		final Resource resource = getLocation();
		// Shows the path relative to the platform root when settings, a root and a location under
		// it all exist; otherwise it shows the absolute path text.
		if (PlatformSettings.instance != null) {
			final Resource root = PlatformSettings.instance.getRoot();
			if ((resource != null) && (root != null) && resource.isUnder(root)) {
				return ResourceLoader2.relativePath(root, resource);
			}
		}
		return resource.getPathText();
	}
	// Returns false whenever the check cannot be made: no server context, a folder outside the
	// server's data root, or no resolvable status. Otherwise the status is resolved from the
	// default folder configuration, and only EXCEEDED counts.
	boolean isFolderQuotaExceeded(Resource diskQuotaFolder) {
		ServerContext context = ServerContext.getInstance();
		if (context == null) {
			return false;
		}
		if (!diskQuotaFolder.isInside(context.getDataRoot())) {
			return false;
		}
		QuotaStatus quotaStatus = QuotaStatus.resolve(
				context.mapConfig((Function<OmniscopeServerConfigContainer, FolderConfig2>) container -> container.omniWebServerConfig.defaultFolderConfig),
				context.getDataRoot(), diskQuotaFolder, context.getLogger());
		if (quotaStatus == null) {
			return false;
		}
		return quotaStatus.status == QuotaState.EXCEEDED;
	}
	public static void setStateVersion(int stateVersion) {
		DiskQuotaDependency.stateVersion=stateVersion;
	}
	public static int getStateVersion() {
		return stateVersion;
	}
	public static int getStatusCode() {
		// The initial state version is 71, so this returns 0 until setStateVersion(0) is called,
		// and 107 while the version stays 0.
		return getStateVersion()==0 ? 107 : 0;
	}
	private static int stateVersion = 71;
	private static final String[] strings;
	static{
		// Decodes the packed string table: two packed strings, each a run of length-prefixed segments.
		String[] strings_ = new String[16];
		int count = 0;
		String string = "";
		int stringLength = string.length();
		int delimiterLength = 5;
		int index = -1;
		int length0 = 40;
		boolean secondPass = false;
		if (stringLength > 0) for (;;) {
			index++;
			char[] encoded = string.substring(index, index+delimiterLength).toCharArray();
			int i = 0;
			do {
				// Each character of a segment is XOR-ed with the pass's starting key mixed with a
				// seven-entry cycle indexed by position within the segment.
				encoded[i] = (char)(encoded[i] ^ (length0 ^ (new int[]{126,24,26,73,18,26,118}[i%7])));
				i++;
			} while (i < encoded.length);
			strings_[count++]=new String(encoded).intern();

			// After a segment, the next character, if any, gives the next segment's length. When a
			// string runs out, the loop switches once to the second string with its own first
			// length and key, and stops after that.
			if ((index += delimiterLength) < stringLength) {
				delimiterLength = string.charAt(index);
				continue;
			}
			if (secondPass) {
				break;
			}
			string = "";
			stringLength = string.length();
			delimiterLength = 29;
			index = -1;
			length0 = 96;
			secondPass = true;
		}
		strings = strings_;
		codec = new StringCodec();
	}
}
