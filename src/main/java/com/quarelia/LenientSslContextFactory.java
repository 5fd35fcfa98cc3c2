/*
 * Jetty SslContextFactory subclass that keeps the AlertsSettings it is given. Both of its
 * overrides, the endpoint identification check and the trust manager lookup, pass straight through
 * to the superclass, so they behave exactly as the base factory does.
 */
package com.quarelia;

import java.security.KeyStore;
import java.security.cert.CRL;
import java.util.Collection;

import javax.net.ssl.TrustManager;

import org.eclipse.jetty.util.ssl.SslContextFactory;

@SuppressWarnings("warnings")
class LenientSslContextFactory extends SslContextFactory 
{
    final AlertsSettings owner;
    
    LenientSslContextFactory(AlertsSettings alertsSettings)
    {  
        owner = alertsSettings;
    }

    @Override
    protected void checkEndPointIdentificationAlgorithm()
    {
        super.checkEndPointIdentificationAlgorithm();
    }

    @Override
    protected TrustManager[] getTrustManagers(KeyStore trustStore, 
        Collection<? extends CRL> crls) throws Exception 
    {
        return super.getTrustManagers(trustStore, crls);
    }
}
