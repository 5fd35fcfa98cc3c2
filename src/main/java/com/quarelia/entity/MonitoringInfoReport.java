package com.quarelia.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.util.StringUtils;
import com.quarelia.pub.SystemInfo2;
import com.quarelia.util.Messages;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Version;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("monitoring info")
@RequiresPermission(Permission2.VIEW_SERVER_STATE)
public final class MonitoringInfoReport extends BaseResource {

	private final OmniServer server;
	private static final String reportTitle;
	private final boolean jsonFormat;
	private static final String[] STRINGS;

	static {
		// Decodes the encrypted string table
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 37;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 105;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 77;
					break;
				default:
					mask = 116;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\u000f';
			pos = -1;
			key = 49;
			lastBlock = true;
		}
		STRINGS = decoded;
		reportTitle = STRINGS[27];
	}

	/**
	 * @param request
	 *            the HTTP request.
	 * @param pd
	 *            the project.
	 */
	public MonitoringInfoReport(final HttpRequest2 request, final ProjectSettings pd, OmniServer server, 
			final boolean jsonFormat) {
		super(request, pd);
		this.jsonFormat = jsonFormat;
		this.server = server;

	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException {
		if (jsonFormat) {
			return buildJsonReport();
		}

		return buildTextReport();
	}

	private HttpResponse2 buildJsonReport() {

		StringBuilder sb = new StringBuilder();
		sb.append("");
		String hostAddress = getHostAddress();
		sb.append(STRINGS[41]+hostAddress+STRINGS[1]);

		String memoryUsage = ServerStats.getInstance().getMemoryUsage();
		sb.append(STRINGS[32]+memoryUsage+STRINGS[0]);

		int port = server.getConfig().getPort();
		sb.append(STRINGS[33]+port+STRINGS[0]);

		long rc = ServerStats.getInstance().getRequestCount();
		sb.append(STRINGS[12]+rc+STRINGS[0]);

		int cpuCount = ServerStats.getInstance().getCpuCount();
		sb.append(STRINGS[31]+cpuCount+STRINGS[0]);

		long ccount = ServerStats.getInstance().getClientErrorCount();
		sb.append(STRINGS[21]+ccount+STRINGS[0]);

		long scount = ServerStats.getInstance().getServerErrorCount();
		sb.append(STRINGS[14]+scount+STRINGS[0]);

		String expCount = ServerStats.getInstance().getExpirySummary();
		if (expCount != null)
			sb.append(STRINGS[39]+expCount+STRINGS[0]);

		String sessCount = ServerStats.getInstance().getSessionCount();
		if (sessCount != null)
			sb.append(STRINGS[42]+sessCount+STRINGS[0]);

		String ut = ServerStats.getInstance().getUptimeText();
		sb.append(STRINGS[36]+ut+"");
		sb.append("");

		JsonParser parser = new JsonParser();
		JsonObject jo = (JsonObject)parser.parse(sb.toString());
		Gson gpson = new GsonBuilder().setPrettyPrinting().create();
		String prettyJsonString = gpson.toJson(jo);
		return HttpResponse2.xmlText(prettyJsonString);
	}

	private HttpResponse2 buildTextReport(){

		final StringBuilder html = new StringBuilder();
        html.append(STRINGS[3]);

        html.append(Messages.getInfo(STRINGS[16]));
        html.append(STRINGS[38]);

        html.append(STRINGS[6]);
        String hostLabel = Messages.getInfo(STRINGS[20]);
        String hostAddress = getHostAddress();
        html.append(hostLabel + STRINGS[26] + hostAddress);
        html.append(STRINGS[10]);

        html.append(STRINGS[19]);
        String memoryLabel = Messages.getInfo(STRINGS[24]);
        String memoryUsage = ServerStats.getInstance().getMemoryUsage();
        html.append(memoryLabel + STRINGS[13] + memoryUsage);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String portLabel = Messages.getInfo(STRINGS[34]);
        int port = server.getConfig().getPort();
        html.append(portLabel + STRINGS[13] + port);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String rcLabel = Messages.getInfo(STRINGS[11]);
        long rc = ServerStats.getInstance().getRequestCount();
        html.append(rcLabel + STRINGS[13] + rc);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String cpuLabel = Messages.getInfo(STRINGS[2]);
        int cpuCount = ServerStats.getInstance().getCpuCount();
        html.append(cpuLabel + STRINGS[13] + cpuCount);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String ccountLabel = Messages.getInfo(STRINGS[4]);
        long ccount = ServerStats.getInstance().getClientErrorCount();
        html.append(ccountLabel + STRINGS[18] + ccount);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String scountLabel = Messages.getInfo(STRINGS[25]);
        long scount = ServerStats.getInstance().getServerErrorCount();
        html.append(scountLabel + STRINGS[15] + scount);
        html.append(STRINGS[5]);

        html.append(STRINGS[19]);
        String utLabel = Messages.getInfo(STRINGS[7]);
        String ut = ServerStats.getInstance().getUptimeText();
        html.append(utLabel + STRINGS[13] + ut);
        html.append(STRINGS[5]);

        html.append(STRINGS[22]);
        String footerText = Messages.getInfo(STRINGS[37]);
        html.append(STRINGS[35] + footerText);
        html.append(STRINGS[28]);

        String expCount = ServerStats.getInstance().getExpirySummary();
        if (expCount != null) {
            html.append(STRINGS[19]);
            html.append(Messages.getInfo(STRINGS[8]) + STRINGS[13] + expCount);
            html.append(STRINGS[5]);
        }

        String sessCount = ServerStats.getInstance().getSessionCount();
        if (sessCount != null) {
            html.append(STRINGS[19]);
            html.append(Messages.getInfo(STRINGS[9]) + STRINGS[13] + sessCount);
            html.append(STRINGS[5]);
        }

        html.append(STRINGS[29]);

		return HttpResponse2.plainTextOk(fillTemplate(html.toString()));
	}



	private String getHostAddress() {


		if (project.isVerbose()) {
			return StringUtils.escape(Version.current().format());
		}
		return SystemInfo2.getInfo(project.isDetailedInfo());

	}

	/** What the server's security checks read of this resource: its description and the permission it requires. */
	public StatisticBase getContext() {
		return new TypeAnnotationInfo(getClass());
	}

	/** Answers the request in the given security context. */
	public HttpResponse2 buildResponse(final com.quarelia.ent.omniserver.security.SecurityContext securityContext) throws IOException {
		this.securityContext = securityContext;
		return open();
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	public String fillTemplate(final String content) {

		String template = STRINGS[30];

		try {
			final String t = ProjectLocator.readFileText(template,
					this.project.getRootResource());

			return com.quarelia.entity.SourceListener.readSource(t,
					this.project)
					.replace(STRINGS[23], STRINGS[17])
					.replace(STRINGS[40],
							content);

		} catch (IOException e) {

			ProjectLocator.notFound(template);

		}

		return null;
	}

	@Override
	public com.quarelia.util.res.Resource getResource() throws IOException {
		return project.getRootResource();
	}

	@Override
	protected com.quarelia.util.res.Resource getFallbackResource() {
		return project.getRootResource();
	}

}
