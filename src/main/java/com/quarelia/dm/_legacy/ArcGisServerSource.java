package com.quarelia.dm._legacy;

import com.quarelia.EditValue;
import com.quarelia.MapServerInfo;
import com.quarelia.MapServer;
import com.quarelia.ResponseHandler;
import com.quarelia.bean.BeanHooks;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskMessageException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArcGisServerSource implements MapServer, ResponseHandler<ServerConnection, QueryParameter> {

    private final ServerConnectionManager manager;
    private final ResponseHandler delegate;

    private ServerConnection config;
    private QueryParameter serverInfo;

    public ArcGisServerSource(ResponseHandler delegate) {
        this.delegate = delegate;
        this.manager = new ServerConnectionManager(this, false, new ArcGisProduct[]{ArcGisProduct.ARCGIS_FOR_SERVER});
    }

    @Override
    public void handle(ServerConnection config, QueryParameter serverInfo) {
        if(serverInfo != null) {
            this.config = getFlags() == null ? config : null;
        }
        else {
            this.config = null;
        }
        this.serverInfo = serverInfo;
        delegate.handle(this.config, serverInfo);
    }

    @Override
    public MapServerInfo getInfo() {
        return manager;
    }

    @Override
    public List<Map<String, Object>> fetchLayers(String groupName, TaskNode tn) throws TaskException, Exception {
        ServerConnection connection = manager.getConnection();
        int[] flagsAtStart = getFlags();

        EsriServerSearchRequest request = new EsriServerSearchRequest();
        request.serverTypes = new ServerType[]{ServerType.MAP_SERVER};
        List<EsriServerSearchResult> layers = new ArcGisServerSearch().fetch(connection.customServerUrl,  serverInfo, request, null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(int i=0; i<layers.size(); ++i) {
            if(tn != null) tn.setProgressRatio(i, layers.size());
            EsriServerSearchResult layer = layers.get(i);
            Map<String, Object> tileInfo = TileInfoSource.fetchTileInfo(layer.url);
            if(tileInfo != null) {
                tileInfo.put(strings[3], groupName);
                tileInfo.put(strings[1], layer.url);
                tileInfo.put(strings[0], layer.name);
                list.add(tileInfo);
            }
            if(flagsAtStart != null) {
                BeanHooks.invoke(new String[2]);
                break;
            }
        }
        return list;
    }

    @Override
    public void accept(EditValue manager) {
        delegate.accept(manager);
    }

    @Override
    public void setLayerOptions(String customServerUrl, boolean flag, String username, String password) {
        ServerConnection config = new ServerConnection();
        config.product = ArcGisProduct.ARCGIS_FOR_SERVER;
        config.customServerUrl = customServerUrl;
        config.username = username;
        config.password = password;
        manager.setConnection(config);
    }

    @Override
    public String getServerUrl() throws TaskException {
        if(config==null) {
            manager.getConnection().refreshConnection();
            throw new TaskMessageException(strings[2]);
        }
        return config.getServerUrl();
    }

    private static int[] flags;

    public static void setFlags(int[] flags) {
        ArcGisServerSource.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    // Decodes the string table.
    static {
        String[] parts = new String[4];
        int partCount = 0;
        setFlags(null);
        String source = "";
        int sourceLength = source.length();
        char step = '\u0004';
        int pos = -1;
        if (source.length() > 0)
        outer:
        for(;;) {
            int key = 102;
            pos++;
            String piece = source.substring(pos, pos + step);
            int mode = -1;
            for(;;) {
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int pieceKey = key;
                boolean check = charCount > 1;
                for(;;) {
                    if(check) {
                        if(charCount <= index) {
                            String word = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    parts[partCount++] = word;
                                    if((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        break;
                                    }
                                    break outer;
                                default:
                                    parts[partCount++] = word;
                                    if((pos += step) < sourceLength) {
                                        step = source.charAt(pos);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = source.length();
                                    step = '\u000e';
                                    pos = -1;
                                    break;
                            }
                            key = 95;
                            pos++;
                            piece = source.substring(pos, pos + step);
                            mode = 0;
                            break;
                        }
                        check = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 81;
                            break;
                        case 1:
                            mask = 72;
                            break;
                        case 2:
                            mask = 52;
                            break;
                        case 3:
                            mask = 58;
                            break;
                        case 4:
                            mask = 83;
                            break;
                        case 5:
                            mask = 101;
                            break;
                        default:
                            mask = 83;
                    }
                    chars[index] = (char)(chars[index] ^ (pieceKey ^ mask));
                    index++;
                    check = true;
                }
            }
        }
        strings = parts;
    }
    private static final String strings[];

}
