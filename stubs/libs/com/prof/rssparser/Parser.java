// Stand-in for RSS Parser 1.x (com.prof.rssparser:rssparser, not served from Maven Central). execute(url) reads the
// feed on a worker thread and parses its <item>s (link, description) with the platform's XmlPullParser. Feeds that can
// be read locally (file:, jar:) are parsed; http(s) feeds are treated as unreachable, since this build runs without
// network, and the failure is logged as the library does when a download fails.
package com.prof.rssparser;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Parser {

    private static final String TAG = "RssParser";

    public void execute(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "parsed " + parse(url).size() + " articles from " + url);
                } catch (Exception e) {
                    Log.e(TAG, "feed could not be read: " + url, e);
                }
            }
        }, TAG).start();
    }

    List<Article> parse(String url) throws Exception {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            throw new IOException("network unreachable");
        }
        List<Article> articles = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
            xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xml.setInput(in, null);
            boolean inItem = false;
            String link = null, description = null, text = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = null;
                    if (xml.getName().equalsIgnoreCase("item")) {
                        inItem = true;
                        link = description = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text = xml.getText();
                } else if (event == XmlPullParser.END_TAG && inItem) {
                    if (xml.getName().equalsIgnoreCase("link")) {
                        link = text == null ? null : text.trim();
                    } else if (xml.getName().equalsIgnoreCase("description")) {
                        description = text;
                    } else if (xml.getName().equalsIgnoreCase("item")) {
                        articles.add(new Article(link, description));
                        inItem = false;
                    }
                }
            }
        }
        return articles;
    }
}
