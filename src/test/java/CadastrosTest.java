import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.Test;

/** Aba Cadastros, posições e configuração da impressora (trabalhos 13 a 19). */
public class CadastrosTest extends Bancada {
    static final String BANCO = "237112345667788AABBCCDDEE00";

    @Test public void posicoesDeBancoInsereApagaECopia() throws Exception {
        JList<String> lsPosicoes = campo("obCBncList");
        fm.setValue("BNCPOSI", BANCO);
        acao("CMMINSBNC");
        fm.setValue("BNCPOSI", "001112345667788AABBCCDDEE00");
        acao("CMMINSBNC");
        lsPosicoes.setSelectedIndex(0);
        fm.setValue("BNCPOSI", "");
        acao("CMMBNCCOPY");
        assertEquals(BANCO, fm.getValue("BNCPOSI", 0));
        acao("CMMDELBNC");
        assertEquals("001112345667788AABBCCDDEE00 null", fm.getValue("BNCLIST", 1) + " " + fm.getValue("BNCLIST", 2));
    }

    @Test public void posicaoDeBancoPrecisaDe27Caracteres() throws Exception {
        fm.setValue("BNCPOSI", BANCO + "0");
        acao("CMMINSBNC");
        assertEquals("Numero de elementos está incorreto", status());
        fm.setValue("BNCPOSI", BANCO.substring(1));
        acao("CMMINSBNC");
        assertEquals(0, (int) fm.getNumber("BNCLIST"));
    }

    @Test public void favorecidosInsereEApaga() throws Exception {
        JList<String> lsFavor = campo("obFvrList");
        ((javax.swing.JTextField) campo("obCFavorito")).setText("05Fulano");
        acao("CMMINSFVR");
        ((javax.swing.JTextField) campo("obCFavorito")).setText("5Fulano");
        acao("CMMINSFVR");
        assertEquals("Em favorecido, as 2 primeiras letras devem ser numero", status());
        assertEquals("05Fulano null", fm.getValue("FVRLIST", 1) + " " + fm.getValue("FVRLIST", 2));
        lsFavor.setSelectedIndex(0);
        acao("CMMDELFVR");
        assertEquals(0, (int) fm.getNumber("FVRLIST"));
    }

    @Test public void enviaPosicoesFavorecidoMoedaLocalETodos() throws Exception {
        abrePorta();
        fm.setValue("BNCPOSI", BANCO);
        responde("\u0006");
        acao("CMMSETBNC");
        assertEquals("\u001bB" + BANCO + "\r", recebido());
        ((javax.swing.JTextField) campo("obCFavorito")).setText("05Fulano");
        responde("\u0006");
        acao("CMMSETFVR");
        assertEquals("\u001bF05Fulano\r", recebido());
        fm.setValue("MOEDA", "DOLAR-DOLARES");
        responde("\u0006");
        acao("CMMPUTMDA");
        assertEquals("\u001bMDOLAR-DOLARES\r", recebido());
        fm.setValue("LOCAL", "ERECHIM");
        responde("\u0006");
        acao("CMMPUTLCL");
        assertEquals("\u001bLERECHIM\r", recebido());
        fm.setValue("BNCLIST", BANCO);
        fm.setValue("FVRLIST", "05Fulano");
        responde("\u0006\u0006\u0006\u0006");
        acao("CMMPUTALL");
        assertEquals("\u001bB" + BANCO + "\r\u001bF05Fulano\r\u001bMDOLAR-DOLARES\r\u001bLERECHIM\r", recebido());
        assertEquals("Envio de todos finalizado", status());
    }

    @Test public void envioSemConfirmacaoOuComPosicaoErradaDaErro() throws Exception {
        abrePorta();
        fm.setValue("BNCPOSI", BANCO);
        acao("CMMSETBNC");
        assertEquals("!! Erro Comunicação [SB]", status());
        fm.setValue("BNCPOSI", BANCO.substring(1));
        acao("CMMSETBNC");
        assertEquals("Numero de elementos está incorreto", status());
        ((javax.swing.JTextField) campo("obCFavorito")).setText("Fulano");
        acao("CMMSETFVR");
        assertEquals("Em favorecido, as 2 primeiras letras devem ser numero", status());
        assertEquals("\u001bB" + BANCO + "\r", recebido());
    }

