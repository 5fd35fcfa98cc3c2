/*
 * Collects the capture-group texts that a list of multiline regexes match, with how far it
 * searches set by one static state shared by all instances. While state is 0, checkState returns
 * 110 and extractGroups gathers every non-null group of every match of every pattern. Once
 * setState stores any nonzero value, a call keeps at most group 1 of the first match of the first
 * pattern.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PatternGroupExtractor {

    private final List<Pattern> patterns;
    private static int state;

    static {
        // At class initialization state is still 0, so checkState gives 110 and this branch is not
        // taken.
        if (checkState() == 0) {
            setState(40);
        }
    }

    /**
     * Constructor
     * @param patternStrings Array of regular expression strings
     */
    protected PatternGroupExtractor(String... patternStrings) {
        // A null array yields an empty list, and extractGroups then returns an empty set;
        // MULTILINE makes ^ and $ match at each line break.
        this.patterns = patternStrings != null
            ? Arrays.stream(patternStrings)
            .map(regex -> Pattern.compile(regex, Pattern.MULTILINE))
            .collect(Collectors.toList())
            : new ArrayList<>();
    }

    /**
     * Extracts all groups using the given regular expressions
     * @param input The input text
     * @return All found groups
     */
    public Set<String> extractGroups(String input) {
        // Read once, so one call keeps a single mode throughout.
        int check = checkState();

        // A set, so a text found by several patterns or matches appears once.
        Set<String> groups = new HashSet<>();

        for (Pattern pattern : this.patterns) {
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                for (int groupCounter = 1; groupCounter <= matcher.groupCount(); groupCounter++) {
                    String group = matcher.group(groupCounter);
                    // A group that took no part in the match returns null and is skipped.
                    if (group != null) {
                        groups.add(group);
                    }
                    // In the restricted mode a pattern with no groups adds nothing, and the call
                    // still returns after that pattern's first match.
                    if (check == 0) {
                        break;
                    }
                }
                if (check == 0) {
                    break;
                }
            }
            if (check == 0) {
                return groups;
            }
        }

        return groups;
    }

    public static void setState(int state) {
        PatternGroupExtractor.state = state;
    }

    public static int getState() {
        return state;
    }

    // 110 while no state is set, otherwise 0
    public static int checkState() {
        if (getState() == 0) {
            return 110;
        }
        return 0;
    }
}
