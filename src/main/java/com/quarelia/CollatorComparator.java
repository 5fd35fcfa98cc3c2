/*
 * Orders objects with the current locale's Collator at primary strength, so case and accent
 * differences are ignored; nulls sort first, and a new Collator is made per call.
 */
package com.quarelia;

import com.quarelia.util.Locales;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CollatorComparator implements Comparator {
    @Override
    public int compare(Object a, Object b)
    {
        Locale loc = Locales.getLocale();
        Collator collator = Collator.getInstance(loc);
        collator.setStrength(Collator.PRIMARY);

        // Handle null cases
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;

        return collator.compare(a, b);
    }
}
