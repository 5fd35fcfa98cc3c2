/*
 * Bean that carries only a type, which defaults to ItemType.TEXT, so two instances are equal
 * exactly when they hold the same constant.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class TextContent
        extends AbstractEmptyBean {

    @FieldTagThree
    @Enumerated
    public ItemType type;

    public TextContent() {
        this.type = ItemType.TEXT;
    }

    @Override
    @MethodAnnotation
    public boolean equalToFiltered(Bean o, NullResultPolicy filterForNested) {
        // Throws ClassCastException when o is not a TextContent; enum constants are singletons, so
        // != is a complete comparison.
        TextContent bean = (TextContent) o;
        if (this.type != bean.type) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean o) {
        TextContent bean = (TextContent) o;
        if (this.type != bean.type) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With a single field the hash is 31 + ordinal, or 31 when type is null.
        int result = 1;
        result = result * 31 + ((this.type == null)?0:this.type.ordinal());
        return result;
    }

    public TextContent(TextContent copySource, ArgumentHolder marker) {
        super(copySource, null);
        this.type = copySource.type;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TextContent copySource) {
        // Refreshes the superclass state through assignFrom before copying type.
        super.assignFrom(copySource);
        this.type = copySource.type;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TextContent(this, null);
    }

}
