/*
 * Reads an asset XML file with a pull parser into a list of flat records: one map per
 * XML_ELEMENT_ROOT element, keyed by child tag name, with the child's text as the value. Any parse
 * or read failure, including a missing asset, is printed and turns into an empty list rather than
 * an exception.
 */
package com.fendenia.ursaair.Util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static com.fendenia.ursaair.Util.Constants.XML_ELEMENT_ROOT;

public class XMLHandler {

    /**
     * Used only to reach the asset manager.
     */
    Context context;

    public XMLHandler(Context ctx) {
        context = ctx;
    }

    public ArrayList<Map<String, String>> parseXML(String xmlFile)
    {
        /* Variables */
        XmlPullParserFactory pullParserFactory;
        XmlPullParser parser;
        ArrayList<Map<String, String>> parsedArrayList = null;
        InputStream in_s = null;

        try {
            /* Handle the XML */
            pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();

            in_s = context.getAssets().open(xmlFile);

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(in_s, null);

            /* Variables */
            Map<String, String> currentMap = null;
            int eventType = parser.getEventType();
            String currentTag = "";

            // Document loop (parsing start)
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) // Document start
                {
                    // START_DOCUMENT is the parser's first event, so the list exists before any
                    // record is added.
                    parsedArrayList = new ArrayList<>();

                } else if (eventType == XmlPullParser.START_TAG) // Element start
                {
                    currentTag = parser.getName();

                    if (currentTag.equals(XML_ELEMENT_ROOT)) {
                        currentMap = new HashMap<>();
                    } else if (currentMap != null) {
                        // nextText reads the child's text and leaves the parser on the child's end
                        // tag. A repeated child tag overwrites the earlier value, and a child
                        // holding nested tags makes nextText throw, so the whole file yields an
                        // empty list.
                        currentMap.put(currentTag, parser.nextText());
                    }// end - inherent IF
                } else if (eventType == XmlPullParser.END_TAG) // Element end
                {
                    currentTag = parser.getName();
                    if (currentTag.equals(XML_ELEMENT_ROOT) && currentMap != null) {
                        parsedArrayList.add(currentMap);
                    } // end - inherent IF
                } // end - elements IF
                eventType = parser.next();
            } // end - document WHILE
        }  catch (XmlPullParserException xmlpe) {
            xmlpe.printStackTrace();
            parsedArrayList = new ArrayList<>();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            parsedArrayList = new ArrayList<>();
        } finally {
            // Closing in finally releases the asset stream on both the success and failure paths;
            // a close error is ignored.
            if (in_s != null) try { in_s.close(); } catch (IOException ignored) { }
        }

        return parsedArrayList;
    }
}
