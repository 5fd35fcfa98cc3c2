/*
 * Keeps a fixed, ordered list of provider singletons, including two from ThirdProvider, in one
 * static field. The private constructor prevents instances.
 */
package com.quarelia.entity;

import java.util.Arrays;
import java.util.List;

final class ProviderRegistry {
    /**
     * Arrays.asList returns a fixed-size view of the array. Replacing an element with set works,
     * but add or remove throws UnsupportedOperationException.
     */
    static final List<Provider> PROVIDERS = Arrays.asList(new Provider[]{FirstProvider.INSTANCE,
            SecondProvider.INSTANCE, ThirdProvider.INSTANCE, ThirdProvider.OTHER_INSTANCE, FourthProvider.INSTANCE,
            FifthProvider.INSTANCE, SixthProvider.INSTANCE, SeventhProvider.INSTANCE, EighthProvider.INSTANCE,
            NinthProvider.INSTANCE, TenthProvider.INSTANCE, EleventhProvider.INSTANCE, TwelfthProvider.INSTANCE,
            ThirteenthProvider.INSTANCE, FourteenthProvider.INSTANCE, FifteenthProvider.INSTANCE,
            SixteenthProvider.INSTANCE, SeventeenthProvider.INSTANCE, EighteenthProvider.INSTANCE,
            NineteenthProvider.INSTANCE, TwentiethProvider.INSTANCE});

    private ProviderRegistry() {}
}
