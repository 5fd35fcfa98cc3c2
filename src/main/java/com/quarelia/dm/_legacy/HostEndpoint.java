/*
 * Models a data source reached at a host and a port, where the port is either a number or, for
 * embedded data sets, a symbolic name that the data set turns into a number. refreshConnection
 * checks whichever port form applies, getPort resolves the port in use, and accept writes the host
 * and port into a command map. Optional parameter names add host and port parameters to
 * getEntries2, and reset clears those names. Equivalence, hashing, the copy constructor and
 * copyFieldsFrom all cover the same five fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentMatcher;
import com.quarelia.ParameterBase;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.RuntimeFlags2;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HostEndpoint<D extends AbstractReportType<D,C,Q>,C extends HostEndpoint<D,C,Q>,Q extends ServerSettingsPanel<D,C,Q>> extends AbstractDataSource<D,C,Q> {
    public HostEndpoint() {
    }
    /**
     * A negative hostPort is replaced by getDataSet().getTypeCode(); _symbolicPort stays null.
     */
    public HostEndpoint(String name, String type, String hostName, int hostPort) {
        super(name, type);
        this.hostName = hostName;
        this._hostPort = (hostPort < 0) ? getDataSet().getTypeCode() : hostPort;
    }
    /**
     * A null symbolicPort is replaced by getDataSet().getDisplayName(); _hostPort stays 0.
     */
    public HostEndpoint(String name, String type, String hostName, String symbolicPort) {
        super(name, type);
        this.hostName = hostName;
        this._symbolicPort = (symbolicPort == null) ? getDataSet().getDisplayName() : symbolicPort;
    }
    public String hostName;
    /**
     * When non-null, getEntries2 adds a HostNameParameter under this name.
     */
    public String hostName_parameterName;
    /**
     * Used only when the data set is not embedded; accept skips it while it is 0.
     */
    @Alias("hostPort") public int _hostPort = 0;
    /**
     * Used only when the data set is embedded; getPort turns it into a number through parseValue.
     */
    @Alias("symbolicPort") public String _symbolicPort = null; 
    /**
     * When non-null, getEntries2 adds a PortParameter under this name.
     */
    @Alias("hostPort_parameterName") public String port_parameterName; 
    @Override public void refreshConnection() throws ContextException {
        super.refreshConnection();
        if (getDataSet().isEmbedded()){
            // For an embedded data set only the symbolic port must be present, and the numeric
            // port is not checked.
            if (_symbolicPort == null) throw new ValidationException(lookupStrings[1]);
        } else {
            // The numeric port must lie in 1024..65535 inclusive, so 8080 passes while 80 or the
            // default 0 throws.
            if (!((_hostPort >= 1024) && (_hostPort <= 65535))) throw new ValidationException(lookupStrings[4]);
        }
    }
    @Override
    public String[] getColumnNames() throws ComponentMatcher, ContextException {
        return null;
    }
    @Override
    public boolean supportsChanges() {
        // Uses getPort, so for an embedded data set the blocked check sees the parsed symbolic
        // port. A blocked host and port pair returns false whatever the superclass would say.
        if (RuntimeFlags2.INSTANCE.isBlocked(hostName, getPort())) {
            return false;
        }
        return super.supportsChanges();
    }
    public int getPort(){
        int result;
        // The embedded flag picks the source, so a non-zero _hostPort is ignored when the data set
        // is embedded.
        if (getDataSet().isEmbedded()) {
            result = getDataSet().parseValue(_symbolicPort);
        } else {
            result = _hostPort;
        }
        return result;
    }
    @Override
    public List<ParameterBase> getEntries2() {
        ArrayList<ParameterBase> result = new ArrayList<ParameterBase>();
        // Superclass entries come first, then the host parameter, then the port parameter, each
        // only when its name is set.
        result.addAll(super.getEntries2());
        if (hostName_parameterName != null){
            result.add(new HostNameParameter(this, hostName_parameterName));
        }
        if (port_parameterName != null){
            result.add(new PortParameter(this, port_parameterName));
        }
        return result;
    }
    @Override
    public void reset(){
        super.reset();
        // Only the parameter names are cleared; the host name and both port fields keep their
        // values.
        hostName_parameterName = null;
        port_parameterName = null;
    }
    @Override
    public void accept(Map<String, String> command) {
        super.accept(command);
        // Host name, port and symbolic port are written under different keys from lookupStrings.
        if (hostName != null) command.put(lookupStrings[3], hostName);
        // An embedded data set writes at most the symbolic port and returns early, so the numeric
        // port is never written then.
        if (getDataSet().isEmbedded()){
            if (_symbolicPort == null){
                return;
            } else {
                command.put(lookupStrings[0], _symbolicPort);
                return;
            }
        }
        // A port of 0 is treated as unset and not written.
        if (_hostPort != 0){
            command.put(lookupStrings[2], String.valueOf(_hostPort));
        }
    }

/**
 * The superclass check runs first, and the cast throws ClassCastException if intended is not a
 * HostEndpoint. Strings count as equal when they are the same reference or both non-null and
 * equals; this overload differs from the next one only in passing filterForNested to the
 * superclass.
 */
