package com.quarelia;

import com.quarelia.util.Messages;

public class RegisterableOption extends AbstractSelectionModel {

    private static final String title;


    static {
        char[] c = "".toCharArray();
        int i = 0;

        // each character is XORed with 96 and a key cycling over seven values
        do {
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
    public void registerTypes(ChangeEvent2 changeEvent) {
        host.register(Constants.ENABLED, host.config.getScope(), changeEvent);
        host.register(Constants.VISIBLE, host.config.getScope(), changeEvent);
        host.register(Constants.SELECTED, host.config.getScope(), changeEvent);
        host.register(Constants.FOCUSABLE, host.config.getScope(), changeEvent);
        host.register(Constants.CHECKED, host.config.getScope(), changeEvent);
        host.register(Constants.PRIMARY, host.config.getScope(), changeEvent);
        host.register(Constants.DELAY, host.config.getScope(), changeEvent);
    }


    @Override
    public String getItemText() {
        return Messages.getString(title);
    }


    private ProjectRegistry projects() {
        return ProjectRegistry.forConfig(host.config);
    }


    @Override
    public boolean hasItems() {
        return projects().getSize() > 0;
    }


    @Override
    public boolean isPrimaryActive() {
        if (!hasItems())
            return false;
        return isPrimary(host.config);
    }


    @Override
    protected boolean isFocusableSet() {
        return Constants.FOCUSABLE.test(host.config);
    }


    @Override
    public boolean isCheckedSet() {

        if (!isPrimaryActive())
            return false;

        return Constants.CHECKED.test(host.config);
    }


    @Override
    public boolean isVisibleSet() {
        return Constants.VISIBLE.test(host.config);
    }


    @Override
    public boolean isEnabledSet() {
        return Constants.ENABLED.test(host.config);
    }


    @Override
    public boolean isSelectedSet() {
        return Constants.SELECTED.test(host.config);
    }


    @Override
    public boolean isTransient(ChangeEvent2 ce) {
        return false;
    }


    @Override
    public boolean isSelectable(ChangeEvent2 ce) {

        return isDeclared(ce);

    }


    @Override
    public boolean canSelectNext(ChangeEvent2 ce) {

        return isSelectable(ce) || ce.matches(Constants.FOCUSABLE, host.config);
    }


    @Override
    public boolean canSelectPrevious(ChangeEvent2 ce) {

        return isSelectable(ce) || ce.matches(Constants.CHECKED, host.config);
    }


    @Override
    public boolean canToggle(ChangeEvent2 ce) {
        return ce.matches(Constants.VISIBLE, host.config);
    }


    @Override
    public boolean canEnable(ChangeEvent2 ce) {
        return ce.matches(Constants.ENABLED, host.config);
    }


    @Override
    public boolean canCheck(ChangeEvent2 ce) {
        return ce.matches(Constants.SELECTED, host.config);
    }


    public static boolean isPrimary(PropertySource source) {
        return Constants.PRIMARY.test(source);
    }


    @Override
    public boolean isSingle() {
        return true;
    }


    @Override
    public long getTimeout() {
        double d = Constants.DELAY.compute(host.keyBinding, Constants.DELAY.defaultValue());
        return (long) (1e3 * d);
    }


    @Override
    public boolean isCollapsible() {

        return false;
    }


    @Override
    public int getItemCount() {
        return projects().getSize();
    }


    @Override
    protected int indexOfCurrent() {

        ColumnRule column = projects().getSelected();
        if (column == null)
            return -1;

        return projects().getList().indexOf(column.name);
    }


    @Override
    protected String itemAt(int i) {
        return (String) projects().getList().get(i);
    }


    @Override
    protected String describeAt(int i) {
        return null;
    }


    @Override
    public BooleanCheckBox2 createEnabledModel() {
        return new BooleanCheckBox2(Constants.PRIMARY, host.config,
                Constants.PRIMARY.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 createFocusModel() {
        return new BooleanCheckBox2(Constants.FOCUSABLE, host.config,
                Constants.FOCUSABLE.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 createVisibleModel() {
        return new BooleanCheckBox2(Constants.VISIBLE, host.config,
                Constants.VISIBLE.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 createCheckedModel() {
        return new BooleanCheckBox2(Constants.ENABLED, host.config,
                Constants.ENABLED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 createSelectedModel() {
        return new BooleanCheckBox2(Constants.SELECTED, host.config,
                Constants.SELECTED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    public BooleanCheckBox2 createPrimaryModel() {
        return new BooleanCheckBox2(Constants.CHECKED, host.config,
                Constants.CHECKED.get((PropertySource) host.config, (Key2) null), "");
    }


    @Override
    protected void selectAt(int i) {

        if (i >= 0) {
            String s = (String) projects().getList().get(i);

            ProjectRegistry.forConfig(host.config).select(this.host.session, s, true, true, true);
        }
    }


    @Override
    protected boolean canHandle(ChangeEvent2 ce) {
        projects();
        if (ProjectRegistry.isProjectEvent(ce))
            return true;
        return false;
    }


    public static boolean isDeclared(ChangeEvent2 ce) {

        if (isAnyDeclared(ce))
            return true;

        if (ProjectRegistry.isProjectEvent(ce))
            return false;

        return ce.matches(Constants.PRIMARY, ce.getSource());
    }


    public static boolean isAnyDeclared(ChangeEvent2 ce) {

        if (ce.matches((Property) Constants.FILTER, (PropertySource) ce.getSource(),
                (Key2) ItemRegistry4.ITEM_D.key))
            return true;

        return false;
    }

}
