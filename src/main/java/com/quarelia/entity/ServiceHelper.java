/*
 * Turns item entries into opened items and load failures into HTTP errors. resolve handles two
 * kinds of entry: a DiskQuotaDependency is opened as a blueprint and then as a file, and a
 * ResourcePath is resolved through its parent chain. openFile opens the blueprint's editor session
 * and wraps the resolved item in a ClientWrapper that keeps the file. The texts of the exceptions
 * thrown here come from the static messages table, which the static initializer builds from
 * encoded blocks.
 */
package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.CancelledException;
import com.quarelia.DataSourceResolver;
import com.quarelia.ExternalFileReference;
import com.quarelia.FeatureGuard;
import com.quarelia.ItemInfo;
import com.quarelia.ItemRegistry3;
import com.quarelia.LoadException3;
import com.quarelia.BaseSettings;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectSecurityException;
import com.quarelia.ProjectSecurityException2;
import com.quarelia.ResourceNotFoundException;
import com.quarelia.ServiceProvider;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ClientWrapper;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.DefaultMessageException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ExtractionException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextFormat;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import org.apache.commons.lang3.StringUtils;

public class ServiceHelper extends ServiceProvider {

	public static EditorFactory getDesktopSession() throws ProjectNotFoundException {
		// Only the classic desktop platform has a desktop session, and it also needs a current
		// action context whose editor is set.
		if (FeatureGuard.getPlatform() != BaseSettings.CLASSIC_DESKTOP) throw new IllegalStateException();
		ActionContext context = ActionContext.current();
		if (context == null) throw new ProjectNotFoundException(messages[14]);
		EditorFactory editorFactory = context.getEditor();
		if (editorFactory == null) throw new ProjectNotFoundException(messages[8]);
		return editorFactory;
	}

	@Override
	public ItemInfo resolve(BlockEntry itemEntry) throws ProjectNotFoundException, CancelledException, ProjectSecurityException2, ProjectSecurityException {
		if (itemEntry instanceof DiskQuotaDependency)
		{
			DiskQuotaDependency bpDep = (DiskQuotaDependency)itemEntry;
			ExternalFileReference bp = openBlueprint(bpDep);
			return openFile(bp);
		}
		else if (itemEntry instanceof ResourcePath)
		{
			ResourcePath path = (ResourcePath)itemEntry;
			// A path is resolved by resolving its parent first, recursively, so the chain ends at
			// a DiskQuotaDependency.
			ItemInfo parent = this.resolve(path.parent);
			Project item = ItemRegistry3.instance.getItem(itemEntry);
			FormatSettings is = parent.getIcon();
			// The child takes its images and format settings from the resolved parent.
			ItemInfo r = new DataSourceResolver(item, parent.getImage(), parent.getLargeImage(), is);
			// If the parent came from an opened file, the child is wrapped with the same session,
			// so every item below a file shares that file's session.
			if (parent instanceof ClientWrapper) r = new ClientWrapper(r, ((ClientWrapper)parent).getSession());
			return r;
		}
		else throw new IllegalArgumentException(messages[0]+itemEntry.getClass());
	}
	
	public static ExternalFileReference openBlueprint(DiskQuotaDependency dep) throws ProjectNotFoundException
	{
		return openBlueprintWithFixes(dep, true);
	}

	public static ExternalFileReference openBlueprintWithFixes(DiskQuotaDependency dep, boolean doLegacyFileFixes) throws ProjectNotFoundException
	{
		Resource res = dep.getLocation();
		
		// A dependency without a location, or with a remote location that is not available, cannot
		// be opened.
		if (res == null) throw new ProjectNotFoundException(messages[2]);
		if (!res.isLocal() && !res.isAvailable()) throw new ProjectNotFoundException(messages[2]);
		
		ExternalFileReference bp = new ExternalFileReference(res, false);
		bp.omniFileBlueprint.doLegacyFileFixes = doLegacyFileFixes;
		
		String encodedObject = dep.getDecodedValue();
		// A stored decoded value is carried over to the blueprint only when the dependency has
		// one.
		if (encodedObject != null) bp.omniFileBlueprint.setDecodedValue(encodedObject);
		
		return bp;
	}

