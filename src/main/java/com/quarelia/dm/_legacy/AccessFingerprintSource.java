/*
 * Adapts the inherited fingerprint checks to ResourceItem inputs. Each operation first resolves
 * the item to its underlying resource, then hands that resource to the superclass logic. accepts
 * limits which openable resources this setting handles. check reports whether the resolved
 * resource is outdated, and evaluate reports whether it matches the stored fingerprint. Copies are
 * made through the copy constructor, which defers to the superclass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FingerprintSetting;
import com.quarelia.OpenableResource;
import com.quarelia.SettingBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.res.Resource;

import java.io.IOException;

@TypeInfo("AccessFingerprint")
public class AccessFingerprintSource extends FingerprintSetting<ResourceItem>
{
    public AccessFingerprintSource()
    {
    }

    public AccessFingerprintSource( final ResourceItem resourceItem ) throws IOException {
        // Builds the inherited fingerprint state from the item's resolved resource, not from the
        // item itself.
        super(resourceItem.resolveResource());
    }

    @Override
    public boolean accepts( final OpenableResource openableResource )
    {
        return openableResource instanceof ResourceItem;
    }

    @Override
    public boolean check( final ResourceItem resourceItem )
    {
        return this.isOutdated( resourceItem.resolveResource() );
    }

    @Override
    public Boolean evaluate( final ResourceItem resourceItem )
    {
        return this.matchesFingerprint( resourceItem.resolveResource() );
    }

    @Override
    protected boolean isFingerprintEnabled( final Resource resource )
    {
        // Returns false for every resource, whatever the argument.
        return false;
    }

    @Override
    protected boolean sameState( final SettingBase<?> settingBase )
    {
        // Expects the other setting to be an AccessFingerprintSource; any other type fails the
        // cast with ClassCastException. Only the stored fingerprints are compared.
        return this.fingerprintEquals( ((AccessFingerprintSource) settingBase).resFingerprint);
    }

    public AccessFingerprintSource( final AccessFingerprintSource copyFrom, final ArgumentHolder marker )
    {
        // The marker argument is ignored, and null is passed on in its place.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom( final AccessFingerprintSource copyFrom )
    {
        super.copyFieldsFrom( copyFrom );
    }

    @Override
    @MethodAnnotation
    public Bean createCopy()
    {
        return new AccessFingerprintSource( this, null );
    }
}
