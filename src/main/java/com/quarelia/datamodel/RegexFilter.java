package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.LocaleUtil;
import com.quarelia.util.PatternUtil;

/**
 * A regular expression filter that retains items whose text matches a regular expression.
 * @see #RegexFilter(String, boolean)
 */
public class RegexFilter extends ItemCollector2
{
    private final String pattern;
    private final boolean caseSensitive;
    
    /**
     * Constructs a RegexFilter that retains items whose text matches a regular expression.
     * @param pattern  The regular expression pattern to match items against
     * @param caseSensitive  Whether matching is case-sensitive or not
     */
    public RegexFilter(String pattern, boolean caseSensitive)
    {	int flag = ItemCollector2.getStage();
        this.pattern = caseSensitive ? PatternUtil.toPattern(pattern) : PatternUtil.toPattern(pattern).toLowerCase(LocaleUtil.CASE_LOCALE);
        this.caseSensitive = caseSensitive;
        if (Bean.getRegistryInstance() == null) ItemCollector2.setStage(flag + 1);
    }
    
    @Override
    protected boolean accept(FileLocationOptions2 item)
    {	String value = item.getTarget().describe(item);
        if (value==null) return false;
        if (!caseSensitive) value = value.toLowerCase(LocaleUtil.CASE_LOCALE);
        return value.matches(pattern);
    }
}
