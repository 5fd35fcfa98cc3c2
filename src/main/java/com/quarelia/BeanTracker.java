package com.quarelia;

import com.quarelia.ExactRestriction;
import com.quarelia.bean.Bean;

public class BeanTracker
{
    private static int checkInCount;
    private static ExactRestriction register;

    public static void checkIn()
    {
        checkInCount++;
    }

    public static ExactRestriction register(Bean[] beans)
    {
        return register;
    }
}
