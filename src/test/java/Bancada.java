import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;

/**
 * Base dos testes: inicia o Deskcheck como o main o faz, numa pasta de trabalho limpa
 * (target/scratch), e faz o papel da impressora no outro lado de um par serial do socat.
 */
public abstract class Bancada {
    Deskcheck obDesk;
    Interface fm;
    Process socat;
    OutputStream osImp;
    BlockingQueue<Integer> fila = new LinkedBlockingQueue<>();

    @Before public void prepara() throws Exception {
        File flPasta = new File(System.getProperty("user.dir"));
        assertTrue("os testes rodam em target/scratch", flPasta.getName().equals("scratch"));
        for (File f : flPasta.listFiles()) f.delete();
        Files.copy(Paths.get(System.getProperty("basedir"), "Deskchek.jdb"), Paths.get("Deskchek.jdb"));
        inicia();
    }

    @After public void encerra() {
        obDesk.Terminate();
        fm.frmDeskcheckMenno.dispose();
        if (socat != null) socat.destroy();
    }

    /* Como o main: new Deskcheck() e Execute(), esperando a busca das portas terminar */
    void inicia() throws Exception {
        obDesk = new Deskcheck();
        fm = obDesk.fmPrincipal;
        JComboBox<?> cbPortas = campo("obCommList");
        ComboBoxModel<?> lmAntes = cbPortas.getModel();
        obDesk.Execute();
        espera(() -> cbPortas.getModel() != lmAntes);
    }

    void reinicia() throws Exception {
        encerra();
        inicia();
    }

    void acao(String stComando) {
        obDesk.actionPerformed(new ActionEvent(this, 0, stComando));
    }

    /* Campo privado da janela, pelo nome */
    @SuppressWarnings("unchecked")
    <T> T campo(String stNome) {
        try {
            java.lang.reflect.Field fd = Interface.class.getDeclaredField(stNome);
            fd.setAccessible(true);
            return (T) fd.get(fm);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    String status() {
        return ((javax.swing.JLabel) campo("lbStatus")).getText();
    }

    static void espera(BooleanSupplier fgCondicao) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (fgCondicao.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("condição não alcançada");
    }

    static Properties le(String stArquivo) throws IOException {
        Properties pr = new Properties();
        try (InputStream is = new FileInputStream(stArquivo)) { pr.load(is); }
        return pr;
    }

    static void grava(String stArquivo, String... stPares) throws IOException {
        Properties pr = new Properties();
        for (int i = 0; i < stPares.length; i += 2) pr.put(stPares[i], stPares[i + 1]);
        try (OutputStream os = new FileOutputStream(stArquivo)) { pr.store(os, null); }
    }

    /* Como o usuário: na thread de eventos da janela */
    static void naTela(Runnable obAcao) throws Exception {
        SwingUtilities.invokeAndWait(obAcao);
    }

    /* Roda o comando fora da thread do teste, para que o teste responda ao diálogo que ele abre */
    void emSegundoPlano(Runnable obAcao) {
        SwingUtilities.invokeLater(obAcao);
    }

    /* Duplo clique, como a janela o recebe */
    static void cliqueDuplo(Component c) {
        for (MouseListener ml : c.getMouseListeners())
            ml.mouseClicked(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
    }

    /* Primeiro componente da classe dada dentro de ct que passa no teste */
    @SuppressWarnings("unchecked")
    static <T> T acha(Container ct, Class<T> clTipo, Predicate<T> fgTeste) {
        for (Component c : ct.getComponents()) {
            if (clTipo.isInstance(c) && fgTeste.test((T) c)) return (T) c;
            if (c instanceof Container) { T t = acha((Container) c, clTipo, fgTeste); if (t != null) return t; }
        }
        return null;
    }

    /* Espera o diálogo modal que o comando abriu e acha nele o componente */
    @SuppressWarnings("unchecked")
    static <T> T noDialogo(Class<T> clTipo, Predicate<T> fgTeste) throws InterruptedException {
        Object[] obAchado = new Object[1];
        espera(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()
                && (obAchado[0] = acha(w, clTipo, fgTeste)) != null));
        return (T) obAchado[0];
    }

    static JButton botaoDoDialogo(String stChave) throws InterruptedException {
        String stTexto = UIManager.getString(stChave);
        return noDialogo(JButton.class, b -> stTexto.equals(b.getText()));
    }

    /* Lado da impressora: par serial do socat; o programa recebe a sua ponta como lista de portas e abre com CMMSWITCH */
    void abrePorta() throws Exception {
        File flDir = Files.createTempDirectory("serial").toFile();
        File flProg = new File(flDir, "prog"), flImp = new File(flDir, "imp");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + flProg, "pty,raw,echo=0,link=" + flImp).start();
        espera(() -> flProg.exists() && flImp.exists());
        InputStream is = new FileInputStream(flImp);
        osImp = new FileOutputStream(flImp);
        Thread th = new Thread(() -> {
            try { for (int b; (b = is.read()) >= 0; ) fila.add(b); } catch (IOException e) { }
        });
        th.setDaemon(true);
        th.start();
        fm.setPortList(new Object[] { flProg.getPath() });
        acao("CMMSWITCH");
        espera(() -> "Fechar".equals(fm.getValue("CMMSWITCH", 0)));
    }

    /* Resposta da impressora, deixada na linha antes do pedido */
    void responde(String stBytes) throws IOException {
        osImp.write(stBytes.getBytes(StandardCharsets.ISO_8859_1));
        osImp.flush();
    }

    /* Bytes que a impressora recebeu, até a linha ficar quieta */
    String recebido() throws InterruptedException {
        StringBuilder sb = new StringBuilder();
        for (Integer b; (b = fila.poll(sb.length() == 0 ? 1000 : 300, TimeUnit.MILLISECONDS)) != null; )
            sb.append((char) (int) b);
        return sb.toString();
    }

    /* Um tique do relógio, esperando a consulta de status que ele inicia terminar */
    void consultaStatus() throws InterruptedException {
        acao("TIMER");
        espera(() -> !obDesk.fgStatusGetting);
    }

    /* Impressora on-line: responde ao pedido de status do relógio */
    void online(int btStatus) throws Exception {
        responde("" + (char) btStatus);
        consultaStatus();
        assertTrue(recebido().equals("\u001b?"));
    }
}
