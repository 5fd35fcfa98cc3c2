package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.ent.scheduler.projectautomation.TaskProjectAutomationContext;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomationConfiguration;
import com.quarelia.AiProviderBase;
import com.quarelia.AiModelProfile;
import com.quarelia.AiSettings2;
import com.quarelia.AiSettingsRegistry;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.quarelia.util.TextUtil.isNullOrEmpty;
import static com.quarelia.util.TextUtil.localize;

/**
 * Builds search result items for admin app categories,
 * including scheduler tasks, project automation schedules from the project automation registry, and AI settings
 */
public class SchedulerMenuBuilder {

    private static final int MAX_ITEM_COUNT = 100;

    private static final String[] strings;

    static {
        String[] decoded = new String[11];
        int next = unpackStrings(decoded, 0, "", '\u0007', 44);
        unpackStrings(decoded, next, "", '\u0005', 123);
        strings = decoded;
    }

    public static GroupedResult buildItems(com.quarelia.ent.omniserver.ServerContext serverContext, AdminAppModel model, List<ModelItem> topLevelItems,
                                           String query, boolean showScheduleTasksOnly)
    {
        Map<ModelItem, ArrayList<SearchResultBase>> matches = new HashMap<>();

        AtomicInteger itemCount = new AtomicInteger();
        for (ModelItem top : topLevelItems) {
            AdminCategoryItem categoryItem = model.categoryItemStoredOptions.get(top.internalId);

            if (top == ModelItem.SCHEDULER) {
                addSchedulerItems(serverContext, model, query, matches, itemCount, top, categoryItem, showScheduleTasksOnly);
                continue;
            }
            // special case - ai settings + helpText and aliases from enum ChatType, not from BeanClass
            if (top == ModelItem.AI_SETTINGS) {
                addAiSettingsItems(model, query, matches, itemCount, top, categoryItem);
                continue;
            }

            addCategoryItems(model, query, matches, itemCount, top, categoryItem);
        }


        return new GroupedResult(matches, itemCount.get()>MAX_ITEM_COUNT);
    }

    private static void addSchedulerItems(com.quarelia.ent.omniserver.ServerContext serverContext,
                                          AdminAppModel model,
                                          String query,
                                          Map<ModelItem, ArrayList<SearchResultBase>> matches,
                                          AtomicInteger itemCount,
                                          ModelItem top,
                                          AdminCategoryItem categoryItem,
                                          boolean showScheduleTasksOnly)
    {


        BeanSearchVisitor visitor = new CappedSearchVisitor(query, itemCount);
        Animator2 cat = (Animator2)categoryItem;

        if (showScheduleTasksOnly && serverContext!=null) {
            addProjectAutomationItems(serverContext, matches, visitor);
        }
        else {
            for(int i=0; i<cat.model.config.tasks.size(); i++) {
                SchedulerTask task = cat.model.config.tasks.get(i);

                MatchType match = visitor.match(task.generalOptions.name);
                if (match==null)
                    match = visitor.match(task.generalOptions.groupName);
                if (match==null)
                    continue;

                AdminAppSchedulerSearchResult r = new AdminAppSchedulerSearchResult();
                r.displayName = task.generalOptions.name;
                r.matchType = match;
                r.whatMatches = MatchTarget.TASK_NAME;

                // breadcrumb
                String breadcrumbPrefix = com.quarelia.util.Messages.getMessage(strings[7]);
                if (!isNullOrEmpty(task.generalOptions.groupName)) {
                    String groupName = localize(task.generalOptions.groupName, Locales.current());
                    breadcrumbPrefix += strings[1]+groupName+"";
                }
                Field fSchedulerTasks = BeanUtils3.getField(SchedulerRuntimeConfig.class, strings[9]);
                AdminAppSchedulerSearchBreadcrumb breadcrumb = AdminAppSchedulerSearchBreadcrumb.newTaskName(breadcrumbPrefix, i+1, BeanJsonUtil.jsonKeyFor(fSchedulerTasks, JsonBinder.typeFilterA)+""+i+"");
                r.breadcrumbs.add(breadcrumb);

                // add result
                visitor.addResult(r);
            }

            // add any results from the scheduler config options
            com.quarelia.bean.BeanVisitor.visit(cat.model.config, visitor, com.quarelia.bean.ValuePath.ROOT);
        }

        matches.put(ModelItem.SCHEDULER, visitor.results);
    }

