/*
 * Swing form that registers a new feed: the user types a name and an address and picks a category
 * from a combo filled once, at construction, from the category records. Pressing Salvar checks
 * that all three are present. It then builds an Rss from the trimmed texts and the id in column 0
 * of the chosen category row, inserts it, and clears the two text fields for the next entry.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmRss extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;
    JPanel controlesRss = new JPanel();
    JPanel botoesRss;
    JTextField txtNomeRss;
    JTextField txtLinkRss;
    JComboBox<Object> cbCategoria;
    JButton btnSalvar;
    ImageIcon rssico;
    /**
     * Category rows loaded once in the constructor. Row i backs combo item i, with column 0
     * holding the Integer id and column 1 the shown text. They are never reloaded, so a category
     * added later is missing from this combo until a new form is built.
     */
    Object[][] categorias;

    public FrmRss() {
        super("Cadastro de RSS");
        controlesRss.setLayout(new GridLayout(3, 2));

        rssico = new ImageIcon("./imagens/rss.png");
        setIconImage(rssico.getImage());

        txtNomeRss = new JTextField();
        txtLinkRss = new JTextField();
        cbCategoria = new JComboBox<Object>();

        categorias = new Categoria().getRecords();

        for (int i = 0; i < categorias.length; i++) {
            cbCategoria.addItem(categorias[i][1]);
        }

        controlesRss.add(new JLabel("Nome do RSS"));
        controlesRss.add(txtNomeRss);
        controlesRss.add(new JLabel("Endereço do RSS"));
        controlesRss.add(txtLinkRss);
        controlesRss.add(new JLabel("Categoria"));
        controlesRss.add(cbCategoria);

        botoesRss = new JPanel();
        botoesRss.setLayout(new FlowLayout());

        btnSalvar = new JButton("Salvar");
        btnSalvar.addActionListener(this);
        botoesRss.add(btnSalvar);

        getContentPane().add(controlesRss, BorderLayout.CENTER);
        getContentPane().add(botoesRss, BorderLayout.SOUTH);
        pack();

        // Set after pack() so that a packed size below 450x120 is enlarged to it, since a Window
        // grows to its minimum size. It comes before centering so that the centered size is final.
        setMinimumSize(new Dimension(450, 120));
        centralizar(this);

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnSalvar) {

            if (txtNomeRss.getText().trim().equals("") || txtLinkRss.getText().trim().equals("") || cbCategoria.getSelectedIndex() < 0) {
                JOptionPane.showMessageDialog(null, "Nome, endereço e categoria do RSS são obrigatórios!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {

                Rss rss = new Rss(txtNomeRss.getText().trim(), txtLinkRss.getText().trim(),
                                  (Integer) categorias[cbCategoria.getSelectedIndex()][0]);
                rss.insert();

                // Only the texts are cleared; the chosen category stays selected.
                txtNomeRss.setText("");
                txtLinkRss.setText("");

            }

        }

    }

    private void centralizar(JFrame janela) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim2 = getSize();
        // Example: on a 1920x1080 screen a 450x120 frame is placed at (735, 480).
        janela.setLocation(new Point((dim.width - dim2.width) / 2, (dim.height - dim2.height) / 2));
    }
}
