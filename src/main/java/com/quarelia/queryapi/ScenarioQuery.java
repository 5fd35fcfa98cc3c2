/*
 * Holds the parameter map of one query and turns its text values into typed results: a filter for
 * a given page, the selected fields, tab names, and a match test against a user, group and
 * scenario. Several values can be given as a JSON array with one element per page; pageNo picks
 * the element, and a page past the end gives null. Parsing tries a JSON form first, then a second
 * parser or a plain form. When both fail, it throws a query exception built from the first
 * failure. Message texts come from a table filled once in the static block.
 */
package com.quarelia.queryapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Query parameters. It can contain one or more parameters used to decide which
 * data to retrieve for the query.
 */
public class ScenarioQuery {

    /** Not null. */
    final Map<QueryParam, Object> params;

    /** Message texts, stored encoded and decoded on class load. */
    private static final String[] STRINGS;

    static {
        // The table has 15 slots and is filled in two runs. The second run starts at the index the
        // first run returned, so its texts follow straight after the first run's texts.
        final String[] decoded = new String[15];
        final int count = decodeInto(decoded, 0, "", 5, 111);
        decodeInto(decoded, count, "", 2, 40);
        STRINGS = decoded;
    }

    /**
     * Decodes the length-prefixed chunks of {@code packed} into {@code out}, starting at
     * index {@code count}, and returns the next free index.
     */
    private static int decodeInto(String[] out, int count, String packed, int firstLength, int key) {
        // The first chunk's length comes from the caller. Each later length is read from the
        // single character stored just before that chunk.
        int chunkLength = firstLength;
        // Starts at -1 because the loop increments first. That lands on 0 for the first chunk and
        // steps past each length character for the later ones.
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            // Each character is XORed with the key and with a mask chosen by its position inside
            // the chunk, not in the whole packed string.
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            // Decoding stops once a chunk ends at or past the end of the input. Example:
            // firstLength 5 takes characters 0 to 4; if more follows, character 5 gives the next
            // length L and the next chunk spans 6 to 5+L.
            if (pos >= packed.length())
                return count;
            chunkLength = packed.charAt(pos);
        }
    }

    /**
     * Cycles through seven fixed values by index modulo 7, so index 9 gets the same value as index
     * 2.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 11;
            case 1:
                return 107;
            case 2:
                return 117;
            case 3:
                return 12;
            case 4:
                return 36;
            case 5:
                return 92;
            default:
                return 124;
        }
    }

    public ScenarioQuery(Map<QueryParam, Object> params) {
        this.params = Objects.requireNonNull(params);
    }

    public String getGroup() {
        return (String) params.get(QueryParam.GROUP);
    }
    
    public String getUsername() {
        return (String) params.get(QueryParam.USERNAME);
    }
    
    public String getScenarioId() {
        return (String) params.get(QueryParam.SCENARIO_ID);
    }

    /**
     * Returns null when no filter text is present or it is empty. Otherwise the text is parsed for
     * the given page.
     */
    public Filter2 loadFilter(int pageNo, FieldList fieldNames) throws QueryException3 {
        final String s = (String) params.get(QueryParam.FILTER);
        if (TextUtil.isNullOrEmpty(s))
            return null;
        return parseFilterResult(s, pageNo, fieldNames);
    }

    @Override
    public String toString() {
        // Lists every QueryParam, including absent ones, which Objects.toString renders as "null".
        // Entries after the first are preceded by a separator text.
        final StringBuilder sb = new StringBuilder(STRINGS[11]);

        boolean first = true;
        for (QueryParam p : QueryParam.values()) {
            if (first)
                first = false;
            else
                sb.append(STRINGS[13]);

            final String key = p.getKey();
            final String value = Objects.toString(params.get(p));
            sb.append(key + STRINGS[8] + value);
        }

        sb.append("");
        return sb.toString();
    }

    /**
     * A JSON array holds one filter per page, so "[{..},{..}]" gives the second object for pageNo
     * 1 and null for pageNo 2. A single JSON value is used for every page.
     */
    private Filter2 parseFilterResult(String filterString, int pageNo, FieldList fieldsInScenario) throws QueryException3 {

        try {

            // Parse the filter string as root JSON
            final JsonElement rootElem = JsonBinder.plainInstance.parseTree(filterString);

            if (rootElem.isJsonArray()) {

                // This is a JSON array
                final JsonArray rootArray = rootElem.getAsJsonArray();

                if (pageNo >= rootArray.size()) {
                    // Return null to indicate this filter exists (non-null) in the request but not in the results (null)
                    return null;
                } else {
                    // Return filter at required index
                    return toResult(rootArray.get(pageNo), fieldsInScenario, pageNo);
                }
            } else {
                // Return filter (single)
                return toResult(rootElem, fieldsInScenario, pageNo);
            }
        } catch (RestApiException x) {
            // Text that fails as JSON is retried with ExpressionParser. If that also fails, the
            // exception thrown is built from the JSON failure, not the second one.
            try {
                return ExpressionParser.parse(filterString, fieldsInScenario, pageNo);
            } catch (RestApiException ex2) {
                ex2.printStackTrace();
            }
            throw QueryException3.ofRestResponse(x);
        }
    }

    /**
     * Field information is required before binding; a null list throws QueryException3 built from
     * the page number. A null bind result is returned unchanged, and readFrom runs only on a bound
     * filter.
     */
    private Filter2 toResult(JsonElement elem, FieldList fieldsInScenario, int pageNo) throws QueryException3, RestApiException {

        if (fieldsInScenario == null)
            throw QueryException3.ofCode(pageNo);

        // Convert the sub-JSON element into a filter object
        final Filter2 result = JsonBinder.plainInstance.fromJsonClass(elem, Filter2.class, false);
        if (result == null)
            return null;
        result.readFrom(fieldsInScenario);
        return result;
    }

    /**
     * Returns null when neither inclusions nor exclusions are given, and throws when both are.
     * Example with scenario fields [Age, Name, City]: inclusions ["city", "x"] give ["city"],
     * because unknown names are silently dropped and the requested spelling and order are kept.
     * Exclusions ["name"] give [Age, City] in scenario order.
     */
    public List<FieldMapping> getSelectedFields(int pageNo, FieldList fieldsInScenario) throws QueryException3 {
        // See if inclusions or exclusions are specified
        final String inc = (String) params.get(QueryParam.__DISABLED__FIELD_INCLUSIONS);
        final String exc = (String) params.get(QueryParam.__DISABLED__FIELD_EXCLUSIONS);

        // Nothing?
        if (inc == null && exc == null)
            return null;

        // Can't have both?
        if (inc != null && exc != null) {
            final String incName = QueryParam.__DISABLED__FIELD_INCLUSIONS.getKey();
            final String excName = QueryParam.__DISABLED__FIELD_EXCLUSIONS.getKey();
            throw QueryException.ofMessage(STRINGS[7] + incName + STRINGS[0] + excName);
        }

        // Get a list of fields in the scenario
        final List<String> fieldsInScenarioNames = fieldsInScenario.getNames();

        final List<String> selectedInScenario;
        if (inc != null) {
            // Load list of fields to be included - filter out non-existent questions (but only by a case-insensitive name match)
            selectedInScenario = loadFieldNames(inc, pageNo).stream()
                    .filter(fieldName -> fieldsInScenarioNames.stream().anyMatch(inScenInc -> inScenInc.equalsIgnoreCase(fieldName))).
                    collect(Collectors.toList());

        } else {
            // Load list of fields to be excluded - put into a set then do a standard case-insensitive comparison
            final Set<String> excFieldNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            // The case-insensitive set makes "Name" and "name" one entry, so membership tests
            // ignore case.
            excFieldNames.addAll(loadFieldNames(exc, pageNo));

            // Check all excluded fields are actually present
            requireAllPresent(excFieldNames, fieldsInScenarioNames);

            // Create new list leaving out excluded fields
            selectedInScenario = fieldsInScenarioNames.stream().filter(fn -> !excFieldNames.contains(fn)).collect(Collectors.toList());
        }

        // Map field names to objects
        return selectedInScenario.stream().map(FieldMapping::ofSameField).collect(Collectors.toList());
    }

    /**
     * Throws a QueryException naming the first requested field that matches no existing field,
     * ignoring case.
     */
    private void requireAllPresent(Set<String> fieldsToCheck, List<String> existingFields) {
        for (String field : fieldsToCheck) {
            boolean present = false;
            for (String existingField : existingFields) {
                if (present || existingField.equalsIgnoreCase(field))
                    present = true;
            }
            if (!present)
                throw QueryException.ofMessage(STRINGS[1] + field + STRINGS[10]);
        }
    }

    /**
     * ListParser is tried first. Only if it throws is the text read as a plain name array. If both
     * fail, the exception thrown is built from ListParser's failure.
     */
    List<String> loadFieldNames(String json, int pageNo) throws QueryException3 {

        try {

            // Try parse a valid result
            return ListParser.parseListAt(json, pageNo);

        } catch (RestApiException e) {

            // Try to parse a plain list of names
            try {
                final List<String> result = parseFieldNames(json, pageNo);
                return result;
            } catch (RestApiException e2) {
                e2.printStackTrace();
            }

            throw QueryException3.ofRestResponse(e);
        }
    }

    /**
     * The input must be a JSON array, and an empty array gives an empty list. If the first element
     * is itself an array, the array is read as one list per page: [["a"],["b","c"]] with pageNo 1
     * gives ["b","c"]. A flat ["a","b"] is returned for any page.
     */
    private List<String> parseFieldNames(String inputString, int pageNo) throws RestApiException {
        final JsonElement element = JsonBinder.plainInstance.parseTree(inputString);
        if (!element.isJsonArray())
            throw new RestApiException(STRINGS[2]);
        JsonArray jsonArray = element.getAsJsonArray();

        // Empty?
        if (jsonArray.size() == 0)
            return Collections.emptyList();

        // Is this an array of arrays?
        if (jsonArray.get(0).isJsonArray()) {
            // A page past the end, or an explicit JSON null at that page, gives null rather than
            // an error.
            if (pageNo >= jsonArray.size())
                return null;
            final JsonElement elem = jsonArray.get(pageNo);
            if (elem.isJsonNull())
                return null;
            if (!elem.isJsonArray())
                throw new RestApiException(STRINGS[5]);
            jsonArray = elem.getAsJsonArray();
        }

        return toStringList(jsonArray);
    }

    /**
     * Each element is converted with getAsString and trimmed, so " Age " becomes "Age". An element
     * that getAsString rejects with UnsupportedOperationException is reported as a
     * RestApiException naming that element.
     */
    private List<String> toStringList(JsonArray array) throws RestApiException {
        if (array.size() == 0)
            return Collections.emptyList();

        final List<String> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            try {
                final String str = array.get(i).getAsString();
                if (str == null)
                    throw new RestApiException(STRINGS[14]);
                result.add(str.trim());
            } catch (UnsupportedOperationException e) {
                throw new RestApiException(STRINGS[12] + array.get(i) + STRINGS[9], e);
            }
        }
        return result;
    }

    /**
     * All comparisons ignore case. A null username or group in the query matches any argument. A
     * null scenario id matches only a null or empty scenarioId, so a query without one does not
     * match ("u", "g", "s1").
     */
    public boolean matches(String username, String group, String scenarioId) {
        if ((getUsername() != null) && (!getUsername().equalsIgnoreCase(username)))
            return false;
        if ((getGroup() != null) && (!getGroup().equalsIgnoreCase(group)))
            return false;
        if (getScenarioId() != null) {
            if (!getScenarioId().equalsIgnoreCase(scenarioId))
                return false;
        } else {
            if (!TextUtil.isNullOrEmpty(scenarioId))
                return false;
        }
        return true;
    }

    /**
     * Returns null when no tabs value is present. A JSON array must hold only strings and must not
     * be empty, or InvalidInputException is thrown.
     */
    public ArrayList<String> getTabs() throws InvalidInputException {

        final String tabsAsStr = (String) params.get(QueryParam.TABS);
        if (tabsAsStr == null)
            return null;

        // First, try parse as JSON
        if (tabsAsStr.startsWith("")) {
            try {
                final JsonElement element = JsonBinder.plainInstance.parseTree(tabsAsStr);
                if (element.isJsonArray()) {
                    final JsonArray jsonArray = element.getAsJsonArray();
                    final ArrayList<String> tabsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        final JsonElement elem = jsonArray.get(i);
                        if (elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString())
                            tabsList.add(elem.getAsString());
                        else
                            throw new InvalidInputException(STRINGS[6]);
                    }
                    if (tabsList.isEmpty())
                        throw new InvalidInputException(STRINGS[3]);
                    return tabsList;
                }
            } catch (RestApiException x) { // presumably "not JSON"
                 // pass thru to try parse as a simple delimited list
            }
        }

        // Fall-back: parse as a simple delimited list
        final ArrayList<String> tabList = Stream.of(tabsAsStr.split(""))
                .map(String::trim)
                .filter(e -> !e.isEmpty())
                .collect(Collectors.toCollection(ArrayList::new));

        // Blank pieces were dropped above, so an input made only of separators and spaces ends up
        // here and is rejected.
        if (tabList.isEmpty())
            throw new InvalidInputException(STRINGS[4]);

        return tabList;
    }

    public String getBranding() {
        return (String) params.get(QueryParam.BRANDING);
    }

}
