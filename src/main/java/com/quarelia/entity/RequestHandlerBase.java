package com.quarelia.entity;

import com.quarelia.AiApiResponse;
import com.quarelia.AiChatBlockContent;
import com.quarelia.AiSettings;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.SettingsResolver;
import com.quarelia.datamodel.AiCustomBlockOptions;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.ComputeProvider;
import com.quarelia.datamodel.SymbolInfo;
import com.quarelia.datamodel.TableSelection2;
import com.quarelia.util.HttpRequest2;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestHandlerBase {

      private static String[] strings = null;
      
      public abstract boolean acceptsRequest(HttpRequest2 req, String remainingPath);

      public abstract AiApiResponse handle(ItemSync sess, HttpRequest2 req);

      static {
            if (RequestHandlerBase.getStrings() == null) {
                  RequestHandlerBase.setStrings(new String[3]);
            }
      }

      public static void setStrings(String[] strings) {
            RequestHandlerBase.strings = strings;
      }

      public static String[] getStrings() {
            return strings;
      }
      
      /**
       * The settings of a chat session of the report's chat block: the project's AI block settings give the limits
       * (error recovery trials as the width, function calls in a row as the height), the matching criteria give the
       * symbols, and the listener keeps the session's actions in the chat block's content.
       */
      protected static TableSelection2 createSelection(List<ComputeProvider> criteria, ItemSync session, String chatName, Project project) {
            final AiSettings settings = SettingsResolver.getInstance().resolve(project).block;
            final TableSelection2 selection = new TableSelection2(actions -> project.withProjectModel((ProjectModel3 model) -> {
                  final Block<?> block = BlockGraph.findBlockIn(model.workflow, chatName);
                  if (block != null) {
                        if (!(block._content instanceof AiChatBlockContent)) {
                              block._content = new AiChatBlockContent();
                        }
                        ((AiChatBlockContent) block._content).actions = new ArrayList<>(actions);
                  }
            }), settings.maxInterpreterTrials, settings.maxFunctionCallCycles);
            for (ComputeProvider provider : criteria) {
                  for (SymbolInfo symbol : provider.listItems(project)) {
                        selection.addFilter(symbol);
                  }
            }
            return selection;
      }

      /** Marks the report's chat block as started (opening the chat then replays its stored actions) or not. */
      protected static void updateSessionState(ItemSync session, String chatName, boolean initialised) {
            session.report.getProject().withProjectModel((ProjectModel3 model) -> {
                  final Block<?> block = BlockGraph.findBlockIn(model.workflow, chatName);
                  if (block != null && block.getOptions() instanceof AiCustomBlockOptions) {
                        ((AiCustomBlockOptions) block.getOptions()).chatIsInitialised = initialised;
                  }
            });
      }

}
