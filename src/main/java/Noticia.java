/*
 * Stores news items in the NOTICIAS table and reads them back for display. Each method opens its
 * own Banco, runs one parameterized statement and closes the connection in finally, so nothing is
 * held between calls. Query failures are shown in an error dialog and become false or null instead
 * of exceptions. The lookup by link lets a caller skip items already stored. The other reads serve
 * a per-feed list and one item's text and link.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JOptionPane;

public class Noticia {

    private Integer idRss;
    private String titulo;
    private String texto;
    private String link;
    /**
     * Publication date kept as the feed's raw text and stored as given, even when empty or null.
     */
    private String data;

    public Noticia() {
    }

    public Noticia(Integer idRss, String titulo, String texto, String link, String data) {
        this.idRss = idRss;
        this.titulo = titulo;
        this.texto = texto;
        this.link = link;
        this.data = data;
    }

    public void insert() {
        String SQLInsert = "INSERT INTO NOTICIAS (ID_RSS, TITULO_NOTICIA, TEXTO_NOTICIA, LINK_NOTICIA, DATA_NOTICIA, DATA_BAIXADA, LIDA) " +
                           "VALUES (?, ?, ?, ?, ?, ?, ?)";

        Banco obanco = new Banco();

        try {
            // DATA_BAIXADA gets the moment of insertion and LIDA starts false; setNoticiaLida
            // changes it later.
            obanco.executaUpdate(SQLInsert, idRss, titulo, texto, link, data, new Timestamp(System.currentTimeMillis()), false);
        } finally {
            obanco.fechaConexao();
        }

    }

    public boolean noticiaJaGravada(String link) {
        Banco obanco = new Banco();

        ResultSet rs = obanco.executaQuery("SELECT ID_NOTICIA FROM NOTICIAS WHERE LINK_NOTICIA = ?", link);

        try {
            // True as soon as one row has this link, so a duplicate is decided by link alone, not
            // by title or feed.
            return rs.next();
        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLNoticiaJaGravada: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        return false;

    }

    public Object[][] getNoticiasByDescrRss(String descrRss) {
        Object[][] records;
        Banco obanco = new Banco();

        String SQL = "SELECT N.ID_NOTICIA, N.TITULO_NOTICIA, N.DATA_NOTICIA, N.DATA_BAIXADA, N.LIDA " +
                     "  FROM NOTICIAS N INNER JOIN RSS R ON N.ID_RSS = R.ID_RSS " +
                     " WHERE R.NOME_RSS = ? " +
                     " ORDER BY N.ID_NOTICIA DESC";

        ResultSet rs = obanco.executaQuery(SQL, descrRss);

        try {
            // The array is sized before reading, so the rows fill indexes 0 upward. Its five
            // columns are id, title, raw date text, download date and read flag.
            records = new Object[obanco.getRecordCount(rs)][5];

            int i = 0;

            while (rs.next()) {
                records[i][0] = rs.getInt("ID_NOTICIA");
                records[i][1] = rs.getString("TITULO_NOTICIA");
                records[i][2] = rs.getString("DATA_NOTICIA");
                records[i][3] = rs.getDate("DATA_BAIXADA");
                // The boolean becomes display text: "Sim" when read, "Não" otherwise.
                records[i][4] = rs.getBoolean("LIDA") ? "Sim" : "Não";

                i++;

            }

            return records;

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetNoticiasByDescrRss: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        // Reached only after an SQLException, so callers get null instead of an empty array.
        return null;

    }

    public boolean setNoticiaLida(Integer idNoticia) {
        Banco obanco = new Banco();

        try {
            // True when at least one row changed; an unknown id updates nothing and yields false.
            return obanco.executaUpdate("UPDATE NOTICIAS SET LIDA = TRUE WHERE ID_NOTICIA = ?", idNoticia) > 0;
        } finally {
            obanco.fechaConexao();
        }

    }

    public Object[] getTextoLinkNoticiaByIdNoticia(Integer idNoticia) {
        Banco obanco = new Banco();

        ResultSet rs = obanco.executaQuery("SELECT TEXTO_NOTICIA, LINK_NOTICIA FROM NOTICIAS WHERE ID_NOTICIA = ?", idNoticia);

        try {

            // Returns {text, link} from the first matching row; no row or an error gives null.
            if (rs.next()) {
                return new Object[] {rs.getString("TEXTO_NOTICIA"), rs.getString("LINK_NOTICIA")};
            }

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetTextoLinkNoticia: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        return null;

    }

    private void mostraMsgErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
