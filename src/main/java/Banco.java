/*
 * Wraps one JDBC connection to an Access file through the UCanAccess driver, opened in the
 * constructor, and runs SQL over it. executaUpdate and executaQuery both prepare into the shared
 * stmt field and bind their varargs through defineParametros. Errors are shown in a Swing dialog
 * instead of being thrown. Callers must read a ResultSet before calling fechaConexao, because
 * closing the connection ends its results.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.RowSetProvider;
import javax.swing.JOptionPane;

public class Banco {

    private final String DRIVER = "net.ucanaccess.jdbc.UcanaccessDriver";
    private final String URL = "jdbc:ucanaccess://./Dados/RSS.mdb";
    private PreparedStatement stmt = null;
    private Connection conn;

    public Banco() {
        try {
            // Loads the driver class so DriverManager can resolve the jdbc:ucanaccess URL; if this
            // fails, conn stays null and the execute methods take their fallback paths.
            Class.forName(DRIVER);

            conn = DriverManager.getConnection(URL, "", "");

        } catch (ClassNotFoundException e) {
            mostraMsgErro("Não foi possivel encontrar o driver de banco: \n" + e.getMessage());
        } catch (SQLException e) {
            mostraMsgErro("Erro ao conectar com o banco: \n" + e.getMessage());
        }
    }

    /**
     * Returns the affected row count, or -1 when there is no connection or the statement fails.
     */
    public int executaUpdate(String SqlUpdate, Object... parametros) {
        if (conn == null) {
            return -1; // sem conexão: o erro já foi mostrado no construtor
        }

        try {

            stmt = conn.prepareStatement(SqlUpdate);
            return defineParametros(parametros).executeUpdate();

        } catch (SQLException e) {

            mostraMsgErro("Erro ao executar o SQLUpdate: \n" + e.getMessage());
        }

        return -1;

    }

    public ResultSet executaQuery(String Sql, Object... parametros) {
        if (conn == null) {
            return semRegistros(); // sem conexão: o erro já foi mostrado no construtor
        }

        try {

            // A scrollable cursor lets getRecordCount jump to the last row and back.
            stmt = conn.prepareStatement(Sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            return defineParametros(parametros).executeQuery();

        } catch (SQLException e) {

            mostraMsgErro("Erro ao executar o SQL: \n" + e.getMessage());
            return semRegistros();

        }

    }

    // resultado sem registros, que quem chama percorre como qualquer outro
    private ResultSet semRegistros() {
        try {
            return RowSetProvider.newFactory().createCachedRowSet();
        } catch (SQLException e) {
            mostraMsgErro("Erro ao criar o resultado vazio: \n" + e.getMessage());
            return null;
        }
    }

    /**
     * Binds each argument with 1-based JDBC indexes: parametros {"A", 5} sets index 1 to "A" and
     * index 2 to 5. It works on the stmt field, so that field must be assigned first.
     */
    private PreparedStatement defineParametros(Object[] parametros) throws SQLException {
        for (int i = 0; i < parametros.length; i++) {
            stmt.setObject(i + 1, parametros[i]);
        }

        return stmt;
    }

    /**
     * Counts rows by moving to the end and reading the row number, then rewinds so the caller's
     * next() starts at the first row; an empty result gives 0.
     */
    public int getRecordCount(ResultSet rs) {
        try {

            rs.last(); // move para o último registro

            int total = rs.getRow(); // pega total de registros
            rs.beforeFirst(); // volta para antes do primeiro registro

            return total;

        } catch (SQLException e) {
            mostraMsgErro("Erro tentando acessar total Registros: \n" + e.getMessage());
        }

        return -1;

    }

    public void fechaConexao() {

        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {

            mostraMsgErro("Erro tentanto fechar a conexão com o banco: \n" + e.getMessage());

        }
    }

    /**
     * Drops every single quote instead of escaping it: "d'agua" becomes "dagua".
     */
    public String removeAspasSimples(String s) {

        s = s.replaceAll("'","");

        return s;
        
    }

    private void mostraMsgErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
