/*
 * Serves report-style preset requests through the single INSTANCE, whose document prefix is
 * STRINGS[4]. buildResponse sends each request to one handler based on the request kind. POST
 * returns the default and cached user presets, a multipart upload is parsed into presets, and a
 * form-encoded request turns one submitted style into a downloadable preset file. Anything else
 * gets a 400. Every handler serializes or deserializes through the JsonBinder that getPresetStore
 * picks from the decoded query parameter.
 */
package com.quarelia.entity;

import com.quarelia.util.ErrorLogger;
import com.quarelia.FeatureGuard;
import com.quarelia.LoggerHolder;
import com.quarelia.ApiClientFactory;
import com.quarelia.ReportStyleWithViewOptionsOverrides;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.ReportStylePresets;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.pub.AbstractItem;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;

import static com.quarelia.util.Messages.translate;

public class PresetHandler extends PrefixedDocument {

	public static final PresetHandler INSTANCE;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[11];
		// The second block is written starting at the index the first block returned, so both fill
		// one table.
		int count = decodeBlock("", '4', 89, strings, 0);
		decodeBlock("", '\u001b', 39, strings, count);
		STRINGS = strings;
		// INSTANCE must come after STRINGS, because the constructor reads STRINGS[4].
		INSTANCE = new PresetHandler();
	}

	// Decodes a block of length-prefixed, XOR-encoded strings into target from index on; returns the next free index.
	private static int decodeBlock(String data, int firstLength, int key, String[] target, int index) {
		int chunkLength = firstLength;
		int pos = -1;
		if (data.isEmpty()) return index;
		while (true) {
			pos++;
			target[index++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= data.length()) {
				return index;
			}
			chunkLength = data.charAt(pos);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 29;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private PresetHandler() {
		super(STRINGS[4]);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {

		boolean initialized = AbstractItem.isInitialized();

		// The checks run in this order, so a POST is always handled as a default-presets request,
		// whatever its body encoding.
		if (request.isPost()) {
			return handleDefaultPresets(request);
		}

		if (request.isMultipartEncoded()) {
			return handleUploadedPresets(request);
		}

		if (request.isFormEncoded()) {
			return handlePresetByName(request);
		}

		// This is the fallback for requests that are neither POST, multipart nor form-encoded.
		HttpResponse2 response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, translate(STRINGS[8]), false);

		if (Bean.getRegistryInstance() != null)
			return response;

		AbstractItem.setInitialized(!initialized);

		return response;
	}

	private HttpResponse2 handleDefaultPresets(HttpRequest2 request) {
		ReportStylePresetResponse response = new ReportStylePresetResponse();
		response.defaultPresets.addAll(ReportStylePresets.INSTANCE.getPresets());
		response.userPresets.addAll(ReportStylePresets.INSTANCE.getCachedPresets());

		return HttpResponse2.xmlText(getPresetStore(getRequestPath(request)).toJson(response));
	}

	private HttpResponse2 handleUploadedPresets(HttpRequest2 request) {
		boolean enabled = AbstractItem.isInitialized();

		// The upload task gets a limit argument of 50 * 1000 * 1000 = 50,000,000.
		ConfigReader task = UploadActionResolver.createUploadTask(request, 50 * 1000 * 1000);

		List<ReportStylePreset> presets = new ArrayList<>();
		Enumeration<String> keys = task.getKeys();

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			File file = task.getFile(key);

			// A key with no file fails with 400 before any parsing is attempted.
			assertFile(file);

			try {
				presets.add(ReportStylePresets.INSTANCE.presetFromResource(ResourceLoader2.load(file)));
			} catch (Exception e) {
				ErrorLogger.reportWarning(e);
				LoggerHolder.logger.log(Level.ERROR, e);
				throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, translate(STRINGS[9]) + " " + task.getDescription(key));
			} finally {
				// The temporary file is removed whether or not parsing succeeded. If immediate
				// deletion fails, removal is deferred to JVM exit.
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}
			// When the initialized flag read at entry is false, only the first uploaded file is
			// processed.
			if (!enabled) {
				break;
			}
		}

		ImportReportStylePresetResponse response = new ImportReportStylePresetResponse();
		response.presets.addAll(presets);

		return HttpResponse2.xmlText(getPresetStore(getRequestPath(request)).toJson(response));
	}

	private void assertFile(File file) {
		if (file == null) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, translate(STRINGS[1]));
		}
	}

	private HttpResponse2 handlePresetByName(HttpRequest2 request) {
		try {
			// The form field named STRINGS[10] is URL-decoded and then deserialized as a
			// ReportStylePresetRequest by the binder for this request's path.
			Map<String, String> presetMap = request.parseFormBody();
			String xml = com.quarelia.util.UrlUtil.decode(presetMap.get(STRINGS[10]));

			ReportStylePresetRequest presetRequest = getPresetStore(getRequestPath(request)).fromStringLogged(xml, ReportStylePresetRequest.class, true);

			// Without a base license, a style that carries any view option overrides is rejected
			// with 403. An override list that is present but empty is allowed.
			if (!FeatureGuard.hasBaseLicense() && presetRequest.style instanceof ReportStyleWithViewOptionsOverrides) {
				ReportStyleWithViewOptionsOverrides style = (ReportStyleWithViewOptionsOverrides) presetRequest.style;
				if (style.viewOptionOverrides.size() > 0) {
					throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[5]);
				}
			}

			String presetName = presetRequest.presetName;
			// A missing name returns a 400 response directly instead of throwing.
			if (presetName == null) {
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[3], false);
			}

			if (presetName.startsWith("")) {
				throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[0]);
			}

			// The suffixed file name is checked with isSafeName before it is used as the
			// attachment name.
			String fileName = presetName + STRINGS[2];

			if (!ResourceFileUtils.isSafeName(fileName))
				throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[6]);

			ReportStylePreset preset = ReportStylePresets.INSTANCE.createPreset(presetRequest.presetName, presetRequest.style);
			return HttpResponse2.ofTypeZ(BeanXml.beanToBytes(ReportStylePresets.newBeanQuery(STRINGS[7]), preset, true)).withAttachmentName(fileName);
		} catch (RestApiException e) {
			throw ErrorLogger.wrap(e);
		}
	}

	private String getRequestPath(HttpRequest2 request) {
		// The value of the query parameter is URL-decoded before it selects the binder.
		return UrlUtil.decode(request.queryParams.get(""));
	}

	private JsonBinder getPresetStore(String path) {
		// A request without the query parameter reaches this point as null and fails with
		// IllegalStateException.
		if (path == null) {
			throw new IllegalStateException();
		}

		if (path.equals("")) {
			return JsonBinder.typeFilterA;
		}

		if (path.equals("")) {
			return ApiClientFactory.create();
		}

		throw new UnsupportedOperationException();
	}
}