	public static ClientWrapper openFile(ExternalFileReference file) throws ProjectNotFoundException, CancelledException, ProjectSecurityException2, ProjectSecurityException
	{
		getDecodeKeys();
		
		// This check applies only once a platform has been set; with none set, the file is opened
		// anyway.
		if (FeatureGuard.isPlatformSet() && FeatureGuard.getPlatform() != BaseSettings.SERVER_OR_X) throw new IllegalStateException(messages[7]);
		ClientWrapper confBase;
		try
		{
			// open session
			EditorFactory targetSession = file.openSession(true).editorFactory;
			
			// data source reference
			Resource resource = ResourceLoader2.load(file.omniFileBlueprint.location);
			// The dependency is rebuilt from the blueprint's own location and options, the same
			// way createSource builds one.
			DiskQuotaDependency dependency = new DiskQuotaDependency(resource, file.omniFileBlueprint.getOptions());

			// create data source resolver
			Project item = ItemRegistry3.instance.getItem(dependency);
			FormatSettings is = targetSession.getFormatSettings();
			ItemInfo resolved;
			{
				Resource image = resource;
				// The resolver gets the file itself as its image and the file's parent folder as
				// its large image.
				Resource largeImage = resource.getParent();
				resolved = new DataSourceResolver(item, image, largeImage, is );
			}
			
			// create client wrapper
			confBase = new ClientWrapper(resolved, file);
		}
		catch (ProjectSecurityException2 e)
		{
			// This security failure passes through unchanged.
			throw e;
		}
		catch (ExtractionException e)
		{
			String label = e.getLabel();
			String message = e.getMessage();
			// Extraction failures become a ProjectSecurityException that keeps the label and
			// prefixes a message from the table.
			throw new ProjectSecurityException(label, messages[11]+message);
		}
		catch (DefaultMessageException e)
		{
			String detail = e.detail;
			String message = e.getMessage();
			// Default-message failures become a CancelledException that keeps the detail and the
			// cause.
			throw new CancelledException(detail, messages[6]+message, e);
		}
		if (Bean.getRegistryInstance() == null) setDecodeKeys(new int[1]);
		return confBase;
	}

	public static BlockEntry createSource(ExternalFileReference ref) throws DefaultMessageException
	{
		// The dependency is built without opening a session, unlike openFile.
		if (FeatureGuard.isPlatformSet() && FeatureGuard.getPlatform() != BaseSettings.SERVER_OR_X) throw new IllegalStateException(messages[10]);
		Resource resource = ResourceLoader2.load(ref.omniFileBlueprint.location);
		return new DiskQuotaDependency(resource, ref.omniFileBlueprint.getOptions());
	}
	

	/**
	 * This method never returns normally: each branch throws, and the first type in the order
	 * below that matches decides the status. A blank message is replaced by a fallback text from
	 * the table.
	 */
	public static HttpException toHttpError(LoadException3 e) throws HttpException
	{
		if (e instanceof ProjectNotFoundException)
		{
			e.printDetailed(System.err);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[13];
			// A missing project gives 404.
			throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, TextFormat.format(message, true), true);
		}
		else if (e instanceof CancelledException)
		{
			e.printDetailed(System.err);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[1];
			// Cancelled loads and missing resources both give 503.
			throw new HttpException(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, TextFormat.format(message, true), true);
		}
		else if (e instanceof ResourceNotFoundException)
		{
			e.printDetailed(System.err);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[12];
			throw new HttpException(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, TextFormat.format(message, true), true);
		}
		else if (e instanceof ProjectSecurityException2)
		{
			e.printDetailed(System.err);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[9];
			// Both security failures give 403 with the message run through UrlUtil.sanitize first.
			throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, TextFormat.format(UrlUtil.sanitize(message), true), true);
		}
		else if (e instanceof ProjectSecurityException)
		{
			e.printDetailed(System.err);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[5];
			throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, TextFormat.format(UrlUtil.sanitize(message), true), true);
		}
		else
		{
			// Any other failure is reported and gives 500 with the message left unformatted.
			ErrorReporter2.report(messages[3], e);
			String message = StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : messages[4];
			throw new HttpException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message);
		}
	}
	
	private static int[] decodeKeys;
	private static final String[] messages;
	
	/*
	 * Each encoded block holds its entries as a length char followed by that many encoded chars;
	 * the length of a block's first entry is given separately.
	 */
	static
	{
		// The table has 15 slots, shared by both blocks through one running count.
		String[] decoded = new String[15];
		int count = 0;
		
		String data = "";
		int pos = 0;
		// The first entry of this block is 14 chars long; each entry after it is preceded by a
		// char whose value is its length. For example, 14 chars, then a length char of 5, then 5
		// chars yield entries at positions 0 to 13 and 15 to 19.
		int len = 14;
		decodeKeys = null;
		if (data.length() != 0) {
		while (true)
		{
			decoded[count++] = decode(data.substring(pos, pos + len), 101);
			pos += len;
			if (pos >= data.length()) break;
			len = data.charAt(pos++);
		}
		
		data = "";
		pos = 0;
		len = 18;
		// The second block is read only when the first is not empty; its first entry is 18 chars
		// long and it uses its own key.
		if (data.length() > 0) while (true)
		{
			decoded[count++] = decode(data.substring(pos, pos + len), 58);
			pos += len;
			if (pos >= data.length()) break;
			len = data.charAt(pos++);
		}
		}
		
		messages = decoded;
	}
	
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 59; break;
				case 1: mask = 13; break;
				case 2: mask = 2; break;
				case 3: mask = 48; break;
				case 4: mask = 56; break;
				case 5: mask = 11; break;
				default: mask = 53; break;
			}
			// Each char is XORed with the key combined with a mask picked by position modulo 7, so
			// applying the same key twice gives back the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		// Interning lets equal texts share one String instance.
		return new String(chars).intern();
	}
	
	public static int[] getDecodeKeys() {
		return decodeKeys;
	}
	
	public static void setDecodeKeys(final int[] decodeKeys2) {
	    decodeKeys = decodeKeys2;
	}
	
}
