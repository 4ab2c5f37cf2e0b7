package com.velvalix.frame.diandu.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 读取ini配置文件
 * Lines are "[SECTION]" headers and "key=value" entries; ";" and "#" start comments. Names match
 * ignoring case, and a key may appear more than once in a section.
 */
public class IniFile {
    private String path;

    public IniFile(String path) {
        this.path = path;
    }

    /**
     * All values of key in section, in file order; an empty list when there are none.
     */
    public ArrayList<String> readValues(String section, String key) throws IOException {
        ArrayList<String> values = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "utf-8"));
        try {
            boolean inSection = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    inSection = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(section);
                } else if (inSection) {
                    int eq = line.indexOf('=');
                    if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
                        values.add(line.substring(eq + 1).trim());
                    }
                }
            }
        } finally {
            reader.close();
        }
        return values;
    }
}
