/*
 * Sends the cheque back text to the printer over the serial pair, after an online status exchange,
 * and checks the refusals when the port is closed or the printer has not answered. Also checks the
 * text area's limits, that the default button restores the starting text, and that the text is
 * loaded from and saved to a file through file chooser dialogs. The dialogs are opened on the
 * event thread while the test thread waits for them.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.junit.Test;

/** Aba Impressão, verso do cheque (trabalhos 20 e 21). */
public class ImpressaoTest extends Bancada {

    @Test public void imprimeVerso() throws Exception {
        JTextArea taVerso = campo("obPrintArea");
        abrePorta();
        online(1);
        naTela(() -> taVerso.setText("Não\nAB\nC"));
        acao("CMDTXTPRN");
        // In the expected bytes each newline goes out as a carriage return, the text ends with a
        // form feed, and the "ã" of "Não" is not sent.
        assertEquals("\u001b@No\rAB\rC\f", recebido());
    }

    @Test public void versoRecusaPortaFechadaEImpressoraDesligada() throws Exception {
        acao("CMDTXTPRN");
        assertEquals("Comunicação Fechada!", status());
        abrePorta();
        acao("CMDTXTPRN");
        assertEquals("Impressora desconectada!", status());
        // Both refusals send nothing, so recebido waits its full second and returns empty.
        assertEquals("", recebido());
    }

    /* Abre o seletor de arquivo pelo botão e escolhe flArquivo nele */
    void escolhe(String stBotao, File flArquivo) throws Exception {
        JButton btBotao = campo(stBotao);
        emSegundoPlano(btBotao::doClick);
        // Blocks until a modal dialog holding a file chooser is showing; the predicate accepts any
        // chooser.
        JFileChooser fcSeletor = noDialogo(JFileChooser.class, f -> true);
        // Queued on the event thread so the selection is approved only after the chooser's modal
        // loop is running.
        emSegundoPlano(() -> { fcSeletor.setSelectedFile(flArquivo); fcSeletor.approveSelection(); });
    }

    @Test public void padraoLimitesCarregarESalvar() throws Exception {
        JTextArea taVerso = campo("obPrintArea");
        String stPadrao = taVerso.getText();
        naTela(() -> taVerso.setText("x".repeat(80) + "\n".repeat(30)));
        // The 80 characters are cut to 77 and the 30 line breaks to 20.
        assertEquals("x".repeat(77) + "\n".repeat(20), taVerso.getText());
        naTela(() -> ((JButton) campo("btnPadrao")).doClick());
        assertEquals(stPadrao, taVerso.getText());

        File flTexto = File.createTempFile("verso", ".txt");
        Files.writeString(flTexto.toPath(), "Linha 1\nLinha 2\n");
        escolhe("obTxtCarregar", flTexto);
        espera(() -> taVerso.getText().equals("Linha 1\nLinha 2\n"));

        naTela(() -> taVerso.setText("Novo verso"));
        escolhe("obTxtSalvar", flTexto);
        // Saving over the existing file asks for confirmation; the button lookup waits until that
        // dialog shows.
        emSegundoPlano(botaoDoDialogo("OptionPane.yesButtonText")::doClick);
        // The read can fail while the file is still being written, so that case counts as not yet.
        espera(() -> { try { return Files.readString(flTexto.toPath()).equals("Novo verso"); } catch (Exception e) { return false; } });
        flTexto.delete();
    }
}
