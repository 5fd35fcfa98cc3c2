/*
 * A tree node for one table of a data source, titled from its ReportOption2. Loading its children
 * builds up to two blocks for that table. The first is a SOURCE BlockItem built from the data
 * source's root node after the table identifiers are written into the root's settings. The second
 * is a PublishBlock whose settings name the same data source and table, with the project's export
 * defaults applied. Both icons come from one fixed path. Copies carry only the ItemNode fields, so
 * dataSource and option are null in a copy.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.Version;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Tree item for a table of a data source, offering an importer and a publisher for it.
 */
@BeanType
@BeanClass
public class SourceTableItem
        extends ItemNode
{

    /**
     * Set only by the two-argument constructor; the copy paths leave it null.
     */
    private AbstractDataSource dataSource;
    private ReportOption2 option;


    public SourceTableItem( AbstractDataSource dataSource, ReportOption2 option ) {
        // option must be non-null because its title is read immediately.
        super( option.getTitle() );
        this.dataSource = dataSource;
        this.option = option;
    }

    @Override
    public Icon getOpenIcon() {
                // Both icon states use the same image, requested from IconLoader on each call.
                return loadIcon();
    }

    @Override
    public Icon getClosedIcon() {
                return loadIcon();
    }

    private static final String iconPath;
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 1; break;
                case 1: mask = 69; break;
                case 2: mask = 110; break;
                case 3: mask = 125; break;
                case 4: mask = 110; break;
                case 5: mask = 18; break;
                default: mask = 122; break;
            }
            chars[index] = (char) (chars[index] ^ (25 ^ mask));
            index++;
        } while (index < chars.length);
        iconPath = new String(chars).intern();
    }

    private Icon loadIcon() {
        return IconLoader.load( iconPath );
    }

    @Override
    public String getKind() {
        // This node reports no kind.
        return null;
    }

    @Override
    @SneakyThrows
    public List<TreeElement> loadChildren( ItemTree tree ) {

        // Create the list
        ArrayList tableItems = new ArrayList<>();

        // Add an importer for this table
        AbstractDataSource dataSource = this.dataSource;

        BaseBean root = dataSource.getRootNode();
        // The table identifiers are written into the root's settings before the importer is built
        // from that root.
        root.getSettings().tableIdentifier = option.toIdentifiers();

        BlockItem importer = new BlockItem( BlockKind.SOURCE, root );
        // executeOutstanding is cleared only when isCurrent, given a null Version, returns true;
        // otherwise it keeps the value BlockItem set.
        if (importer.isCurrent((Version)null))  importer.executeOutstanding=false;
        tableItems.add( importer );

        // Add a publisher for this table
        try {
            // Create the publish settings from the data source and table
            PublishTableSpec publishSettings = new PublishTableSpec();
            publishSettings.connectionDetails = dataSource;
            publishSettings.tableIdentifier = option.toIdentifiers();

            // Apply the project's export settings
            ExportDefaults.apply( tree.project.getExportSettings(), publishSettings );

            // Add the publisher node
            PublishBlock publisher = new PublishBlock( publishSettings.getModel() );
            publisher.publisher = publishSettings;
            tableItems.add( publisher );
        }
        catch (ProcessingException e) {}


        // The raw list holds one BlockItem and at most one PublishBlock.
        return tableItems;
    }

    public SourceTableItem(SourceTableItem source, CopyMarker marker) {
        // Copies only the ItemNode state through the superclass.
        super(source, null);
    }

    @MethodAnnotation
    protected void copyFrom(SourceTableItem source) {
        // Only ItemNode fields are copied; dataSource and option are left as they were.
        super.copyItemNodeFields(source);
    }

    @Override
    @MethodAnnotation
    public TreeElement copy() {
        // Delegates to the copy constructor with a null marker.
        return new SourceTableItem(this, null);
    }
}
