/*
 * Main window of the feed reader, with a tree of categories and their feeds, a table of stored
 * news for the selected feed, and an HTML pane showing the clicked item's text and link.
 * criaArvore builds the tree from Categoria and Rss. Clicking a leaf runs atualizaGrid, which
 * loads that feed's news through Noticia and enables Atualizar. Atualizar downloads the feed
 * through XML, stores the items whose link is not yet saved, and reloads the table. Tree nodes
 * carry only display names, so every lookup after a click goes by that name.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FrmPrincipal extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;
    JPanel panel1, statusBar;
    JToolBar toolBar;
    JButton btnAtualizaArvore,  btnNovaCategoria,  btnNovoRSS,  btnAtualizarRSS;
    JTree treeView;
    JTable grid;
    JEditorPane descricaoRSS;
    JScrollPane scroll1,  scroll2,  scroll3;
    JLabel texto1;
    ImageIcon icone,  rssico,  treeico,  catico;
    DefaultMutableTreeNode raiz,  filhos,  rssFilho;   
    /**
     * Column 0 holds the news id, kept in the model for lookups but hidden by
     * ajustaTamanhoColunas; column 4 is the read flag, set to "Sim" on click.
     */
    String[] colunas = {"ID", "Noticia", "Data Notícia", "Data Baixada", "Lida"};    
    FrmCategorias frmCategorias;
    FrmRss frmRss;

    public FrmPrincipal() {
        super("Leitor de RSS Feed");

        icone = new ImageIcon("./imagens/RSS_icon.png");
        rssico = new ImageIcon("./imagens/rss.png");
        treeico = new ImageIcon("./imagens/tree16.png");
        catico = new ImageIcon("./imagens/pasta.png");

        setIconImage(icone.getImage());

        toolBar = new JToolBar();

        btnAtualizaArvore = new JButton("Atualiza ", treeico);
        btnAtualizaArvore.setHorizontalTextPosition(SwingConstants.LEFT);
        btnAtualizaArvore.addActionListener(this);

        btnNovaCategoria = new JButton("Nova Categoria", catico);
        btnNovaCategoria.addActionListener(this);
        btnNovaCategoria.setHorizontalTextPosition(SwingConstants.LEFT);

        btnNovoRSS = new JButton("Novo", rssico);
        btnNovoRSS.setHorizontalTextPosition(SwingConstants.LEFT);
        btnNovoRSS.addActionListener(this);
        
        btnAtualizarRSS = new JButton("Atualizar", rssico);
        btnAtualizarRSS.addActionListener(this);
        btnAtualizarRSS.setHorizontalTextPosition(SwingConstants.LEFT);
        // Stays disabled until atualizaGrid sees a leaf selected, because atualizaFeeds works on
        // the current selection.
        btnAtualizarRSS.setEnabled(false);

        toolBar.add(btnAtualizaArvore);
        toolBar.add(btnNovaCategoria);
        toolBar.add(btnNovoRSS);
        toolBar.add(btnAtualizarRSS);

        treeView = new JTree();
        treeView.setModel(criaArvore());
        treeView.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                treeViewMouseClicked(evt);
            }
        });

        scroll1 = new JScrollPane();
        scroll2 = new JScrollPane();
        scroll3 = new JScrollPane();

        panel1 = new JPanel();
        panel1.setLayout(new GridLayout(2, 1));

        grid = new JTable();
        grid.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                gridMouseClicked(evt);
            }
        });
        grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
        grid.setShowGrid(false);

        

        // Starts with an empty model so the columns exist before their widths are set.
        grid.setModel(new DefaultTableModel(null, colunas));
        ajustaTamanhoColunas();

        scroll1.setViewportView(grid);

        panel1.setPreferredSize(new Dimension(750, 500));
        descricaoRSS = new JEditorPane();
        descricaoRSS.setEditable(false);
        // The HTML content type makes the pane render the text and the anchor built in
        // gridMouseClicked.
        descricaoRSS.setContentType("text/html");
        scroll2.setViewportView(descricaoRSS);

        panel1.add(scroll1);
        panel1.add(scroll2);

        statusBar = new JPanel();

        texto1 = new JLabel("Programação Orientada a Objetos - Linguagem Java    |    Leitor RSS Feed    |    by Carlos Modelo");
        statusBar.add(texto1);

        scroll3.setViewportView(statusBar);

        getContentPane().add(this.toolBar, BorderLayout.NORTH);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        getContentPane().add(treeView, BorderLayout.WEST);
        getContentPane().add(panel1, BorderLayout.CENTER);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setMinimumSize(new Dimension(600, 400));
        // Expands the tree once it has rows; centralizar comes last so it uses the packed and
        // minimum size.
        expandAll(treeView);
        centralizar(this);
    }

    /**
     * Fetches the selected feed and stores only the items whose link is not yet in the database,
     * then reports how many were new and reloads the table. It expects a selection to exist, which
     * is the only case in which the button is enabled.
     */
    private void atualizaFeeds() {
        
        DefaultMutableTreeNode no = (DefaultMutableTreeNode) treeView.getLastSelectedPathComponent();
        if (no.isLeaf()) {
            Rss rss = new Rss();
            int total = 0;
            String nomeRss = treeView.getLastSelectedPathComponent().toString();
            Object[] rssInfo = rss.getLinkRssByNome(nomeRss);

            if (rssInfo != null) {
                XML xml = new XML((String) rssInfo[1]);
                // cada feed: [0] título, [1] texto, [2] link, usado para evitar duplicados, [3] data (pode faltar)
                String feeds[][] = xml.getRSS();

                // Walks the items from last to first, so the item at index 0 is inserted last.
                for (int i = feeds.length - 1; i >= 0; i--) {

                    Noticia notaux = new Noticia();

                    // Já gravou feed no banco ??
                    if (!notaux.noticiaJaGravada(feeds[i][2])) {

                        total++;
                        
                        if (feeds[i][3] == null) {
                            feeds[i][3] = "";
                        }

                        Noticia noticias = new Noticia((Integer) rssInfo[0],
                                                       feeds[i][0],
                                                       feeds[i][1],
                                                       feeds[i][2],
                                                       feeds[i][3]);

                        noticias.insert();

                    }
                }

                // total counts only the items inserted: a download of 10 items with 7 already
                // stored reports 3.
                JOptionPane.showMessageDialog(null, "Notícias novas: " + total , "Informação", JOptionPane.INFORMATION_MESSAGE);
                atualizaGrid();
            }            
        }
        
    }

    /**
     * Must run after every setModel, because JTable rebuilds its columns from a new model and
     * drops earlier widths. Width 0 on both the column and header models hides the ID column.
     */
    private void ajustaTamanhoColunas() {

        grid.getColumnModel().getColumn(0).setMaxWidth(0);
        grid.getColumnModel().getColumn(0).setMinWidth(0);
        grid.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
        grid.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
        grid.getColumnModel().getColumn(1).setPreferredWidth(420);
        grid.getColumnModel().getColumn(2).setPreferredWidth(100);
        grid.getColumnModel().getColumn(3).setPreferredWidth(100);
        grid.getColumnModel().getColumn(4).setPreferredWidth(40);
    }

    private void gridMouseClicked(MouseEvent evt) {

        if (grid.getSelectedRow() < 0) {
            return; // clique que tirou a seleção
        }

        DefaultTableModel modelo = (DefaultTableModel) grid.getModel();

        // Element 0 is the hidden ID column, cast to Integer and used for both database calls
        // below.
        Vector dados = modelo.getDataVector().get(grid.getSelectedRow());

        Noticia noticia = new Noticia();

        // The Lida cell is set to "Sim" only when setNoticiaLida returns true.
        if (noticia.setNoticiaLida((Integer) dados.get(0))) {
            modelo.setValueAt("Sim", grid.getSelectedRow(), 4);
        }


        // textoNoticia holds the text at [0] and the link at [1]; the link is used both as the
        // anchor target and as its visible label.
        Object[] textoNoticia = noticia.getTextoLinkNoticiaByIdNoticia((Integer) dados.get(0));

        if (textoNoticia != null) {
            String link = " <a target=\"_blank\" href=\" " + textoNoticia[1] + " \">" + textoNoticia[1] + "</a> ";
            descricaoRSS.setText(textoNoticia[0] + "<br><br>" +
                                 "Link da Notícia" + "<br></br></br></br>" + link);
        }

    }

    /**
     * Any click, including one on a category or on empty space, refreshes the table from the
     * current selection.
     */
    private void treeViewMouseClicked(MouseEvent evt) {
        atualizaGrid();
    }

    /**
     * Clears the description, then loads the news of the selected leaf by its displayed name. Any
     * other selection, or none, empties the table and disables Atualizar. A category with no feeds
     * has no children, so it also counts as a leaf here.
     */
    private void atualizaGrid() {

        descricaoRSS.setText("");

        DefaultMutableTreeNode no = (DefaultMutableTreeNode) treeView.getLastSelectedPathComponent();

        if (no != null && no.isLeaf()) {

            String descrRss = treeView.getLastSelectedPathComponent().toString();
            Noticia noticias = new Noticia();
            Object[][] values = noticias.getNoticiasByDescrRss(descrRss);

            DefaultTableModel tabela = new DefaultTableModel(values, colunas);
            grid.setModel(tabela);
            ajustaTamanhoColunas();

            btnAtualizarRSS.setEnabled(true);

        } else {

            btnAtualizarRSS.setEnabled(false);
            grid.setModel(new DefaultTableModel(null, colunas));
            ajustaTamanhoColunas();

        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnNovaCategoria) {

            // A new categories window is created on each click, so several can be open at once.
            frmCategorias = new FrmCategorias();
            frmCategorias.setVisible(true);

        } else if (event.getSource() == btnAtualizarRSS) {

            atualizaFeeds();
            
        }else if (event.getSource() == btnAtualizaArvore) {

            // Rebuilding the model drops the selection, so Atualizar, the table and the
            // description are reset to match.
            treeView.setModel(criaArvore());
            expandAll(treeView);
            btnAtualizarRSS.setEnabled(false);

            grid.setModel(new DefaultTableModel(null, colunas));
            ajustaTamanhoColunas();
            descricaoRSS.setText("");
            
        }else if (event.getSource() == btnNovoRSS) {            

            frmRss = new FrmRss();
            frmRss.setVisible(true);

        }

    }

    /**
     * Builds a root "Feeds" with one child per category, labeled by its name, and one grandchild
     * per feed, labeled by element 0 of each Rss row. The category id at element 0 selects that
     * category's feeds. Each call also reassigns the raiz, filhos and rssFilho fields.
     */
    public DefaultTreeModel criaArvore() {
        Object[][] categorias;
        Object[][] rssByCat;

        raiz = new DefaultMutableTreeNode("Feeds");

        Categoria cat = new Categoria();
        Rss rss = new Rss();

        categorias = cat.getRecords();

        for (int i = 0; i < categorias.length; i++) {
            filhos = new DefaultMutableTreeNode(categorias[i][1]);
            rssByCat = rss.getRssByIdCategoria((Integer) categorias[i][0]);

            for (int j = 0; j < rssByCat.length; j++) {
                rssFilho = new DefaultMutableTreeNode(rssByCat[j][0]);
                filhos.add(rssFilho);

            }

            raiz.add(filhos);

        }
        return new DefaultTreeModel(raiz);

    }

    private void centralizar(JFrame janela) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim2 = getSize();
        janela.setLocation(new Point((dim.width - dim2.width) / 2, (dim.height - dim2.height) / 2));
    }

    public static void main(String[] args) {
        new FrmPrincipal().setVisible(true);
    }

    /**
     * getRowCount is read again on every pass, because expanding a row adds its children as rows;
     * this lets one forward loop open nested levels too.
     */
    public void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
