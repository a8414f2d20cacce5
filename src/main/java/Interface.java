/*
 * Builds a fixed-size Swing window for filling in and printing cheques and lets an outside
 * controller drive it through string keys. The window has three tabs: cheque entry, printer
 * registration data, and a free-text back-of-cheque editor. A common bottom strip holds the serial
 * port controls and a status line. Buttons only carry action command strings; setEvent attaches
 * one ActionListener to them and stores it, so setEvent must run before the bank-code field first
 * loses focus. The controller reads and fills the widgets and the five list models through
 * getValue, setValue, getNumber, getEditValue and SetEditValue. While the user types in the name
 * fields, caret listeners move the selection in the matching lists.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.MaskFormatter;

public class Interface {
    /**
     * Listener stored by setEvent. Besides the buttons, two listeners here call it directly with
     * synthetic events: the bank-code focus listener sends CODEBNC and the port combo double-click
     * sends COMMDBLCLK. It stays null until setEvent receives a non-null listener.
     */
    private ActionListener EventCallBack;

    /* Campos de cadastro principal do Deskcheck */
    public JFrame frmDeskcheckMenno;
    /**
     * First tab. JLayeredPane has no layout manager, so every child on this tab is placed by its
     * setBounds rectangle.
     */
    private JLayeredPane PaneCheck;
    private JLabel lbStatus;
    private JTextField obBncCode;
    private JTextField obBncName;
    private JTextField obFavName;
    private JFormattedTextField obChkDate;
    private JButton obImprimir;
    private JButton obToday;

    private JButton obBncGet;
    private JButton obFavGet;

    private JFormattedTextField obChkValue;

    /**
     * Models for the three cheque-tab lists. setValue keeps them sorted after each append with the
     * keys BNCUSER, FVRUSER and CCTUSER; putCusto appends without sorting.
     */
    private DefaultListModel<String> lmBncList;
    private DefaultListModel<String> lmFavList;
    private DefaultListModel<String> lmCctList;
    /**
     * Models for the registration-tab lists. setValue keys BNCLIST and FVRLIST append to them in
     * arrival order with no sorting, and getValue reads them with one-based indexes.
     */
    private DefaultListModel<String> lmBncPosi;
    private DefaultListModel<String> lmFvrPosi;

    /**
     * obCBncList displays lmBncPosi and obFvrList displays lmFvrPosi. The other three lists
     * display the bank, favored and cost-centre models.
     */
    private JList<String> obCBncList;
    private JList<String> obBncList;
    private JList<String> obFavList;
    private JList<String> obCctList;
    private JList<String> obFvrList;

    /**
     * Serial port names. Its whole model is replaced by setPortList, and getPortSeleted reads the
     * current item.
     */
    private JComboBox<Object> obCommList;

    /**
     * obRepeats ranges 0 to 24 and starts at 1; obCopies ranges 0 to 24 and starts at 0. Both are
     * read as text through getEditValue CHKREPT and CHKCOPY.
     */
    private JSpinner obRepeats;
    private JSpinner obCopies;
    private JButton obCctGet;
    private JButton obCctPut;
    private JButton obCctDel;
    private JRadioButton obRepeatDay;
    private JRadioButton obRepeatMes;
    private JTextField obChkCounter;
    private JButton obRelatorio;
    private JButton obRelLimpar;
	private JLayeredPane PaneCadastro;
    private JPanel panel_1;
    private JPanel obCommSignal;
    private JLabel lblPortaSerial;
    private JButton obCommSwitch;
    private JPanel panel_2;
    private JButton obBncBusca;
    private JTextField obBncPosi;
    private JTextField obLocName;
    private JTextField obCctName;
    private JButton obBncCopia;
    private JCheckBox obCommStatus1;
    private JCheckBox obCommStatus2;
    private JButton obPrtGab;
    private JButton obSndPosi;
    private JButton obPrtHisto;
    private JTextField obDataHora;
    private JTextField obMoedaEdit;
    private JButton obDelHisto;
    private JTextField obCFavorito;
    private JButton obFvrBusca;
    private JButton obMoedaPut;
    private JButton obSetRelogio;
    private JTextField obLocalEdit;
    private JButton obLoad;
    private JButton obSave;
    private JButton obMoedaGet;
    private JButton obLocalGet;
    private JButton obTodosPut;
    private JButton obTodosGet;
	private JButton obLocalPut;
	private JButton obFavorPut;
	private JSpinner obCfgNumber;
    private JTextField obCfgName;
    private JPanel panel_5;
    private JButton obBncInsert;
    private JButton obFvrInsert;
    private JButton obBncDelete;
    private JButton obFvrDelete;
    private JTextField obLstName;
    private JButton obListLoad;
    private JSpinner obLstNumber;
    private JCheckBox obBomPara;
    private JCheckBox obCruzado;
    private JButton obTxtPrinter;
    private JButton obTxtSalvar;
    private JButton obTxtCarregar;
    private JLayeredPane PanePrinter;
    private JTextArea obPrintArea;
    private JPanel PaneComum;
    private JButton btnPadrao;
    private JFormattedTextField obNumber;
    private JCheckBox obCopiar;
    private JScrollPane obFavSbar;
    private JScrollPane obBncSbar;
    private JButton obFavPut;
    private JButton obBncSet;
    private JButton obBncPut;
    private JButton obBncDel;
    private JButton obFavDel;

    /*
    Construtor Interface:

    Aqui são definidos todos os componentes a serem criados para a tela do Deskcheck
     */
    public Interface() throws Exception{
        /** Label generica que mostra a versao do programa */
        JLabel lblReva = new JLabel("Rev.4e");

        /** Janela principal do Deskcheck */
        frmDeskcheckMenno = new JFrame();
        // The constructor only builds and wires components. It declares Exception because the
        // MaskFormatter constructors used for the bank-code and cheque-number masks throw
        // ParseException.
        frmDeskcheckMenno.setResizable(false);
        frmDeskcheckMenno.setTitle("DeskCheck Menno");
        // This size is replaced when Execute calls pack. The frame then takes panel_4's fixed
        // preferred size plus its decorations.
        frmDeskcheckMenno.setSize(new Dimension(440, 633));
        frmDeskcheckMenno.setBackground(new Color(240, 240, 240));
        frmDeskcheckMenno.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frmDeskcheckMenno.setIconImage(Toolkit.getDefaultToolkit().getImage(Interface.class.getResource("/res/menno48.png")));

        /** Painel e borda da janela principal do Deskcheck */
        JPanel panel_4 = new JPanel() {
        	private static final long serialVersionUID = 1L;
			// This fixed size is what pack in Execute uses. The tabs and the bottom strip share it
			// through the GroupLayout set up further below.
			@Override public Dimension getPreferredSize() {
				return new Dimension(425, 595);
			}
		};
        panel_4.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null), new BevelBorder(BevelBorder.LOWERED, null, null, null, null)));
        frmDeskcheckMenno.getContentPane().add(panel_4);

        /** Tabulador Geral da janela do Deskcheck */
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setBackground(new Color(240, 240, 240));
        tabbedPane.setAlignmentY(Component.TOP_ALIGNMENT);
        tabbedPane.setOpaque(true); // Set opaque so that JTabbedPane color shows
        // UIManager.put changes a process-wide look-and-feel default, not just this tabbed pane.
        UIManager.put("TabbedPane.selected", new Color(240, 240, 240));

        /** Mascara do campo de entrada do valor do cheque */
        DecimalFormat ftMaskValue = new DecimalFormat("0.00");
        // "0.00" forces exactly two decimal places, and the integer part is capped at 12 digits.
        // The separator symbols come from the default locale. The initial text "50,00" therefore
        // parses as fifty only where the locale's decimal separator is a comma.
        ftMaskValue.setMaximumIntegerDigits(12);

        /** Listas de modelo a ser usado para criar as listas de manipulacao do programa */
        lmCctList = new DefaultListModel<String>();
        lmBncList = new DefaultListModel<String>();
        lmFavList = new DefaultListModel<String>();
        
        /** Groupo de botoes entre intervalo do cheques Dia/Mes */
        ButtonGroup gpIntervalType = new ButtonGroup();

        /** Aba - Cheques */
        PaneCheck = new JLayeredPane();
        PaneCheck.setBackground(new Color(240, 240, 240));
        PaneCheck.setOpaque(true); // Set opaque so that JPanel color shows
        PaneCheck.setLayout(null);
        // Added first, so this tab is index 0, which is what setBackgroundAt(0, ...) on the next
        // line targets.
        tabbedPane.addTab("Cheques", new ImageIcon(Interface.class.getResource("/res/Money.png")), PaneCheck, null);
        tabbedPane.setBackgroundAt(0, new Color(240, 240, 240));

        JScrollPane scrollPane_2 = new JScrollPane();
        scrollPane_2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane_2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane_2.setBounds(229, 275, 161, 75);
        PaneCheck.add(scrollPane_2);

        obImprimir = new JButton("<html><center>IMPRIMIR</center></html>");
        obImprimir.setHorizontalTextPosition(SwingConstants.CENTER);
        obImprimir.setFont(new Font("Tahoma", Font.BOLD, 12));
        obImprimir.setAlignmentX(Component.CENTER_ALIGNMENT);
        obImprimir.setActionCommand("IMPRIME");
        obImprimir.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obImprimir.setBounds(10, 393, 84, 56);
        PaneCheck.add(obImprimir);
        // Enter calls doClick, which fires every listener on the button with command IMPRIME,
        // exactly as a mouse click does. Focus then returns to the value field so the next cheque
        // can be typed. Space only moves focus back to the value field.
        obImprimir.addKeyListener(new KeyAdapter() {
			/* Enter imprime e volta ao valor do cheque; espaco volta ao valor do cheque */
			@Override
			public void keyPressed(KeyEvent event) {
	            int c = event.getKeyCode();
	            if(c == KeyEvent.VK_ENTER) {
	            	obImprimir.doClick();
	            	obChkValue.requestFocus();
	            }
	            if(c == KeyEvent.VK_SPACE)
	                obChkValue.requestFocus();
			}
        });

        obCctList = new JList<String> ();
        obCctList.setModel(lmCctList);
        scrollPane_2.setViewportView(obCctList);
        obCctList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCctList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        obCctList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        obCctList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                }
            }
        });

        // The "<", "Insere" and delete buttons for cost centres do nothing locally. Their commands
        // CCTGET, CCTPUT and CCTDEL reach the listener given to setEvent.
        obCctGet = new JButton("<");
        obCctGet.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCctGet.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obCctGet.setAlignmentX(Component.CENTER_ALIGNMENT);
        obCctGet.setActionCommand("CCTGET");
        obCctGet.setBounds(222, 358, 55, 23);
        PaneCheck.add(obCctGet);

        obCctPut = new JButton("Insere");
        obCctPut.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCctPut.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obCctPut.setAlignmentX(Component.CENTER_ALIGNMENT);
        obCctPut.setActionCommand("CCTPUT");
        obCctPut.setBounds(307, 358, 40, 23);
        PaneCheck.add(obCctPut);

        obCctDel = new JButton("");
        obCctDel.setIcon(new ImageIcon(Interface.class.getResource("/res/16Cancel.png")));
        obCctDel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCctDel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obCctDel.setAlignmentX(Component.CENTER_ALIGNMENT);
        obCctDel.setActionCommand("CCTDEL");
        obCctDel.setBounds(350, 358, 40, 23);
        PaneCheck.add(obCctDel);

        JLabel lbCctTitle = new JLabel("Centro de Custo:");
        lbCctTitle.setFocusable(false);
        lbCctTitle.setFocusTraversalKeysEnabled(false);
        lbCctTitle.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lbCctTitle.setBounds(11, 342, 161, 14);
        PaneCheck.add(lbCctTitle);

        obCctName = new JTextField();
        obCctName.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCctName.setColumns(10);
        obCctName.setBounds(10, 358, 202, 23);
        PaneCheck.add(obCctName);

        JLabel lblIntervalo = new JLabel("Intervalo");
        lblIntervalo.setFocusTraversalKeysEnabled(false);
        lblIntervalo.setFocusable(false);
        lblIntervalo.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblIntervalo.setBounds(68, 291, 52, 14);
        PaneCheck.add(lblIntervalo);

        JLabel lblCopias = new JLabel("Cheques");
        lblCopias.setFocusable(false);
        lblCopias.setFocusTraversalKeysEnabled(false);
        lblCopias.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblCopias.setBounds(12, 291, 52, 14);
        PaneCheck.add(lblCopias);

        obRepeatDay = new JRadioButton("Dias");
        obRepeatDay.setBounds(120, 301, 55, 19);
        PaneCheck.add(obRepeatDay);

        obRepeatMes = new JRadioButton("Mes");
        obRepeatMes.setSelected(true);
        obRepeatMes.setBounds(120, 317, 55, 18);
        PaneCheck.add(obRepeatMes);

        gpIntervalType.add(obRepeatDay);
        gpIntervalType.add(obRepeatMes);

        obCopies = new JSpinner();
        // A value of 0 leaves the print button with its plain label. Any positive count is shown
        // on the button by the change listener below.
        obCopies.setModel(new SpinnerNumberModel(0, 0, 24, 1));
        obCopies.setFont(new Font("Impact", Font.PLAIN, 19));
        obCopies.setBounds(10, 307, 46, 27);
        PaneCheck.add(obCopies);
        /* Muda o texto do botao Imprimir conforme o seletor */
        obCopies.addChangeListener(new ChangeListener() {
        	// Reads the spinner through toString and Integer.valueOf. For example, moving the
        	// spinner to 3 relabels the button "IMPRIMIR", blank line, "Cheque 3"; moving it back
        	// to 0 restores the plain label.
        	@Override public void stateChanged(ChangeEvent event) {
        		int wdValue = Integer.valueOf(obCopies.getValue().toString());
        		if(wdValue > 0)
        			obImprimir.setText("<html><center>IMPRIMIR<br/><br/>Cheque "+ wdValue + "</center></html>");
        		else
        			obImprimir.setText("<html><center>IMPRIMIR</center></html>");
        	}
        });

        obRepeats = new JSpinner();
        obRepeats.setModel(new SpinnerNumberModel(1, 0, 24, 1));
        obRepeats.setFont(new Font("Impact", Font.PLAIN, 19));
        obRepeats.setBounds(67, 307, 46, 27);
        PaneCheck.add(obRepeats);

        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.setBounds(106, 393, 298, 58);
        PaneCheck.add(panel);
        panel.setLayout(null);

        obRelatorio = new JButton("Relatorio");
        obRelatorio.setBounds(133, 17, 72, 25);
        obRelatorio.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obRelatorio.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obRelatorio.setAlignmentX(Component.CENTER_ALIGNMENT);
        obRelatorio.setActionCommand("RELGET");
        panel.add(obRelatorio);

        obRelLimpar = new JButton("Limpar");
        obRelLimpar.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obRelLimpar.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obRelLimpar.setAlignmentX(Component.CENTER_ALIGNMENT);
        obRelLimpar.setActionCommand("RELDEL");
        obRelLimpar.setBounds(223, 17, 64, 25);
        panel.add(obRelLimpar);

        JLabel lblCheques = new JLabel("Cheques");
        lblCheques.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblCheques.setBorder(null);
        lblCheques.setBounds(9, 22, 51, 14);
        panel.add(lblCheques);

        // Counter display. The controller writes it through SetEditValue with key RELNAME; the
        // user can also edit it.
        obChkCounter = new JTextField();
        obChkCounter.setHorizontalAlignment(SwingConstants.CENTER);
        obChkCounter.setText("0");
        obChkCounter.setFont(new Font("Impact", Font.PLAIN, 18));
        obChkCounter.setColumns(10);
        obChkCounter.setBounds(58, 17, 65, 25);
        panel.add(obChkCounter);

        JPanel panel_6 = new JPanel();
        panel_6.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel_6.setBounds(181, 9, 221, 254);
        PaneCheck.add(panel_6);
        panel_6.setLayout(null);

        // Entries are expected in a "code, separator, name" layout. getBanco takes characters 0 to
        // 2 as the code and everything from index 6 as the name, so entries need at least six
        // characters.
        obBncList = new JList<String>();
        obBncList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        obBncList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        obBncList.setModel(lmBncList);

        obBncSbar = new JScrollPane();
        obBncSbar.setBounds(46, 45, 161, 98);
        obBncSbar.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        obBncSbar.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        obBncSbar.setViewportView(obBncList);
        panel_6.add(obBncSbar);

        obFavList = new JList<String>();
        obFavList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFavList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        obFavList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        obFavList.setModel(lmFavList);

        obFavSbar = new JScrollPane();
        obFavSbar.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        obFavSbar.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        obFavSbar.setViewportView(obFavList);
        obFavSbar.setBounds(46, 155, 161, 84);
        panel_6.add(obFavSbar);

        obBncGet = new JButton("<");
        obBncGet.setBounds(12, 95, 24, 23);
        panel_6.add(obBncGet);
        obBncGet.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncGet.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obBncGet.setAlignmentX(Component.CENTER_ALIGNMENT);
        obBncGet.setActionCommand("BNCGET");

        obFavGet = new JButton("<");
        obFavGet.setBounds(12, 185, 24, 23);
        panel_6.add(obFavGet);
        obFavGet.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFavGet.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obFavGet.setAlignmentX(Component.CENTER_ALIGNMENT);
        obFavGet.setActionCommand("FAVGET");

        // List-set selector, 0 to 9. It is read as an Integer through getNumber LSTINDEX, together
        // with obLstName, when Carregar sends LSTLOAD.
        obLstNumber = new JSpinner();
        obLstNumber.setBounds(12, 10, 34, 21);
        obLstNumber.setModel(new SpinnerNumberModel(0, 0, 9, 1));
        panel_6.add(obLstNumber);

        obLstName = new JTextField();
        obLstName.setBounds(51, 10, 86, 22);
        obLstName.setFont(new Font("Courier New", Font.PLAIN, 14));
        obLstName.setColumns(10);
        panel_6.add(obLstName);

        obListLoad = new JButton("Carregar");
        obListLoad.setBounds(141, 10, 65, 21);
        obListLoad.setMargin(new Insets(2, 2, 2, 2));
        obListLoad.setActionCommand("LSTLOAD");
        panel_6.add(obListLoad);

        obBncPut = new JButton(">");
        obBncPut.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncPut.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obBncPut.setAlignmentX(Component.CENTER_ALIGNMENT);
        obBncPut.setActionCommand("BNCPUT");
        obBncPut.setBounds(12, 70, 24, 23);
        panel_6.add(obBncPut);

        obFavPut = new JButton(">");
        obFavPut.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFavPut.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obFavPut.setAlignmentX(Component.CENTER_ALIGNMENT);
        obFavPut.setActionCommand("FAVPUT");
        obFavPut.setBounds(12, 155, 24, 23);
        panel_6.add(obFavPut);

        obBncSet = new JButton("");
        obBncSet.setIcon(new ImageIcon(Interface.class.getResource("/res/16edit.png")));
        obBncSet.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncSet.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obBncSet.setAlignmentX(Component.CENTER_ALIGNMENT);
        obBncSet.setActionCommand("BNCSET");
        obBncSet.setBounds(12, 45, 24, 23);
        panel_6.add(obBncSet);

        obFavDel = new JButton("");
        obFavDel.setIcon(new ImageIcon(Interface.class.getResource("/res/16Cancel.png")));
        obFavDel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFavDel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obFavDel.setAlignmentX(Component.CENTER_ALIGNMENT);
        obFavDel.setActionCommand("FAVDEL");
        obFavDel.setBounds(12, 216, 24, 23);
        panel_6.add(obFavDel);

        obBncDel = new JButton("");
        obBncDel.setIcon(new ImageIcon(Interface.class.getResource("/res/16Cancel.png")));
        obBncDel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncDel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obBncDel.setAlignmentX(Component.CENTER_ALIGNMENT);
        obBncDel.setActionCommand("BNCDEL");
        obBncDel.setBounds(12, 120, 24, 23);
        panel_6.add(obBncDel);

        JLabel lblValor = new JLabel("Valor do Cheque:");
        lblValor.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblValor.setBounds(10, 9, 84, 14);
        PaneCheck.add(lblValor);

        // The field commits text through ftMaskValue. getEditValue CHKVALUE returns the raw text,
        // for example "50,00", not a parsed number.
        obChkValue = new JFormattedTextField(ftMaskValue);
        obChkValue.setBounds(10, 23, 161, 35);
        obChkValue.setHorizontalAlignment(SwingConstants.RIGHT);
        obChkValue.setFont(new Font("Impact", Font.PLAIN, 22));
        obChkValue.setText("50,00");
        PaneCheck.add(obChkValue);

        JLabel obBncLabel = new JLabel("Nome do Banco");
        obBncLabel.setBounds(11, 100, 84, 14);
        obBncLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        obBncLabel.setHorizontalAlignment(SwingConstants.LEFT);
        obBncLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        PaneCheck.add(obBncLabel);

        JLabel lblDataNoCheque = new JLabel("Data do Cheque:");
        lblDataNoCheque.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblDataNoCheque.setBounds(11, 221, 93, 14);
        PaneCheck.add(lblDataNoCheque);

        JLabel lblLocal = new JLabel("Local:");
        lblLocal.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblLocal.setBounds(11, 140, 30, 14);
        PaneCheck.add(lblLocal);

        JLabel lblNewLabel_1 = new JLabel("Favorecido:");
        lblNewLabel_1.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblNewLabel_1.setBounds(11, 180, 84, 14);
        PaneCheck.add(lblNewLabel_1);

        // "###" accepts exactly three digits. Unfilled positions show the placeholder '0', so a
        // partly typed code such as "3" displays with zeros in the remaining places.
        MaskFormatter ftMaskBanco = new MaskFormatter("###");
        ftMaskBanco.setPlaceholderCharacter('0');
        obBncCode = new JFormattedTextField(ftMaskBanco);
        obBncCode.setHorizontalAlignment(SwingConstants.CENTER);
        obBncCode.setFont(new Font("Tahoma", Font.PLAIN, 12));
        obBncCode.setBounds(10, 115, 36, 23);
        PaneCheck.add(obBncCode);

        obBncName = new JTextField();
        obBncName.setBounds(50, 115, 121, 23);
        obBncName.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBncName.setColumns(10);
        PaneCheck.add(obBncName);

        // Display format for the date field, four-digit year. The focus listener below parses
        // two-digit input with a separate dd/MM/yy format and stores a Date that this format then
        // shows.
        SimpleDateFormat ftMaskDate = new SimpleDateFormat ("dd/MM/yyyy");
        obChkDate = new JFormattedTextField(ftMaskDate);
        obChkDate.setHorizontalAlignment(SwingConstants.CENTER);
        obChkDate.setFont(new Font("Impact", Font.PLAIN, 19));
        obChkDate.setBounds(10, 237, 115, 25);
        PaneCheck.add(obChkDate);

        obLocName = new JTextField();
        obLocName.setBounds(10, 155, 161, 23);
        PaneCheck.add(obLocName);
        obLocName.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obLocName.setColumns(10);

        obFavName = new JTextField();
        obFavName.setBounds(10, 195, 161, 23);
        obFavName.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFavName.setColumns(10);
        PaneCheck.add(obFavName);

        obToday = new JButton("Hoje");
        obToday.setBounds(129, 237, 42, 25);
        PaneCheck.add(obToday);
        obToday.setActionCommand("DATHOJE");
        obToday.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obToday.setFont(new Font("Tahoma", Font.PLAIN, 11));

        obBomPara = new JCheckBox("Bom Para");
        obBomPara.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obBomPara.setBounds(7, 266, 70, 18);
        PaneCheck.add(obBomPara);

        obCruzado = new JCheckBox("Cruzado");
        obCruzado.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCruzado.setBounds(75, 266, 77, 18);
        PaneCheck.add(obCruzado);

        obCopiar = new JCheckBox("Imprimir Cópia");
        obCopiar.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCopiar.setBounds(75, 74, 98, 24);
        PaneCheck.add(obCopiar);

        JLabel lblNumeroDoCheque = new JLabel("Numero do Cheque");
        lblNumeroDoCheque.setHorizontalTextPosition(SwingConstants.CENTER);
        lblNumeroDoCheque.setHorizontalAlignment(SwingConstants.LEFT);
        lblNumeroDoCheque.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblNumeroDoCheque.setBounds(11, 60, 98, 14);
        PaneCheck.add(lblNumeroDoCheque);

        // Six-digit cheque number; unfilled positions display as '0'.
        MaskFormatter ftMaskNumb = new MaskFormatter("######");
        ftMaskNumb.setPlaceholderCharacter('0');
        obNumber = new JFormattedTextField(ftMaskNumb);
        obNumber.setHorizontalAlignment(SwingConstants.CENTER);
        obNumber.setFont(new Font("Tahoma", Font.PLAIN, 12));
        obNumber.setBounds(10, 76, 55, 23);
        PaneCheck.add(obNumber);
        // These key listeners chain Enter through the form. The order is value, number, bank name,
        // local, favored, date, cost centre, print button, then back to value. On the bank,
        // favored and cost-centre fields, Enter also loads the selected list entry.
        obChkValue.addKeyListener(new KeyAdapter() {
			/* Atribui pulo da tecla Enter para o campo de numero do cheque */
			@Override
			public void keyPressed(KeyEvent event) {
	            int c = event.getKeyCode();
	            if(c == KeyEvent.VK_ENTER)
	                obNumber.requestFocus();
			}
        });
        obNumber.addKeyListener(new KeyAdapter() {
			/* Atribui pulo da tecla Enter para o campo de nome do banco */
			@Override
			public void keyPressed(KeyEvent event) {
	            int c = event.getKeyCode();
	            if(c == KeyEvent.VK_ENTER)
	            	obBncName.requestFocus();
			}
        });
        // Enter in the three-digit code jumps to the bank name field.
        obBncCode.addKeyListener(new KeyAdapter() {
			/* Pega o evento enter para transferir para o campo de nome do banco */
			@Override
			public void keyPressed(KeyEvent event) {
				switch(event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					obBncName.requestFocus();
			        break;
				}
			}
        });
        obBncCode.addFocusListener(new FocusAdapter() {
			/* Quando perde foco de alteracao de banco, deseleciona listas de banco */
			@Override
			public void focusLost(FocusEvent event) {
				// After clearing the list highlight, sends CODEBNC to the stored listener. The
				// event's source is the code text itself, a String, so the handler can read the
				// typed code from getSource.
				obBncList.clearSelection();
				/* Dispara evento CODEBNC quando perde foco do numero do banco */
				EventCallBack.actionPerformed(new ActionEvent(obBncCode.getText(), 0, "CODEBNC"));
			}
		});
        // Up and Down move the selection in the bank list while focus stays in the text field, and
        // Enter copies the selected entry into the code and name fields.
        obBncName.addKeyListener(new KeyAdapter() {
			/* Atribui a aba de banco a navegacao de lista e carrega ao apertar enter */
			@Override
			public void keyPressed(KeyEvent event) {
				// Wrap-around navigation. With 5 entries, Up from index 0 or from no selection
				// goes to 4, and Down from 4 goes to 0. Down with no selection (-1) goes to index
				// 0 because -1 differs from size-1.
				int IdxItem = obBncList.getSelectedIndex();
				switch(event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					getBanco();
					obLocName.requestFocus();
					break;
				case KeyEvent.VK_UP:
					if(IdxItem == 0 || IdxItem == -1)
						obBncList.setSelectedIndex(lmBncList.size()-1);
					else
						obBncList.setSelectedIndex(IdxItem - 1);
					break;
				case KeyEvent.VK_DOWN:
					if(IdxItem == lmBncList.size()-1)
						obBncList.setSelectedIndex(0);
					else
						obBncList.setSelectedIndex(IdxItem + 1);
					break;
				}
				obBncList.ensureIndexIsVisible(obBncList.getSelectedIndex());
			}
        });
        obBncName.addCaretListener(new CaretListener() {
			/* Seleciona automaticamente o item enquanto digita */
			@Override
			public void caretUpdate(CaretEvent event) {
				// Runs on every caret move, including the one caused by setText and
				// setCaretPosition. The match is "contains", not "starts with", and ignores case.
				// For example, typing "bra" selects the first entry containing "bra" anywhere. An
				// empty field matches the first entry, since every string contains "".
				String prefix = obBncName.getText();
				int ItemIdx;
				for(ItemIdx = 0; ItemIdx < lmBncList.getSize(); ItemIdx++) {
					String dbText = lmBncList.getElementAt(ItemIdx).toLowerCase();
					if(dbText.contains(prefix.toLowerCase()))
						break;
				}
				// ItemIdx equals the size only when the loop found no match. In that case the
				// highlight is dropped, so Enter then leaves both fields unchanged.
				if(ItemIdx < lmBncList.getSize()) {
					obBncList.setSelectedIndex(ItemIdx);
					obBncList.ensureIndexIsVisible(obBncList.getSelectedIndex());
				}
				else
					obBncList.clearSelection();
			}
		});
        // Dropping the highlight on focus loss means a later Enter or double-click acts only on a
        // selection made since the user came back.
        obBncName.addFocusListener(new FocusAdapter() {
			/* Quando perde foco de alteracao de banco, deseleciona listas de banco */
			@Override
			public void focusLost(FocusEvent event) {
				obBncList.clearSelection();
			}
		});
        // Same navigation as the bank field, for the favored list. Enter copies the whole selected
        // entry and moves on to the date.
        obFavName.addKeyListener(new KeyAdapter() {
			/* Atribui ao campo de favorecido a navegacao de lista e carrega ao apertar enter */
			@Override
			public void keyPressed(KeyEvent event) {
				int IdxItem = obFavList.getSelectedIndex();
				switch(event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					getFavor();
					obChkDate.requestFocus();
					break;
				case KeyEvent.VK_UP:
					if(IdxItem == 0 || IdxItem == -1)
						obFavList.setSelectedIndex(lmFavList.size()-1);
					else
						obFavList.setSelectedIndex(IdxItem - 1);
					break;
				case KeyEvent.VK_DOWN:
					if(IdxItem == lmFavList.size()-1)
						obFavList.setSelectedIndex(0);
					else
						obFavList.setSelectedIndex(IdxItem + 1);
					break;
				}
				obFavList.ensureIndexIsVisible(obFavList.getSelectedIndex());
			}
        });
        // Same case-insensitive "contains" search as the bank field, applied to the favored list.
        obFavName.addCaretListener(new CaretListener() {
			/* Seleciona automaticamente o item enquanto digita */
			@Override
			public void caretUpdate(CaretEvent event) {
				String prefix = obFavName.getText();
				int ItemIdx;
				for(ItemIdx = 0; ItemIdx < lmFavList.getSize(); ItemIdx++) {
					String dbText = lmFavList.getElementAt(ItemIdx).toLowerCase();
					if(dbText.contains(prefix.toLowerCase()))
						break;
				}
				if(ItemIdx < lmFavList.getSize()) {
					obFavList.setSelectedIndex(ItemIdx);
					obFavList.ensureIndexIsVisible(obFavList.getSelectedIndex());
				}
				else
					obFavList.clearSelection();
			}
        });
        obFavName.addFocusListener(new FocusAdapter() {
			/* Quando perde foco de alteracao de favorecido, deseleciona listas de favorecidos */
			@Override
			public void focusLost(FocusEvent event) {
				obFavList.clearSelection();
			}
		});
        // Local has no list; Enter only advances to the favored field.
        obLocName.addKeyListener(new KeyAdapter() {
			/* Atribui apertar ENTER no campo local pular para o campo favorecido */
			@Override
			public void keyPressed(KeyEvent event) {
	            int c = event.getKeyCode();
	            if(c == KeyEvent.VK_ENTER)
	            	obFavName.requestFocus();
			}
        });
        obChkDate.addKeyListener(new KeyAdapter() {
			/* Atribui apertar ENTER no campo data pular para o campo centro de custo */
			@Override
			public void keyPressed(KeyEvent event) {
	            int c = event.getKeyCode();
	            if(c == KeyEvent.VK_ENTER)
	            	obCctName.requestFocus();
			}
        });
        obChkDate.addFocusListener(new FocusAdapter() {
			/*  Quando o campo de data perde foco, testa se a data digitada ta valida */
			@Override
			public void focusLost(FocusEvent event) {
				// Two-digit years are read with a century starting in 2000. For example,
				// "05/03/24" becomes 5 March 2024 and is redisplayed as "05/03/2024". A four-digit
				// year is taken literally, since SimpleDateFormat only applies the century rule to
				// exactly two digits.
				SimpleDateFormat stTemp = new SimpleDateFormat ("dd/MM/yy");
				stTemp.setLenient(false);
				try {
					stTemp.set2DigitYearStart(stTemp.parse("01/01/2000"));
					// Non-lenient parsing rejects impossible dates such as "31/02/2024". That
					// failure, like an empty field, lands in the catch and replaces the text with
					// today's date.
					obChkDate.setValue(stTemp.parse(obChkDate.getText()));
				} catch (ParseException e) {
					setDateToday();
				}
			}
		});
        // Cost-centre navigation, same wrap-around rules as the bank field. Enter copies the
        // selected entry, clears the highlight and moves focus to the print button.
        obCctName.addKeyListener(new KeyAdapter() {
			/* Atribui ao campo de centro de custo a navegacao de lista e carrega ao apertar enter */
			@Override
			public void keyPressed(KeyEvent event) {
				int IdxItem = obCctList.getSelectedIndex();
				switch(event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					getCusto();
					obCctList.clearSelection();
					obImprimir.requestFocus();
					break;
				case KeyEvent.VK_UP:
					if(IdxItem == 0 || IdxItem == -1)
						obCctList.setSelectedIndex(lmCctList.size()-1);
					else
						obCctList.setSelectedIndex(IdxItem - 1);
					break;
				case KeyEvent.VK_DOWN:
					if(IdxItem == lmCctList.size()-1)
						obCctList.setSelectedIndex(0);
					else
						obCctList.setSelectedIndex(IdxItem + 1);
					break;
				}
				obCctList.ensureIndexIsVisible(obCctList.getSelectedIndex());
			}
        });
        obCctName.addCaretListener(new CaretListener() {
			/* Seleciona automaticamente o item enquanto digita */
			@Override
			public void caretUpdate(CaretEvent event) {
				String prefix = obCctName.getText();
				int ItemIdx;
				for(ItemIdx = 0; ItemIdx < lmCctList.getSize(); ItemIdx++) {
					String dbText = lmCctList.getElementAt(ItemIdx).toLowerCase();
					if(dbText.contains(prefix.toLowerCase()))
						break;
				}
				if(ItemIdx < lmCctList.getSize()) {
					obCctList.setSelectedIndex(ItemIdx);
					obCctList.ensureIndexIsVisible(obCctList.getSelectedIndex());
				}
				else
					obCctList.clearSelection();
			}
		});
        // A double-click loads the clicked entry with the same methods Enter uses in the matching
        // text field.
        obFavList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    getFavor();
                }
            }
        });
        obBncList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    getBanco();
                }
            }
        });
        obCctList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                	getCusto();
                }
            }
        });

        /** Aba - Cadastros dos modelos Automáticos*/
        PaneCadastro = new JLayeredPane();
        PaneCadastro.setBackground(new Color(240, 240, 240));
        PaneCadastro.setOpaque(true); // Set opaque so that JPanel color shows
        tabbedPane.addTab("Cadastros", new ImageIcon(Interface.class.getResource("/res/Settings.png")),  PaneCadastro, null);

        obBncPosi = new JTextField();
        obBncPosi.setFont(new Font("Courier New", Font.PLAIN, 14));
        // Starting text mirrors the field template explained in the help pane below. getValue
        // BNCPOSI returns whatever is typed here, with no check against that template.
        obBncPosi.setText("BBB01234566778899AABBCCDDEE");
        obBncPosi.setBounds(73, 130, 223, 21);
        obBncPosi.setColumns(10);
        PaneCadastro.add(obBncPosi);

        JLabel lblPosicionamentoDeCheck = new JLabel("Posições ");
        lblPosicionamentoDeCheck.setBounds(10, 132, 68, 14);
        PaneCadastro.add(lblPosicionamentoDeCheck);

        obSndPosi = new JButton("");
        obSndPosi.setToolTipText("Envia para Impressora");
        // Send, fetch and copy on this tab only set commands: CMMSETBNC, CMMGETBNC, CMMBNCCOPY.
        // The work happens in the listener given to setEvent.
        obSndPosi.setActionCommand("CMMSETBNC");
        obSndPosi.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obSndPosi.setBounds(334, 130, 28, 21);
        PaneCadastro.add(obSndPosi);

        obPrtGab = new JButton("Imprimir Gabarito");
        obPrtGab.setActionCommand("CMMPRTGAB");
        obPrtGab.setMargin(new Insets(2, 2, 2, 2));
        obPrtGab.setBounds(10, 219, 127, 21);
        PaneCadastro.add(obPrtGab);

        JTextPane txtpnCadastraBancoNa = new JTextPane();
        txtpnCadastraBancoNa.setBorder(new LineBorder(new Color(0, 0, 0)));
        txtpnCadastraBancoNa.setFont(new Font("Courier New", Font.BOLD, 8));
        // Static help text in a fixed-pitch font that documents the bank positioning string typed
        // into obBncPosi.
        txtpnCadastraBancoNa.setText(" |  Cadastro de Banco [BBB01234566778899AABBCCDDEE] Sendo:                 |\r\n |  [BBB] = Numero do Banco a cadastrar                                    |\r\n |  [0]  1 = Imprime centavos, 0 = Nao imprime centavos.                   |\r\n |  [1]  1 a 4 Digitos do ano a imprimir   [2]  Linha do valor             |\r\n |  [3]  Linha do Extenso Parte 1          [4]  Linha do Extenso Parte 2   |\r\n |  [5]  Linha do Favorecido (0 - F)       [66] Linha do Loca/Data         |\r\n |  [77] Coluna do Valor                   [88] Coluna do Extenso Parte 1  |\r\n |  [99] Coluna do Extenso Parte 2         [AA] Coluna do Favorecido       |\r\n |  [BB] Coluna do Local                   [CC] Coluna do Dia              |\r\n |  [DD] Coluna do Mes                     [EE] Coluna do Ano              |");
        txtpnCadastraBancoNa.setBounds(10, 12, 394, 109);
        PaneCadastro.add(txtpnCadastraBancoNa);

        obBncBusca = new JButton("Buscar Bancos");
        obBncBusca.setToolTipText("Solicita da Impressora");
        obBncBusca.setActionCommand("CMMGETBNC");
        obBncBusca.setMargin(new Insets(2, 2, 2, 2));
        obBncBusca.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obBncBusca.setBounds(10, 158, 127, 21);
        PaneCadastro.add(obBncBusca);

        JScrollPane scrollPane_3 = new JScrollPane();
        scrollPane_3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane_3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane_3.setBounds(149, 158, 255, 84);
        PaneCadastro.add(scrollPane_3);

        lmBncPosi = new DefaultListModel<String>();
        obCBncList = new JList<String> ();
        obCBncList.setModel(lmBncPosi);
        scrollPane_3.setViewportView(obCBncList);
        obCBncList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCBncList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        obCBncList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        obCBncList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                }
            }
        });

        obBncCopia = new JButton("Copia");
        obBncCopia.setMargin(new Insets(2, 2, 2, 2));
        obBncCopia.setActionCommand("CMMBNCCOPY");
        obBncCopia.setIcon(new ImageIcon(Interface.class.getResource("/res/16Setaup.png")));
        obBncCopia.setBounds(10, 189, 127, 21);
        PaneCadastro.add(obBncCopia);

        JScrollPane scrollPane_4 = new JScrollPane();
        scrollPane_4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane_4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane_4.setBounds(149, 279, 255, 84);
        PaneCadastro.add(scrollPane_4);

        lmFvrPosi = new DefaultListModel<String>();
        obFvrList = new JList<String> ();
        obFvrList.setModel(lmFvrPosi);
        obFvrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        obFvrList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obFvrList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        scrollPane_4.setViewportView(obFvrList);

        // Favored registration text. It is read through getValue FAVORITO and sent with CMMSETFVR
        // or added to the list with CMMINSFVR.
        obCFavorito = new JTextField();
        obCFavorito.setFont(new Font("Courier New", Font.PLAIN, 14));
        obCFavorito.setText("00FAVORITO 1234567890");
        obCFavorito.setBounds(73, 249, 223, 21);
        PaneCadastro.add(obCFavorito);
        obCFavorito.setColumns(10);

        JLabel lblFavoritos = new JLabel("Favorecido");
        lblFavoritos.setBounds(10, 250, 68, 16);
        PaneCadastro.add(lblFavoritos);

        obFavorPut = new JButton("");
        obFavorPut.setToolTipText("Envia para Impressora");
        obFavorPut.setActionCommand("CMMSETFVR");
        obFavorPut.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obFavorPut.setBounds(334, 249, 28, 21);
        PaneCadastro.add(obFavorPut);

        obDataHora = new JTextField();
        obDataHora.setEditable(false);
        obDataHora.setFont(new Font("Courier New", Font.PLAIN, 14));
        obDataHora.setBounds(52, 430, 157, 21);
        PaneCadastro.add(obDataHora);
        // Not editable by the user. The controller fills it through SetEditValue RELOGIO and reads
        // it back with getValue SENDRTC.
        obDataHora.setText("01/01/17-D-12:12:59");
        obDataHora.setColumns(10);

        obMoedaEdit = new JTextField();
        obMoedaEdit.setFont(new Font("Courier New", Font.PLAIN, 14));
        obMoedaEdit.setBounds(52, 368, 127, 22);
        PaneCadastro.add(obMoedaEdit);
        obMoedaEdit.setText("REAL-REAIS");
        obMoedaEdit.setColumns(10);

        JLabel lblRelogioPrn = new JLabel("Relógio");
        lblRelogioPrn.setBounds(10, 431, 45, 16);
        PaneCadastro.add(lblRelogioPrn);

        JLabel lblMoeda = new JLabel("Moeda");
        lblMoeda.setBounds(10, 369, 45, 16);
        PaneCadastro.add(lblMoeda);

        obMoedaGet = new JButton("");
        obMoedaGet.setToolTipText("Solicita da Impressora");
        obMoedaGet.setActionCommand("CMMGETMDA");
        obMoedaGet.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obMoedaGet.setBounds(219, 368, 28, 21);
        PaneCadastro.add(obMoedaGet);

        obFvrBusca = new JButton("Buscar Favoritos");
        obFvrBusca.setToolTipText("Solicita da Impressora");
        obFvrBusca.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obFvrBusca.setMargin(new Insets(2, 2, 2, 2));
        obFvrBusca.setActionCommand("CMMGETFVR");
        obFvrBusca.setBounds(10, 279, 127, 21);
        PaneCadastro.add(obFvrBusca);

        obMoedaPut = new JButton("");
        obMoedaPut.setToolTipText("Envia para Impressora");
        obMoedaPut.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent event) {

            }
        });
        obMoedaPut.setActionCommand("CMMPUTMDA");
        obMoedaPut.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obMoedaPut.setBounds(188, 368, 28, 21);
        PaneCadastro.add(obMoedaPut);

        // Clock send (CMMSETRTC); the value sent is whatever obDataHora currently shows.
        obSetRelogio = new JButton("");
        obSetRelogio.setToolTipText("Envia para Impressora");
        obSetRelogio.setActionCommand("CMMSETRTC");
        obSetRelogio.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obSetRelogio.setBounds(219, 430, 28, 21);
        PaneCadastro.add(obSetRelogio);

        obPrtHisto = new JButton("Imprimir Historico");
        obPrtHisto.setBounds(10, 308, 127, 23);
        PaneCadastro.add(obPrtHisto);
        obPrtHisto.setMargin(new Insets(2, 2, 2, 2));
        // Print and delete history use commands CMMPRTREL and CMMDELREL, handled by the setEvent
        // listener.
        obPrtHisto.setActionCommand("CMMPRTREL");

        obDelHisto = new JButton("Apagar Historico");
        obDelHisto.setBounds(10, 339, 127, 23);
        PaneCadastro.add(obDelHisto);
        obDelHisto.setMargin(new Insets(2, 2, 2, 2));
        obDelHisto.setActionCommand("CMMDELREL");

        JLabel lblLocal_1 = new JLabel("Local");
        lblLocal_1.setBounds(10, 398, 45, 16);
        PaneCadastro.add(lblLocal_1);

        obLocalEdit = new JTextField();
        obLocalEdit.setText("LOCAL");
        obLocalEdit.setFont(new Font("Courier New", Font.PLAIN, 14));
        obLocalEdit.setColumns(10);
        obLocalEdit.setBounds(52, 397, 127, 22);
        PaneCadastro.add(obLocalEdit);

        obLocalPut = new JButton("");
        obLocalPut.setToolTipText("Envia para Impressora");
        obLocalPut.setActionCommand("CMMPUTLCL");
        obLocalPut.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obLocalPut.setBounds(188, 397, 28, 21);
        PaneCadastro.add(obLocalPut);

        obLocalGet = new JButton("");
        obLocalGet.setToolTipText("Solicita da Impressora");
        obLocalGet.setActionCommand("CMMGETLCL");
        obLocalGet.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obLocalGet.setBounds(219, 397, 28, 21);
        PaneCadastro.add(obLocalGet);

        panel_5 = new JPanel();
        panel_5.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel_5.setBounds(255, 367, 149, 85);
        PaneCadastro.add(panel_5);
        panel_5.setLayout(null);

        // Load and save of a configuration set use CMMLOAD and CMMSAVE. The slot comes from
        // obCfgNumber (getNumber CFGINDEX) and the name from obCfgName (getValue or setValue
        // CFGNAME).
        obLoad = new JButton("Carregar");
        obLoad.setActionCommand("CMMLOAD");
        obLoad.setBounds(5, 56, 65, 21);
        panel_5.add(obLoad);
        obLoad.setMargin(new Insets(2, 2, 2, 2));

        obSave = new JButton("Salvar");
        obSave.setActionCommand("CMMSAVE");
        obSave.setBounds(76, 56, 65, 21);
        panel_5.add(obSave);
        obSave.setMargin(new Insets(2, 2, 2, 2));

        // Configuration slot, 0 to 9.
        obCfgNumber = new JSpinner();
        obCfgNumber.setBounds(5, 30, 34, 21);
        obCfgNumber.setModel(new SpinnerNumberModel(0, 0, 9, 1));
        panel_5.add(obCfgNumber);

        obCfgName = new JTextField();
        obCfgName.setBounds(45, 31, 97, 21);
        panel_5.add(obCfgName);
        obCfgName.setFont(new Font("Courier New", Font.PLAIN, 14));
        obCfgName.setText("Padrão");
        obCfgName.setColumns(10);

        obTodosPut = new JButton("Todos");
        obTodosPut.setToolTipText("Envia para Impressora");
        obTodosPut.setBounds(5, 5, 65, 21);
        panel_5.add(obTodosPut);
        obTodosPut.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obTodosPut.setMargin(new Insets(2, 2, 2, 2));
        obTodosPut.setActionCommand("CMMPUTALL");
        obTodosGet = new JButton("Todos");
        obTodosGet.setToolTipText("Solicita da Impressora");
        obTodosGet.setBounds(76, 5, 65, 21);
        panel_5.add(obTodosGet);
        obTodosGet.setActionCommand("CMMGETALL");
        obTodosGet.setVerticalTextPosition(SwingConstants.BOTTOM);
        obTodosGet.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obTodosGet.setMargin(new Insets(2, 2, 2, 2));

        // Insert and delete buttons for the registration lists send CMMINSBNC, CMMINSFVR,
        // CMMDELBNC and CMMDELFVR. The listener is expected to call setValue BNCLIST or FVRLIST
        // with a value, or with the literal "" to remove.
        obBncInsert = new JButton("");
        obBncInsert.setToolTipText("Insere na Lista");
        obBncInsert.setIcon(new ImageIcon(Interface.class.getResource("/res/16Setadw.png")));
        obBncInsert.setActionCommand("CMMINSBNC");
        obBncInsert.setBounds(300, 130, 28, 21);
        PaneCadastro.add(obBncInsert);

        obFvrInsert = new JButton("");
        obFvrInsert.setToolTipText("Insere na Lista");
        obFvrInsert.setIcon(new ImageIcon(Interface.class.getResource("/res/16Setadw.png")));
        obFvrInsert.setActionCommand("CMMINSFVR");
        obFvrInsert.setBounds(300, 249, 28, 21);
        PaneCadastro.add(obFvrInsert);

        obBncDelete = new JButton("");
        obBncDelete.setToolTipText("Deleta Selecionado");
        obBncDelete.setIcon(new ImageIcon(Interface.class.getResource("/res/16Cancel.png")));
        obBncDelete.setActionCommand("CMMDELBNC");
        obBncDelete.setBounds(375, 130, 28, 21);
        PaneCadastro.add(obBncDelete);

        obFvrDelete = new JButton("");
        obFvrDelete.setToolTipText("Deleta Selecionado");
        obFvrDelete.setIcon(new ImageIcon(Interface.class.getResource("/res/16Cancel.png")));
        obFvrDelete.setActionCommand("CMMDELFVR");
        obFvrDelete.setBounds(375, 249, 28, 21);
        PaneCadastro.add(obFvrDelete);

        /** Aba - Printing*/
        PanePrinter = new JLayeredPane();
        // Third tab, index 2, holding the back-of-cheque text editor.
        PanePrinter.setBackground(new Color(240, 240, 240));
        PanePrinter.setOpaque(true); // Set opaque so that JPanel color shows
        tabbedPane.addTab("Impressão", new ImageIcon(Interface.class.getResource("/res/Print.png")), PanePrinter, null);

        // The 21 rows and 77 columns given here are not only sizing hints: the document filter
        // below reads them as hard limits on the text.
        obPrintArea = new JTextArea(21, 77);
        obPrintArea.setMargin(new Insets(2, 2, 2, 2));
        obPrintArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        obPrintArea.setFont(new Font("Courier New", Font.BOLD, 8));
        obPrintArea.setBounds(10, 10, 396, 216);
        obPrintArea.setWrapStyleWord(false);
        obPrintArea.setLineWrap(false);
        obPrintArea.setEditable(true);
        obPrintArea.setTabSize(5);
        PanePrinter.add(obPrintArea);
        /* Filtro para limitar o tamanho do campo de texto do verso do cheque */
        ((AbstractDocument)obPrintArea.getDocument()).setDocumentFilter(new DocumentFilter() {
            // Max columns and rows allowed
            private final int maxCols = obPrintArea.getColumns();
            // Both limits are captured once, when the filter is built, from the text area's rows
            // and columns.
            private final int maxRows = obPrintArea.getRows();

            // Inserts go through replace with a zero-length range, so typing, pasting, setText and
            // append are all trimmed by the same code.
            @Override public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, str, attr);
            }

            @Override public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                fb.remove(offset, length);
            }

            // Applies the edit first and then trims the result, so the checks always see the final
            // text.
            @Override public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
                Document doc = fb.getDocument();
                fb.replace(offset, length, str, attrs);
                Element root = doc.getDefaultRootElement();
                // Line length excludes the newline ending each line element. For example, pasting
                // an 80-character line leaves 77 characters, because the last 3 are removed from
                // that line.
                for(int index=0; index<root.getElementCount(); index++) {
                    Element e = root.getElement(index);
                    int lineLength = (e.getEndOffset() - e.getStartOffset()) - 1;
                    if(lineLength>maxCols)
                        fb.remove(e.getStartOffset() + maxCols, lineLength - maxCols);
                }
                if(root.getElementCount()>maxRows) {
                    int offsetInvalidRow = root.getElement(maxRows).getStartOffset();
                    fb.remove(offsetInvalidRow-1, root.getEndOffset() - offsetInvalidRow);
                }
            }
        });
        // The default template has exactly 21 lines: two ruler lines and rows 03 to 21, so it
        // fills the row limit.
        String TxtPadrao = "0.....1......2.....3......4.....5......6.....7......8.....9......A.....B....B\n13467902356891346790234689134679023468913467902346891346790234689134679023468\n03 |\n04 |\n05 |\n06 |\n07 |\n08 |\n09 |\n10 |\n11 |\n12 |\n13 |\n14 |\n15 |\n16 |\n17 |\n18 |\n19 |\n20 |\n21 |";
        obPrintArea.setText(TxtPadrao);

        btnPadrao = new JButton("Padr\u00E3o");
        btnPadrao.setIcon(new ImageIcon(Interface.class.getResource("/res/16Setaup.png")));
        btnPadrao.setMargin(new Insets(2, 2, 2, 2));
        btnPadrao.setBounds(207, 240, 74, 26);
        PanePrinter.add(btnPadrao);
        // Restores the default template locally, with no controller command. The literal must stay
        // identical to TxtPadrao for the reset to match the startup text.
        btnPadrao.addActionListener(new ActionListener() {
        	@Override public void actionPerformed(ActionEvent e) {
        		obPrintArea.setText("0.....1......2.....3......4.....5......6.....7......8.....9......A.....B....B\n13467902356891346790234689134679023468913467902346891346790234689134679023468\n03 |\n04 |\n05 |\n06 |\n07 |\n08 |\n09 |\n10 |\n11 |\n12 |\n13 |\n14 |\n15 |\n16 |\n17 |\n18 |\n19 |\n20 |\n21 |");
        	}
        });

        // Print sends CMDTXTPRN; the handler is expected to read the text through getEditValue
        // TXTVERSO.
        obTxtPrinter = new JButton("Imprimir");
        obTxtPrinter.setActionCommand("CMDTXTPRN");
        obTxtPrinter.setBounds(306, 240, 98, 26);
        PanePrinter.add(obTxtPrinter);

        obTxtCarregar = new JButton("Carregar");
        obTxtCarregar.setMargin(new Insets(2, 2, 2, 2));
        obTxtCarregar.setAlignmentX(Component.CENTER_ALIGNMENT);
        obTxtCarregar.setIcon(new ImageIcon(Interface.class.getResource("/res/16Upload.png")));
        obTxtCarregar.setActionCommand("CMDTXTLOAD");
        obTxtCarregar.setBounds(10, 240, 84, 26);
        /* Atribui evento de abertura de arquivo texto para o botao de carregar */
        obTxtCarregar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This button also gets the setEvent listener, so each click runs both this file
                // dialog and the controller's CMDTXTLOAD handling.
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory( new File(System.getProperty("user.home")));
                int result = fileChooser.showOpenDialog( PanePrinter );
                if(result == JFileChooser.APPROVE_OPTION){
                    File selectedFile = fileChooser.getSelectedFile();
                    // Uses the platform default charset. Every line is appended with '\n' and
                    // passes through the document filter, so long lines and lines after the 21st
                    // are trimmed.
                    try (BufferedReader in = new BufferedReader(new FileReader(selectedFile))) {
                        String temp;
                        // Clearing before reading means a read error partway leaves only the lines
                        // read so far.
                        obPrintArea.setText("");
                        while ((temp = in.readLine()) != null) {
                            temp = temp + '\n';
                            obPrintArea.append(temp);
                        }
                    } catch (FileNotFoundException e1) {
                        // Open and read errors are only printed to standard error; the status line
                        // is not updated, unlike the save path.
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        PanePrinter.add(obTxtCarregar);

        obTxtSalvar = new JButton("Salvar");
        obTxtSalvar.setIcon(new ImageIcon(Interface.class.getResource("/res/16Download.png")));
        obTxtSalvar.setMargin(new Insets(2, 2, 2, 2));
        obTxtSalvar.setActionCommand("CMDTXTSAVE");
        obTxtSalvar.setBounds(101, 240, 84, 26);
        /* Atribui evento de salvar arquivo texto para o botao de salvar */
        obTxtSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Overriding approveSelection keeps the dialog open until the overwrite question
                // is answered.
                JFileChooser fileChooser = new JFileChooser() {
                	private static final long serialVersionUID = 1L;
					@Override // Pede confirmacao antes de sobrescrever um arquivo existente
                    public void approveSelection() {
                        File f = getSelectedFile();
                        // A file that does not exist yet skips the question and is approved
                        // directly below.
                        if(f.exists() && getDialogType() == JFileChooser.SAVE_DIALOG) {
                            int result = JOptionPane.showConfirmDialog(this,"Arquivo j\u00e1 existente! Sobrescrever?","Arquivo Existente",JOptionPane.YES_NO_CANCEL_OPTION);
                            switch(result){
                                case JOptionPane.YES_OPTION: // yes option
                                    super.approveSelection();
                                    return;
                                case JOptionPane.NO_OPTION:
                                    return;
                                case JOptionPane.CLOSED_OPTION:
                                    return;
                                // Yes writes the file. No or closing the question returns to the
                                // chooser. Cancel closes the chooser with CANCEL, so
                                // showSaveDialog does not return APPROVE_OPTION and nothing is
                                // written.
                                case JOptionPane.CANCEL_OPTION: // user doesn't want to overwrite the file so we cancel, which closes the dialog
                                    cancelSelection();
                                    return;
                            }
                        }
                        super.approveSelection();
                    }
                };
                fileChooser.setCurrentDirectory( new File(System.getProperty("user.home")));
                int result = fileChooser.showSaveDialog( PanePrinter );
                if(result == JFileChooser.APPROVE_OPTION){
                    File selectedFile = fileChooser.getSelectedFile();
                    // FileWriter replaces any existing content and uses the default charset. write
                    // copies the text area's document as it currently is.
                    try (FileWriter writer = new FileWriter(selectedFile)) {
                        obPrintArea.write(writer);
	                } catch (IOException e1) {
	                    e1.printStackTrace();
	                    // Unlike loading, a save failure is also shown to the user in the status
	                    // line with the file name.
	                    setStatus("Problemas ao salvar o arquivo "+selectedFile.getName()+"!");
	                }
                }
            }
        });
        PanePrinter.add(obTxtSalvar);

        /** Linha de menu comum pra qualquer janela do Deskcheck*/
        PaneComum = new JPanel();
        // Bottom strip shared by all tabs; null layout, so its panels use setBounds.
        PaneComum.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        PaneComum.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        PaneComum.setLayout(null);

        /** Alinhamento da janela principal da DeskCheck */
        GroupLayout gl_panel_4 = new GroupLayout(panel_4);
        // Tabs and bottom strip both span the full width of panel_4.
        gl_panel_4.setHorizontalGroup(
            gl_panel_4.createParallelGroup(Alignment.LEADING)
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .addComponent(PaneComum, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
        );
        // Vertically the tab area takes the leftover height, 452 by default, while the bottom
        // strip stays at exactly 97 pixels.
        gl_panel_4.setVerticalGroup(
            gl_panel_4.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel_4.createSequentialGroup()
                    .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                    .addComponent(PaneComum, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                )
        );
        panel_4.setLayout(gl_panel_4);

        /** Campo de entrada da "Serial" e "Saida de Dados" do Deskcheck */

        /* Painel de configuracao da Serial */
        panel_1 = new JPanel();
        panel_1.setLayout(null);
        panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel_1.setBackground(SystemColor.menu);
        panel_1.setBounds(10, 11, 396, 41);
        PaneComum.add(panel_1);

        /* Indicador de Status da conexão serial*/
        obCommSignal = new JPanel();
        obCommSignal.setForeground(Color.BLACK);
        obCommSignal.setFocusable(false);
        obCommSignal.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        // Starts red, meaning not connected. setPortSignal switches between this red and green,
        // and setColor CMMSIGNAL can set any colour.
        obCommSignal.setBackground(new Color(220, 20, 60));
        obCommSignal.setBounds(240, 8, 36, 25);
        panel_1.add(obCommSignal);

        /* Identificador Generico da Porta Serial*/
        lblPortaSerial = new JLabel("<html>Porta<p>Serial</html>");
        lblPortaSerial.setHorizontalTextPosition(SwingConstants.CENTER);
        lblPortaSerial.setHorizontalAlignment(SwingConstants.CENTER);
        lblPortaSerial.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblPortaSerial.setBorder(null);
        lblPortaSerial.setBounds(0, 8, 39, 25);
        panel_1.add(lblPortaSerial);

        /* Botao de comando da porta serial */
        obCommSwitch = new JButton("Abrir");
        obCommSwitch.setPreferredSize(new Dimension(65, 25));
        obCommSwitch.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCommSwitch.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        obCommSwitch.setAlignmentX(Component.CENTER_ALIGNMENT);
        obCommSwitch.setActionCommand("CMMSWITCH");
        obCommSwitch.setBounds(164, 8, 66, 25);
        panel_1.add(obCommSwitch);

        /* Lista de Portas Seriais disponiveis*/
        obCommList = new JComboBox<Object>();
        /* Atribui evento de click duplo na lista, que dispara o evento COMMDBLCLK */
        obCommList.addMouseListener(new MouseAdapter() {
            // The listener sits on the combo component itself, so a double-click on its body fires
            // COMMDBLCLK.
            @Override public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                	// The event source is this MouseAdapter, not the combo, so the receiver can
                	// rely only on the command string.
                	EventCallBack.actionPerformed(new ActionEvent(this, 0, "COMMDBLCLK"));
                }
            }
        });
        obCommList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        obCommList.setBorder(new LineBorder(new Color(171, 173, 179)));
        obCommList.setBounds(38, 8, 116, 25);
        panel_1.add(obCommList);

        /* Campo de status 1 */
        obCommStatus1 = new JCheckBox("ON-LINE");
        // Both status boxes are disabled so the user cannot change them. The controller sets their
        // state through setNumber and their text through setValue COMMSTS1 and COMMSTS2.
        obCommStatus1.setEnabled(false);
        obCommStatus1.setMargin(new Insets(0, 2, 0, 2));
        obCommStatus1.setBounds(284, 3, 95, 19);
        panel_1.add(obCommStatus1);

        /* Campo de status 2 */
        obCommStatus2 = new JCheckBox("CHEQUE OK");
        obCommStatus2.setEnabled(false);
        obCommStatus2.setMargin(new Insets(0, 2, 0, 2));
        obCommStatus2.setBounds(284, 20, 98, 19);
        panel_1.add(obCommStatus2);

        /* Painel de indicacao de status do Deskcheck */
        panel_2 = new JPanel();
        panel_2.setLayout(null);
        panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel_2.setBounds(10, 59, 396, 23);
        PaneComum.add(panel_2);

        /* Display de mensagens de status do Deskcheck */
        lbStatus = new JLabel("Observações");
        // Message text set through setStatus, including the save-error message.
        lbStatus.setBounds(10, 0, 377, 23);
        panel_2.add(lbStatus);

        /* Label de Versao fixo - ultimo elemento da janela principal*/
        lblReva.setHorizontalAlignment(SwingConstants.RIGHT);
        lblReva.setFont(new Font("Arial", Font.PLAIN, 9));
        lblReva.setBounds(358, 81, 46, 16);
        PaneComum.add(lblReva);
    }

    /*
     * Inicializa janela no centro da tela.
    */
    public void Execute() {
        // pack sizes the frame from panel_4's fixed preferred size. The size is known only after
        // pack, so centring has to come next.
        frmDeskcheckMenno.pack(); // -- Arruma o conteudo da aba
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame using integer division of the leftover space. For example, a 1920x1080
        // screen and a 440x630 frame give a position of (740, 225).
        frmDeskcheckMenno.setLocation((int) ((dimension.getWidth() - frmDeskcheckMenno.getWidth()) / 2), (int) ((dimension.getHeight() - frmDeskcheckMenno.getHeight()) / 2));
        frmDeskcheckMenno.setVisible(true);
    }

    /* Definicao de eventos do Deskcheck */
    public void setEvent(ActionListener alEvent) {
        // A null listener is ignored. Each non-null call adds the listener again, so calling
        // setEvent twice makes every click dispatch twice, while EventCallBack keeps only the last
        // listener.
        if(alEvent!=null) {
        	EventCallBack = alEvent;
            /* Aba Geral */
            obCommSwitch.addActionListener(alEvent);
            /* Aba Cheques */
            obImprimir.addActionListener(alEvent);
            obToday.addActionListener(alEvent);
            obBncSet.addActionListener(alEvent);
            obBncPut.addActionListener(alEvent);
            obBncGet.addActionListener(alEvent);
            obBncDel.addActionListener(alEvent);
            obFavPut.addActionListener(alEvent);
            obFavGet.addActionListener(alEvent);
            obFavDel.addActionListener(alEvent);
            obCctPut.addActionListener(alEvent);
            obCctDel.addActionListener(alEvent);
            obCctGet.addActionListener(alEvent);
            obRelLimpar.addActionListener(alEvent);
            obRelatorio.addActionListener(alEvent);
            /* Aba Cadastros */
            obPrtGab.addActionListener(alEvent);
            obPrtHisto.addActionListener(alEvent);
            obDelHisto.addActionListener(alEvent);
            obSndPosi.addActionListener(alEvent);
            obBncCopia.addActionListener(alEvent);
            obBncBusca.addActionListener(alEvent);
            obSetRelogio.addActionListener(alEvent);
            obFavorPut.addActionListener(alEvent);
            obFvrBusca.addActionListener(alEvent);
            obLocalPut.addActionListener(alEvent);
            obLocalGet.addActionListener(alEvent);
            obMoedaPut.addActionListener(alEvent);
            obMoedaGet.addActionListener(alEvent);
            obTodosPut.addActionListener(alEvent);
            obTodosGet.addActionListener(alEvent);
            obSave.addActionListener(alEvent);
            obLoad.addActionListener(alEvent);
            obBncInsert.addActionListener(alEvent);
            obFvrInsert.addActionListener(alEvent);
            obBncDelete.addActionListener(alEvent);
            obFvrDelete.addActionListener(alEvent);
            obListLoad.addActionListener(alEvent);
            /* Aba Impressao */
            obTxtPrinter.addActionListener(alEvent);
            obTxtCarregar.addActionListener(alEvent);
            obTxtSalvar.addActionListener(alEvent);
        }
    }

    /* Seta o texto de status da janela do Deskcheck */
    public void setStatus(String stStatus) {
        // Replaces the single status line; earlier messages are not kept.
        lbStatus.setText(stStatus);
    }

    /* Obtem e seta o conteudo dos objetos */
    public String getValue (String stObject, int wdIdx) {
        // Unknown keys and out-of-range indexes fall through to the null returned at the end. The
        // text-field keys ignore wdIdx.
        Integer wdRet;
        switch(stObject) {
        	case "SENDRTC":
        		return obDataHora.getText();
        	case "LOCAL":
        		return obLocalEdit.getText();
        	case "MOEDA":
        		return obMoedaEdit.getText();
        	case "CFGNAME":
        		return obCfgName.getText();
        	case "BNCPOSI":
        		return obBncPosi.getText();
        	case "FAVORITO":
        		return obCFavorito.getText();
        	case "CMMSWITCH":
        		return obCommSwitch.getText();
	        // For the registration lists, wdIdx 0 means the current selection, and 1 to size means
	        // a one-based position. With 3 entries, wdIdx 3 returns the third entry, wdIdx 4
	        // returns null, and wdIdx 0 with nothing selected also returns null.
	        case "BNCLIST":
	            wdRet = obCBncList.getSelectedIndex();
	            if(wdIdx==0 && wdRet!=-1)
	                return obCBncList.getSelectedValue();
	            else {
	                wdRet = lmBncPosi.getSize();
	                if(wdIdx > 0 && wdIdx<=wdRet)
	                    return lmBncPosi.getElementAt(wdIdx-1);
	            }
	            break;
	        // The cheque-tab lists use a different convention: -1 means the current selection and
	        // 0 to size-1 is a zero-based position. With 3 entries, wdIdx 2 returns the third
	        // entry and wdIdx 3 returns null.
	        case "BNCUSER":
	        	wdRet = obBncList.getSelectedIndex();
	            if(wdIdx==-1 && wdRet!=-1)
	                return obBncList.getSelectedValue();
	            else {
	                wdRet = lmBncList.getSize();
	                if(wdIdx >= 0 && wdIdx<wdRet)
	                    return lmBncList.getElementAt(wdIdx);
	            }
	            break;
	        case "FVRLIST":
	            wdRet = obFvrList.getSelectedIndex();
	            if(wdIdx==0 && wdRet!=-1)
	                return obFvrList.getSelectedValue();
	            else {
	                wdRet = lmFvrPosi.getSize();
	                if(wdIdx > 0 && wdIdx<=wdRet)
	                    return lmFvrPosi.getElementAt(wdIdx-1);
	            }
	            break;
	        case "FVRUSER":
	            wdRet = obFavList.getSelectedIndex();
	            if(wdIdx==-1 && wdRet!=-1)
	                return obFavList.getSelectedValue();
	            else {
	                wdRet = lmFavList.getSize();
	                if(wdIdx >= 0 && wdIdx<wdRet)
	                    return lmFavList.getElementAt(wdIdx);
	            }
	            break;
	        case "CCTUSER":
	            wdRet = obCctList.getSelectedIndex();
	            if(wdIdx==-1 && wdRet!=-1)
	                return obCctList.getSelectedValue();
	            else {
	                wdRet = lmCctList.getSize();
	                if(wdIdx >= 0 && wdIdx<wdRet)
	                    return lmCctList.getElementAt(wdIdx);
	            }
                break;
        }
        return null;
    }

    public void setValue(String stObject, String stValue){
        // For list keys: null clears the model, "" removes the selected entry, and any other value
        // appends it. Other keys set text.
        int wdIdx;
        switch (stObject) {
	    	case "CMMSWITCH":
	    		obCommSwitch.setText(stValue);
	    		break;
        	case "LOCAL":
        		obLocalEdit.setText(stValue);
        		break;
        	case "MOEDA":
        		obMoedaEdit.setText(stValue);
        		break;
        	case "COMMSTS1":
        		obCommStatus1.setText(stValue);
        		break;
        	case "COMMSTS2":
        		obCommStatus2.setText(stValue);
        		break;
        	case "LSTNAME":
        		obLstName.setText(stValue);
        		break;
        	case "CFGNAME":
        		obCfgName.setText(stValue);
        		break;
        	case "BNCPOSI":
                obBncPosi.setText(stValue);
                break;
	        case "BNCLIST":
	           // The test compares references, so removal only happens when the caller passes the
	           // literal "". An empty string built at run time is appended as a blank entry. With
	           // nothing selected, "" removes nothing.
	           if(stValue=="") {
	                wdIdx = obCBncList.getSelectedIndex();
	                if(wdIdx!=-1)
	                    lmBncPosi.remove(wdIdx);
	            } else if(stValue==null)
	                lmBncPosi.clear();
	            else
	            	lmBncPosi.addElement(stValue);
	        	break;
	        case "BNCUSER":
                if(stValue==null) {
                    lmBncList.clear();
                } else if(stValue=="") {
                    wdIdx = obBncList.getSelectedIndex();
                    if(wdIdx!=-1)
                        lmBncList.remove(wdIdx);
                } else {
                    // Sorting after each append means the new entry may not end up last. Callers
                    // cannot assume its index is size-1.
                    lmBncList.addElement(stValue);
                    sortModel(lmBncList);
                }
                break;
	        case "FVRLIST":
	            if(stValue=="") {
	                wdIdx = obFvrList.getSelectedIndex();
	                if(wdIdx!=-1)
	                	lmFvrPosi.remove(wdIdx);
	            } else if(stValue==null)
	            	lmFvrPosi.clear();
	            else
	            	lmFvrPosi.addElement(stValue);
	            break;
	        case "FVRUSER":
	            if(stValue==null) {
	                lmFavList.clear();
	            } else if(stValue=="") {
	                wdIdx = obFavList.getSelectedIndex();
	                if(wdIdx!=-1)
	                    lmFavList.remove(wdIdx);
	            } else {
	                lmFavList.addElement(stValue);
	                sortModel(lmFavList);
	            }
	            break;
	        case "CCTUSER":
                if(stValue==null) {
    	            lmCctList.clear();
                } else if(stValue=="") {
                    wdIdx = obCctList.getSelectedIndex();
                    if(wdIdx!=-1)
                    	lmCctList.remove(wdIdx);
                } else {
    	            lmCctList.addElement(stValue);
    	            sortModel(lmCctList);
                }
                break;
        }
    }

    public void setValue(String stObject, String stValue, int wdIdx){
        switch (stObject) {
	        case "BNCUSER":
                // Only BNCUSER is handled. null and the literal "" clear the list or remove the
                // selection only when wdIdx is 0.
                if(stValue==null && wdIdx==0) {
    	            lmBncList.clear();
                } else if(stValue=="" && wdIdx==0) {
                    int wdTmp = obBncList.getSelectedIndex();
                    if(wdTmp!=-1)
                        lmBncList.remove(wdTmp);
                } else {
                	// Any other value with wdIdx 0 or more overwrites that position in place
                	// without re-sorting, so the index must be below the list size. A negative
                	// wdIdx appends and sorts, as the two-argument setValue does.
                	if(wdIdx>=0)
                		lmBncList.setElementAt(stValue, wdIdx);
                	else {
                		lmBncList.addElement(stValue);
                		sortModel(lmBncList);
                	}
                }
                break;
        }
    }

    public Integer getNumber (String stObject) {

        // The status flags become 1 or 0, the list keys return sizes, and the index keys return
        // spinner values converted through toString. Unknown keys return null.
        switch(stObject) {
        case "COMMSTS1":
            if(obCommStatus1.isSelected())
                return 1;
            return 0;
        case "COMMSTS2":
            if(obCommStatus2.isSelected())
                return 1;
            return 0;
        case "FVRLIST":
            return lmFvrPosi.getSize();
        case "BNCLIST":
            return lmBncPosi.getSize();
        case "LSTINDEX":
        	return Integer.valueOf(obLstNumber.getValue().toString());
        case "CFGINDEX":
        	return Integer.valueOf(obCfgNumber.getValue().toString());
        }
        return null;
    }

    public void setNumber(String stObject, Integer wdInt){
        // Status boxes are ticked only for the value 1; any other number unticks them.
        switch(stObject) {
            case "COMMSTS1":
                if(wdInt==1)
                    obCommStatus1.setSelected(true);
                else
                    obCommStatus1.setSelected(false);
                break;
            case "COMMSTS2":
                if(wdInt==1)
                    obCommStatus2.setSelected(true);
                else
                    obCommStatus2.setSelected(false);
                break;
            case "SEQUENCIA":
                if(wdInt < 0)
                {

                }
                else
                {
                    if(wdInt > 3)
                    {

                    }
                    else
                    {

                    }
                }
                break;
        }
    }

    public void setEnable(String stObject, boolean fgValue){
        // Only CMMLIST is recognised; other keys do nothing.
        switch(stObject) {
        case "CMMLIST":
            obCommList.setEnabled(fgValue);
            break;
        }
    }

    public void setColor(String stObject, Color clValue){
        // Only CMMSIGNAL is recognised; other keys do nothing.
        switch(stObject) {
        case "CMMSIGNAL":
            obCommSignal.setBackground(clValue);
            break;
        }
    }

    public String getEditValue (String stValue){
        // Returns the raw text of each field, with no parsing. Checkboxes map to "1" or "0", and
        // REPTYPE maps to "Dia", "Mes", or "---" when neither radio is selected. Unknown keys
        // return null.
        switch(stValue) {
        case "TXTVERSO":
            return obPrintArea.getText();
        case "BNCCODE":
            return obBncCode.getText();
        case "BNCNAME":
            return obBncName.getText();
        case "FAVNAME":
            return obFavName.getText();
        case "CCTNAME":
            return obCctName.getText();
        case "CHKNUMBER":
        	return obNumber.getText();
        // After the date field has lost focus this is the validated dd/MM/yyyy form; while focus
        // is still in it, the text is whatever was typed.
        case "CHKDATE":
            return obChkDate.getText();
        case "CHKVALUE":
            return obChkValue.getText();
        case "LOCNAME":
            return obLocName.getText();
        case "CHKCOPY":
            return obCopies.getValue().toString();
        case "CHKREPT":
            return obRepeats.getValue().toString();
        case "COPIAR":
            if(obCopiar.isSelected())
                return "1";
            else
                return "0";
        case "BOMPARA":
            if(obBomPara.isSelected())
                return "1";
            else
                return "0";
        case "CRUZADO":
            if(obCruzado.isSelected())
                return "1";
            else
                return "0";
        // Mes starts selected and both radios share a ButtonGroup, so the user can only switch
        // between them.
        case "REPTYPE":
            if(obRepeatDay.isSelected()) {
                return "Dia";
            }
            else {
                if(obRepeatMes.isSelected()) {
                    return "Mes";
                }
                else {
                    return "---";
                }
            }
        }
        return null;
    }

    public void SetEditValue (String stObject, String stValue){
            // Independent equals tests rather than a switch. Each key is checked, and an unknown
            // key changes nothing.
            if(stObject.equals("BNCCODE")) {
                obBncCode.setText(stValue);
            }
            // Moving the caret to 0 shows the start of long names, and the caret update re-runs
            // the list search and highlights the first matching bank.
            if(stObject.equals("BNCNAME")) {
                obBncName.setText(stValue);
                obBncName.setCaretPosition(0);
            }
            if(stObject.equals("FAVNAME")) {
                obFavName.setText(stValue);
            }
            if(stObject.equals("CCTNAME")) {
                obCctName.setText(stValue);
            }
            if(stObject.equals("CHKDATE")) {
                obChkDate.setText(stValue);
            }
            if(stObject.equals("CHKVALUE")) {
                obChkValue.setText(stValue);
            }
            if(stObject.equals("LOCNAME")) {
                obLocName.setText(stValue);
            }
            if(stObject.equals("RELNAME")) {
                obChkCounter.setText(stValue);
            }
            // Copy and repeat values must be integer text or Integer.valueOf throws
            // NumberFormatException. Setting CHKCOPY also fires the spinner listener that relabels
            // the print button.
            if(stObject.equals("CHKCOPY")) {
            	obCopies.setValue(Integer.valueOf(stValue));
            }
            if(stObject.equals("CHKREPT")) {
            	obRepeats.setValue(Integer.valueOf(stValue));
            }
            if(stObject.equals("RELOGIO")) {
                obDataHora.setText(stValue);
            }
    }

    public void setPortList(Object[] stPortList) {
        // A new DefaultComboBoxModel built from a non-empty array selects its first item, so
        // getPortSeleted has a value right after this call.
        obCommList.setModel(new DefaultComboBoxModel<Object>(stPortList));
    }

    public String getPortSeleted() {
        // Needs a selected item; with an empty port list getSelectedItem returns null and toString
        // throws.
        return obCommList.getSelectedItem().toString();
    }

    public void setPortSignal(boolean Value) {
        // true shows green and false shows red, the same red the indicator starts with.
        if (Value) {
            obCommSignal.setBackground(new Color(34, 139, 34));
        }
        else {
            obCommSignal.setBackground(new Color(220, 20, 60));
        }
    }

    public void getBanco() {
        /* Carrega Banco do Lista */
        if(obBncList.getSelectedIndex()!=-1) {
            // For an entry like "001 - BANCO A" the code field gets "001" and the name field gets
            // "BANCO A" (text from index 6 on).
            String stValue = obBncList.getSelectedValue();
            obBncCode.setText(stValue.substring(0, 3));
            obBncName.setText(stValue.substring(6));
            obBncName.setCaretPosition(0);
        }
    }

    public void delBanco() {
        // Removes only the highlighted entry; does nothing when nothing is selected.
        int btValue = obBncList.getSelectedIndex();
        if(btValue!=-1)
        	lmBncList.remove(btValue);
    }

    public Enumeration<String> listBanco() {
    	// Enumerates the list model itself, in its current sorted order.
    	return lmBncList.elements();
    }

    public void getFavor() {
        /* Carrega Favorecido do Lista */
        if(obFavList.getSelectedIndex()!=-1) {
            // Favored entries are copied whole; unlike banks, there is no code to split off.
            String stValue = obFavList.getSelectedValue();
            obFavName.setText(stValue);
        }
    }

    public void delFavor() {
        int btValue = obFavList.getSelectedIndex();
        if(btValue!=-1)
        	lmFavList.remove(btValue);
    }

    public Enumeration<String> listFavor() {
    	return lmFavList.elements();
    }

    public void putCusto(String Value) {
        // Appends without sorting, unlike setValue CCTUSER, so entries added here keep arrival
        // order.
        lmCctList.addElement(Value);
    }

    /**
    * Copia do Centro de Custo para campo Centro de Custo
    */
    public void getCusto() {
        // Copies the selected cost centre as is; with no selection the field is left unchanged.
        if(obCctList.getSelectedIndex()!=-1) {
            String stValue = obCctList.getSelectedValue();
            obCctName.setText(stValue);
        }
    }

    public void delCusto() {
        // After removing, selects the first remaining entry, so repeated deletes keep working from
        // the top of the list.
        int btValue = obCctList.getSelectedIndex();
        if(btValue!=-1)
        	lmCctList.remove(btValue);

        /* Coloca o primeiro item da lista para selecionado */
        if(lmCctList.size()>0)
            obCctList.setSelectedIndex(0);
    }

    public Enumeration<String> listCusto() {
    	return lmCctList.elements();
    }

    public void setDateToday() {
        // Stores the current date and time as the value; the field shows it as dd/MM/yyyy.
        Date wsDate = new Date();
        obChkDate.setValue(wsDate);
    }

    private void sortModel(DefaultListModel<String> model) {
        // Copies the entries out, sorts them, and refills the model. For example, ["237 - B", "001
        // - A"] becomes ["001 - A", "237 - B"].
        List<String> list = new ArrayList<String>();
        for(int i=0; i<model.size(); i++) {
            list.add(model.get(i));
        }
        // Natural String order is case-sensitive, so uppercase text sorts before lowercase.
        // Numeric prefixes sort correctly only while they all have the same number of digits.
        Collections.sort(list);
        model.removeAllElements();
        for(String s : list) {
            model.addElement(s);
        }
    }
}
