/*
 * Reads and writes rows of the CATEGORIAS table; the only state it holds is a category name. Each
 * operation opens its own Banco, runs one statement and closes the connection in a finally block,
 * so values are copied out of the ResultSet before the connection ends. Results come back as
 * Object arrays with the id at index 0 and the name at index 1.
 */
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Categoria {

    private String nomeCategoria;
    private static final String SQLGetRecords = "SELECT * FROM CATEGORIAS";

    public Categoria() {
        nomeCategoria = "";
    }

    public Categoria(String nome) {
        nomeCategoria = nome;
    }

    public void setNomeCategoria(String Value) {
        nomeCategoria = Value;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public void insert() {
        String SQLInsert;

        // aspas simples duplicadas para não quebrar o literal SQL
        SQLInsert = "INSERT INTO CATEGORIAS (NOME_CATEGORIA) VALUES ('" + nomeCategoria.replace("'", "''") + "')";

        Banco obanco = new Banco();

        try {
            obanco.executaUpdate(SQLInsert);
        } finally {
            obanco.fechaConexao();
        }

    }

    /**
     * Looks up one category by name prefix, ignoring case, and returns only the best match as {id,
     * name}, or null when nothing matches. Example: " esporte " becomes "ESPORTE", which matches
     * both "Esporte" and "Esportes"; the ORDER BY puts "Esporte" first.
     */
    public Object[] getCategoriaByNome(String nome) {

        Object[] records;
        Banco obanco = new Banco();

        nome = nome.trim().toUpperCase();

        String SQL = "SELECT * FROM CATEGORIAS WHERE UCase(NOME_CATEGORIA) LIKE '" + nome.replace("'", "''") + '%' + "' " +
                     " ORDER BY IIF(UCase(NOME_CATEGORIA) = ?, 0, 1)"; // o nome exato antes dos que só começam por ele

        ResultSet rs = obanco.executaQuery(SQL, nome);

        try {

            if (rs.next()) {
                records = new Object[2];
            } else {
                return null;
            }

            records[0] = rs.getInt("ID_CATEGORIA");
            records[1] = rs.getString("NOME_CATEGORIA");


            return records;

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetCategoriaByNome: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        return null;

    }

    public Object[][] getRecords() {
        Object[][] records;
        Banco obanco = new Banco();

        ResultSet rs = obanco.executaQuery(SQLGetRecords);

        try {
            // The array is sized from the row count. getRecordCount rewinds the cursor, so the
            // loop below reads from the first row. With no rows the result is an empty array, not
            // null.
            records = new Object[obanco.getRecordCount(rs)][2];

            int i = 0;

            while (rs.next()) {
                records[i][0] = rs.getInt("ID_CATEGORIA");
                records[i][1] = rs.getString("NOME_CATEGORIA");

                i++;

            }

            return records;

        } catch (SQLException e) {
            mostraMsgErro("Erro ao executar o SQLGetRecords: \n" + e.getMessage());
        } finally {
            obanco.fechaConexao();
        }

        // Reached only after a SQLException, so callers get null rather than a partly filled
        // array.
        return null;

    }

    public void delete(String idCategoria) {

        String SQLDelete = "DELETE FROM CATEGORIAS " +
                           "WHERE ID_CATEGORIA = " + idCategoria +" ";

        Banco obanco = new Banco();

        try {
            obanco.executaUpdate(SQLDelete);
        } finally {
            obanco.fechaConexao();
        }

    }

    public void update(String idCategoria, String nome) {
        String SQLUpdate = "UPDATE CATEGORIAS" +
                           "    SET NOME_CATEGORIA = '" + nome.replace("'", "''") +"' " +
                           "  WHERE ID_CATEGORIA = " +idCategoria + " ";

        Banco obanco = new Banco();

        try {
            obanco.executaUpdate(SQLUpdate);
        } finally {
            obanco.fechaConexao();
        }
        
    }


    private void mostraMsgErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
