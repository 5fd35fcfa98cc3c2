/*
 * Joins non-empty strings and puts the normalized separator only between entries; build returns
 * null rather than an empty string when nothing was appended.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.TextUtils;

class SeparatedTextBuilder {

    private String separator;
    private StringBuilder builder;
    final ReportField owner;

    SeparatedTextBuilder(ReportField owner, String sep) {
        super();
        this.owner = owner;
        this.builder = new StringBuilder();
        this.separator = TextUtils.normalizeSeparator(sep);
    }

    void append(String s) {
        // Null and empty input is skipped, so it adds no extra separator.
        if ((s == null) || (s.length() == 0)) return;
        if (builder.length() > 0) builder.append(this.separator);
        builder.append(s);
    }

    String build() {
        String s = null;
        if (this.builder.length() > 0) s = this.builder.toString();
        return s;
    }

}
