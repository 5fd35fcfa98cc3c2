package com.quarelia;

import java.util.BitSet;

/**
 * Tracks the selection or filter mode shown for a data table.
 */
public abstract class SelectionFilterBase {
    protected FilterState currentMode=null;
    private final ChangeHandler selectionListener=new SelectionListener6(this);
    private final ChangeHandler filterListener=new FilterListener(this);
    protected DataTable2 owner;
    protected com.quarelia.pub.SessionView host;
    private static String[] strings;
    static{
        if (getStrings() == null) {
            setStrings(new String[2]);
        }
    }
    protected DataTable2 getOwner(){
        return owner;
    }


    /**
     * Configure with target to get/set selection and filtering on,
     * register the listeners and refresh the current mode.
     */
    public void attach(DataTable2 owner) {
        this.owner = owner;

        if(isActive()&&getOwner().getViewKind()!=5){
            getOwner().getDataSet().getSelection().listeners.add(selectionListener);
        }
        if(isActive()&&getOwner().getViewKind()!=1){
            getOwner().getDataSet().getFilter().listeners.add(filterListener);
        }
        refresh();
    }


    public void detach(DataTable2 owner) {
        getOwner().getDataSet().getSelection().listeners.remove(selectionListener);
        getOwner().getDataSet().getFilter().listeners.remove(filterListener);
        this.owner=null;
    }


    /**
     * Handles an event received for the owner.
     */
    public abstract void onEvent(ChangeEvent2 ev);


    public boolean hasMode(){
        return getMode()!=null;
    }


    /**
     * Getter to read current selection/filter mode.
     */
    public FilterState getMode(){
        return currentMode;
    }


    public void refresh(){

        String[] stringTable = WorkspaceManager.getStringTable();
        if(!isActive()){
            currentMode=null;
            if (stringTable != null) {
                return;
            }
        }
        currentMode=computeMode();
    }


    protected FilterState computeMode(){
        final DataTable2 sp=getOwner();
        if(sp==null){
            return null;
        }
        if(sp.getDataSet()==null){
            return null;
        }
        return resolveMode();
    }


    protected abstract FilterState resolveMode();


    /**
     * Get the selection or filter for given state.
     */
    protected BitSetSelection viewFor(FilterState currentMode){
        if(currentMode==FilterState.SELECTED){
            return getOwner().getDataSet().getSelection();
        }
        else if(currentMode==FilterState.FILTERED){
            return getOwner().getDataSet().getFilter();
        }
        return null;
    }


    public boolean isActive(){
        return true;
    }


    public BitSet selectedIndices(DataTable2 owner){
        BitSetSelection x=viewFor(getMode());
        return (x!=null)?x.selectFrom(owner):null;
    }


    /**
     * Whether a selection or filter mode is set (see {@link #hasMode()}).
     */
    public boolean isSet(){
        return hasMode();
    }


    /**
     * The rows of the table in the current selection or filter (see {@link #selectedIndices(DataTable2)}).
     */
    public BitSet getBits(DataTable2 table){
        return selectedIndices(table);
    }


    public static boolean acceptsEvent(ChangeEvent2 ev,DataTable2 sp,Key2 viewKey){
        return ev.affects((Property)Constants.SELECTION,(PanelSource)sp,viewKey)||ev.affects((Property)Constants.FILTER,(PanelSource)sp,viewKey);
    }


    /**
     * Is selection/filtering valid/meaningful right now?
     */
    public boolean isAvailable() {
        return isOwnerAvailable()||isLocked();
    }


    protected boolean isOwnerAvailable(){
        return canSelect(owner);
    }


    public static boolean canSelect(DataTable2 owner){
        if(Constants.SELECTABLE.appliesTo(owner)){
            return true;
        }
        return false;
    }


    protected boolean isLocked(){
        return false;
    }
    public static void setStrings(String[] strings) {
        SelectionFilterBase.strings = strings;
    }
    public static String[] getStrings() {
        return strings;
    }

}
