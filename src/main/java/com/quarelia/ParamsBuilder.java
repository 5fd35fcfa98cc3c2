/*
 * Builds the parameter registry of a project or report by merging its server app parameters, its
 * workflow parameters and one built-in default, then turns that registry into a context supplier.
 * In merge, a parameter whose lower-cased name was already seen replaces the earlier one but keeps
 * the earlier one's position. The default parameter's value comes from the email addresses of the
 * identities behind the current tasks, and its texts come from the table filled in the static
 * block.
 */
package com.quarelia;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@TypeBinding(value = {
        ItemInfo.class,
        ProjectTemplate.class
}, strict = false)
public class ParamsBuilder {

    private static final String[] TEXTS;

    // Decodes the text table: each chunk is xored with its part's key and a seven-step mask.
    static {
        final String[] array = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\r';
        int offset = -1;
        int key = 53;
        boolean secondPart = false;
        // offset starts at -1 so that the pre-increment skips the length character in front of
        // each chunk. With a first length of 13, the first chunk is characters 0 to 12, character
        // 13 holds the next chunk's length, and that chunk starts at 14.
        if (encodedLength > 0) while (true) {
            ++offset;
            final char[] charArray = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 111;
                        break;
                    }
                    case 1: {
                        mask = 59;
                        break;
                    }
                    case 2: {
                        mask = 109;
                        break;
                    }
                    case 3: {
                        mask = 61;
                        break;
                    }
                    case 4: {
                        mask = 112;
                        break;
                    }
                    case 5: {
                        mask = 68;
                        break;
                    }
                    default: {
                        mask = 27;
                        break;
                    }
                }
                charArray[index] = (char) (charArray[index] ^ (key ^ mask));
                ++index;
            } while (index < charArray.length);
            // Results are stored in chunk order across both parts, so the TEXTS indexes used below
            // follow that order; the array has room for five entries.
            array[count++] = new String(charArray).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the first part runs out, the walk restarts once on the second part with its own
            // key and first chunk length; it stops after the second part ends.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\n';
            offset = -1;
            key = 67;
            secondPart = true;
        }
        TEXTS = array;
    }

    private ParamsBuilder() {
    }

    // Evaluates the project's model and passes the report's app parameters, workflow parameters
    // and the defaults to merge, in that order.
    public static ParamRegistry forProvider(final Project connection) {
        return connection.fromModel(report -> {
            return merge(report.serverOptions.appParameters, report.workflow.parametersRegistry, defaults());
        });
    }

    // Uses the same merge as forProvider, but takes the values straight from a report model and
    // passes the merged registry through copyOf.
    private static ParamRegistry buildParams(final ProjectModel3 report) {
        return com.quarelia.bean.BeanUtils3.copyOf(merge(report.serverOptions.appParameters, report.workflow.parametersRegistry, defaults()));
    }

    // Null or empty input yields an empty registry, null entries are skipped, and parameters
    // without a name are dropped. Names are lower-cased with the fixed case locale, so "Owner" and
    // "OWNER" collide, and the one put last is kept in the first one's slot.
    public static ParamRegistry merge(final ParamRegistry... all) {
        final int modeFlag = BlockRunner.modeFlag();
        if (all == null || all.length == 0) {
            return new ParamRegistry();
        }
        final Map byName = new LinkedHashMap();
        final ParamRegistry[] array = all;
        for (int length = array.length, i = 0; i < length; ++i) {
            final ParamRegistry paramRegistry = array[i];
            if (paramRegistry != null) {
                paramRegistry.params.stream().forEach(appParameter -> {
                    if (appParameter.hasName()) {
                        byName.put(appParameter.name.toLowerCase(com.quarelia.util.Locales.CASE_LOCALE), appParameter);
                    }
                });
            }
            if (modeFlag == 0) {
                break;
            }
        }
        final ParamRegistry paramRegistry2 = new ParamRegistry();
        paramRegistry2.params.addAll(byName.values());
        return paramRegistry2;
    }

    // Builds a registry with one system-level parameter that variables may not override. Its value
    // depends on the distinct email addresses of the current tasks' identities: none gives one
    // fixed text, exactly one gives that address, and two or more give another fixed text.
    public static ParamRegistry defaults() {
        final ParamRegistry obj = new ParamRegistry();
        final int traceFlag = BlockRunner.traceFlag();
        final AppParameter appParameter = new AppParameter();
        appParameter.name = ParamsBuilder.TEXTS[1];
        appParameter.displayName = com.quarelia.util.Messages.translate(ParamsBuilder.TEXTS[0]);
        appParameter.description = com.quarelia.util.Messages.translate(ParamsBuilder.TEXTS[2]);
        // distinct() stops two tasks of the same identity from counting as two addresses, so they
        // still take the single-address branch.
        final List emails = IdentityResolver.resolve((Collection) TaskRunner3.getCurrentTasks()).stream().map(Identity::getEmail).distinct().collect(Collectors.toList());
        String s;
        if (emails.isEmpty()) {
            s = ParamsBuilder.TEXTS[4];
        }
        else if (emails.size() == 1) {
            s = (String) emails.get(0);
        }
        else {
            s = ParamsBuilder.TEXTS[3];
        }
        appParameter.value = new ParamTextValue(s);
        appParameter.storageLevel = RunFlags.SYSTEM;
        appParameter.allowVariableOverride = false;
        obj.params.add(appParameter);
        if (traceFlag != 0) {
            com.quarelia.bean.Bean.setFlags(new String[4]);
        }
        return obj;
    }

    public static ContextSupplier resolve(final Project connection) {
        return connection.resolveContext(forProvider(connection));
    }

    /** The context of the project for its parameters (as {@link #resolve(Project)}). */
    public static ContextSupplier forProject(final Project connection) {
        return resolve(connection);
    }

    // An item that is not visible gets null instead of a context; a visible one resolves against
    // its own project, as resolve does.
    public static ContextSupplier resolveFor(final ItemInfo itemInfo) {
        if (itemInfo.isVisible()) {
            return itemInfo.getProject().resolveContext(forProvider(itemInfo.getProject()));
        }
        return null;
    }

    // Needs no project: the registry from buildParams and the report's template meta form the
    // context.
    public static ContextSupplier resolveFor(final ProjectModel3 report) {
        return Project.createContext(buildParams(report), report.projectTemplateMeta);
    }
}
