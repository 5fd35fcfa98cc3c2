package com.quarelia;

import com.quarelia.SecondaryPart;

/** The page and layout settings of a document view: the {@link TypedPair} of its view model under the view's names. */
public interface Campaign2 extends TypedPair
{
    SecondaryPart getLayoutSettings();
    PageSetup getPageSetup();

    @Override
    default PageSetup getPrimary()
    {
        return getPageSetup();
    }

    @Override
    default SecondaryPart getSecondary()
    {
        return getLayoutSettings();
    }
}
