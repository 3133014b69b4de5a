/*
 * Fetches and parses the XML document at the stored address and flattens each of its item elements
 * into a row of four strings. A root element other than rss, or any exception while reading, is
 * reported in a dialog and yields an empty array. Callers therefore see zero items instead of an
 * exception.
 */
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XML {

    private String link;

    public XML(String link) {
        this.link = link;
    }

    // cada item: [0] título, [1] descrição, [2] link, [3] data (null quando falta)
    public String[][] getRSS() {
        try {

            // parse takes the string as a URI, so file: and http: addresses are read the same way.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(link);

            if (!doc.getDocumentElement().getNodeName().equals("rss")) {
                mostraMsgErro("O endereço não contém um RSS: \n" + link);
                return new String[0][4];
            }

            NodeList itens = doc.getElementsByTagName("item");
            String[][] feeds = new String[itens.getLength()][4];

            for (int i = 0; i < itens.getLength(); i++) {
                Element item = (Element) itens.item(i);

                feeds[i][0] = getTexto(item, "title");
                feeds[i][1] = getTexto(item, "description");
                feeds[i][2] = getTexto(item, "link");
                feeds[i][3] = getTexto(item, "pubDate");
            }

            return feeds;

        } catch (Exception e) {
            mostraMsgErro("Erro ao ler o RSS: \n" + e.getMessage());
        }

        return new String[0][4];

    }

    private String getTexto(Element item, String tag) {
        NodeList nos = item.getElementsByTagName(tag);

        // Searches all descendants and takes the first match's text; a missing tag gives null, as
        // for an item without pubDate.
        return nos.getLength() > 0 ? nos.item(0).getTextContent() : null;
    }

    private void mostraMsgErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