    private static void addProjectAutomationItems(com.quarelia.ent.omniserver.ServerContext serverContext, Map<ModelItem, ArrayList<SearchResultBase>> matches, BeanSearchVisitor visitor) {

        com.quarelia.ent.scheduler.projectautomation.SchedulerVersion.instance.getAutomations(false).values().forEach(projA -> {
            Task s = projA.basic != null && projA.basic.schedulerTask != null ? projA.basic.schedulerTask : null;
            TaskProjectAutomationContext ctx = s!=null ? s.projectAutomationCtx : null;

            if (ctx==null) {
                PersistedProjectAutomationConfiguration projectAutomationConfig = projA.blockAutomationIdToAutomationConfig.values().stream().filter(v -> v.schedulerTask != null).findFirst().orElse(null);
                ctx = projectAutomationConfig!=null ? projectAutomationConfig.schedulerTask.projectAutomationCtx : null;
            }

            if (ctx==null)
                return;

            com.quarelia.util.res.Resource projectPathRes = com.quarelia.util.res.ResourceLoader2.fromPath(ctx.projectPath);
            if (!projectPathRes.exists())
                return;

            String breadcrumbPrefix = com.quarelia.util.Messages.getMessage(strings[10]);

            // search for match - first project name
            MatchType match = visitor.match(ctx.projectName);

            // then filename
            if (match==null) {
                breadcrumbPrefix = Messages.getMessage(strings[3])+strings[8]+ctx.projectPath+"";
                match = visitor.match(ctx.projectPath);
            }

            // then preview
            if (match==null) {
                breadcrumbPrefix = Messages.getMessage(strings[6])+strings[1]+ctx.previewText+"";
                match = visitor.match(ctx.previewText);
            }

            // then block id
            if (match==null && ctx.blockProjectAutomationId!=null) {
                breadcrumbPrefix = Messages.getMessage(strings[4])+strings[1]+ctx.blockProjectAutomationId+"";
                match = visitor.match(ctx.blockProjectAutomationId);
            }

            // then block names
            if (match==null && ctx.blockNamesForDisplay !=null) {
                breadcrumbPrefix = Messages.getMessage(strings[2])+strings[1]+ctx.blockNamesForDisplay +"";
                match = visitor.match(ctx.blockNamesForDisplay);
            }

            if (match!=null) {
                AdminAppSchedulerSearchResult r = new AdminAppSchedulerSearchResult();
                r.displayName = ctx.projectName;
                r.matchType = match;
                r.whatMatches = MatchTarget.PROJ_AUTOMATION_SCHEDULE;

                AdminAppSchedulerSearchBreadcrumb breadcrumb = new AdminAppSchedulerSearchBreadcrumb();
                breadcrumb.displayName = breadcrumbPrefix;

                // if it has a duplicate, mark the project name
                PersistedProjectAutomationConfiguration dupe = com.quarelia.ent.scheduler.projectautomation.SchedulerVersion.instance.lookup(true, ctx.projectPath, projA);
                if (dupe!=null) {
                    r.displayName = r.displayName+strings[1]+Messages.getMessage(strings[0])+"";
                }

                String openTabAction = com.quarelia.ent.omniserver.ServerContext.openPath(serverContext.getConfig(), false, projectPathRes);
                r.openPathInNewTab = openTabAction;

                // add breadcrumb
                r.breadcrumbs.add(breadcrumb);

                visitor.addResult(r);
            }
        });

        matches.put(ModelItem.SCHEDULER, visitor.results);
    }

