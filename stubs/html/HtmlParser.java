// Replacement for the unserved html.HtmlParser: parses a notice's HTML (a fragment or a whole page) with jsoup
// and hands back its body element, which the caller rewrites and loads into a WebView.
package html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class HtmlParser {
    public static Element parse(String html) {
        return Jsoup.parse(html == null ? "" : html).body();
    }
}
