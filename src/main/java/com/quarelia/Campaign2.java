package com.quarelia;

import com.quarelia.SecondaryPart;

public interface Campaign2
{
    SecondaryPart getLayoutSettings();
    PageSetup getPageSetup();
}
