// Shared part of the handwriting stand-ins (com.hanvon, com.sinovoice.hcicloudsdk): recognises a
// few simple Chinese characters from the strokes given. Points come as x,y pairs; (-1,0) ends a
// stroke and (-1,-1) ends the writing. Each stroke is classed by its start-to-end direction as
// H (horizontal), V (vertical), P (down-left), N (down-right), D (short dot) or T (other), and the
// character's stroke sequence is looked up in a small table. A line is cut into characters where
// strokes do not overlap horizontally.
package handwriting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StrokeRecognizer {
    private static final Map<String, String> TABLE = new LinkedHashMap<>();

    static {
        TABLE.put("H", "一");
        TABLE.put("HH", "二");
        TABLE.put("HHH", "三");
        TABLE.put("HV", "十");
        TABLE.put("HVH", "土工");
        TABLE.put("HHVH", "王");
        TABLE.put("HHV", "干");
        TABLE.put("PN", "人八入");
        TABLE.put("HPN", "大");
        TABLE.put("HHPN", "天夫");
        TABLE.put("HVPN", "木");
        TABLE.put("VHH", "上");
        TABLE.put("HVD", "下");
        TABLE.put("VDD", "小");
        TABLE.put("PHV", "千");
        TABLE.put("PNV", "个");
    }

    private StrokeRecognizer() {
    }

    /** Strokes read from x,y pairs; null when the data holds no complete point. */
    public static List<int[][]> parse(int[] values) {
        List<int[][]> strokes = new ArrayList<>();
        List<int[]> current = new ArrayList<>();
        for (int i = 0; i + 1 < values.length; i += 2) {
            int x = values[i], y = values[i + 1];
            if (x == -1 && (y == 0 || y == -1)) {
                if (!current.isEmpty()) {
                    strokes.add(current.toArray(new int[0][]));
                    current = new ArrayList<>();
                }
                if (y == -1) {
                    break;
                }
            } else {
                current.add(new int[]{x, y});
            }
        }
        if (!current.isEmpty()) {
            strokes.add(current.toArray(new int[0][]));
        }
        return strokes.isEmpty() ? null : strokes;
    }

    /** Numbers of a comma-separated text, or null when it is not such a list. */
    public static int[] parseText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Math.round(Float.parseFloat(parts[i].trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    /** Candidate characters for strokes that make one character, best first; empty when none fit. */
    public static List<String> recognizeChar(List<int[][]> strokes) {
        List<String> result = new ArrayList<>();
        String chars = TABLE.get(classify(strokes));
        if (chars != null) {
            for (int i = 0; i < chars.length(); i++) {
                result.add(String.valueOf(chars.charAt(i)));
            }
        }
        return result;
    }

    /** The best character of each group of strokes, left to right; "" for a group that fits none. */
    public static List<String> recognizeLine(List<int[][]> strokes) {
        List<int[][]> sorted = new ArrayList<>(strokes);
        Collections.sort(sorted, new Comparator<int[][]>() {
            @Override
            public int compare(int[][] a, int[][] b) {
                return Integer.compare(bounds(a)[0], bounds(b)[0]);
            }
        });
        List<String> result = new ArrayList<>();
        List<int[][]> group = new ArrayList<>();
        int groupRight = Integer.MIN_VALUE;
        for (int[][] stroke : sorted) {
            int[] b = bounds(stroke);
            if (!group.isEmpty() && b[0] > groupRight) {
                List<String> c = recognizeChar(group);
                result.add(c.isEmpty() ? "" : c.get(0));
                group = new ArrayList<>();
                groupRight = Integer.MIN_VALUE;
            }
            group.add(stroke);
            groupRight = Math.max(groupRight, b[2]);
        }
        if (!group.isEmpty()) {
            List<String> c = recognizeChar(group);
            result.add(c.isEmpty() ? "" : c.get(0));
        }
        return result;
    }

    private static String classify(List<int[][]> strokes) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int[][] stroke : strokes) {
            int[] b = bounds(stroke);
            minX = Math.min(minX, b[0]);
            minY = Math.min(minY, b[1]);
            maxX = Math.max(maxX, b[2]);
            maxY = Math.max(maxY, b[3]);
        }
        double size = Math.max(1, Math.max(maxX - minX, maxY - minY));
        StringBuilder sequence = new StringBuilder();
        for (int[][] stroke : strokes) {
            int[] first = stroke[0], last = stroke[stroke.length - 1];
            double dx = last[0] - first[0], dy = last[1] - first[1];
            double length = Math.hypot(dx, dy);
            if (length < 0.2 * size) {
                sequence.append('D');
            } else if (Math.abs(dy) <= 0.4 * Math.abs(dx) && dx > 0) {
                sequence.append('H');
            } else if (Math.abs(dx) <= 0.4 * Math.abs(dy) && dy > 0) {
                sequence.append('V');
            } else if (dy > 0 && dx < 0) {
                sequence.append('P');
            } else if (dy > 0 && dx > 0) {
                sequence.append('N');
            } else {
                sequence.append('T');
            }
        }
        return sequence.toString();
    }

    private static int[] bounds(int[][] stroke) {
        int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int[] p : stroke) {
            b[0] = Math.min(b[0], p[0]);
            b[1] = Math.min(b[1], p[1]);
            b[2] = Math.max(b[2], p[0]);
            b[3] = Math.max(b[3], p[1]);
        }
        return b;
    }
}