@Override
@MethodAnnotation public boolean isEquivalentTo(Bean intended, NullResultPolicy filterForNested) {
    if (!super.isEquivalentTo(intended, filterForNested)) return false;
    final HostEndpoint _intended = (HostEndpoint) intended;
    if ((this.hostName != _intended.hostName) && ((this.hostName == null) || (_intended.hostName == null) || (!this.hostName.equals(_intended.hostName)))) return false;
    if ((this.hostName_parameterName != _intended.hostName_parameterName) && ((this.hostName_parameterName == null) || (_intended.hostName_parameterName == null) || (!this.hostName_parameterName.equals(_intended.hostName_parameterName)))) return false;
    if (this._hostPort != _intended._hostPort) return false;
    if ((this._symbolicPort != _intended._symbolicPort) && ((this._symbolicPort == null) || (_intended._symbolicPort == null) || (!this._symbolicPort.equals(_intended._symbolicPort)))) return false;
    if ((this.port_parameterName != _intended.port_parameterName) && ((this.port_parameterName == null) || (_intended.port_parameterName == null) || (!this.port_parameterName.equals(_intended.port_parameterName)))) return false;
    return true;
}

@Override
@MethodAnnotation public boolean isEquivalentTo(Bean intended) {
    if (!super.isEquivalentTo(intended)) return false;
    final HostEndpoint _intended = (HostEndpoint) intended;
    if ((this.hostName != _intended.hostName) && ((this.hostName == null) || (_intended.hostName == null) || (!this.hostName.equals(_intended.hostName)))) return false;
    if ((this.hostName_parameterName != _intended.hostName_parameterName) && ((this.hostName_parameterName == null) || (_intended.hostName_parameterName == null) || (!this.hostName_parameterName.equals(_intended.hostName_parameterName)))) return false;
    if (this._hostPort != _intended._hostPort) return false;
    if ((this._symbolicPort != _intended._symbolicPort) && ((this._symbolicPort == null) || (_intended._symbolicPort == null) || (!this._symbolicPort.equals(_intended._symbolicPort)))) return false;
    if ((this.port_parameterName != _intended.port_parameterName) && ((this.port_parameterName == null) || (_intended.port_parameterName == null) || (!this.port_parameterName.equals(_intended.port_parameterName)))) return false;
    return true;
}

/**
 * Mixes the superclass hash with the same five fields that isEquivalentTo compares, using 31 as
 * multiplier and 0 for null strings.
 */
@Override
@MethodAnnotation public int hashCode() {
    int hash = super.hashCode();
    hash = (hash * 31) + ((this.hostName == null)? 0 : this.hostName.hashCode());
    hash = (hash * 31) + ((this.hostName_parameterName == null)? 0 : this.hostName_parameterName.hashCode());
    hash = (hash * 31) + this._hostPort;
    hash = (hash * 31) + ((this._symbolicPort == null)? 0 : this._symbolicPort.hashCode());
    hash = (hash * 31) + ((this.port_parameterName == null)? 0 : this.port_parameterName.hashCode());
    return hash;
}


/**
 * Copies all five fields by assignment after the superclass copy, so the new object shares the
 * same String references.
 */
public HostEndpoint(HostEndpoint copyFrom, ArgumentHolder marker){
    super(copyFrom, null);
    this.hostName = copyFrom.hostName;
    this.hostName_parameterName = copyFrom.hostName_parameterName;
    this._hostPort = copyFrom._hostPort;
    this._symbolicPort = copyFrom._symbolicPort;
    this.port_parameterName = copyFrom.port_parameterName;
}


/**
 * Superclass fields are copied first, then the same five fields that the copy constructor sets.
 */
@MethodAnnotation protected void copyFieldsFrom(HostEndpoint copyFrom){
    super.copyFieldsFrom(copyFrom);
    this.hostName = copyFrom.hostName;
    this.hostName_parameterName = copyFrom.hostName_parameterName;
    this._hostPort = copyFrom._hostPort;
    this._symbolicPort = copyFrom._symbolicPort;
    this.port_parameterName = copyFrom.port_parameterName;
}



    /**
     * Holds five entries: indexes 1 and 4 are validation messages, and indexes 0, 2 and 3 are the
     * command keys for symbolic port, numeric port and host name.
     */
    private static final String[] lookupStrings;
    // Decodes the encoded string table: two blobs of length-prefixed chunks, each XOR-masked.
    static {
        String[] table = new String[5]; int count = 0;
        String encoded = "";
        int total = encoded.length(), pos = -1, chunkLength = 12, seed = 107;
        boolean secondBlob = false;
        if (total > 0)
        nextSymbol:
        while(true) {
            String chunk = encoded.substring(++pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 76; break;
                    case 1: mask = 25; break;
                    case 2: mask = 116; break;
                    case 3: mask = 110; break;
                    case 4: mask = 70; break;
                    case 5: mask = 115; break;
                    default: mask = 95; break;
                }
                chars[index] ^= seed ^ mask;
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // After a chunk, the character at pos gives the next chunk's length. When the first
            // blob runs out, the loop restarts on the second blob with its own seed and chunk
            // length, and it stops once the second blob ends.
            if((pos += chunkLength) < total) {
                chunkLength = encoded.charAt(pos);
                continue nextSymbol;
            }
            if (secondBlob) {
                break;
            }
            encoded = "";
            total = encoded.length();
            chunkLength = 4;
            pos = -1;
            seed = 42;
            secondBlob = true;
        }
        lookupStrings = table;
    }


}
