/*
 * A singleton REST service that lists items for workflow document requests; it reports itself as
 * unsupported and exposes the quick array descriptor. The flagged parse call runs its work through
 * StartupFlags.applyToSource. There it resolves settings for the source and obtains a chat
 * integration context with no model and unset options. It then asks the currently registered
 * ItemLister for the items. Its name and error message come from a two-entry string table filled
 * once in the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.AiMode;
import com.quarelia.AiModelOptions;
import com.quarelia.AiSettings2;
import com.quarelia.IntegrationContext;
import com.quarelia.ModelRef;
import com.quarelia.SettingsRegistry;
import com.quarelia.WorkflowPermissions;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ApiException2;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Tags;

import java.util.List;
import java.util.Locale;

@Tags("workflowAi")
public class AiWorkflow implements RestApiService {

	/**
	 * The only instance, since the private constructor prevents any other from being made.
	 */
	public static final AiWorkflow INSTANCE = new AiWorkflow();

	private AiWorkflow() {
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Deprecated
	@Override
	public List<ChoiceMeta> parseDocuments(
			List<ReflectiveBean> args,
			String source,
			Locale language,
			String functionName)
			throws Exception {
		// Every call fails here; the flagged variant below carries the work.
		throw new IllegalStateException();
	}

	@Override
	public List<ChoiceMeta> parseDocumentsWithFlag(
			List<ReflectiveBean> args,
			String source,
			Locale language,
			String functionName,
			boolean isSensitive) throws Exception {
		return StartupFlags.applyToSource(source, s -> {
			try {
				AiSettings2 js = SettingsRegistry.getInstance().resolve(s);
				IntegrationContext ctx;
				try {
					ctx = WorkflowPermissions.requireWorkflow(s, false, ModelRef.NIL, AiModelOptions.UNSET, AiMode.CHAT);
				} catch (CodedException e) {
					// Coded permission failures are converted through ErrorLogger before they
					// leave the lambda.
					throw ErrorLogger.wrap(e);
				}
				// With no ItemLister registered, the request fails with an HTTP 500 instead of a
				// null dereference.
				if (ItemLister.current == null) {
					throw new ApiException2(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[1]);
				}
				return ItemLister.current.listItems(js, ctx.integration, true, isSensitive);
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		});
	}

	@Override
	public String getName2() {
		return strings[0];
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.QUICK;
	}

	// Rethrows any throwable without declaring it, so checked exceptions pass through the lambda
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\b';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 32;
						break;
					case 1:
						key = 43;
						break;
					case 2:
						key = 111;
						break;
					case 3:
						key = 2;
						break;
					case 4:
						key = 92;
						break;
					case 5:
						key = 16;
						break;
					default:
						key = 21;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (42 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
