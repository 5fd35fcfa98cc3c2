/*
 * Describes a password option for a custom block, adding a nullable mandatory flag to the fields
 * inherited from CustomBlockPublicOption. Equality, hashing and copying each run the parent's
 * version first and then take in the extra field.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@TypeInfo(value = "PasswordCustomBlockPublicOption", group = "CustomBlockSchema", description = "Password")
@ApiNameAnnotation(value = "A password option available in a custom block; will appear as a text box that replaces the input with stars.")
public class PasswordCustomBlockPublicOption extends CustomBlockPublicOption
{

    /**
     * Boxed, so it can be null, true or false, and null counts as a distinct value in the equality
     * checks.
     */
    public Boolean mandatory;

    public PasswordCustomBlockPublicOption()
    {
        super();
    }

    /**
     * Sets the inherited name after the parent's default construction.
     */
    public PasswordCustomBlockPublicOption(final String name)
    {
        super();
        this.name = name;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean another, NullResultPolicy beansPolicy)
    {

        // Inherited fields are compared first; a mismatch there returns false before the cast is
        // tried.
        if (!super.isEqualFiltered(another, beansPolicy))
            return false;

        PasswordCustomBlockPublicOption rhs = (PasswordCustomBlockPublicOption) another;

        if (this.mandatory != rhs.mandatory && (this.mandatory == null || rhs.mandatory == null || !this.mandatory.equals(rhs.mandatory)))
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean another)
    {

        if (!super.isEqualTo(another))
            return false;

        PasswordCustomBlockPublicOption rhs = (PasswordCustomBlockPublicOption) another;

        if (this.mandatory != rhs.mandatory && (this.mandatory == null || rhs.mandatory == null || !this.mandatory.equals(rhs.mandatory)))
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the parent's hash so that inherited fields still affect the result.
        int result = super.hashCode();

        result = prime * result + (mandatory == null ? 0 : mandatory.hashCode());

        return result;
    }

    @MethodAnnotation
    protected void copyFields(PasswordCustomBlockPublicOption other)
    {
        super.copyFields(other);

        mandatory = other.mandatory;

    }

    /**
     * Passes null as the holder to the parent copy constructor, whatever holder was given here.
     */
    public PasswordCustomBlockPublicOption(PasswordCustomBlockPublicOption other, @SuppressWarnings("unused") ArgumentHolder holder)
    {

        super(other, null);
        mandatory = other.mandatory;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new PasswordCustomBlockPublicOption(this, null);
    };

}
