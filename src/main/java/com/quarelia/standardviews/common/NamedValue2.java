package com.quarelia.standardviews.common;

public class NamedValue2
{
    public final String name; 
    public final String value;

    /** The title shown for the pair (the menu item of a tool): its name. */
    public final String title;
    
    /**
     * Constructs a new named value pair with given values
     * @param name the name 
     * @param value the value
     */
    public NamedValue2( String name, String value )
    {
        super();
        this.name = name; 
        this.value = value; 
        this.title = name;
    }
    
    private static boolean enabled;
    
    static
    {
        if (isEnabled()) { 
        	setEnabled(true);
        }
    }
    
    /**
     * @param enabled whether it is enabled
     */
    public static void setEnabled(boolean enabled)
    {
        NamedValue2.enabled = enabled;
    }
    
    /**
     * @return whether the named value is marked as enabled
     */
    public static boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * The opposite of {@link #isEnabled()}
     * @return whether the named value is not marked as enabled
     */
    public static boolean isDisabled() 
    {
    	return !isEnabled();
    }

    /**
     * The opposite of {@link #setEnabled(boolean)}
     * @param disabled whether it is not enabled
     */
    public static void setDisabled(boolean disabled)
    {
        setEnabled(!disabled);
    }

    /**
     * @return whether the alternate mode is on: the same mark as {@link #isEnabled()}
     */
    public static boolean isAlternateMode()
    {
        return isEnabled();
    }
}
