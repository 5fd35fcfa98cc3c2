/*
 * A bean holding a server URL, its parameter pairs and optional upload and download
 * FileDataSources. isModified and reset both look up the URL through ResourceLoader2 and work from
 * the location found. The OrDefault getters fall back to a source resolved from
 * ProductRegistry.fallbackEdition whenever a field is null. equals, isEqual and hashCode cover all
 * four fields. Copies clone the parameter array and call copy() on each non-null source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ResolverRegistry;
import com.quarelia.FileDataSource;
import com.quarelia.ProductRegistry;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ServerConfig extends Bean<ServerConfig> implements StatefulEditable {    
    public String serverUrl;
    public NameValuePair[] serverParameters;
    @Alias("uploadSource") public FileDataSource _uploadSource = null;
    @Alias("downloadSource") public FileDataSource _downloadSource = null;

    @Override
    public boolean isModified() {
        // Returns true only when the URL resolves to a resource and the credentials parsed from
        // its location include a password. A null or unresolved URL returns false.
        if (serverUrl!=null) {
            Resource r = ResourceLoader2.find(serverUrl);
            if (r!=null) return UrlUtil.parseCredentials(r.getLocation()).password != null;
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    public void reset() {
        if (serverUrl!=null) {
            Resource r = ResourceLoader2.find(serverUrl);
            if (r!=null) {
                // Replaces the URL with the normalized location of the resolved resource. A null
                // or unresolved URL is left as it is.
                serverUrl = UrlUtil.normalize(r.getLocation());
            }
        }
    }

    public FileDataSource getUploadSourceOrDefault() {
        // The default is not stored, so each call with a null field resolves it again.
        return _uploadSource == null ? getDefaultSource() : _uploadSource;
    }
    public FileDataSource getDownloadSourceOrDefault() {
        return _downloadSource == null ? getDefaultSource() : _downloadSource;
    }

    public FileDataSource getDefaultSource() {
        // The cast throws ClassCastException if the registry resolves an object that is not a
        // FileDataSource.
        return (FileDataSource) ResolverRegistry.resolveWithExtension(ProductRegistry.fallbackEdition);
    }

    @Override
    @BeanGenerated
    public boolean equals(Bean obj, final NullResultPolicy filterForNested) {
        final ServerConfig other = (ServerConfig) obj;
        if (serverUrl!= other.serverUrl && (serverUrl == null || other.serverUrl == null || !serverUrl.equals(other.serverUrl))) return false;
        // Parameter arrays are compared element by element under the caller's NullResultPolicy.
        // isEqual uses the plain arraysEqual instead.
        if (serverParameters!= other.serverParameters && (serverParameters == null || other.serverParameters == null || !BeanUtils3.equalsNestedArray(serverParameters, other.serverParameters, filterForNested))) return false;
        // The getClass check requires the same concrete source type before the nested comparison
        // runs.
        if (_uploadSource!= other._uploadSource && (_uploadSource == null || other._uploadSource == null || _uploadSource.getClass() != other._uploadSource.getClass() || !BeanUtils3.equalsNested(_uploadSource, other._uploadSource, filterForNested))) return false;
        if (_downloadSource!= other._downloadSource && (_downloadSource == null || other._downloadSource == null || _downloadSource.getClass() != other._downloadSource.getClass() || !BeanUtils3.equalsNested(_downloadSource, other._downloadSource, filterForNested))) return false;
        return true;
    }

    @Override
    @BeanGenerated
    public boolean isEqual(Bean obj) {
        final ServerConfig other = (ServerConfig) obj;
        if (serverUrl!= other.serverUrl && (serverUrl == null || other.serverUrl == null || !serverUrl.equals(other.serverUrl))) return false;
        if (serverParameters!= other.serverParameters && (serverParameters == null || other.serverParameters == null || !BeanUtils3.arraysEqual(serverParameters, other.serverParameters))) return false;
        // Same structure as equals, but each source compares itself through its own isEqual.
        if (_uploadSource!= other._uploadSource && (_uploadSource == null || other._uploadSource == null || _uploadSource.getClass() != other._uploadSource.getClass() || !_uploadSource.isEqual(other._uploadSource))) return false;
        if (_downloadSource!= other._downloadSource && (_downloadSource == null || other._downloadSource == null || _downloadSource.getClass() != other._downloadSource.getClass() || !_downloadSource.isEqual(other._downloadSource))) return false;
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + ((serverUrl == null) ? 0 : serverUrl.hashCode());
        // Null fields add 0 at their step, so the hash stays defined for a config with no fields
        // set.
        hash = hash * 31 + ((serverParameters == null) ? 0 : BeanUtils3.hashArray(serverParameters));
        hash = hash * 31 + ((_uploadSource == null) ? 0 : _uploadSource.hashCode());
        hash = hash * 31 + ((_downloadSource == null) ? 0 : _downloadSource.hashCode());
        return hash;
    }

    public ServerConfig(){
    }

    public ServerConfig(final ServerConfig copyFrom, final ArgumentHolder marker) {
         serverUrl=copyFrom.serverUrl;
         // The array is cloned, and ListCopier.copyInto receives both the original and the clone.
         // Its result becomes the field, and a null source array stays null.
         serverParameters=(copyFrom.serverParameters==null) ? null : ListCopier.copyInto(copyFrom.serverParameters, copyFrom.serverParameters.clone());
         // The source's copy() result is cast back to FileDataSource.
         _uploadSource=(copyFrom._uploadSource==null) ? null : (FileDataSource)copyFrom._uploadSource.copy();
         _downloadSource=(copyFrom._downloadSource==null) ? null : (FileDataSource)copyFrom._downloadSource.copy();
    }

    @BeanGenerated
    protected void copyFields(final ServerConfig copyFrom) {
         serverUrl=copyFrom.serverUrl;
         serverParameters=(copyFrom.serverParameters==null) ? null : ListCopier.copyInto(copyFrom.serverParameters, copyFrom.serverParameters.clone());
         _uploadSource=(copyFrom._uploadSource==null) ? null : (FileDataSource)copyFrom._uploadSource.copy();
         _downloadSource=(copyFrom._downloadSource==null) ? null : (FileDataSource)copyFrom._downloadSource.copy();
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // The copy is made through the copy constructor with a null marker.
        return new ServerConfig(this, null);
    }
}
