package com.quarelia;

/**
 * The operation type of the field names view (the overwrite fields action), handed out by its view, its panel and
 * the legacy converter under three names.
 */
public class BeanRegistry2 extends AbstractTreeSpec<BeanRegistry2, FieldNamesOption, OverwriteFieldsPanel>
{
    public static final BeanRegistry2 DEFAULT = new BeanRegistry2();
    public static final BeanRegistry2 FIELDS_ACTION = DEFAULT;
    public static final BeanRegistry2 OVERWRITE_FIELDS = DEFAULT;

    private BeanRegistry2()
    {
    }

    private static com.quarelia.bean.Bean[] beans;

    public static com.quarelia.bean.Bean[] getBeans()
    {
        return beans;
    }

    public static void setBeans(com.quarelia.bean.Bean[] beans)
    {
        BeanRegistry2.beans = beans;
    }
}
