/*
 * Abstract base for a folder's authentication mechanism bean. It defines equality, hashing and
 * copying on its one instance field, mechanismName, and subclasses such as ListOfUsersMechanism
 * extend these by calling super first and then handling their own fields. scan does nothing and
 * isEmpty3 returns false, so a mechanism counts as non-empty unless a subclass overrides it.
 * folderName is static, so every instance shares it.
 */
package com.quarelia.ent.omniserver.security.folder.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;

import java.util.Map;

import org.jdom2.Element;

@TypeInfo(group = "folderconfig", value = "mechanism")
@TypeLabel("Authentication Mechanism")
public abstract class Mechanism extends com.quarelia.bean.BeanInfo<Mechanism> implements ClassMapVisitor {
    //<editor-fold desc="Fields">
    public String mechanismName;
    private static String folderName;
    static {
        if (getFolderName() != null) {
            Mechanism.setFolderName("");
        }
    }
    //</editor-fold>

    //<editor-fold desc="constructor and init code">
    public Mechanism() {
        super();
        this.mechanismName = null;
    }

    /**
     * Default accessory for the whole bean, built by createAlwaysValid, so it never reports input
     * as invalid.
     */
    public EditorAccessory createEditorAccessory() {
        return EditorAccessory.createAlwaysValid();
    }

    public static void setFolderName(String folderName) {
        Mechanism.folderName = folderName;
    }

    public static String getFolderName() {
        return folderName;
    }

    //</editor-fold>

    //<editor-fold desc="methods">
    @Override
    public void scan(Class[] contractType, Map<String, Bean> beanMap, String propertyName) {
    }

    @Override
    public void load(SerializerOptions options, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.load(options, el);
    }

    public boolean isEmpty3() {
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="hierarchy methods">
    @Override
    @MethodAnnotation
    public boolean equalToNested(final Bean bean, final NullResultPolicy nresPolicy) {
        // The cast assumes the caller passes a Mechanism, and any other Bean throws
        // ClassCastException. Names match when they are the same reference, both null, or equal by
        // String.equals.
        final Mechanism equal$that = (Mechanism) bean;
        if (this.mechanismName != equal$that.mechanismName && (this.mechanismName == null || equal$that.mechanismName == null || !this.mechanismName.equals(equal$that.mechanismName)))
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(final Bean bean) {
        final Mechanism equal$that = (Mechanism) bean;
        if (this.mechanismName != equal$that.mechanismName && (this.mechanismName == null || equal$that.mechanismName == null || !this.mechanismName.equals(equal$that.mechanismName)))
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starting at 1 and multiplying by 31 gives 1*31+0 = 31 for a null name. Subclasses then
        // fold their own fields into this value.
        int __hc = 1;
        final int prime = 31;
        __hc = __hc * prime + (this.mechanismName == null ? 0 : this.mechanismName.hashCode());
        return __hc;
    }

    /**
     * argumentHolderParm is not read here. The name is shared by reference, and because String is
     * immutable this needs no copy.
     */
    public Mechanism(Mechanism copyFrom, ArgumentHolder argumentHolderParm) {
        super();
        this.mechanismName = copyFrom.mechanismName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final Mechanism copyFrom) {
        this.mechanismName = copyFrom.mechanismName;
    }
    //</editor-fold>
}
