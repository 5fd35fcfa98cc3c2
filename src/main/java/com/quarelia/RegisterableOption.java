/*
 * Selection model over the project list that ProjectRegistry keeps for host.config. Item count,
 * item texts and the selected index are read from that registry, and selecting an index opens the
 * named project. The boolean flags and the change-event matchers both read Constants properties on
 * host.config, and registerActions subscribes the host to those properties so it can react when
 * they change. Each control method returns a checkbox bound to one of the same properties, so
 * editing a control changes the flags and matchers that read it.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class RegisterableOption extends AbstractSelectionModel {

    /**
     * Message key that getItemText resolves through Messages; it is built and interned once by the
     * static initializer below.
     */
    private static final String title;


    static {
        char[] c = "".toCharArray();
        int i = 0;

        // each character is XORed with 96 and a key cycling over seven values
        if (c.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 24;
                    break;

                case 1:
                    mask = 64;
                    break;

                case 2:
                    mask = 6;
                    break;

                case 3:
                    mask = 98;
                    break;

                case 4:
                    mask = 23;
                    break;

                case 5:
                    mask = 106;
                    break;

                default:
                    mask = 81;
                    break;
            }
            c[i] = (char) (c[i] ^ 96 ^ mask);
            i++;
        } while (i < c.length);

        title = new String(c).intern();
    }


    public RegisterableOption(CyclingController controller) {
        super(controller);
    }


    @Override
    public void registerActions(ChangeEvent2 changeEvent) {
        // Notifies the host for seven properties in host.config's scope with the given event.
        // FILTER, which isAnyDeclared tests, is not among them.
        host.notifyOption(Constants.ENABLED, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.VISIBLE, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.SELECTED, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.FOCUSABLE, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.CHECKED, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.PRIMARY, host.config.getScope(), changeEvent);
        host.notifyOption(Constants.DELAY, host.config.getScope(), changeEvent);
    }


    @Override
    public String getItemText() {
        return Messages.getString(title);
    }


    /**
     * Looks up the registry on every call, so each result follows whatever host.config holds at
     * that moment.
     */
    private ProjectRegistry projects() {
        return ProjectRegistry.forConfig(host.config);
    }


    @Override
    public boolean isSelectable() {
        // Selectable only while the registry reports at least one project.
        return projects().getSize() > 0;
    }


    @Override
    public boolean isAvailable() {
        // Checked first, so an empty project list makes this false whatever PRIMARY holds;
        // isMultiple depends on this in turn.
        if (!isSelectable())
            return false;
        return isPrimary(host.config);
    }


    @Override
    protected boolean hasSelectedItem() {
        return Constants.FOCUSABLE.test(host.config);
    }


    @Override
    public boolean isMultiple() {

        // For example, with no projects this returns false even when CHECKED is true.
        if (!isAvailable())
            return false;

        return Constants.CHECKED.test(host.config);
    }


    @Override
    public boolean isReadOnly() {
        return Constants.VISIBLE.test(host.config);
    }


    @Override
    public boolean canClear() {
        return Constants.ENABLED.test(host.config);
    }


    @Override
    public boolean isDisabled() {
        return Constants.SELECTED.test(host.config);
    }


    @Override
    public boolean matchesNext(ChangeEvent2 ce) {
        return false;
    }


    @Override
    public boolean matchesActivate(ChangeEvent2 ce) {

        // Activation matches exactly the events that isDeclared accepts.
        return isDeclared(ce);

    }


    @Override
    public boolean matchesFirst(ChangeEvent2 ce) {

        // Matches activation events, or FOCUSABLE changes on host.config; matchesLast does the
        // same with CHECKED.
        return matchesActivate(ce) || ce.matches(Constants.FOCUSABLE, host.config);
    }


    @Override
    public boolean matchesLast(ChangeEvent2 ce) {

        return matchesActivate(ce) || ce.matches(Constants.CHECKED, host.config);
    }


    @Override
    public boolean matchesClear(ChangeEvent2 ce) {
        return ce.matches(Constants.VISIBLE, host.config);
    }


    @Override
    public boolean matchesSelect(ChangeEvent2 ce) {
        return ce.matches(Constants.ENABLED, host.config);
    }


    @Override
    public boolean matchesToggle(ChangeEvent2 ce) {
        return ce.matches(Constants.SELECTED, host.config);
    }


    /**
     * Static, so it works on any property source; isAvailable passes host.config.
     */
    public static boolean isPrimary(PropertySource source) {
        return Constants.PRIMARY.test(source);
    }


    public boolean isSingle() {
        return true;
    }


    @Override
    public long getDelay() {
        // The value is multiplied by 1000 and the cast truncates it, so 1.5 gives 1500 and 0.0009
        // gives 0.
        double d = Constants.DELAY.compute(host.keyBinding, Constants.DELAY.defaultValue());
        return (long) (1e3 * d);
    }


    @Override
    public boolean isLoaded() {

        return false;
    }


    @Override
    public int getItemCount() {
        return projects().getSize();
    }


    @Override
    protected int getRawIndex() {

        // Returns -1 when nothing is selected. The selected name is then looked up in the list,
        // which is a separate registry lookup.
        ColumnRule column = projects().getSelected();
        if (column == null)
            return -1;

        return projects().getList().indexOf(column.name);
    }


    @Override
    protected String fetchItemText(int i) {
        return projects().getList().get(i);
    }


    @Override
    protected String fetchItemDescription(int i) {
        return null;
    }


    @Override
    public BooleanCheckBox2 getPrimaryControl() {
        // Control-to-property mapping: primary to PRIMARY, secondary to FOCUSABLE, next to
        // VISIBLE, previous to ENABLED, last to SELECTED, current to CHECKED. Each checkbox starts
        // from the property's current value in host.config. Note that the next control edits
        // VISIBLE, which matchesClear watches, not matchesNext.
        return new BooleanCheckBox2(Constants.PRIMARY, host.config,
                Constants.PRIMARY.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 getSecondaryControl() {
        return new BooleanCheckBox2(Constants.FOCUSABLE, host.config,
                Constants.FOCUSABLE.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 getNextControl() {
        return new BooleanCheckBox2(Constants.VISIBLE, host.config,
                Constants.VISIBLE.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 getPreviousControl() {
        return new BooleanCheckBox2(Constants.ENABLED, host.config,
                Constants.ENABLED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 getLastControl() {
        return new BooleanCheckBox2(Constants.SELECTED, host.config,
                Constants.SELECTED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 getCurrentControl() {
        return new BooleanCheckBox2(Constants.CHECKED, host.config,
                Constants.CHECKED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    protected void setSelectedIndex(int i) {

        // A negative index means no selection and does nothing. Otherwise the project name at i is
        // opened, with the flag and null arguments interpreted by ProjectRegistry.open.
        if (i >= 0) {
            String s = projects().getList().get(i);

            ProjectRegistry.forConfig(host.config).open(s, true, true, true, null, null);
        }
    }


    @Override
    protected boolean matchesCancel(ChangeEvent2 ce) {
        projects();
        // Any project event cancels.
        if (ProjectRegistry.isProjectEvent(ce))
            return true;
        return false;
    }


    public static boolean isDeclared(ChangeEvent2 ce) {

        // Order matters: a FILTER match wins first, then a project event is rejected even if
        // PRIMARY would match. Only otherwise is PRIMARY tested, against the event's own source
        // rather than a host config.
        if (isAnyDeclared(ce))
            return true;

        if (ProjectRegistry.isProjectEvent(ce))
            return false;

        return ce.matches(Constants.PRIMARY, ce.getSource());
    }


    public static boolean isAnyDeclared(ChangeEvent2 ce) {

        // Matches FILTER changes on the event's source under the key of ItemRegistry4.ITEM_D.
        if (ce.matches((Property) Constants.FILTER, (PropertySource) ce.getSource(),
                (Key2) ItemRegistry4.ITEM_D.key))
            return true;

        return false;
    }

}
