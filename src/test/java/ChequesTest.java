import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

/** Aba Cheques (trabalhos 4 a 12). */
public class ChequesTest extends Bancada {

    static void tecla(Component c, int wdTecla) {
        for (KeyListener kl : c.getKeyListeners())
            kl.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, wdTecla, KeyEvent.CHAR_UNDEFINED));
    }

    static void perdeFoco(Component c) {
        for (FocusListener fl : c.getFocusListeners()) fl.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
    }

    static String hoje() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    @Test public void imprimeChequeERegistraNoHistorico() throws Exception {
        abrePorta();
        online(1);
        fm.SetEditValue("BNCCODE", "237");
        fm.SetEditValue("CHKVALUE", "123,45");
        fm.SetEditValue("CHKDATE", "10/05/2025");
        fm.SetEditValue("FAVNAME", "João");
        ((JTextField) campo("obNumber")).setText("000042");
        ((JCheckBox) campo("obCruzado")).setSelected(true);
        fm.SetEditValue("CHKCOPY", "3");
        assertTrue(((JButton) campo("obImprimir")).getText().contains("Cheque 3"));
        fm.SetEditValue("CHKCOPY", "0");
        responde("\u0006");
        tecla(campo("obImprimir"), KeyEvent.VK_ENTER);
        assertEquals("\u001b\u00a2237\r\u001b\u00a3123,45\r\u001b\u00a410/05/2025\r\u001b\u00a1ERECHIM\r\u001b\u00a0Jo\u00c3\u00a3o\r"
                + "\u001b\u00a5000042\r\u001b\u00a81\u001b\u00a90\u001b\u00aa0\u001b\u00b0", recebido());
        Properties prLog = le("Deskchek.log");
        assertEquals("1", prLog.getProperty("Quantidade"));
        assertEquals("123,45 Principal 237", prLog.getProperty("H0") + " " + prLog.getProperty("B0") + " " + prLog.getProperty("D0"));
        assertEquals("1", ((JTextField) campo("obChkCounter")).getText());
    }

    @Test public void imprimirRecusaPortaFechadaOcupadaEImpressoraDesligada() throws Exception {
        acao("IMPRIME");
        assertEquals("Comunicação fechada para imprimir", status());
        abrePorta();
        acao("IMPRIME");
        assertEquals("Impressora desconectada!", status());
        obDesk.obComunicao.fgBusy = true;
        acao("IMPRIME");
        assertEquals("Comunicação ocupada para imprimir", status());
        obDesk.obComunicao.fgBusy = false;
        assertEquals("", recebido());
        assertFalse(new File("Deskchek.log").exists());
    }

    @Test public void serieDeChequesContaEAvancaDataPorMesEDia() throws Exception {
        fm.SetEditValue("CHKCOPY", "3");
        fm.SetEditValue("CHKDATE", "31/01/2025");
        obDesk.actionPerformed(new ActionEvent(new CheckReg(), 1, "PRNEND"));
        assertEquals("2 28/02/2025", fm.getEditValue("CHKCOPY") + " " + fm.getEditValue("CHKDATE"));
        ((JRadioButton) campo("obRepeatDay")).setSelected(true);
        fm.SetEditValue("CHKREPT", "10");
        fm.SetEditValue("CHKDATE", "25/12/2025");
        obDesk.actionPerformed(new ActionEvent(new CheckReg(), 1, "PRNEND"));
        assertEquals("1 04/01/2026", fm.getEditValue("CHKCOPY") + " " + fm.getEditValue("CHKDATE"));
        obDesk.actionPerformed(new ActionEvent(new CheckReg(), 1, "PRNEND"));
        assertEquals("0 04/01/2026", fm.getEditValue("CHKCOPY") + " " + fm.getEditValue("CHKDATE"));
        assertEquals("3", le("Deskchek.log").getProperty("Quantidade"));
        obDesk.actionPerformed(new ActionEvent(new CheckReg(), 0, "PRNEND"));
        assertEquals("!! Erro na Impressão !!", status());
        assertEquals("3", le("Deskchek.log").getProperty("Quantidade"));
    }

    @Test public void relatorioTotalizaPorCentroDeCusto() throws Exception {
        grava("Deskchek.log", "Quantidade", "3",
                "A0", "01/02/2025", "B0", "Obra", "C0", "01/02/2025", "D0", "237", "E0", "BRADESCO", "F0", "ERECHIM", "G0", "Fulano", "H0", "10,00", "N0", "000001",
                "A1", "01/02/2025", "B1", "Loja", "C1", "02/02/2025", "D1", "001", "E1", "BRASIL", "F1", "ERECHIM", "G1", "Beltrano", "H1", "5,50", "N1", "000002",
                "A2", "01/02/2025", "B2", "Obra", "C2", "03/02/2025", "D2", "237", "E2", "BRADESCO", "F2", "ERECHIM", "G2", "Ciclano", "H2", "2,25", "N2", "000003");
        try { acao("RELGET"); } catch (UnsupportedOperationException e) { /* sem área de trabalho para abrir o arquivo */ }
        assertEquals("Arquivo de Relatório Gerado", status());
        String stRel = new String(Files.readAllBytes(Paths.get("Relatorio.txt")));
        assertTrue(stRel.contains("|002|01/02/2025|Loja            |02/02/2025|001|BRASIL          |000002|ERECHIM         |Beltrano        |         5,50|"));
        assertTrue(stRel.contains(String.format("|001|    2|Obra            |%13.13s|", String.format("%.02f", 12.25))));
        assertTrue(stRel.contains(String.format("|002|    1|Loja            |%13.13s|", String.format("%.02f", 5.5))));
        assertTrue(stRel.contains(String.format("| 00003 |    TOTAL GERAL   |%13.13s|", String.format("%.02f", 17.75))));
    }

    @Test public void relatorioSemHistoricoOuVazio() throws Exception {
        acao("RELGET");
        assertEquals("Arquivo de Historico inexistente !!", status());
        grava("Deskchek.log", "Quantidade", "0");
        acao("RELGET");
        assertEquals("Arquivo de Historico vazio !!", status());
        assertFalse(new File("Relatorio.txt").exists());
    }

    @Test public void limparHistorico() throws Exception {
        grava("Deskchek.log", "Quantidade", "1", "A0", "x");
        ((JTextField) campo("obChkCounter")).setText("1");
        acao("RELDEL");
        Properties prLog = le("Deskchek.log");
        assertEquals("{Quantidade=0}", prLog.toString());
        assertEquals("0", ((JTextField) campo("obChkCounter")).getText());
    }

    @Test public void listaDeBancosInsereEscolheEApaga() throws Exception {
        JList<String> lsBancos = campo("obBncList");
        fm.SetEditValue("BNCCODE", "999");
        fm.SetEditValue("BNCNAME", "Banco Novo");
        acao("BNCPUT");
        fm.SetEditValue("BNCNAME", "Outro Nome");
        acao("BNCPUT");
        assertEquals(1, Collections.frequency(Collections.list(fm.listBanco()).stream().map(s -> s.substring(0, 3)).toList(), "999"));
        assertEquals("999 - Banco Novo", fm.getValue("BNCUSER", 10));

        lsBancos.setSelectedIndex(2);
        acao("BNCGET");
        assertEquals("033 BCO SANTANDER (BRASIL) S.A.", fm.getEditValue("BNCCODE") + " " + fm.getEditValue("BNCNAME"));
        lsBancos.setSelectedIndex(3);
        cliqueDuplo(lsBancos);
        assertEquals("041 BCO DO ESTADO DO RS S.A.", fm.getEditValue("BNCCODE") + " " + fm.getEditValue("BNCNAME"));
        lsBancos.setSelectedIndex(10);
        acao("BNCDEL");
        assertFalse(Collections.list(fm.listBanco()).contains("999 - Banco Novo"));
    }

    @Test public void nomeDoBancoProcuraNaListaESetasNavegam() throws Exception {
        JList<String> lsBancos = campo("obBncList");
        JTextField edNome = campo("obBncName");
        naTela(() -> edNome.setText("bradesco"));
        assertEquals("237 - BCO BRADESCO S.A.", lsBancos.getSelectedValue());
        tecla(edNome, KeyEvent.VK_DOWN);
        assertEquals("341 - ITAÚ UNIBANCO BM S.A.", lsBancos.getSelectedValue());
        lsBancos.setSelectedIndex(9);
        tecla(edNome, KeyEvent.VK_DOWN);
        assertEquals(0, lsBancos.getSelectedIndex());
        tecla(edNome, KeyEvent.VK_UP);
        assertEquals(9, lsBancos.getSelectedIndex());
        tecla(edNome, KeyEvent.VK_UP);
        tecla(edNome, KeyEvent.VK_ENTER);
        assertEquals("748 BCO COOPERATIVO SICREDI S.A.", fm.getEditValue("BNCCODE") + " " + fm.getEditValue("BNCNAME"));
    }

    @Test public void codigoDoBancoBuscaONome() throws Exception {
        JTextField edCodigo = campo("obBncCode");
        edCodigo.setText("237");
        perdeFoco(edCodigo);
        assertEquals("BCO BRADESCO S.A.", fm.getEditValue("BNCNAME"));
        edCodigo.setText("555");
        perdeFoco(edCodigo);
        assertEquals("Banco sem Nome", fm.getEditValue("BNCNAME"));
        new File("Deskchek.jdb").delete();
        perdeFoco(edCodigo);
        assertEquals("Nomes de Bancos nao encontrado!", status());
    }

    @Test public void renomearBancoPedeConfirmacao() throws Exception {
        fm.SetEditValue("BNCCODE", "237");
        fm.SetEditValue("BNCNAME", "BRADESCO NOVO");
        emSegundoPlano(() -> acao("BNCSET"));
        botaoDoDialogo("OptionPane.yesButtonText").doClick();
        espera(() -> status().equals("Banco Atualizado."));
        assertEquals("BRADESCO NOVO", le("Deskchek.jdb").getProperty("237"));
        assertTrue(Collections.list(fm.listBanco()).contains("237 - BRADESCO NOVO"));

        fm.SetEditValue("BNCNAME", "OUTRO");
        emSegundoPlano(() -> acao("BNCSET"));
        botaoDoDialogo("OptionPane.noButtonText").doClick();
        espera(() -> status().equals("Nome de Banco não Atualizado."));
        assertEquals("BRADESCO NOVO", le("Deskchek.jdb").getProperty("237"));
    }

    @Test public void favorecidosECentrosDeCusto() throws Exception {
        JList<String> lsFavor = campo("obFavList"), lsCusto = campo("obCctList");
        fm.SetEditValue("FAVNAME", "norvel sistemas");
        acao("FAVPUT");
        fm.SetEditValue("FAVNAME", "Fulano");
        acao("FAVPUT");
        assertEquals("[Fulano, NORVEL SISTEMAS]", Collections.list(fm.listFavor()).toString());
        fm.SetEditValue("CCTNAME", "principal");
        acao("CCTPUT");
        fm.SetEditValue("CCTNAME", "Obra");
        acao("CCTPUT");
        assertEquals("[Obra, Principal]", Collections.list(fm.listCusto()).toString());

        JTextField edFavor = campo("obFavName"), edCusto = campo("obCctName");
        naTela(() -> edFavor.setText("norv"));
        assertEquals(1, lsFavor.getSelectedIndex());
        tecla(edFavor, KeyEvent.VK_DOWN);
        acao("FAVGET");
        assertEquals("Fulano", fm.getEditValue("FAVNAME"));
        naTela(() -> edCusto.setText(""));
        tecla(edCusto, KeyEvent.VK_UP);
        acao("CCTGET");
        assertEquals("Principal", fm.getEditValue("CCTNAME"));
        acao("FAVDEL");
        assertEquals("[NORVEL SISTEMAS]", Collections.list(fm.listFavor()).toString());
        lsCusto.setSelectedIndex(0);
        acao("CCTDEL");
        assertEquals("[Principal]", Collections.list(fm.listCusto()).toString());
    }

    @Test public void dataHojeAnoDeDoisDigitosEDataInexistente() throws Exception {
        JTextField edData = campo("obChkDate");
        edData.setText("01/01/2001");
        acao("DATHOJE");
        assertEquals(hoje(), fm.getEditValue("CHKDATE"));
        edData.setText("15/03/50");
        perdeFoco(edData);
        assertEquals("15/03/2050", fm.getEditValue("CHKDATE"));
        edData.setText("31/02/25");
        perdeFoco(edData);
        assertEquals(hoje(), fm.getEditValue("CHKDATE"));
    }

    @Test public void carregaListasDeConfiguracaoSalva() throws Exception {
        grava("Deskchk3.jdb", "CfgName", "Filial", "CfgLocal", "PORTO ALEGRE",
                "B0", "237012345667788AABBCCDDEE00", "B1", "555012345667788AABBCCDDEE00", "F0", "01Fulano", "F1", "02Beltrano");
        ((JSpinner) campo("obLstNumber")).setValue(3);
        acao("LSTLOAD");
        assertEquals("[237 - BCO BRADESCO S.A., 555 - Banco sem Nome]", Collections.list(fm.listBanco()).toString());
        assertEquals("[Beltrano, Fulano]", Collections.list(fm.listFavor()).toString());
        assertEquals("PORTO ALEGRE Filial", fm.getEditValue("LOCNAME") + " " + ((JTextField) campo("obLstName")).getText());
        assertEquals("237 - BCO BRADESCO S.A.", le("DeskchkX.jdb").getProperty("B0"));
    }

    @Test public void carregaListasSemArquivoOuVazio() throws Exception {
        ((JSpinner) campo("obLstNumber")).setValue(4);
        acao("LSTLOAD");
        assertEquals("Arquivo Deskchk4.jdb não criado. Criar antes!", status());
        new File("Deskchk4.jdb").createNewFile();
        acao("LSTLOAD");
        assertEquals("Arquivo Deskchk4.jdb vazio!", status());
        assertEquals(10, Collections.list(fm.listBanco()).size());
        assertNull(le("DeskchkX.jdb").getProperty("B0"));
    }
}
