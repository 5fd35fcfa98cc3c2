/*
 * Dispatches report sub-requests by path. When the primary setting is on, paths under one prefix
 * go to ReportChat and one exact path goes to AiRunner. When the secondary setting is on, paths
 * under another prefix go to a DataQnaChat built with a fresh JsonBinder, and another exact path
 * goes to AiRunner. Anything else under a third prefix goes to DefaultRouter, and the rest gets a
 * bad request. Static helpers combine the report chat type, a feature flag and bootstrap options
 * to decide whether report AI is on for a project.
 */
package com.quarelia.entity;

import com.quarelia.AiBootstrapOptions;
import com.quarelia.AiRunner;
import com.quarelia.Binding3;
import com.quarelia.ApiClientFactory;
import com.quarelia.ChatType;
import com.quarelia.DataQnaChat;
import com.quarelia.DefaultRouter;
import com.quarelia.FeatureFlags;
import com.quarelia.Logs;
import com.quarelia.Project;
import com.quarelia.ReportChat;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ChatAction;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.Tags;

import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

public class ReportHandler extends AbstractRequestHandler
{
	static final Logger LOGGER;

	/**
	 * Permissions object passed to every chat and AI call, kept apart from the ItemSync given to
	 * the superclass.
	 */
	private final ReportUserPermissions session;
	private final String projectId;
	private final ArrayList<ChatAction> items;
	private final Integer limit;
	private final QueryHandle config;

	private static final String strings[];

	static
	{
		// Decodes the string table from two encoded sources, each split into length-prefixed parts.
		final String decoded[] = new String[5];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\b';
		int pos = -1;
		int key = 74;
		boolean secondSource = false;
		if (encoded.length() != 0) while (true)
		{
			final char chars[] = encoded.substring(++pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char)(chars[j] ^ key ^ (new int[] {
					66, 115, 108, 67, 16, 40, 18
				})[j % 7]);
				j++;
			} while (j < chars.length);
			decoded[count++] = (new String(chars)).intern();
			if ((pos += partLength) < length)
			{
				partLength = encoded.charAt(pos);
				continue;
			}
			if (secondSource)
			{
				break;
			}
			encoded = "";
			length = encoded.length();
			partLength = '\003';
			pos = -1;
			key = 33;
			secondSource = true;
		}
		strings = decoded;
		LOGGER = Logs.logger;
	}

	public ReportHandler(ItemSync session, ReportUserPermissions session2, String projectId, ArrayList<ChatAction> items, Integer limit, QueryHandle config)
	{
		super(session);
		final String labels[] = Binding3.getLabels();
		this.session = session2;
		this.projectId = projectId;
		this.items = items;
		this.limit = limit;
		this.config = config;
		if (labels != null)
		{
			Bean.setLabels(new String[5]);
		}
	}

	@Override
	public HttpResponse2 load(final HttpRequest2 req) throws HttpException
	{
		final Project project = context.report.getProject();
		// The chat type is checked before any path match. So with this setting on and REPORT
		// disabled, every request is forbidden, including ones that would have reached
		// DefaultRouter.
		if (SettingsRegistry.primarySetting.isEnabled())
		{
			if (!ChatType.REPORT.isEnabled())
			{
				return req.forbidden();
			}

			// A null result means the path lacks this prefix; only then is the exact-path check
			// below tried.
			final HttpRequest2 subRequest = req.stripPrefix(ReportHandler.strings[3]);
			if (subRequest != null)
			{
				return ReportChat.createAndRun(context.report, session, projectId, items, limit, config, subRequest);
			}

			if (req.path.equals(ReportHandler.strings[4]))
			{
				return AiRunner.reportAi(req, project, session, ChatType.REPORT);
			}
		}

		// Reached only when the primary block returned nothing. The same forbidden-before-matching
		// rule applies here for DATA_QNA.
		if (SettingsRegistry.secondarySetting.isEnabled())
		{
			if (!ChatType.DATA_QNA.isEnabled())
			{
				return req.forbidden();
			}

			final HttpRequest2 subRequest = req.stripPrefix(ReportHandler.strings[2]);
			if (subRequest != null)
			{
				// A new binder is created for each matching request rather than shared.
				final JsonBinder binder = ApiClientFactory.create();
				return (new DataQnaChat(binder, context.report, session, projectId, items, limit, config, subRequest)).run();
			}

			if (req.path.equals(ReportHandler.strings[1]))
			{
				return AiRunner.reportAi(req, project, session, ChatType.DATA_QNA);
			}
		}

		// Reached when neither setting is on or no path in the enabled blocks matched.
		final HttpRequest2 subRequest = req.stripPrefix(ReportHandler.strings[0]);
		if (subRequest != null)
		{
			return DefaultRouter.instance.route(subRequest);
		}

		return req.badRequest();
	}

	@Tags("reportAi")
	public static boolean isReportAiEnabled(final Project project2, boolean f)
	{
		// Any Throwable from the checks is reported and treated as disabled, so a failing flag
		// lookup never propagates to callers.
		try
		{
			final boolean ok = ChatType.REPORT.isEnabled();
			return ok ? FeatureFlags.isEnabled(project2, f) : false;
		}
		catch (final Throwable e)
		{
			ErrorReporter2.report(e);
			return false;
		}
	}

	public static boolean isReportAiForProject(final AiBootstrapOptions ai, final Project project, boolean f)
	{
		// Short-circuits, so the feature-flag lookup runs only when the options enable report.
		return ai.report && isReportAiEnabled(project, f);
	}

}
