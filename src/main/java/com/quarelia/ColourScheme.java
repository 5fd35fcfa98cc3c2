package com.quarelia;

/**
 * A named gradient scheme, as the gradient scheme registry (StyleRegistry) makes it from its settings: a
 * {@link NamedGradientSetting} under the registry's name for it.
 */
public class ColourScheme extends NamedGradientSetting
{
    public ColourScheme()
    {
    }

    public ColourScheme(String name, GradientSettings settings)
    {
        super(name, settings);
    }
}
