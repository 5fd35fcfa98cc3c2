package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.ComputeProvider;
import com.quarelia.datamodel.CriteriaRegistry;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.SymbolInfo;
import com.quarelia.datamodel.TableSelection2;
import com.quarelia.entity.QueryHandle;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ApiException2;

import java.util.ArrayList;
import java.util.List;

/**
 * The report's AI chat (entity.ReportHandler): opens a chat session over the project's matching criteria as
 * entity.ChatSessionHandler opens a chat block's session; the session starts with the report's chat items and keeps
 * its actions in them.
 */
public class ReportChat {

	public static HttpResponse2 createAndRun(ItemInfo host, ReportUserPermissions perms, String projectId, ArrayList<ChatAction> items,
			Integer limit, QueryHandle config, HttpRequest2 request) {
		return HttpResponse2.xmlText(JsonBinder.anyForKeyA.toJson(openSession(host.getProject(), items)));
	}

	/** A chat session over the project's criteria, started with the items; its id is the response's session id. */
	static OpenSessionResponse openSession(Project project, ArrayList<ChatAction> items) {
		final List<ComputeProvider> criteria = CriteriaRegistry.INSTANCE.matchingCriteria(project);
		if (criteria.size() == 0) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, null);
		}
		final AiSettings settings = SettingsResolver.getInstance().resolve(project).block;
		final TableSelection2 selection = new TableSelection2(actions -> {
			items.clear();
			items.addAll(actions);
		}, settings.maxInterpreterTrials, settings.maxFunctionCallCycles);
		for (ComputeProvider provider : criteria) {
			for (SymbolInfo symbol : provider.listItems(project)) {
				selection.addFilter(symbol);
			}
		}
		final String id = HandleRegistry.INSTANCE.register(selection);
		final ItemView view = HandleRegistry.INSTANCE.get(id);
		if (items.isEmpty()) {
			view.clearSelection();
		} else {
			view.setItems(new ArrayList<>(items));
		}
		final OpenSessionResponse res = new OpenSessionResponse();
		res.sessionId = id;
		res.openAiApiKeyIsDefined = true;
		return res;
	}
}
