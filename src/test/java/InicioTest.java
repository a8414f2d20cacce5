/*
 * Covers startup, the port list and the clock tick. A first start shows the three tabs and creates
 * DeskchkX.jdb with default banks, payee and cost center. A restart in the same folder reloads
 * saved cost centers and takes the cheque counter from Deskchek.log. Ports are rescanned by double
 * click, opened and closed with a colored signal panel. Each tick's status query sets two flags
 * from the printer's reply byte.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Início, janela, portas e relógio (trabalhos 1 a 3). */
public class InicioTest extends Bancada {

    @Test public void primeiroInicioCriaBaseComPadroesEProximoInicioCarregaLista() throws Exception {
        assertTrue(fm.frmDeskcheckMenno.isVisible());
        // The tab pane is the first child of the first component in the content pane.
        JTabbedPane tpAbas = (JTabbedPane) ((java.awt.Container) fm.frmDeskcheckMenno.getContentPane().getComponent(0)).getComponent(0);
        assertEquals("Cheques Cadastros Impressão", tpAbas.getTitleAt(0) + " " + tpAbas.getTitleAt(1) + " " + tpAbas.getTitleAt(2));
        assertTrue(new File("DeskchkX.jdb").exists());
        assertTrue(Collections.list(fm.listBanco()).contains("237 - BCO BRADESCO S.A."));
        assertEquals("NORVEL SISTEMAS", fm.getValue("FVRUSER", 0));
        assertEquals("Principal", fm.getValue("CCTUSER", 0));

        fm.SetEditValue("CCTNAME", "Filial Sul");
        acao("CCTPUT");
        grava("Deskchek.log", "Quantidade", "4");
        // Only the window and Deskcheck are rebuilt; the scratch files written above survive.
        reinicia();
        assertTrue(Collections.list(fm.listCusto()).contains("Filial Sul"));
        assertEquals("Filial Sul", fm.getEditValue("CCTNAME"));
        // Still 10 banks after the restart, so loading the saved list adds no duplicates.
        assertEquals(10, Collections.list(fm.listBanco()).size());
        assertEquals("4", ((JTextField) campo("obChkCounter")).getText());
    }

    @Test public void portasReescanearAbrirFecharEErro() throws Exception {
        JComboBox<?> cbPortas = campo("obCommList");
        fm.setPortList(new Object[] { "/nao/existe" });
        // The double click rescans the ports; the result may be an empty list.
        cliqueDuplo(cbPortas);
        espera(() -> cbPortas.getItemCount() == 0 || !"/nao/existe".equals(cbPortas.getItemAt(0)));

        JPanel pnSinal = campo("obCommSignal");
        abrePorta();
        // Green while open; after closing, 744 expects crimson.
        assertEquals(new Color(34, 139, 34), pnSinal.getBackground());
        assertEquals("Canal de Comunicação em 9600bps", status());
        responde("xy");
        // Waits until both bytes sit in the input buffer, so ClearData has something to discard; a
        // failing count query counts as not ready.
        espera(() -> { try { return obDesk.obComunicao.serialPort.getInputBufferBytesCount() == 2; } catch (Exception e) { return false; } });
        obDesk.obComunicao.ClearData();
        // The two bytes were discarded, so this one-byte read with a 100 wait is expected to
        // return -11.
        assertEquals(-11, obDesk.obComunicao.WhaitData(new byte[1], 1, 100));
        acao("CMMSWITCH");
        assertEquals("Abrir", fm.getValue("CMMSWITCH", 0));
        assertEquals(new Color(220, 20, 60), pnSinal.getBackground());

        fm.setPortList(new Object[] { "/nao/existe" });
        acao("CMMSWITCH");
        // The failed open is reported through the status label, so the test waits for it; the
        // button then still reads "Abrir".
        espera(() -> status().equals("Erro ao abrir comunicação"));
        assertEquals("Abrir", fm.getValue("CMMSWITCH", 0));
    }

    @Test public void relogioEStatusDaImpressora() throws Exception {
        // Both flags start at 1 so the tick can show that, with the port closed, it clears them
        // while still filling SENDRTC with date, weekday and time.
        fm.setNumber("COMMSTS1", 1);
        fm.setNumber("COMMSTS2", 1);
        consultaStatus();
        assertTrue(fm.getValue("SENDRTC", 0).matches("\\d\\d/\\d\\d/\\d\\d-[1-7]-\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("00", "" + fm.getNumber("COMMSTS1") + fm.getNumber("COMMSTS2"));

        abrePorta();
        online(1);
        assertEquals("11", "" + fm.getNumber("COMMSTS1") + fm.getNumber("COMMSTS2"));
    }

    @Test public void statusSegueOBit0EFaltaDeRespostaLimpaOsDois() throws Exception {
        abrePorta();
        // Reply byte 2 has bit 0 clear: the first flag is set and the second is not, while reply 1
        // gives "11".
        online(2);
        assertEquals("10", "" + fm.getNumber("COMMSTS1") + fm.getNumber("COMMSTS2"));
        // No reply is queued for this tick, so both flags drop to 0.
        consultaStatus();
        assertEquals("00", "" + fm.getNumber("COMMSTS1") + fm.getNumber("COMMSTS2"));
    }
}
