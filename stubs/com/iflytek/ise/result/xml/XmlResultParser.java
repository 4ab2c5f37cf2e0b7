/*
 * Stand-in for iFlytek's ISE result parser: reads the evaluation XML into a Result. The element
 * that carries "lan" gives the language; the first element inside rec_paper gives the total score;
 * each sentence element gives a Sentence and its word elements the Words. Returns null for text
 * that is not such XML.
 */
package com.iflytek.ise.result.xml;

import android.util.Xml;

import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XmlResultParser {

    public Result parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Result result = null;
            boolean inPaper = false;
            boolean scored = false;
            Sentence sentence = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (result == null && parser.getAttributeValue(null, "lan") != null) {
                    result = new Result();
                    result.language = parser.getAttributeValue(null, "lan");
                } else if (result == null) {
                    continue;
                } else if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (inPaper && !scored) {
                    result.total_score = score(parser);
                    scored = true;
                } else if ("sentence".equals(name)) {
                    sentence = new Sentence();
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    Word word = new Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.total_score = score(parser);
                    sentence.words.add(word);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static float score(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "total_score");
        return value == null ? 0 : Float.parseFloat(value);
    }
}