    private static void addCategoryItems(AdminAppModel model,
                                         String query,
                                         Map<ModelItem, ArrayList<SearchResultBase>> matches,
                                         AtomicInteger itemCount,
                                         ModelItem top,
                                         AdminCategoryItem categoryItem)
    {
        BeanSearchVisitor visitor = new CappedSearchVisitor(query, itemCount);

        SubAppDescriptor categoryDescriptor = top.getDescriptor();

        MatchType match = visitor.match(top.getDescriptor().displayName);
        MatchType helpTextMatch = findFirstMatch(visitor, top.helper.getAliases());

        if (match!=null || helpTextMatch!=null) {
            // check there is a menu for this category
            AdminCategory categoryDescription = model.categoryDescriptions.stream().filter(d -> d.items.contains(top)).findFirst().orElse(null);
            if (categoryDescription!=null) {
                BeanOption option = BeanOption.createCategory(null, categoryDescriptor.displayName);

                MatchType minMatch = minOf(match, helpTextMatch);

                AdminAppOptionSearchResult r = new AdminAppOptionSearchResult(
                        MatchTarget.CATEGORY_NAME,
                        minMatch,
                        categoryDescriptor.displayName,
                        null,
                        Arrays.asList(option));

                visitor.addResult(r);
            }
        }

        // dynamic category options data
        if (top.getBeanClass()!=null && categoryItem!=null) {
            com.quarelia.bean.BeanVisitor.visit(categoryItem, visitor, com.quarelia.bean.ValuePath.ROOT);
        }

        if (!visitor.results.isEmpty())
            matches.put(top, visitor.results);
    }

    private static void addAiSettingsItems(AdminAppModel model, String query,
                                           Map<ModelItem, ArrayList<SearchResultBase>> matches,
                                           AtomicInteger itemCount,
                                           ModelItem top,
                                           AdminCategoryItem categoryItem)
    {
        boolean aiEnabled = FeatureFlags.aiEnabled();
        if (!aiEnabled)
            return;

        AiSettings2 aiSettings = null;
        if (categoryItem instanceof AiIntegrationCategoryItem) {
            aiSettings = ((AiIntegrationCategoryItem) categoryItem).aiSettings;
        }

        if (aiSettings==null)
            aiSettings = AiSettingsRegistry.getInstance().getDefault();


        boolean isAiSettingsEnabled = aiSettings != null ? aiSettings.enabled : false;
        boolean hasEnabledProvider = isAiSettingsEnabled && aiSettings.providers.stream().anyMatch(p -> p.enabled);
        String[] providerName = new String[]{null};

        BeanSearchVisitor visitor = new AiSearchVisitor(query, isAiSettingsEnabled, hasEnabledProvider, providerName, itemCount);

        SubAppDescriptor categoryDescriptor = top.getDescriptor();

        MatchType match = visitor.match(categoryDescriptor.displayName);
        MatchType helpTextMatch = findFirstMatch(visitor, top.helper.getAliases());

        if (match!=null || helpTextMatch!=null) {
            // check there is a menu for this category
            AdminCategory categoryDescription = model.categoryDescriptions.stream().filter(d -> d.items.contains(top)).findFirst().orElse(null);
            if (categoryDescription!=null) {
                MatchType minMatch = minOf(match, helpTextMatch);

                BeanOption option = BeanOption.createCategory(null, categoryDescriptor.displayName);

                AdminAppOptionSearchResult r = new AdminAppOptionSearchResult(
                        MatchTarget.CATEGORY_NAME,
                        minMatch,
                        categoryDescriptor.displayName,
                        null,
                        Arrays.asList(option));

                visitor.addResult(r);
            }
        }

        // dynamic category options data
        if (aiSettings!=null) {
            com.quarelia.bean.BeanVisitor.visit(aiSettings, visitor, com.quarelia.bean.ValuePath.ROOT);
        }
        // each enabled provider
        boolean matchedConfiguredModel = false;
        if (isAiSettingsEnabled) {
            for (AiProviderBase provider : aiSettings.providers) {
                if (!provider.enabled)
                    continue;

                matchedConfiguredModel = true;
                providerName[0] = provider.name;
                // visits every field of the AiModelProfile bean
                com.quarelia.bean.BeanVisitor.visit(new AiModelProfile(), visitor, com.quarelia.bean.ValuePath.ROOT);
            }
        }
        //if none enabled, visit a default model profile
        if (!matchedConfiguredModel)
            com.quarelia.bean.BeanVisitor.visit(new AiModelProfile(), visitor, com.quarelia.bean.ValuePath.ROOT);


        // clear the provider name
        providerName[0] = null;

        addDefaultCategories(visitor);

        if (!visitor.results.isEmpty()) {
            attachFieldPaths(visitor.results);
            matches.put(top, visitor.results);
        }
    }

