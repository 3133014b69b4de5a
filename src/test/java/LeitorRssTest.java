/*
 * End-to-end tests that drive the Swing forms by clicking buttons and synthesizing mouse events,
 * then check both the widgets and the database. A static setup copies the database and starts a
 * daemon thread that records and closes each shown dialog, so modal message boxes don't block and
 * their texts land in mensagens. Each test clears that list first and later compares it in order.
 * The helpers create categories and feeds directly through Categoria and Rss, find a feed's node
 * in the main frame's tree, and write throwaway RSS files to read from.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Roda em target/teste (pom.xml), sobre uma cópia de Dados/RSS.mdb; cada teste usa categorias de nomes próprios.
class LeitorRssTest {

    /**
     * Written by the dialog thread and read by the test thread, hence a thread-safe list.
     */
    static final List<String> mensagens = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void copiaBancoEFechaDialogos() throws Exception {
        Files.createDirectories(Path.of("Dados"));
        // The source path comes from the basedir system property. The copy goes under the working
        // directory and replaces any earlier copy, so each run starts from the same data.
        Files.copy(Path.of(System.getProperty("basedir"), "Dados", "RSS.mdb"), Path.of("Dados", "RSS.mdb"),
                   StandardCopyOption.REPLACE_EXISTING);

        // guarda a mensagem de cada JOptionPane aberto e o fecha, como o usuário faria
        Thread fechaDialogos = new Thread(() -> {
            try {
                while (true) {
                    for (Window janela : Window.getWindows()) {
                        if (janela instanceof JDialog && janela.isShowing()) {
                            // Pauses before reading the dialog so it is fully built. The modal
                            // dialog blocks the test thread until dispose, which keeps the
                            // messages in the order they were raised.
                            Thread.sleep(100);
                            // Assumes component 0 of the dialog's content pane is the JOptionPane,
                            // as it is for dialogs made by JOptionPane.showMessageDialog.
                            mensagens.add(((JOptionPane) ((JDialog) janela).getContentPane().getComponent(0)).getMessage().toString());
                            janela.dispose();
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                return;
            }
        });
        // Daemon, so this endless loop does not keep the JVM alive after the tests.
        fechaDialogos.setDaemon(true);
        fechaDialogos.start();
    }

    @BeforeEach
    void limpaMensagens() {
        mensagens.clear();
    }

    static Integer criaCategoria(String nome) {
        new Categoria(nome).insert();
        // Looks the new id up by name; each test uses its own names, so this lookup finds that
        // test's category.
        return (Integer) new Categoria().getCategoriaByNome(nome)[0];
    }

    static TreePath caminho(FrmPrincipal principal, String categoria, String feed) {
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) principal.treeView.getModel().getRoot();
        for (TreeNode no : Collections.list(raiz.breadthFirstEnumeration())) {
            // Matches both the node text and its parent's text, so the same feed name under
            // another category is not taken. Null means the tree, as built when the frame was
            // made, has no such node.
            if (no.toString().equals(feed) && no.getParent().toString().equals(categoria)) {
                return new TreePath(((DefaultMutableTreeNode) no).getPath());
            }
        }
        return null;
    }

    static void clica(JComponent componente) {
        // A single MOUSE_CLICKED at (1, 1) with click count 1, dispatched straight to the
        // component; callers set the selection beforehand.
        componente.dispatchEvent(new MouseEvent(componente, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    }

    static Integer criaFeed(String categoria, String feed, String endereco) {
        new Rss(feed, endereco, criaCategoria(categoria)).insert();
        // Column 0 of getLinkRssByNome is the feed id, which the tests then pass as a news item's
        // ID_RSS.
        return (Integer) new Rss().getLinkRssByNome(feed)[0];
    }

    static FrmPrincipal selecionaFeed(String categoria, String feed) {
        FrmPrincipal principal = new FrmPrincipal();
        // The frame is built after the feed exists, so its tree includes it.
        principal.treeView.setSelectionPath(caminho(principal, categoria, feed));
        clica(principal.treeView);
        return principal;
    }

    static String documentoRss(String corpo) throws Exception {
        Path arquivo = Files.createTempFile(Path.of("."), "feed", ".xml");
        Files.writeString(arquivo, corpo.replace("ITEM", arquivo.getFileName().toString()));
        return arquivo.toUri().toString();
    }

    @Test
    void inicioMostraCategoriasESeusFeeds() {
        criaFeed("Ciência", "Revista Ciência", "file:/nenhum.xml");

        // A freshly built frame must show the feed under its category.
        assertNotNull(caminho(new FrmPrincipal(), "Ciência", "Revista Ciência"));
    }

    @Test
    void novaCategoriaExigeNomeEGrava() {
        FrmPrincipal principal = new FrmPrincipal();
        principal.btnNovaCategoria.doClick();
        FrmCategorias form = principal.frmCategorias;
        form.btnNovo.doClick();
        form.btnSalvar.doClick();
        // Saving with an empty name must give exactly this one message.
        assertEquals(List.of("Nome da Categoria é obrigatório!"), mensagens);

        form.txtNomeCat.setText("Esportes");
        form.btnSalvar.doClick();
        // After a save, the id field must hold the id stored for that name.
        assertEquals(new Categoria().getCategoriaByNome("Esportes")[0].toString(), form.txtIdCat.getText());
    }

    @Test
    void localizaPeloInicioDoNomeEmQualquerCaixa() {
        criaCategoria("Música Popular");
        FrmCategorias form = new FrmCategorias();
        form.btnLocalizar.doClick();
        form.txtNomeCat.setText("nada assim");
        form.btnLocalizar.doClick();
        // An empty search and a search with no match each raise one message, in this order.
        assertEquals(List.of("Deve ser informado o nome da categoria", "Nenhum registro encontrado"), mensagens);

        // Padding and lowercase are expected to still match by prefix.
        form.txtNomeCat.setText(" música ");
        form.btnLocalizar.doClick();
        assertEquals("Música Popular", form.txtNomeCat.getText());
        assertTrue(form.btnAlterar.isEnabled() && form.btnExcluir.isEnabled());
    }

    @Test
    void alteraCategoriaLocalizada() {
        Integer id = criaCategoria("Política");
        FrmCategorias form = new FrmCategorias();
        form.txtNomeCat.setText("polí");
        form.btnLocalizar.doClick();
        form.btnAlterar.doClick();
        form.txtNomeCat.setText("Viagens");
        form.btnSalvar.doClick();

        assertEquals(id, new Categoria().getCategoriaByNome("Viagens")[0]);
        assertNull(new Categoria().getCategoriaByNome("Política"));
    }

    @Test
    void excluiCategoriaLocalizada() {
        criaCategoria("Teatro");
        FrmCategorias form = new FrmCategorias();
        form.txtNomeCat.setText("teatro");
        form.btnLocalizar.doClick();
        form.btnExcluir.doClick();

        assertNull(new Categoria().getCategoriaByNome("Teatro"));
    }

    @Test
    void novoRssApareceNaArvoreDepoisDeAtualiza() {
        criaCategoria("Tecnologia");
        FrmPrincipal principal = new FrmPrincipal();
        principal.btnNovoRSS.doClick();
        FrmRss form = principal.frmRss;
        form.txtNomeRss.setText("Blog Tecnologia");
        form.txtLinkRss.setText("file:/blog.xml");
        form.cbCategoria.setSelectedItem("Tecnologia");
        form.btnSalvar.doClick();
        // Saving does not refresh the open tree; only btnAtualizaArvore makes the new feed appear.
        assertNull(caminho(principal, "Tecnologia", "Blog Tecnologia"));

        principal.btnAtualizaArvore.doClick();
        assertNotNull(caminho(principal, "Tecnologia", "Blog Tecnologia"));
    }

    @Test
    void rssSemEnderecoERecusado() {
        criaCategoria("Jogos");
        FrmRss form = new FrmRss();
        form.txtNomeRss.setText("Blog Jogos");
        form.btnSalvar.doClick();

        assertEquals(List.of("Nome, endereço e categoria do RSS são obrigatórios!"), mensagens);
        assertNull(new Rss().getLinkRssByNome("Blog Jogos"));
    }

    @Test
    void clicarNoFeedListaSuasNoticias() {
        // Empty date text; the row is inserted directly, with no feed download.
        new Noticia(criaFeed("Culinária", "Receitas", "file:/nenhum.xml"), "Bolo", "Receita de bolo", "http://localhost/bolo", "").insert();
        FrmPrincipal principal = selecionaFeed("Culinária", "Receitas");

        assertEquals(1, principal.grid.getRowCount());
        assertEquals("Bolo", principal.grid.getValueAt(0, 1));
        assertEquals("Não", principal.grid.getValueAt(0, 4));
        assertTrue(principal.btnAtualizarRSS.isEnabled());
    }

    @Test
    void atualizarGravaSoAsNoticiasNovas() throws Exception {
        criaFeed("Economia", "Mercado", documentoRss("<rss version=\"2.0\"><channel><title>Mercado</title>"
                + "<item><title>Alta</title><description>Bolsa sobe</description><link>http://localhost/ITEM/1</link>"
                + "<pubDate>Thu, 17 Dec 2026 10:00:00 GMT</pubDate></item>"
                + "<item><title>Baixa</title><description>Dólar cai</description><link>http://localhost/ITEM/2</link></item>"
                + "</channel></rss>"));
        FrmPrincipal principal = selecionaFeed("Economia", "Mercado");
        principal.btnAtualizarRSS.doClick();
        // The second refresh reads the same file and finds both links already stored, so it must
        // report 0 new items.
        principal.btnAtualizarRSS.doClick();

        assertEquals(List.of("Notícias novas: 2", "Notícias novas: 0"), mensagens);
        assertEquals(2, principal.grid.getRowCount());
        assertEquals("Alta", principal.grid.getValueAt(0, 1));
        assertEquals("Thu, 17 Dec 2026 10:00:00 GMT", principal.grid.getValueAt(0, 2));
        // The second item has no pubDate, which the grid is expected to show as empty text.
        assertEquals("", principal.grid.getValueAt(1, 2));

        principal.btnAtualizaArvore.doClick();
        assertEquals(0, principal.grid.getRowCount());
    }

    @Test
    void enderecoIlegivelOuSemRssMostraErro() throws Exception {
        criaFeed("Cinema", "Sem Arquivo", Path.of("nao-existe.xml").toUri().toString());
        criaFeed("Cinema Antigo", "Sem Rss", documentoRss("<html><item><title>x</title></item></html>"));
        selecionaFeed("Cinema", "Sem Arquivo").btnAtualizarRSS.doClick();
        selecionaFeed("Cinema Antigo", "Sem Rss").btnAtualizarRSS.doClick();

        // Each refresh yields two messages: first the read error or the not-RSS notice, then the
        // new-item count, expected to be 0.
        assertEquals(4, mensagens.size());
        assertTrue(mensagens.get(0).startsWith("Erro ao ler o RSS"));
        assertTrue(mensagens.get(2).startsWith("O endereço não contém um RSS"));
        assertEquals(List.of("Notícias novas: 0", "Notícias novas: 0"), List.of(mensagens.get(1), mensagens.get(3)));
    }

    @Test
    void clicarNaNoticiaMarcaLidaEMostraTextoELink() {
        new Noticia(criaFeed("Literatura", "Poesia", "file:/nenhum.xml"), "Soneto", "Versos do soneto", "http://localhost/soneto", "").insert();
        FrmPrincipal principal = selecionaFeed("Literatura", "Poesia");
        // The row is selected first, as a user's click would do.
        principal.grid.setRowSelectionInterval(0, 0);
        clica(principal.grid);

        assertEquals("Sim", principal.grid.getValueAt(0, 4));
        assertTrue(principal.descricaoRSS.getText().contains("Versos do soneto"));
        assertTrue(principal.descricaoRSS.getText().contains("http://localhost/soneto"));
        // Also checks in the database, not only in the grid, that the item is stored as read.
        assertEquals("Sim", new Noticia().getNoticiasByDescrRss("Poesia")[0][4]);
    }
}
