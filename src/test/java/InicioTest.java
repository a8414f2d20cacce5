import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Início, janela, portas e relógio (trabalhos 1 a 3). */
public class InicioTest extends Bancada {

    @Test public void primeiroInicioCriaBaseComPadroesEProximoInicioCarregaLista() throws Exception {
        assertTrue(fm.frmDeskcheckMenno.isVisible());
        JTabbedPane tpAbas = (JTabbedPane) ((java.awt.Container) fm.frmDeskcheckMenno.getContentPane().getComponent(0)).getComponent(0);
        assertEquals("Cheques Cadastros Impressão", tpAbas.getTitleAt(0) + " " + tpAbas.getTitleAt(1) + " " + tpAbas.getTitleAt(2));
        assertTrue(new File("DeskchkX.jdb").exists());
        assertTrue(Collections.list(fm.listBanco()).contains("237 - BCO BRADESCO S.A."));
        assertEquals("NORVEL SISTEMAS", fm.getValue("FVRUSER", 0));
        assertEquals("Principal", fm.getValue("CCTUSER", 0));

        fm.SetEditValue("CCTNAME", "Filial Sul");
        acao("CCTPUT");
        grava("Deskchek.log", "Quantidade", "4");
        reinicia();
        assertTrue(Collections.list(fm.listCusto()).contains("Filial Sul"));
        assertEquals("Filial Sul", fm.getEditValue("CCTNAME"));
        assertEquals(10, Collections.list(fm.listBanco()).size());
        assertEquals("4", ((JTextField) campo("obChkCounter")).getText());
    }
}
