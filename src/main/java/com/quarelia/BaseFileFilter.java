package com.quarelia;

import com.quarelia.bean.Bean;
import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Base of the file choosers' filters. It also holds the bean cache that the
 * file chooser sets when the program runs without its registry bean.
 */
public abstract class BaseFileFilter extends FileFilter
{
    private static Bean[] beanCache;

    @Override
    public abstract boolean accept(File file);

    @Override
    public abstract String getDescription();

    public static Bean[] getFilters()
    {
        return beanCache;
    }

    public static Bean[] getBeans()
    {
        return beanCache;
    }

    public static void setBeanCache(Bean[] beans)
    {
        beanCache = beans;
    }
}
