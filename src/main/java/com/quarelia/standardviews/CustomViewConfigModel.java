/*
 * Holds a named custom view's chart options and auto-pane options, and keeps them consistent
 * through reading, writing, comparison and copying. The getters and setters route both nested
 * beans through ValueUtils.copyBean in each direction. readElement loads the nested beans after
 * the base read and falls back to fresh defaults when a load gives null. toElement runs
 * BeanJsonUtil.reloadBean on both before the base serializer writes. Equality and hashing cover
 * viewOptions, autoPaneOptions and name, and the copy constructor rebuilds the nested beans
 * through their own copy constructors.
 */
package com.quarelia.standardviews;

import com.quarelia.AutoPaneOptions;
import com.quarelia.BlockVisitor;
import com.quarelia.ChartOptions;
import com.quarelia.ColorButton;
import com.quarelia.FilterException;
import com.quarelia.FilterAcceptor;
import com.quarelia.StringResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.BeanJsonUtil;

import org.jdom2.Element;

@TypeInfo("PersistentCustomViewConfigModel")
public class CustomViewConfigModel extends Bean<CustomViewConfigModel> implements FilterAcceptor {
    /**
     * Both nested option beans start non-null here, while name is left null.
     */
    public CustomViewConfigModel() {
        this.viewOptions = new ChartOptions();
        this.autoPaneOptions = new AutoPaneOptions();
    }

    public ChartOptions viewOptions;

    public ChartOptions getViewOptions() {
        return com.quarelia.util.ValueUtils.copyBean(this.viewOptions);
    }

    public void setViewOptions(ChartOptions p) {
        this.viewOptions = com.quarelia.util.ValueUtils.copyBean(p);
    }

    public AutoPaneOptions autoPaneOptions;

    public void setAutoPaneOptions(AutoPaneOptions p) {
        this.autoPaneOptions = com.quarelia.util.ValueUtils.copyBean(p);
    }

    public AutoPaneOptions getAutoPaneOptions() {
        return com.quarelia.util.ValueUtils.copyBean(this.autoPaneOptions);
    }

    public String name;

    @Override
    public boolean acceptsFilter(BlockVisitor filter) throws FilterException {
        // The options are read through the getter, so the null check applies to what
        // ValueUtils.copyBean returns. Every branch returns false: when the options are null, when
        // the filter is not a StringResolver, and in the remaining case.
        ChartOptions options = this.getViewOptions();
        if(options == null){
            return false;
        }
        if(!(filter instanceof StringResolver)){
            return false;
        }
        return false;
    }

    @Override
    public void readElement(SerializerOptions fb, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        ColorButton.getDefaultText();
        // The base read runs first, and then each nested bean is loaded with the serializer
        // options. A null load result is replaced by a default-constructed bean, so after this
        // method neither viewOptions nor autoPaneOptions is null.
        super.readElement(fb, el);
        this.viewOptions = BeanJsonUtil.loadBean(this.viewOptions, fb);
        if(this.viewOptions == null){
            this.viewOptions = new ChartOptions();
        }
        this.autoPaneOptions = BeanJsonUtil.loadBean(this.autoPaneOptions, fb);
        if(this.autoPaneOptions == null){
            this.autoPaneOptions = new AutoPaneOptions();
        }
        boolean b = Bean.getRegistryInstance() == null;
        if(b){
            ColorButton.setDefaultText("");
        }
    }

    @Override
    public NamedElement toElement(SerializerOptions fb) {
        // Both nested beans go through reloadBean before super.toElement builds the element, so
        // the base serializer works on them after that step.
        BeanJsonUtil.reloadBean(this.viewOptions);
        BeanJsonUtil.reloadBean(this.autoPaneOptions);
        return super.toElement(fb);
    }

    @Override
    @GeneratedCode
    public boolean equalsNested(Bean o, NestedFilter filter) {
        // o must be a CustomViewConfigModel or the cast throws. The nested beans are compared by
        // BeanUtils3.beansEqualNested with the same filter, and name is compared with
        // String.equals. A null on only one side makes the models unequal.
        CustomViewConfigModel E = (CustomViewConfigModel) o;
        if (this.viewOptions != E.viewOptions && (this.viewOptions == null || E.viewOptions == null || !BeanUtils3.beansEqualNested(this.viewOptions, E.viewOptions, filter))) {
            return false;
        }
        if (this.autoPaneOptions != E.autoPaneOptions && (this.autoPaneOptions == null || E.autoPaneOptions == null || !BeanUtils3.beansEqualNested(this.autoPaneOptions, E.autoPaneOptions, filter))) {
            return false;
        }
        if (this.name != E.name && (this.name == null || E.name == null || !this.name.equals(E.name))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsSettings(Bean o) {
        CustomViewConfigModel E = (CustomViewConfigModel) o;
        // Unlike equalsNested, the nested beans are compared with their own equalsSettings and no
        // filter.
        if (this.viewOptions != E.viewOptions && (this.viewOptions == null || E.viewOptions == null || !this.viewOptions.equalsSettings(E.viewOptions))) {
            return false;
        }
        if (this.autoPaneOptions != E.autoPaneOptions && (this.autoPaneOptions == null || E.autoPaneOptions == null || !this.autoPaneOptions.equalsSettings(E.autoPaneOptions))) {
            return false;
        }
        if (this.name != E.name && (this.name == null || E.name == null || !this.name.equals(E.name))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        String str = ColorButton.getDefaultText();

        int _hash = 1;
        // The hash starts at 1 and folds each field as 31 * hash + field hash, with nulls adding
        // 0. With all three fields null the result is 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
        _hash = 31 * _hash + (this.viewOptions == null ? 0 : this.viewOptions.hashCode());
        _hash = 31 * _hash + (this.autoPaneOptions == null ? 0 : this.autoPaneOptions.hashCode());
        _hash = 31 * _hash + (this.name == null ? 0 : this.name.hashCode());

        if(str == null)
        {
            Bean.setLabels(new String[3]);
        }
        return _hash;
    }

    public CustomViewConfigModel(CustomViewConfigModel E, ArgumentHolder action) {
        // Unlike the default constructor, this leaves a nested bean null when the source's is
        // null. Otherwise each nested bean is rebuilt by its own copy constructor, and the name
        // reference is assigned.
        this.viewOptions = (E.viewOptions == null? null: new ChartOptions(E.viewOptions, (ArgumentHolder)null));
        this.autoPaneOptions = (E.autoPaneOptions == null? null: new AutoPaneOptions(E.autoPaneOptions, (ArgumentHolder)null));
        this.name = E.name;
    }

    @GeneratedCode
    protected void copyValuesFrom(CustomViewConfigModel E) {
        // Follows the same rules as the copy constructor and replaces the existing nested bean
        // references rather than writing into them.
        this.viewOptions = (E.viewOptions == null? null: new ChartOptions(E.viewOptions, (ArgumentHolder)null));
        this.autoPaneOptions = (E.autoPaneOptions == null? null: new AutoPaneOptions(E.autoPaneOptions, (ArgumentHolder)null));
        this.name = E.name;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        return new CustomViewConfigModel(this, (ArgumentHolder)null);
    }
}
