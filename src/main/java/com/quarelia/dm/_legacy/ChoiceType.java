/*
 * Base of the report kinds: each kind has a label that also serves as its text, and creates its
 * report and its configuration panel for a data source dialog; values lists the four shared
 * instances.
 */
package com.quarelia.dm._legacy;

public abstract class ChoiceType<Def extends ChoiceType<Def, Rep, Conf>,
    Rep extends AbstractReport<Def, Rep, Conf>,
    Conf extends AbstractReportPanel<Def, Rep, Conf>>
{
    public static ChoiceType[] values()
    {
        return new ChoiceType[]
               {
                   ContentType2.INSTANCE,
                   MediaType.INSTANCE,
                   FormatDescriptor.instance,
                   ProductType.INSTANCE
               };
    }

    public abstract String getLabel();

    @Override
    public String toString()
    {
        return getLabel();
    }

    public abstract Rep createRep();

    public abstract Conf createConf( DataSourcePanel dialog );
}
