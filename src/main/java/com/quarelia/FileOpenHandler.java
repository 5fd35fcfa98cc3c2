package com.quarelia;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class FileOpenHandler implements OpenFilesHandler {

    final ActionContext host;

    FileOpenHandler(final ActionContext host) {
        this.host = host;
    }

    @Override
    public void openFiles(OpenFilesEvent e) {

        final String[] args = DesktopIntegration.getLaunchArgs();

        final List list = e.getFiles();
        if (list.size() != 1) {
            return;
        }
        final String path = ((File)list.get(0)).getAbsolutePath();
        final Resource resource = ResourceLoader2.getResource(path);

        boolean ok = true;
        if (host.isInteractive()) {

            ok = this.host.getView().getHandler().handle(host, this.host.getView(), true);

        } else if (host.getFileHandler() != null) {

        	//ASK THE USER
        	ok = Dialogs.confirm(host, Messages.getString(strings[2]), Messages.format(strings[0], new Object[]{AppResources.getOverrideOrDefault(AppInfo.getName())}) + strings[3] + path, Messages.getString(strings[1]), Messages.getString(strings[4]));

        }

        if (ok) {
            this.host.fileQueue.add(new StreamAdapter(resource));
        }

        if (Bean.getRegistryInstance() == null) {
            DesktopIntegration.setLaunchArgs(new String[1]);
        }
    }

private static final String[] strings;
    static {

        final String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u0099';
        int pos = -1;
        int key = 65;
        boolean second = false;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            } while (++i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            // switch over to the second encoded block
            second = true;
            data = "";
            dataLength = data.length();
            segmentLength = '\u0002';
            pos = -1;
            key = 125;
        }
        strings = decoded;
    }
	
	
}
