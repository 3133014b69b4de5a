/*
 * Stores feed records in the RSS table and reads them by category or by name. Each method uses its
 * own Banco connection, closed in finally. Read failures appear in an error dialog and come back
 * as null.
 */
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Rss {

    private String nomeRss;
    private String linkRss;
    private Integer idCategoria;

    public Rss() {
        nomeRss = "";
        // Serves as a handle for the lookup methods; idCategoria stays null here.
        linkRss = "";
    }

    public Rss(String nome, String link, Integer idCategoria) {
        nomeRss = nome;
        linkRss = link;
        this.idCategoria = idCategoria;
    }

    public void insert() {
        String SQLInsert = "INSERT INTO RSS (ID_CATEGORIA, NOME_RSS, LINK_RSS) VALUES (?, ?, ?)";

        Banco obanco = new Banco();

        try {
            obanco.executaUpdate(SQLInsert, idCategoria, nomeRss, linkRss);
        } finally {
            obanco.fechaConexao();
        }

    }

    public Object[][] getRssByIdCategoria(Integer idCategoria) {
        Object[][] records;
        Banco obanco = new Banco();

        ResultSet rs = obanco.executaQuery("SELECT NOME_RSS FROM RSS WHERE ID_CATEGORIA = ?", idCategoria);

        try {
            // One column per row, the feed name, in whatever order the query returns, since there
            // is no ORDER BY.
            records = new Object[obanco.getRecordCount(rs)][1];

            int i = 0;

            while (rs.next()) {
                records[i][0] = rs.getString("NOME_RSS");

                i++;

            }

            return records;

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetRssByIdCategoria: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        return null;

    }

    public Object[] getLinkRssByNome(String nome) {
        Banco obanco = new Banco();

        ResultSet rs = obanco.executaQuery("SELECT ID_RSS, LINK_RSS FROM RSS WHERE NOME_RSS = ?", nome);

        try {

            // Names are matched exactly; if several rows share a name, only the first one returned
            // is used. The result is {id, link}, with the id as an Integer.
            if (rs.next()) {
                return new Object[] {rs.getInt("ID_RSS"), rs.getString("LINK_RSS")};
            }

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetLinkRssByNome: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        return null;

    }

    private void mostraMsgErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