    @Test public void buscaBancosFavorecidosMoedaLocalETodos() throws Exception {
        abrePorta();
        responde(BANCO + "\r\r");
        acao("CMMGETBNC");
        assertEquals("\u001b\u00b8", recebido());
        assertEquals("Lista Finalizada " + BANCO, status() + " " + fm.getValue("BNCLIST", 1));
        responde("001112345667788AABBCCDDEE00\r" + BANCO + "\r\r07Beltrano\r\rREAL\rRIO\r");
        acao("CMMGETALL");
        assertEquals("\u001b\u00b8\u001b\u00b9\u001b\u00ba\u001b\u00bb", recebido());
        assertEquals(2, (int) fm.getNumber("BNCLIST"));
        assertEquals("07Beltrano REAL RIO", fm.getValue("FVRLIST", 1) + " " + fm.getValue("MOEDA", 0) + " " + fm.getValue("LOCAL", 0));
        assertEquals("Recebimentos Finalizados", status());
    }

    @Test public void buscaBancoComFimDeEntradaErrado() throws Exception {
        abrePorta();
        responde(BANCO + "X");
        acao("CMMGETBNC");
        assertEquals("!! Erro Comunicação [BPE][88]", status());
        assertEquals(0, (int) fm.getNumber("BNCLIST"));
    }

    @Test public void acertaRelogioDaImpressora() throws Exception {
        abrePorta();
        fm.SetEditValue("RELOGIO", "17/12/26-4-10:20:30");
        responde("\u0006");
        acao("CMMSETRTC");
        assertEquals("\u001bR1712264102030\r", recebido());
        assertEquals("Relogio Atualizado", status());
    }

    @Test public void historicoEGabaritoDaImpressora() throws Exception {
        abrePorta();
        acao("CMMPRTREL");
        assertEquals("\u001b\u00b2", recebido());
        acao("CMMDELREL");
        assertEquals("\u001b\u00bf*#@", recebido());
        acao("CMMPRTGAB");
        assertEquals("\u001b\u00b1", recebido());
    }

    @Test public void salvaECarregaConfiguracao() throws Exception {
        ((JSpinner) campo("obCfgNumber")).setValue(2);
        fm.setValue("CFGNAME", "Matriz");
        fm.setValue("LOCAL", "ERECHIM");
        fm.setValue("MOEDA", "REAL");
        fm.setValue("BNCLIST", BANCO);
        fm.setValue("FVRLIST", "05Fulano");
        acao("CMMSAVE");
        Properties prCfg = le("Deskchk2.jdb");
        assertEquals("Matriz ERECHIM REAL " + BANCO + " 05Fulano", prCfg.getProperty("CfgName") + " " + prCfg.getProperty("CfgLocal")
                + " " + prCfg.getProperty("CfgMoeda") + " " + prCfg.getProperty("B0") + " " + prCfg.getProperty("F0"));
        fm.setValue("BNCLIST", null);
        fm.setValue("FVRLIST", null);
        fm.setValue("CFGNAME", "");
        fm.setValue("MOEDA", "");
        acao("CMMLOAD");
        assertEquals("Matriz REAL " + BANCO + " 05Fulano", fm.getValue("CFGNAME", 0) + " " + fm.getValue("MOEDA", 0)
                + " " + fm.getValue("BNCLIST", 1) + " " + fm.getValue("FVRLIST", 1));
        assertEquals("Arquivo Deskchk2.jdb Carregado.", status());
    }

    @Test public void carregaConfiguracaoSemArquivoOuVazia() throws Exception {
        ((JSpinner) campo("obCfgNumber")).setValue(7);
        fm.setValue("BNCLIST", BANCO);
        acao("CMMLOAD");
        assertEquals("Arquivo Deskchk7.jdb não criado. Criar antes!", status());
        new File("Deskchk7.jdb").createNewFile();
        acao("CMMLOAD");
        assertEquals("Arquivo Deskchk7.jdb vazio!", status());
        assertEquals(BANCO, fm.getValue("BNCLIST", 1));
        assertNull(fm.getValue("BNCLIST", 2));
    }
}