    private static void addDefaultCategories(BeanSearchVisitor visitor) {
        for (com.quarelia.ChatType chatType : com.quarelia.ChatType.values()) {
            MatchType match = visitor.match(chatType.getDisplayName());
            if (match!=null) {
                BeanOption option = BeanOption.createCategory(null, chatType.getDisplayName());
                AdminAppOptionSearchResult r = new AdminAppOptionSearchResult(
                        MatchTarget.CATEGORY_NAME,
                        match,
                        chatType.getDisplayName(),
                        null,
                        Arrays.asList(option));
                visitor.addResult(r);
            }
        }
    }

    private static void attachFieldPaths(ArrayList<SearchResultBase> matches) {
        // generate map of settingsFieldName => ChatType displayName
        Map<String, String> fieldToDisplayName = new HashMap<>();
        for (com.quarelia.ChatType chatType : com.quarelia.ChatType.values()) {
            fieldToDisplayName.put(chatType.settingsFieldName, chatType.getDisplayName());
        }

        for (SearchResultBase r : matches) {
            if (!(r instanceof AdminAppOptionSearchResult))
                continue;

            AdminAppOptionSearchResult or = (AdminAppOptionSearchResult)r;
            if (or.optionPaths.isEmpty())
                continue;


            // get the field path of the last option
            String optionPath = or.optionPaths.get(or.optionPaths.size()-1).fullPathToBeanField;
            if (isNullOrEmpty(optionPath))
                continue;

            // look for a path component naming a ChatType settings field
            String[] pathComponents = optionPath.split(strings[5]);

            for (String component : pathComponents) {
                String chatTypeToAdd = fieldToDisplayName.get(component);
                if (chatTypeToAdd==null)
                    continue;

                // add a BeanOption to the front
                or.optionPaths.add(0, BeanOption.createCategory(null, chatTypeToAdd));
                break;
            }
        }
    }


    /**
     *
     * @param m1 may be null
     * @param m2 may be null
     * @return min fuzzy match type, or null if both inputs are null
     */
    private static MatchType minOf(MatchType m1, MatchType m2) {
        if (m1==null)
            return m2;
        if (m2==null)
            return m1;

        return m1.compareTo(m2) <= 0 ? m1 : m2;

    }

    private static MatchType findFirstMatch(BeanSearchVisitor visitor, List<String> textToMatch) {
        if (textToMatch==null || textToMatch.isEmpty())
            return null;

        for (String span : textToMatch) {
            MatchType fuzzyMatch = visitor.match(span);
            if (fuzzyMatch!=null)
                return fuzzyMatch;
        }
        return null;
    }

    // Splits a packed string into chunks and decodes each one into target, starting at index.
    // The first chunk's length is given; every later chunk is preceded by a character holding its length.
    // Returns the next free index in target.
    private static int unpackStrings(String[] target, int index, String packed, int firstLength, int key) {
        if (packed.isEmpty()) return index;
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            target[index++] = decodeString(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return index;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
        }
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 52;
            case 1:
                return 42;
            case 2:
                return 60;
            case 3:
                return 92;
            case 4:
                return 50;
            case 5:
                return 106;
            default:
                return 59;
        }
    }

}
