/*
 * Stand-in for the cheque printer module, a device this machine lacks. Not the real firmware: it
 * only answers the frames Deskcheck sends, and "prints" by writing what it would print to its
 * standard output.
 *
 * Run with the JDK's single-file launcher, beside the program:
 *   java stubs/Impressora.java [/dev/ttyUSB90]
 * It starts socat to make a virtual serial pair, one end under the given /dev name (the port to
 * pick in the window), the other end opened here, and stops socat when it ends.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the serial end byte by byte until the port closes; each ESC byte hands the next byte to
 * Comando, which stores banks keyed by their first 3 characters, payees keyed by their first 2,
 * and currency, place and clock text. It also sends stored lists back one CR-ended line each,
 * closed by an empty line, and collects cheque fields, which 0xb0 prints and moves into the
 * history. Only commands that break out of the switch answer ACK. Other bytes are kept only after
 * 0x40: CR closes a page line, and FF prints the page and stops collecting.
 */
public class Impressora {
    static final int ESC = 0x1b, CR = 13, ACK = 6, FF = 12;

    InputStream in;
    OutputStream out;
    Map<String, String> bancos = new LinkedHashMap<>();
    Map<String, String> favorecidos = new TreeMap<>();
    String moeda = "REAL-REAIS", local = "LOCAL", relogio = "";
    Map<Integer, String> campos = new TreeMap<>();
    List<String> historico = new ArrayList<>();
    List<String> pagina = null;
    StringBuilder linha = new StringBuilder();

    public static void main(String[] args) throws Exception {
        String stPorta = args.length > 0 ? args[0] : "/dev/ttyUSB90";
        File flLado = new File(System.getProperty("java.io.tmpdir"), "impressora-" + ProcessHandle.current().pid());
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + stPorta,
                "pty,raw,echo=0,link=" + flLado).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        for (int i = 0; i < 50 && !flLado.exists(); i++) Thread.sleep(100);
        if (!flLado.exists()) { System.out.println("socat nao criou " + stPorta); System.exit(1); }
        System.out.println("Impressora (simulada) pronta na porta " + stPorta);
        Impressora obImp = new Impressora();
        obImp.in = new FileInputStream(flLado);
        obImp.out = new FileOutputStream(flLado);
        obImp.Executa();
    }

    int ler() throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("porta fechada");
        return b;
    }

    /* Le texto ate o CR */
    String lerTexto() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = ler()) != CR; ) sb.append((char) b);
        return sb.toString();
    }

    void responde(String stTexto) throws IOException {
        out.write(stTexto.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    void Executa() throws IOException {
        while (true) {
            int b = ler();
            if (b == ESC) { Comando(ler()); continue; }
            if (pagina == null) continue;
            if (b == CR) { pagina.add(linha.toString()); linha.setLength(0); }
            else if (b == FF) {
                if (linha.length() > 0) pagina.add(linha.toString());
                System.out.println("== Verso impresso ==");
                for (String s : pagina) System.out.println("  |" + s);
                pagina = null;
            } else linha.append((char) b);
        }
    }

    void Comando(int cmd) throws IOException {
        switch (cmd) {
            case 0x3f: out.write(1); out.flush(); return;               // cheque no lugar
            case 0x42: {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 27; i++) sb.append((char) ler());
                ler();
                bancos.put(sb.substring(0, 3), sb.toString());
                System.out.println("Banco guardado: " + sb);
                break;
            }
            case 0x46: {
                String s = lerTexto();
                favorecidos.put(s.substring(0, Math.min(2, s.length())), s);
                System.out.println("Favorecido guardado: " + s);
                break;
            }
            case 0x4d: moeda = lerTexto(); System.out.println("Moeda: " + moeda); break;
            case 0x4c: local = lerTexto(); System.out.println("Local: " + local); break;
            case 0x52: relogio = lerTexto(); System.out.println("Relogio: " + relogio); break;
            case 0xb8:
                for (String s : bancos.values()) responde(s + "\r");
                responde("\r"); return;
            case 0xb9:
                for (String s : favorecidos.values()) responde(s + "\r");
                responde("\r"); return;
            case 0xba: responde(moeda + "\r"); return;
            case 0xbb: responde(local + "\r"); return;
            case 0xa0: case 0xa1: case 0xa2: case 0xa3: case 0xa4: case 0xa5:
                campos.put(cmd, lerTexto()); return;
            case 0xa8: case 0xa9: case 0xaa:
                campos.put(cmd, "" + (char) ler()); return;
            case 0xb0: {
                String stCheque = "Banco " + campos.get(0xa2) + " | Cheque " + campos.get(0xa5)
                        + " | Valor " + campos.get(0xa3) + " | " + campos.getOrDefault(0xa1, local)
                        + ", " + campos.get(0xa4) + " | Favorecido " + campos.getOrDefault(0xa0, "")
                        + " | Cruzado " + campos.get(0xa8) + " Bom para " + campos.get(0xa9)
                        + " Copia " + campos.get(0xaa);
                System.out.println("== Cheque impresso == " + stCheque);
                historico.add(stCheque);
                campos.clear();
                break;
            }
            case 0x40: pagina = new ArrayList<>(); linha.setLength(0); return;
            case 0xb1:
                System.out.println("== Gabarito impresso ==");
                for (String s : bancos.values()) System.out.println("  Banco " + s);
                for (String s : favorecidos.values()) System.out.println("  Favorecido " + s);
                System.out.println("  Moeda " + moeda + " | Local " + local + " | Relogio " + relogio);
                return;
            case 0xb2:
                System.out.println("== Historico impresso (" + historico.size() + ") ==");
                for (String s : historico) System.out.println("  " + s);
                return;
            case 0xbf:
                if (ler() == '*' && ler() == '#' && ler() == '@') {
                    historico.clear();
                    System.out.println("Historico apagado");
                }
                return;
            default: return;
        }
        out.write(ACK);
        out.flush();
    }
}
