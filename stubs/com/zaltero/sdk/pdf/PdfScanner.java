/*
 * Stand-in for the PDF SDK (no registry serves it): reads the plain object syntax of a PDF or FDF
 * file (objects, dictionaries, arrays, strings). Compressed object streams and encrypted strings
 * are not read.
 */
package com.zaltero.sdk.pdf;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfScanner {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    /** Object number to the object's text up to its stream, if any, in file order. */
    public static Map<Integer, String> objects(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Map<Integer, String> objects = new LinkedHashMap<>();
        Matcher m = OBJ.matcher(text);
        int from = 0;
        while (from < text.length() && m.find(from)) {
            int start = m.end();
            int end = text.indexOf("endobj", start);
            if (end < 0) {
                end = text.length();
            }
            int stream = text.indexOf("stream", start);
            if (stream >= 0 && stream < end) {
                int endStream = text.indexOf("endstream", stream);
                if (endStream >= 0) {
                    int after = text.indexOf("endobj", endStream);
                    end = after < 0 ? text.length() : after;
                }
                objects.put(Integer.parseInt(m.group(1)), text.substring(start, stream));
            } else {
                objects.put(Integer.parseInt(m.group(1)), text.substring(start, end));
            }
            from = end;
        }
        return objects;
    }

    /** The top-level entries of the first dictionary in text, each as its raw value text. */
    public static Map<String, String> dict(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        int i = text.indexOf("<<");
        if (i < 0) {
            return map;
        }
        i += 2;
        while (true) {
            i = skipSpace(text, i);
            if (i >= text.length() || text.startsWith(">>", i) || text.charAt(i) != '/') {
                return map;
            }
            int keyEnd = skipValue(text, i);
            String key = text.substring(i + 1, keyEnd);
            int v = skipSpace(text, keyEnd);
            int vEnd = skipValue(text, v);
            map.put(key, text.substring(v, vEnd));
            i = vEnd;
        }
    }

    /** Object numbers referred to ("n g R") in a value. */
    public static List<Integer> refs(String value) {
        List<Integer> list = new ArrayList<>();
        if (value != null) {
            Matcher m = REF.matcher(value);
            while (m.find()) {
                list.add(Integer.parseInt(m.group(1)));
            }
        }
        return list;
    }

    /** The dictionary a value holds: inline, or the object it refers to. */
    public static Map<String, String> resolveDict(String value, Map<Integer, String> objects) {
        if (value == null) {
            return new LinkedHashMap<>();
        }
        value = value.trim();
        if (!value.startsWith("<<")) {
            List<Integer> refs = refs(value);
            value = refs.isEmpty() ? null : objects.get(refs.get(0));
        }
        return dict(value);
    }

    /** The numbers of a value such as "[0 0 612 792]". */
    public static float[] numbers(String value) {
        if (value == null) {
            return new float[0];
        }
        String[] parts = value.replace('[', ' ').replace(']', ' ').trim().split("\\s+");
        List<Float> list = new ArrayList<>();
        for (String p : parts) {
            try {
                list.add(Float.parseFloat(p));
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static float number(String value, float def) {
        float[] n = numbers(value);
        return n.length > 0 ? n[0] : def;
    }

    /** "/Name" without its slash. */
    public static String name(String value) {
        return value == null ? null : value.trim().replaceFirst("^/", "");
    }

    /** The text of a literal "(...)" or hex "<...>" string: UTF-16 with its mark, else UTF-8, else Latin-1. */
    public static String string(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (value.startsWith("(")) {
            for (int i = 1; i < value.length() - 1; i++) {
                char c = value.charAt(i);
                if (c != '\\') {
                    out.write(c);
                    continue;
                }
                char n = value.charAt(++i);
                switch (n) {
                    case 'n': out.write('\n'); break;
                    case 'r': out.write('\r'); break;
                    case 't': out.write('\t'); break;
                    case 'b': out.write('\b'); break;
                    case 'f': out.write('\f'); break;
                    case '\r': if (i + 1 < value.length() && value.charAt(i + 1) == '\n') i++; break;
                    case '\n': break;
                    default:
                        if (n >= '0' && n <= '7') {
                            int code = 0, k = 0;
                            while (k < 3 && value.charAt(i) >= '0' && value.charAt(i) <= '7') {
                                code = code * 8 + (value.charAt(i++) - '0');
                                k++;
                            }
                            i--;
                            out.write(code);
                        } else {
                            out.write(n);
                        }
                }
            }
        } else if (value.startsWith("<")) {
            String hex = value.substring(1, value.length() - 1).replaceAll("\\s", "");
            if (hex.length() % 2 == 1) {
                hex += "0";
            }
            for (int i = 0; i < hex.length(); i += 2) {
                out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
        } else {
            return value;
        }
        byte[] b = out.toByteArray();
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString().replaceFirst("^\uFEFF", "");
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%') {
                while (i < s.length() && s.charAt(i) != '\n' && s.charAt(i) != '\r') i++;
            } else if (Character.isWhitespace(c) || c == 0) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    private static boolean isDelimiter(char c) {
        return Character.isWhitespace(c) || "()<>[]{}/%".indexOf(c) >= 0;
    }

    /** The end of the value that starts at i. */
    private static int skipValue(String s, int i) {
        if (i >= s.length()) {
            return i;
        }
        char c = s.charAt(i);
        if (s.startsWith("<<", i)) {
            i += 2;
            while (true) {
                i = skipSpace(s, i);
                if (i >= s.length()) return i;
                if (s.startsWith(">>", i)) return i + 2;
                i = skipValue(s, i);
            }
        } else if (c == '[') {
            i++;
            while (true) {
                i = skipSpace(s, i);
                if (i >= s.length()) return i;
                if (s.charAt(i) == ']') return i + 1;
                i = skipValue(s, i);
            }
        } else if (c == '(') {
            int depth = 0;
            for (; i < s.length(); i++) {
                char k = s.charAt(i);
                if (k == '\\') i++;
                else if (k == '(') depth++;
                else if (k == ')' && --depth == 0) return i + 1;
            }
            return i;
        } else if (c == '<') {
            int end = s.indexOf('>', i);
            return end < 0 ? s.length() : end + 1;
        } else if (c == '/') {
            i++;
            while (i < s.length() && !isDelimiter(s.charAt(i))) i++;
            return i;
        } else {
            Matcher m = REF.matcher(s);
            m.region(i, s.length());
            if (m.lookingAt()) {
                return m.end();
            }
            int start = i;
            while (i < s.length() && !isDelimiter(s.charAt(i))) i++;
            return i == start ? i + 1 : i;
        }
    }
}
