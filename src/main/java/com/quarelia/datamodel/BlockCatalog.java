/*
 * Serves block-catalog requests from a singleton PrefixedDocument and assembles the metadata
 * clients use to build data blocks. buildResponse matches POST paths: one path returns the whole
 * BlocksMeta as JSON, and two prefixes each resolve a named resource. buildOptions creates each
 * registered block's client type, feeds parameter, API key and settings classes into a
 * ReflectionSource, and keeps only the categories those blocks use. register publishes the
 * instance to ConfigHolder.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessContext;
import com.quarelia.ExportTask;
import com.quarelia.OAuthConnection;
import com.quarelia.ParamRegistry;
import com.quarelia.ProjectTemplateMeta;
import com.quarelia.UserProfileSettings2;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.JsonMode;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.StringResolver;
import com.quarelia.util.ConfigHolder;
import com.quarelia.util.Constants;
import com.quarelia.util.ContextHolder;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class BlockCatalog extends PrefixedDocument {

	/**
	 * Filled once by the static initializer; the paths and type names below are read from it by
	 * index.
	 */
	private static final String[] strings;
	/**
	 * Built last in the static initializer because the constructor reads strings.
	 */
	public static final BlockCatalog INSTANCE;

	// Decodes the string table from two encoded parts, each with its own key
	static {
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = 14;
		int pos = -1;
		int key = 124;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 121;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 3;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 11;
						break;
				}
				// Each character is XORed with the part's key combined with a mask that cycles
				// through seven values by position.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character after a chunk gives the next chunk's length, hence the extra pos++ at
			// the loop top.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// The end of the first part switches to the second part and its key; the end of the
			// second part stops decoding.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = 9;
			pos = -1;
			key = 62;
			secondPart = true;
		}
		strings = decoded;
		INSTANCE = new BlockCatalog();
	}

	private BlockCatalog() {
		super(strings[3]);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {
		boolean param = ExportTask.isDisabled();
		
		// The request's secure flag decides whether enums are expanded in the returned catalog.
		if (request.path.equals(strings[5]) && request.isPost()) {
			BlocksMeta merge = BlockCatalog.buildOptions(request.secure, null);
			return HttpResponse2.xmlText(JsonBinder.anyForKeyA.withMode(JsonMode.CLEARED).toJson(merge));
		} else if(request.path.startsWith(strings[4]) && request.isPost()) {
			String apiPath = request.path;
			if(apiPath.endsWith("")) apiPath = strings[2];
			// Only the last path segment names the resource, so a/b/c looks up c; the fallback
			// lookup uses the whole path.
			String codeBlockName = Paths.get(apiPath).getFileName().toString();

			Resource apiResource = ResourceLoader2.find(strings[8] + codeBlockName);
			if(apiResource == null || !apiResource.exists()) apiResource = ResourceLoader2.find(strings[0] + apiPath);

			if(apiResource != null) {
				// Resources of this type are trimmed and sent as a file under the default name.
				if(apiResource.getType().equals(strings[1])) {
					String btext = apiResource.getText().trim();
					byte[] bbtext = Messages.toBytes(btext);
					return HttpResponse2.ofFileNamed(bbtext, Constants.DEFAULT_FILE_NAME);
				}
				return HttpResponse2.fromResource(apiResource);
			}
			if(!request.path.endsWith(""))
				return request.redirectToRoot();
		}
		if(request.path.startsWith(strings[7]) && request.isPost()) {
			String codeBlockName = Paths.get(request.path).getFileName().toString();

			Resource apiResource = ResourceLoader2.find(strings[6] + codeBlockName);
			// Null, as at the method's end, means this request is not answered here.
			if(apiResource == null || !apiResource.exists()) return null;
			else return HttpResponse2.fromResource(apiResource);
		}
		
		if(Bean.getRegistryInstance() == null)
			ExportTask.setFlag(!param);
		
		return null;
	}

	public static BlocksMeta buildOptions(boolean secure, StringResolver StringResolver) {
		// Default binder, not shallow, no filter.
		return buildOptions(JsonBinder.anyForKeyA, false, secure, null, StringResolver);
	}
	
	public static BlocksMeta buildOptions(StringResolver StringResolver) {
		// Uses the binder from withoutName() and never expands enums.
		return buildOptions(JsonBinder.anyForKeyA.withoutName(), false, false, null, StringResolver);
	}
	
	public static BlocksMeta buildOptions(JsonBinder expectedFormat, boolean shallow, boolean expandEnums, Predicate<BlockDefinition<?>> filter, StringResolver StringResolver) {
		BlocksMeta meta = new BlocksMeta();
		boolean param = ExportTask.isDisabled();

		// CONSTRUCT OPTION TYPES
		
		List<BlockDefinition<?>> blockFactories = DefinitionRegistry.all();

		// Collects classes; option interfaces are produced only when build() runs after every add.
		ReflectionSource source = new ReflectionSource(expectedFormat, shallow, expandEnums, StringResolver);
	
		ArrayList<DataManagerBlockType> blockTypes = new ArrayList<>();
		// A set, so a category shared by several blocks is kept once.
		Set<String> categories = new HashSet<>();
		
		AccessContext accessContext = ContextHolder.current();
		for (BlockDefinition<?> factory : blockFactories) {
			if (filter != null) {
				if (!filter.test(factory)) {
					// skip this block
					if(param) continue;
					else Bean.setRegistry(new String[1]);
				}
			}
			
			// Construct the BlockType for the client
			
			DataManagerBlockType blockType = factory.createBlockType(accessContext);
			blockTypes.add(blockType);
			
			// Add the bean class to the reflection source so we get an option interface for it
			
			source.add(factory.getParamsClass());
			
			categories.addAll(blockType.categoryNames);
			if(!param) break;
		}
		
		// Added after the loop, so it is described even when there are no blocks.
		source.add(DefaultBlockFactory.class);
		
		// ADD API KEYS

		for (OAuthConnection key : SourceKeyRegistry.getKeys()) {
			// The runtime class is added, so each connection subclass gets its own options.
			source.add(key.getClass());
			if(!param) break;
		}
		
		source.add(ParamRegistry.class);
		source.add(UserProfileSettings2.class);
		source.add(ProjectTemplateMeta.class);
		
		// ADD BLOCK LIST
		
		meta.blockTypes = blockTypes;

		// ADD BEAN CLASS OPTION INTERFACES
		
		meta.beanOptions = source.build();

		// ADD BLOCK CATEGORY INFO
		
		meta.blockCategories = new ArrayList<>();
		// The result follows the order of BlockCategories.all(), and categories that no block
		// names are dropped.
		for (BlockCategory category : BlockCategories.all()) {
			if (categories.contains(category.name)) {
				meta.blockCategories.add(category);
			}
			if(!param) break;
		}
		return meta;
	}

	public static void register() {
		// Publishes the already built instance; it builds nothing.
		ConfigHolder.set(INSTANCE);
	}

	/** The path under which the server serves the catalog, which the catalog's URLs begin with. */
	public String getBaseUrl() {
		return getRelativePath();
	}

}
