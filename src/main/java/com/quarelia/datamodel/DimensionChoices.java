/*
 * Supplies a list of choice entries read from a bundled resource, and declares them cacheable
 * under a daily policy. A static initializer fills a string table with the provider key, the
 * resource and reader arguments and the row keys, then creates the shared instance. fetchChoices
 * loads the resource into a map table. For each row with the marker key, it adds a heading value,
 * then each numbered group's value followed by that group's numbered items.
 */
package com.quarelia.datamodel;

import com.quarelia.OAuthConnection;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.ParseSettings;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import com.quarelia.ChoiceOptions;

public class DimensionChoices<OPTIONS extends ChoiceOptions> extends ChoiceProvider<OPTIONS> {

    public static final DimensionChoices INSTANCE;

    public static final String EMPTY = "";

    private static final String[] STRINGS;

    static {
        // Decodes the packed string table, first part with key 21, second part with key 66.
        String[] strings = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Only the first piece length is set here; each later length is read from the char after
        // the previous piece.
        char pieceLength = '\f';
        int pos = -1;
        int key = 21;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                // Each char is XORed with the part key combined with one of seven masks, chosen by
                // the char's position in the piece modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // Moves on to the next piece while packed text remains. When a part is used up, the
            // loop switches once to the second part and stops after it.
            if ((pos += pieceLength) < packedLength) {
                pieceLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            pieceLength = '\f';
            pos = -1;
            key = 66;
            lastPart = true;
        }

        STRINGS = strings;
        // INSTANCE is built only after STRINGS is set, because getKey and fetchChoices read the
        // table.
        INSTANCE = new DimensionChoices<>();
    }

    @Override
    public String getKey() {
        return STRINGS[4];
    }

    @Override
    public final boolean isCacheable() {
        // Results may be cached, under the daily policy returned by getCachePolicy.
        return true;
    }

    @Override
    public ArrayList fetchChoices(OPTIONS options, String filter, Locale locale) throws Exception {
        Bean[] locatorTypes = ArcGisOAuthApi.getLocatorTypes();
        ArrayList choices = new ArrayList<>();

        Resource resource = ResourceLoader2.getResource(STRINGS[1]);
        MapTableResult table = new MapTableResult(true, ParseSettings.DEFAULT, STRINGS[6]);

        // A failed load is printed and reported but not rethrown; if the table then has no rows,
        // an empty list is returned.
        try {
            JsonSeriesReader.instance.load(resource, STRINGS[7], table);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter3.report(e);
        }

        try {
            if (table.getRows() == null || table.getRows().isEmpty()) {
                return choices;
            }
        } catch (Exception e) {
            throw asException(e);
        }

        for (Map row : table.getRows()) {
            boolean usable;
            try {
                // A row counts only when it is non-null, non-empty and holds the STRINGS[5] key.
                usable = row != null && !row.isEmpty() && row.containsKey(STRINGS[5]);
            } catch (Exception e) {
                throw asException(e);
            }

            if (usable) {
                // A usable row adds its STRINGS[9] value, then groups numbered from 0, each
                // followed by its items numbered from 0. Each numbering stops at the first missing
                // key; for example, groups 0 and 1 present and 2 absent give two group entries.
                choices.add(ChoiceMeta.of((String) row.get(STRINGS[9])));
                int group = 0;

                // The group and item loops repeat only while locatorTypes is null; otherwise each
                // loop body runs at most once.
                do {
                    if (!row.containsKey(STRINGS[0] + group + STRINGS[11])) {
                        break;
                    }
                    choices.add(ChoiceMeta.of((String) row.get(STRINGS[10] + group + STRINGS[2])));
                    int item = 0;

                    do {
                        if (!row.containsKey(STRINGS[10] + group + STRINGS[8] + item + STRINGS[2])) {
                            break;
                        }
                        choices.add(ChoiceMeta.of((String) row.get(STRINGS[10] + group + STRINGS[3] + item + STRINGS[2])));
                        ++item;
                    } while (locatorTypes == null);

                    ++group;
                } while (locatorTypes == null);
            }

            // A non-null locatorTypes also ends the row loop after the first row.
            if (locatorTypes != null) {
                break;
            }
        }

        return choices;
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.DAILY;
    }

    private static OAuthConnection choiceFor(Project project, String name, String value) throws AppException {
        ThrowingFunction<ProjectModel3, OAuthConnection, Exception> lookup =
                model -> com.quarelia.dm.WorkflowUtils.getOauthConnection(model.workflow, name, value);
        // Looks up the OAuth connection by name and value in the project's workflow, through the
        // project's computeWithModel.
        return project.computeWithModel(lookup);
    }

    private static Exception asException(Exception e) {
        // Hands back the same exception, so callers rethrow the original.
        return e;
    }
}
