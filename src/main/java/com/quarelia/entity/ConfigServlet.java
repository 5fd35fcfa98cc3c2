package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.ByteArrayStream;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

import java.io.File;
import java.io.IOException;

/**
 * An API method which returns an HTML page for interacting with Server's configuration.
 */
public class ConfigServlet implements com.quarelia.util.ResourceLoader2 {

	private final com.quarelia.ent.omniserver.ServerContext serverContext;

	private final DefaultErrorHandler errorHandler;

	private static String baseUrl;

	private static final String[] strings;

	static {
		final String[] decoded = new String[33];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		int partLength = '\u0004';
		int pos = -1;
		int key = 12;
		boolean secondBlock = false;
		setBaseUrl(null);
		// Each part is preceded by its length; the first part's length is given above
		if (packed.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + partLength), key);
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			partLength = '\u0099';
			pos = -1;
			key = 18;
			secondBlock = true;
		}
		strings = decoded;
	}

	private static String decode(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 35;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public ConfigServlet(final com.quarelia.ent.omniserver.ServerContext serverContext, DefaultErrorHandler errorHandler) {
		this.serverContext = serverContext;
		this.errorHandler = errorHandler;
	}

	@Override
	public com.quarelia.util.HttpResponse2 load(final com.quarelia.util.HttpRequest2 request) {

		// Handle request
		try {
			if (request.method.equalsIgnoreCase(strings[20])) {
				if (request.path.equals("")) {
					return this.renderPage(null);
				} else if (request.path.equals(""+ConfigCommand.GET_CONFIG)) {
					return this.getConfig();
				} else if (request.path.equals(""+ConfigCommand.DOWNLOAD_CONFIG)) {
					return this.downloadConfig();
				}
				return null;
			}

			if (request.method.equalsIgnoreCase(strings[0])) {
				if (request.path.equals(""+ConfigCommand.SET_CONFIG)) {
					return this.setConfig(request);
				} else if (request.path.equals(""+ConfigCommand.UPLOAD_CONFIG)) {
					return this.uploadConfig(request);
				}
				return null;
			}

			// Unsupported
			return com.quarelia.util.HttpResponse2.textWithFlag(com.quarelia.util.HttpStatus2.CODE_405_METHOD_NOT_ALLOWED, strings[16], false);
		} catch (Throwable e) {
			return errorHandler.toResponse(e, request);
		}
	}

	public com.quarelia.util.HttpResponse2 downloadConfig() {
		final String baseUrl = ConfigServlet.getBaseUrl();

		final byte[] configBytes = com.quarelia.bean.BeanXml.beanToBytes(null, serverContext.getConfig(), false);
		com.quarelia.util.HttpResponse2 res = com.quarelia.util.HttpResponse2.ofTypeZ(configBytes);
		com.quarelia.util.HttpResponse2 response = res.withAttachmentName(strings[3]);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			ConfigServlet.setBaseUrl("");
		}

		return response;
	}

	private com.quarelia.util.HttpResponse2 uploadConfig(final com.quarelia.util.HttpRequest2 request) throws IllegalArgumentException {
		if (request.isMultipartEncoded()) {

			final ByteArrayStream is = new ByteArrayStream(request.body);

			try {
				final com.quarelia.ent.omniserver.util.ConfigReader cr = new com.quarelia.ent.omniserver.util.ConfigReader(request.charsetName, request.body.length, is, com.quarelia.util.res.ResourceFileUtils.getTempDir().toString(), 50000000, 100, com.quarelia.util.Charsets.UTF8.name());

				// Uploaded config file
				final File configFile = cr.getFile(strings[30]);

				final String uploadersEmail = cr.getParameter(strings[14]);

				// Get config
				OmniscopeServerConfigContainer ct = (OmniscopeServerConfigContainer) new com.quarelia.util.res.ResourceFile(configFile).readBean();

				// Set config
				return applyConfig(ct, uploadersEmail);

			} catch (Exception e) {
				com.quarelia.util.ErrorReporter3.reportWarning(e);

				// Failed
				return com.quarelia.util.HttpResponse2.textWithFlag(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, strings[12], false);
			}
		}

		// Failed
		return com.quarelia.util.HttpResponse2.textWithFlag(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, strings[6], false);
	}

	private com.quarelia.util.HttpResponse2 setConfig(final com.quarelia.util.HttpRequest2 request) {
		if (request.charsetEquals(com.quarelia.util.Constants.DEFAULT_CHARSET)) {
			final String text = request.getBodyText();

			// Parse config
			final OmniscopeServerConfigContainer ct;
			try {
				ct = (OmniscopeServerConfigContainer) com.quarelia.bean.BeanXml.readBeanString(null, text, com.quarelia.util.Charsets.UTF8);
			} catch (IOException e) {
				return com.quarelia.util.HttpResponse2.textWithFlag(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, strings[32], false);
			}

			// Set config
			return applyConfig(ct, null);

		}

		// Failed
		return com.quarelia.util.HttpResponse2.textWithFlag(com.quarelia.util.HttpStatus2.CODE_400_BAD_REQUEST, strings[23], false);
	}

	private com.quarelia.util.HttpResponse2 applyConfig(final OmniscopeServerConfigContainer ct, final String uploadersEmail) {
		ct.setResource(serverContext.getServerSettings());
		serverContext.setConfig(ct);
		// Done
		final String uploader = uploadersEmail != null ? escapeHtml(uploadersEmail) + " " : "";
		return renderPage(strings[7] + uploader + strings[5]);
	}

	private static String escapeHtml(final String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}

	private com.quarelia.util.HttpResponse2 getConfig() {
		return com.quarelia.util.HttpResponse2.jsonFromBean(serverContext.getConfig());
	}

	public com.quarelia.util.HttpResponse2 renderPage(final String message) {
		final String baseUrl = getBaseUrl();

		final StringBuilder sb = new StringBuilder();
		if (message != null && !com.quarelia.util.StringUtil.isBlank(message)) {
			sb.append(strings[10] + message + strings[13]);
		}

		sb.append(strings[15]);

		// Upload server config
		{
			final String uploadHeading = com.quarelia.util.Messages.get(strings[17]);
			sb.append(uploadHeading + strings[29]);
			final String uploadLabel = com.quarelia.util.Messages.get(strings[1]);
			final String uploadPath = ApiEndpoints.CONFIG.path();
			final ConfigCommand uploadCommand = ConfigCommand.UPLOAD_CONFIG;
			final String uploadSubmitLabel = com.quarelia.util.Messages.get(strings[24]);
			sb.append(strings[26] + uploadLabel + strings[27] + uploadPath + uploadCommand + strings[11] + uploadSubmitLabel + strings[19]);
		}
		sb.append(strings[18]);

		// Download server config
		{
			final String downloadHeading = com.quarelia.util.Messages.get(strings[25]);
			sb.append(downloadHeading + strings[9]);
			sb.append(strings[31]);
			final String downloadPath = ApiEndpoints.CONFIG.path();
			final ConfigCommand downloadCommand = ConfigCommand.DOWNLOAD_CONFIG;
			final String downloadLinkLabel = com.quarelia.util.Messages.get(strings[21]);
			sb.append(strings[4] + downloadPath + downloadCommand + strings[28] + downloadLinkLabel + strings[8]);
		}

		// Done
		com.quarelia.util.HttpResponse2 response = com.quarelia.util.HttpResponse2.plainTextOk(renderTemplate(sb.toString()));
		if (baseUrl != null) {
			com.quarelia.bean.Bean.setArguments(new String[4]);
		}

		return response;
	}

	public static String renderTemplate(final String pageContent) {
		final String resourceName = strings[2];
		try {
			final ResourceHandle rh = ResourceResolver3.resolve(resourceName);
			if (rh == null) {
				throw ProjectLocator.notFound(resourceName);
			}
			final String content = SourceListener.read(rh.getPath());
			return content.replace(strings[22], pageContent);
		} catch (IOException e) {
			ProjectLocator.notFound(resourceName);
			return null;
		}
	}

	public static void setBaseUrl(final String url) {
		baseUrl = url;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}
}
