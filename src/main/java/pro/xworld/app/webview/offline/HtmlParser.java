/*
 * Lets a caller see each element of an HTML string, attributes included, before the converter
 * inside Html.fromHtml does. The first tag the converter cannot handle reaches handleTag, which
 * installs this class as the SAX reader's content handler; from then on every event passes through
 * here to the converter, and element starts and ends are first offered to the caller's TagHandler.
 */
package pro.xworld.app.webview.offline;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 基于 Html.fromHtml 的解析器：每个标签(含属性)都先交给 TagHandler，返回 false 时再按默认方式处理
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    /**
     * Returning true keeps the tag from the converter; closing calls pass null attributes.
     */
    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    private static final String INJECT_TAG = "inject";

    private final TagHandler handler;
    /**
     * The converter's own handler, captured once; it is null until the first unknown tag, and
     * every SAX method here relies on it being set.
     */
    private ContentHandler wrapped;
    /**
     * The converter's output, handed to TagHandler on each element event.
     */
    private Editable text;

    private HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    public static Spanned buildSpannedText(String html, TagHandler handler) {
        // 开头插入一个未知标签，以便在解析开始时拿到 XMLReader
        return Html.fromHtml("<" + INJECT_TAG + "/>" + html, null, new HtmlParser(handler));
    }

    /**
     * Matches by local name and returns the first hit, or null; closing events carry no
     * attributes, so it only works on opening ones.
     */
    public static String getValue(Attributes attributes, String name) {
        for (int i = 0, n = attributes.getLength(); i < n; i++) {
            if (name.equals(attributes.getLocalName(i))) {
                return attributes.getValue(i);
            }
        }
        return null;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only the first call swaps handlers; later unknown tags the converter passes back land
        // here and are ignored. The injected tag's opening has already gone to the converter, so
        // the caller's TagHandler sees only its closing.
        if (wrapped == null) {
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (!handler.handleTag(true, localName, text, atts)) {
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (!handler.handleTag(false, localName, text, null)) {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
