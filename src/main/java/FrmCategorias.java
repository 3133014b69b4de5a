/*
 * Swing form for adding, finding, renaming and deleting a category, with each database action
 * passed to Categoria. Buttons are enabled and disabled so the user follows a set flow. Novo or
 * Alterar set a mode in statusForm and leave only Salvar active, and Salvar writes according to
 * that mode. Localizar fills the read-only id field from a name search, and Alterar and Excluir
 * then use that id. The frame is built hidden and is shown by whoever creates it.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmCategorias extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;
    JPanel controlesCat = new JPanel();
    JPanel botoesCat;
    JLabel lbIdCat;
    JLabel lbNomeCat;
    JTextField txtIdCat;
    JTextField txtNomeCat;
    JButton btnNovo;
    JButton btnAlterar;
    JButton btnSalvar;
    JButton btnExcluir;
    JButton btnLocalizar;
    ImageIcon catico;
    /**
     * Holds the mode from the last Novo or Alterar click, "Incluir" or "Alterar", for salvaDados
     * to read; it is empty until one of them is clicked.
     */
    String statusForm;

    public FrmCategorias() {
        super("Cadastro de Categorias");
        controlesCat.setLayout(new GridLayout(2, 2));

        catico = new ImageIcon("./imagens/pasta.png");
        setIconImage(catico.getImage());

        lbIdCat = new JLabel("Id Categoria");
        txtIdCat = new JTextField();
        // The id is only filled from search results, never typed, because update and delete use it
        // as the row key.
        txtIdCat.setEditable(false);

        lbNomeCat = new JLabel("Descrição da Categoria");
        txtNomeCat = new JTextField();

        controlesCat.add(lbIdCat);
        controlesCat.add(txtIdCat);
        controlesCat.add(lbNomeCat);
        controlesCat.add(txtNomeCat);

        botoesCat = new JPanel();
        botoesCat.setLayout(new FlowLayout());

        btnNovo = new JButton("Novo");
        btnNovo.addActionListener(this);
        btnAlterar = new JButton("Alterar");
        // Alterar, Excluir and Salvar start disabled until a category is found or a mode is
        // chosen.
        btnAlterar.setEnabled(false);
        btnAlterar.addActionListener(this);
        btnExcluir = new JButton("Excluir");
        btnExcluir.setEnabled(false);
        btnExcluir.addActionListener(this);
        btnSalvar = new JButton("Salvar");
        btnSalvar.setEnabled(false);
        btnSalvar.addActionListener(this);
        btnLocalizar = new JButton("Localizar");

        btnNovo.addActionListener(this);
        btnAlterar.addActionListener(this);
        btnLocalizar.addActionListener(this);

        botoesCat.add(btnNovo);
        botoesCat.add(btnAlterar);
        botoesCat.add(btnSalvar);
        botoesCat.add(btnExcluir);
        botoesCat.add(btnLocalizar);

        getContentPane().add(controlesCat, BorderLayout.CENTER);
        getContentPane().add(botoesCat, BorderLayout.SOUTH);
        pack();

        setMinimumSize(new Dimension(450, 120));
        setVisible(false);
        centralizar(this);

        statusForm = "";

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Novo clears the name and enters insert mode, disabling everything except Salvar until
        // the save completes.
        if (event.getSource() == btnNovo) {

            btnNovo.setEnabled(false);
            btnAlterar.setEnabled(false);
            btnExcluir.setEnabled(false);
            btnLocalizar.setEnabled(false);
            btnSalvar.setEnabled(true);

            txtNomeCat.setText("");

            statusForm = "Incluir";

        } else if (event.getSource() == btnSalvar) {

            salvaDados();

        } else if (event.getSource() == btnLocalizar) {

            localizaCategoria();


        } else if (event.getSource() == btnAlterar) {

            // Edit mode keeps the found id and name in the fields; only Salvar stays enabled.
            btnNovo.setEnabled(false);
            btnAlterar.setEnabled(false);
            btnSalvar.setEnabled(true);
            btnExcluir.setEnabled(false);
            btnLocalizar.setEnabled(false);

            statusForm = "Alterar";

        } else if (event.getSource() == btnExcluir) {

            // Deletes by the id currently shown, then returns the buttons to the start state,
            // where only Novo and Localizar are active.
            Categoria cat = new Categoria();
            cat.delete(txtIdCat.getText());

            btnNovo.setEnabled(true);
            btnAlterar.setEnabled(false);
            btnSalvar.setEnabled(false);
            btnExcluir.setEnabled(false);
            btnLocalizar.setEnabled(true);

            txtNomeCat.setText("");

        }

    }

    /**
     * Searches by whatever is in the name field. On a hit it replaces the typed text with the
     * stored name and id, so a typed prefix such as "esp" may become "Esportes".
     */
    private void localizaCategoria() {
        if (txtNomeCat.getText().trim().equals("")) {

            JOptionPane.showMessageDialog(null, "Deve ser informado o nome da categoria", "Erro", JOptionPane.ERROR_MESSAGE);


        } else {
            Categoria cat = new Categoria();
            Object[] categoria = cat.getCategoriaByNome(txtNomeCat.getText());

            if (categoria != null) {

                txtIdCat.setText(categoria[0].toString());
                txtNomeCat.setText((String) categoria[1]);

                btnAlterar.setEnabled(true);
                btnExcluir.setEnabled(true);
            } else {
                JOptionPane.showMessageDialog(null, "Nenhum registro encontrado", "Informação", JOptionPane.INFORMATION_MESSAGE);
            }

        }
    }

    /**
     * Checks the name, writes according to statusForm and re-enables the buttons. It then searches
     * again by the saved name so the id field shows the row just written; for an insert, this is
     * the first time the new row's id is shown.
     */
    private void salvaDados() {

        if (txtNomeCat.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, "Nome da Categoria é obrigatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        } else {

            if (statusForm == "Incluir") {

                Categoria cat = new Categoria(txtNomeCat.getText().trim());
                cat.insert();


            } else if (statusForm == "Alterar") {

                Categoria catAlterar = new Categoria();
                catAlterar.update(txtIdCat.getText(), txtNomeCat.getText().trim());

            }

            btnNovo.setEnabled(true);
            btnAlterar.setEnabled(true);
            btnExcluir.setEnabled(true);
            btnSalvar.setEnabled(false);
            btnAlterar.setEnabled(true);
            btnLocalizar.setEnabled(true);

            localizaCategoria();

        }
    }

    /**
     * Centers the window using the screen size and the window's current size: a 450x120 window on
     * a 1920x1080 screen lands at (735, 480). It runs after pack and setMinimumSize so the size is
     * final.
     */
    private void centralizar(JFrame janela) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim2 = getSize();
        janela.setLocation(new Point((dim.width - dim2.width) / 2, (dim.height - dim2.height) / 2));
    }
}
