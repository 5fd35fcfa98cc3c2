/*
 * Serves the project API for one request path: open runs a chain of gates and, when all pass,
 * hands the suffixed request, project directory, project settings and security context to the
 * model provider. Each failing gate logs the peer and path and answers 403 with a text body, while
 * a feature-gate match short-circuits with its own parsed response. Text for logs and bodies comes
 * from a table that S.values builds once at class load.
 */
package com.quarelia.entity;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Project api")
@ApiSection(ApiSectionType.FILE_MANAGEMENT)
@ResourceAnnotation
@Api(ApiType.PROJECT_API)
public class ProjectApiResource extends BaseResource
{
	private final Resource resource;
	private final ModelProvider modelProvider;
	private final HttpRequest2 path;
	private final PrefixedLogger2 log;

	protected ProjectApiResource(HttpRequest2 fullrequestpath, String requestpath, ProjectSettings projectsettings, ModelProvider modelProvider, Resource projectdir, PrefixedLogger2 log)
	{
		super(fullrequestpath, projectsettings);
		this.resource = projectdir;
		this.modelProvider = modelProvider;
		// The stored path is the full request with requestpath applied through withPathSuffix;
		// this, not fullrequestpath, is what the logs and the model provider receive.
		this.path = fullrequestpath.withPathSuffix(requestpath);
		this.log = log;
	}

	@Override
	protected HttpResponse2 open() throws IOException, FileNotFoundException, StatusException
	{
		// Runs before every gate, so a request the feature gate accepts skips all the 403 checks
		// below.
		if (FeatureGate.isApplicable(this.peerName))
			return FeatureGate.parseRequest(this.peerName);
		// The gates run in a fixed order, and the first one that fails decides which message is
		// logged and returned.
		if (!FeatureGuard.canUseFullScheduler()){
			log.logError(strings[S._8]+peerName.path+strings[S._5]+path.path);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN,strings[S._7],false);
		}

		if (!project.options.enableProjectApi){
			log.logError(strings[S._0]+peerName.path+strings[S._1]+path.path);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN,strings[S._2],false);
		}

		// Blocks only when restriction is on and the server option is off; either condition alone
		// lets the request through.
		if(FeatureFlags.isRestricted() && !ServerOptions.current.isEnabled()){
			log.logError(strings[S._3]+peerName.path+strings[S._1]+path.path);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN,strings[S._4],false);
		}

		if (!FeatureGuard.isAvailable()){
			log.logError(strings[S._9]+peerName.path+strings[S._1]+path.path);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN,strings[S._6],false);
		}

		// Reached only after every gate has passed; the provider produces the actual response.
		return modelProvider.handle(log,path,resource, project, securityContext);
	}

	@Override
	protected Resource getResource() throws IOException, StatusException
	{
		return this.resource;
	}

	@Override
	protected Resource getFallbackResource()
	{
		return project.getRootResource();
	}

	@Override
	public boolean isCacheable()
	{
		// Caching follows the provider's flag instead of being fixed for this resource type.
		return this.modelProvider.cacheable;
	}

	// @formatter:off
	private static final String[] strings = S.values(new String[]{"", ""}, new int[]{68, 80}, new int[]{38,52,31,112,83,27,15}, 10);
	// @formatter:on
	private static interface S
	{
		// each part starts with a 38-char segment; every later segment is preceded by a char holding its length
		static String[] values(String[] parts, int[] keys, int[] table, int count)
		{
			String[] res = new String[count];
			int n = 0;
			for (int p = 0; p < parts.length; ++p)
			{
				String data = parts[p];
				int key = keys[p];
				int pos = 0, len = '&';
				if (data.isEmpty())
					continue;
				while (true)
				{
					// pos marks the start of the current segment; for the first segment len is
					// '&', which is 38.
					char[] chars = data.substring(pos, pos + len).toCharArray();
					int it = 0;
					// Each char is XORed with both the part's key and a table entry cycled by
					// position modulo 7.
					do chars[it] ^= key ^ table[it % 7]; while (++it < chars.length);
					// n runs across all parts, so later parts' results follow earlier ones in one
					// array; more segments than count would throw ArrayIndexOutOfBoundsException.
					res[n++] = new String(chars).intern();
					pos += len;
					if (pos >= data.length())
						break;
					// The length char is consumed with pos++, so the next substring starts just
					// after it.
					len = data.charAt(pos++);
				}
			}
			return res;
		}
		/**
		 * Named indexes into strings, used by open for log prefixes, joiners and 403 bodies.
		 */
		int _0 = 0;
		int _1 = 1;
		int _2 = 2;
		int _3 = 3;
		int _4 = 4;
		int _5 = 5;
		int _6 = 6;
		int _7 = 7;
		int _8 = 8;
		int _9 = 9;
	}
}
