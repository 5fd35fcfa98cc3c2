/*
 * A tree node that wraps one BlockItem, shows it as its only child and lets the user edit that
 * block's source value. The kind, icons and default name all come from the wrapped block. edit
 * opens an editor through ViewFactory, stores any non-null result as the block's source, and then
 * refreshes the display name. The context menu offers the actions that the source creates. matches
 * and matchesFiltered add a comparison of the blocks to the superclass checks, and copy builds a
 * new node from block.copy().
 */
package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.PopupController;
import com.quarelia.ViewFactory;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class BlockSourceItem extends ItemNode<BlockItem> {
    public BlockItem block;

    /**
     * Leaves block null. isValid reports such a node as invalid, and getKind, the icon getters and
     * getDefaultName would throw NullPointerException on it.
     */
    public BlockSourceItem() {}

    public BlockSourceItem( BlockItem block ) {
        // The argument must be non-null because cloneBlock is called on it directly. The node
        // keeps the cloned result, not the caller's object, and the first display-name update runs
        // with a null tree.
        this.block = block.cloneBlock();
        updateDisplayName( (ItemTree)null );
    }

    @Override
    public String getKind() {
        return block.getDefinition().getTypeName();
    }

    @Override
    public Icon getClosedIcon() {
        return getBlockIcon();
    }

    @Override
    public Icon getOpenIcon() {
        return getBlockIcon();
    }

    protected Icon getBlockIcon() {
        return block.getIcon();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean edit( final ItemTree tree, EditorFactory editorFactory ) {

        // Edit the block's source; null means no change
        FieldValue newSource = ViewFactory.create( tree, editorFactory, block.getDefinition(), block.source, false, null );
        // A cancelled edit returns false and leaves block.source and the display name unchanged.
        if (newSource==null)  return false;

        // Store the new source
        block.source = newSource;

        // Update the tree, if it was specified
        updateDisplayName( tree );

        return true;
    }

    @Override
    public List<BlockItem> loadChildren( ItemTree tree ) {
        // The block is always the only child, and the returned list is immutable.
        return Collections.singletonList( block );
    }

    @Override
    protected String getDefaultName() {
        return block.getTitle();
    }

    @Override
    public boolean isValid() {
        // A node without a block is invalid whatever the superclass would decide.
        if (block == null) return false;
        return super.isValid();
    }

    @Override
    public void addContextMenuItems( Component component, JPopupMenu menu ) {
        int[] activeKeys = PopupController.getKeys();
        // Add the source's actions to the context menu popup
        if(block==null || block.source==null ) return;
        // createActions may return null or an empty array; in both cases no menu items are added.
        Action[] actions = block.source.createActions( component );
        if(actions!=null) {
            if (actions!=null && actions.length>0) {
                Action[] all = actions;
                for (int i=0, count=all.length; i<count; i++) {

                    Action action = all[i];
                    menu.add( action );
                    if(activeKeys==null)break;
                }
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered( Bean object, NullResultPolicy filterForNested) {
        if ( !super.matchesFiltered(object, filterForNested) )  return false;
        // The superclass check must only pass for BlockSourceItem instances; any other type throws
        // ClassCastException here.
        BlockSourceItem other = (BlockSourceItem)object;
        // The same reference, including both being null, counts as a match. If exactly one block
        // is null they differ; otherwise equalBeans decides, using the nested-null policy.
        if ( block != other.block &&
            ( block==null || other.block==null ||
              !BeanUtils3.equalBeans( block, other.block, filterForNested ))
           )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches( Bean object) {
        if ( !super.matches(object) )  return false;
        BlockSourceItem other = (BlockSourceItem)object;
        // Same rule as in matchesFiltered, but the block's own matches is used with no filter
        // policy.
        if ( block != other.block &&
            ( block==null || other.block==null ||
              !block.matches( other.block ))
           )  return false;
        return true;
    }

    public BlockSourceItem(BlockSourceItem source, CopyMarker marker) {
        super(source, null);
        // A null source block stays null; otherwise the copy holds the result of block.copy().
        this.block = (BlockItem) ((source.block==null)?null:source.block.copy());
    }

    @MethodAnnotation
    protected void copyFrom(BlockSourceItem source) {
        super.copyItemNodeFields(source);
        // Replaces this node's block after the ItemNode fields are copied, in the same way as the
        // copy constructor.
        this.block = (BlockItem) ((source.block==null)?null:source.block.copy());
    }

    @Override
    @MethodAnnotation
    public TreeElement copy() {
        // Delegates to the copy constructor with a null marker.
        return new BlockSourceItem(this, null);
    }
}
