package helpers;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Reads an XML resource of {@code <country code=".." name=".."/>} entries.
 */
public final class ResourceParser {

    private ResourceParser() {
    }

    /** Country code to display name, in the order the resource lists them. */
    public static LinkedHashMap<String, String> getCountryMap(Resources resources, int xmlRes)
            throws XmlPullParserException, IOException {
        LinkedHashMap<String, String> countries = new LinkedHashMap<>();
        try (XmlResourceParser parser = resources.getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "country".equals(parser.getName())) {
                    countries.put(parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "name"));
                }
            }
        }
        return countries;
    }
}
