package com.quarelia.datamodel;

import com.quarelia.Project;

import java.util.ArrayList;
import java.util.List;

public class ProcessorRegistration implements ComputeProvider {
    private static final String[] TEXTS;

    static {
        String[] texts1 = new String[2];
        int count = 0;
        String data = "";
        int chunkLength = '\u000f';
        int key = 125;
        int pos = -1;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            texts1[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                // the next chunk length is stored inline
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        TEXTS = texts1;
    }

    @Override
    public List<SymbolInfo> listItems(Project project) {
        List<SymbolInfo> contents = new ArrayList<SymbolInfo>();
        FieldDescriptor project1 = OpenAiClientFactory.createConfig(project);
        if (project1 != null) {
            contents.add(project1);
            return contents;
        }
        contents.add(project1);
        return contents;
    }

    @Override
    public TaskFactory getRunnableFactory() {
        return new ChartRunnableFactory();
    }

    @Override
    public boolean accepts(Project project) {
        return OpenAiClientFactory.hasBaseUrl(project);
    }

    @Override
    public String getName() {
        return TEXTS[1];
    }

    @Override
    public String getDescription() {
        return TEXTS[0];
    }
}
