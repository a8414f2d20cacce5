/*
 * Runs a desktop tool that drives a window and a serial-port device which prints checks and stores
 * bank, payee, currency and place lists. Lists, defaults and print history are kept in properties
 * files in the working directory. main builds one Deskcheck, which creates the window and port
 * objects, scans ports on a background thread, loads saved data, and then gets a TIMER action
 * every second. actionPerformed routes each window command. List and file commands run at once.
 * Device commands first raise fgStatusDisable and wait out any status poll guarded by
 * fgStatusGetting. A shutdown hook closes the port and writes the window's lists back to
 * DeskchkX.jdb.
 */
import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * The window calls back into this class through setEvent(this), so every button command and the
 * timer tick arrive in actionPerformed.
 */
public class Deskcheck implements ActionListener { 

  /**
   * Prints the runtime environment, builds and starts the application, then stays in a loop until
   * the main frame stops being visible.
   */
  public static void main(String[] args) throws Exception {	  
    System.out.println("DeskCheck by Norvel");
    System.out.println("  Operating System: "+System.getProperty("os.name")+" - "+System.getProperty("os.arch"));
    System.out.println("  Java Version: "+System.getProperty("java.version")+" - "+System.getProperty("java.vendor"));   
    System.out.println("  Java Home: "+System.getProperty("java.home"));   
    System.out.println("  Heap Space: "+Runtime.getRuntime().maxMemory()/1048576+"MB");
    System.out.println("  Country: "+System.getProperty("user.country"));
	  
    // The timer is started only after Execute has returned, so the first tick finds both
    // fmPrincipal and obComunicao already built.
    Timer timer = new Timer();
    final Deskcheck apDeskcheck = new Deskcheck();
    apDeskcheck.Execute();
    // The hook runs Terminate on any JVM shutdown, including the System.exit below, so the port is
    // closed and the lists are saved however the program ends.
    Runtime.getRuntime().addShutdownHook( new Thread () {
      public void run() { apDeskcheck.Terminate(); }
    });  
    
    timer.schedule( new TimerTask() {
      // The TimerTask passes itself as the event source; only the command string "TIMER" matters,
      // and it runs TimerCall on the timer's own thread.
      public void run() { apDeskcheck.actionPerformed( new ActionEvent(this, 0, "TIMER" )); }
    }, 1000, 1000);
    
    while(apDeskcheck.fmPrincipal.frmDeskcheckMenno.isVisible() == true);
    
    // Reached once the frame is hidden; System.exit also stops the timer thread and triggers the
    // shutdown hook.
    System.out.println("Aplicação Encerrada.");
    System.exit(0);
  }
  
  /**
   * Any exception from either constructor reaches main, which declares throws Exception, so the
   * program stops before Execute.
   */
  public Deskcheck() throws Exception{
	fmPrincipal = new Interface();
	obComunicao = new Serialrtx();
  }
  
  /**
   * Shows the port indicator in Color(255,200,0) while ports are listed on a separate thread, then
   * switches it to Color(220,20,60) once the list is filled. Meanwhile the window is wired and
   * shown and the saved database is loaded.
   */
  public void Execute() {
	System.out.println("Aplicação Inicializada.");
	
    fmPrincipal.setColor("CMMSIGNAL", new Color(255,200,0));
	fmPrincipal.setStatus("Buscando canais de comunicação ...");
    Thread thread = new Thread(){
    public void run(){
    	fmPrincipal.setPortList(obComunicao.getListPort());
    	fmPrincipal.setStatus("Canais de Comunicação configuradas.");
    	fmPrincipal.setColor("CMMSIGNAL", new Color(220,20,60));
    	}
    };
    thread.start();	
	   
	// Must come before fmPrincipal.Execute so that commands issued from the shown window already
	// reach this listener.
	fmPrincipal.setEvent(this);
	fmPrincipal.Execute();
	LoadDatabase();
  }

  
  /**
   * Called from the shutdown hook. Closing the port comes first. An exception from ClosePort
   * leaves this method at once, because the finally block is empty, so CloseDatabase and the
   * message are skipped.
   */
  public void Terminate() {	
   try {
    obComunicao.ClosePort();
    CloseDatabase();
   } finally {}
    
    System.out.println("Aplicação Finalizada.");
  }

  
  /**
   * Prefix of device error messages; each caller appends a short code and a closing bracket, for
   * example "GB]".
   */
  String stError = "!! Erro Comunicação [";
  /**
   * True while a TimerCall thread is inside GetStatus; volatile because it is set and cleared on
   * different threads.
   */
  volatile boolean fgStatusGetting = false;
  /**
   * True while actionPerformed runs a device command; TimerCall checks it so no new status poll
   * starts during that command.
   */
  volatile boolean fgStatusDisable = false;
  public Serialrtx obComunicao;
  public Interface fmPrincipal;  
  int btStatusDelay = 5;
  
  @Override
  public void actionPerformed(ActionEvent e) {
	// Handles the tick and returns before fgStatusDisable is touched, so the clock update never
	// waits for a device command.
	if (e.getActionCommand() == "TIMER") { TimerCall(); return;}
    
	switch (e.getActionCommand()) {
    	
		// CFGINDEX picks one of the files Deskchk0.jdb to Deskchk9.jdb; other values fall back to
		// 0 inside the called method.
		case "CMMLOAD":{ LoadConfig(fmPrincipal.getNumber("CFGINDEX")); break; }
		case "CMMSAVE":{ SaveConfig(fmPrincipal.getNumber("CFGINDEX")); break; }
		// A bank entry must be exactly 27 characters, the size of the body SetBanco sends and of
		// the first byte plus 26 bytes that GetBanco reads.
		case "CMMINSBNC":{ 
				String stItem = fmPrincipal.getValue("BNCPOSI",0);
				if (stItem == null) break;
				if (stItem.length() != 27) {
					fmPrincipal.setStatus( "Numero de elementos está incorreto" ); break; }
				fmPrincipal.setValue("BNCLIST",stItem); break;
			}
		case "CMMINSFVR":{ 
				String stItem = fmPrincipal.getValue("FAVORITO",0);
				if (stItem == null) break;
				// Payee entries need two leading digits, so text shorter than two characters is refused.
				if ( stItem.length() < 2 || (stItem.charAt(0) < '0' || stItem.charAt(0) > '9') || (stItem.charAt(1) < '0' || stItem.charAt(1) > '9')) {
					fmPrincipal.setStatus( "Em favorecido, as 2 primeiras letras devem ser numero" ); break; }
				fmPrincipal.setValue("FVRLIST",stItem); break;
			}
		case "CMMDELFVR":{ fmPrincipal.setValue("FVRLIST",""); break; }
		case "CMMDELBNC":{ fmPrincipal.setValue("BNCLIST",""); break; }
    	// Returns rather than breaks, so opening or closing the port does not wait for a running
    	// status poll.
    	case "CMMSWITCH":{ SerialSwitch(); return; }
    	case "CMMBNCCOPY":{
			String stItem = fmPrincipal.getValue("BNCLIST",0);
			if (stItem != null) fmPrincipal.setValue("BNCPOSI",stItem); break;
      	}	
		// Builds "code - name" from the edit fields. It scans BNCUSER from index 0 until getValue
		// returns null and appends only if no entry's first three characters equal the code,
		// ignoring case. For example, with code "341" and an entry "341 - X" already listed,
		// nothing is added.
		case "BNCPUT":{	
				String stItem = fmPrincipal.getEditValue("BNCCODE");
				for (int wdCnt=0; true; wdCnt++) {
					String stTemp = fmPrincipal.getValue("BNCUSER",wdCnt);
					if (stTemp == null) {
						stItem += ( " - "+fmPrincipal.getEditValue("BNCNAME") );
						fmPrincipal.setValue("BNCUSER",stItem); return; }
					// Entries here must have at least three characters for substring(0,3); entries
					// added by this case and by LoadLists do.
					if (stTemp.substring(0,3).toLowerCase().equals(stItem.toLowerCase())) return;
				}
			}
		case "BNCGET":{ fmPrincipal.getBanco(); return; }
		case "BNCDEL":{ fmPrincipal.delBanco(); return; }
		case "BNCSET":{ AtuBanco(); return; }
		// Same scan as BNCPUT, but the whole payee text is compared, ignoring case, so "abc" is
		// refused when "ABC" is listed.
		case "FAVPUT":{ 
				String stItem = fmPrincipal.getEditValue("FAVNAME");
				for (int wdCnt=0; true; wdCnt++) {
					String stTemp = fmPrincipal.getValue("FVRUSER",wdCnt);
					if (stTemp == null) { fmPrincipal.setValue("FVRUSER",stItem); return; }
					if (stTemp.toLowerCase().equals(stItem.toLowerCase())) return;
				}
			}
		case "FAVGET":{ fmPrincipal.getFavor(); return; }
		case "FAVDEL":{ fmPrincipal.delFavor(); return; }
		// Same whole-text, case-insensitive duplicate check for the cost-centre list.
		case "CCTPUT":{ 
				String stItem = fmPrincipal.getEditValue("CCTNAME"); 
				for (int wdCnt=0; true; wdCnt++) {
					String stTemp = fmPrincipal.getValue("CCTUSER",wdCnt);
					if (stTemp == null) { fmPrincipal.setValue("CCTUSER",stItem); return; }
					if (stTemp.toLowerCase().equals(stItem.toLowerCase())) return;
				}
			}
		case "CCTGET":{	fmPrincipal.getCusto(); return; }
		case "CCTDEL":{ fmPrincipal.delCusto(); return; }
		case "DATHOJE":{ fmPrincipal.setDateToday(); return; }
        // Re-lists the ports on a background thread so the window is not held while the ports are
        // searched.
        case "COMMDBLCLK":{
			fmPrincipal.setStatus("Buscando canais de comunicação ...");
            new Thread(){
              public void run(){
            	System.out.println("Chamou setPortList.");
              	fmPrincipal.setPortList(obComunicao.getListPort());
              	fmPrincipal.setStatus("Canais de Comunicação configuradas.");
              }
            }.start();
            return;
        }
        case "LSTLOAD":{ LoadLists(); break; }
        // Looks up a bank name by code in Deskchek.jdb and puts it in BNCNAME; a code with no
        // entry gets "Banco sem Nome".
        case "CODEBNC":{ 
			Properties prBncName = new Properties();
			try { File flBncName = new File("Deskchek.jdb");
			if (!flBncName.exists()) { fmPrincipal.setStatus("Nomes de Bancos nao encontrado!");	}
			FileInputStream isBncName = new FileInputStream(flBncName);
			prBncName.load(isBncName);
			isBncName.close();
			// The sender of this command must put the bank code String as the event source, or
			// this cast throws ClassCastException.
			String stStr = (String)e.getSource();
			String stTmp;
			if ( (stTmp = prBncName.getProperty(stStr)) == null) stTmp = "Banco sem Nome";
			fmPrincipal.SetEditValue("BNCNAME", stTmp);
			} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
			return;
		}
	}
	
	// commands below talk to the device: wait until the periodic status poll has finished
	fgStatusDisable = true;
	// Checks every 100 ms with no upper limit. Raising fgStatusDisable before reading
	// fgStatusGetting pairs with TimerCall, which sets fgStatusGetting before reading
	// fgStatusDisable, so a poll and a command do not both go ahead.
	if (fgStatusGetting == true) {
	  while (fgStatusGetting == true) {
		try { TimeUnit.MILLISECONDS.sleep(100); } catch (InterruptedException e1) { e1.printStackTrace(); }
	  }
	}
	
	// Commands from the first switch that use break also reach this point, wait as above, and
	// match nothing here.
	switch (e.getActionCommand()) {
	  case "CMMPUTMDA":{ SetMoeda(); break; }
	  case "CMMPUTLCL":{ SetLocal(); break; }
	  case "CMMGETLCL":{ GetLocal(); break; }
	  case "CMMGETMDA":{ GetMoeda(); break; }
	  case "CMMGETALL":{ GetTodos(); break; }
	  case "CMMGETFVR":{ GetFavor(); break; }
	  case "CMMGETBNC":{ GetBanco(); break; }
	  case "CMMSETFVR":{ SetFavor(null); break; }
	  case "CMMSETBNC":{ SetBanco(null); break; }
	  case "CMMSETRTC":{ SetRelogio(); break; }
	  case "CMMPUTALL":{ SetTodos(); break; }
	  case "CMMDELREL":{ 
			// Fixed frames starting with the escape byte 0x1b; on a failed send the status shows a
			// two-letter code such as RD.
			byte[] btCmds = {0x1b, (byte) 0xbf, 0x2a, 0x23, 0x40};
			if (SendBuff(btCmds,5) != 0) fmPrincipal.setStatus( stError+"RD]" );
			break;
		}
	  case "CMMPRTREL":{		
			byte[] btCmds = {0x1b, (byte) 0xb2};
			if (SendBuff(btCmds,2) != 0) fmPrincipal.setStatus( stError+"RP]" );
			break;
		}
	  case "CMMPRTGAB":{		
			byte[] btCmds = {0x1b, (byte) 0xb1};
			if (SendBuff(btCmds,2) != 0) fmPrincipal.setStatus( stError+"GB]" );
			break;
		}
	  case "CMDTXTPRN":{ TxtPrinter(); break; }
	  case "CMDTXTSAVE":{ TxtSave(); break; }
	  case "CMDTXTLOAD":{ TxtLoad(); break; }
	  // IMPRIME ends by calling actionPerformed again with PRNEND, so PRNEND runs in a nested call
	  // while the flags are still set.
	  case "IMPRIME":{ IMPRIME(); break; }
	  case "RELDEL":{ RELDEL(); break; }
	  case "RELGET":{ RELGET(); break; }
	  case "PRNEND":{ PRNEND(e); break; }
	}	  
	
	// Cleared after every command that reaches the second switch, including those that matched
	// nothing.
	fgStatusDisable = false;
  }

  
  /**
   * The button label decides the direction: "Fechar" means the port is open, so it is closed, and
   * any other label starts an open.
   */
  void SerialSwitch() {
	if (fmPrincipal.getValue("CMMSWITCH",0) == "Fechar") {
	   obComunicao.ClosePort();
	   fmPrincipal.setStatus("Canal de comunicação Fechada");
	   fmPrincipal.setValue("CMMSWITCH","Abrir");
	   fmPrincipal.setEnable("CMMLIST",true);
	   fmPrincipal.setPortSignal(false);
	 } else {
	   // The port list is disabled until the open attempt ends, so the selection read on the
	   // thread cannot change mid-attempt.
	   fmPrincipal.setEnable("CMMLIST",false);
	   fmPrincipal.setStatus("Abrindo Canal de Comunicação ...");
	   fmPrincipal.setColor("CMMSIGNAL", new Color(255,200,0));
       new Thread() {
          public void run() {
	        // Opens the selected port at 9600 bit/s; on success the button becomes "Fechar", and
	        // on failure the list is enabled again.
	        if (obComunicao.OpenPort(fmPrincipal.getPortSeleted(),9600) == true) {
		    fmPrincipal.setStatus("Canal de Comunicação em 9600bps");
		    fmPrincipal.setValue("CMMSWITCH","Fechar");
		    fmPrincipal.setPortSignal(true);
		} else {
		    fmPrincipal.setStatus("Erro ao abrir comunicação");
			fmPrincipal.setEnable("CMMLIST",true);
		    fmPrincipal.setPortSignal(false);
		}
	  }}.start();
	}
  }
  
  
  /**
   * Sends a two-byte request, clears BNCLIST, then reads entries until a lone carriage return (13)
   * arrives. Each entry is a first byte plus 27 more, the 27th of which must be 13. For example,
   * first byte '0' and 26 data bytes give a 27-character entry, the length SetBanco requires.
   */
  void GetBanco(){
	byte[] btCmds = new byte[100];
	byte[] First = new byte[2];
	btCmds[0] = 0x1b;
	btCmds[1] = (byte) 0xb8;
	 
	// btCmds holds the request and is then reused as the receive buffer for each 27-byte body.
	if (SendBuff(btCmds,2) < 0) { fmPrincipal.setStatus( stError+"GB]" ); return; }

    fmPrincipal.setValue("BNCLIST",null);
	while(true) {
		int wdCnt;
		// Any read error ends the list with a status such as "GBF:-1]" and keeps the entries
		// already added.
		if ((wdCnt = WhaitBuff(First,1)) < 0) { fmPrincipal.setStatus( stError+"GBF:"+wdCnt+"]" ); return; }
		if (wdCnt == 1 && First[0] == 13) { fmPrincipal.setStatus( "Lista Finalizada"); return; }
		if ((wdCnt = WhaitBuff(btCmds,27)) < 0) { fmPrincipal.setStatus( stError+"GBP:"+wdCnt+"]" ); return; }
		// Index 26 is the 27th byte received; any other value there means the entry was not framed
		// as expected.
		if (btCmds[26] != 13) { fmPrincipal.setStatus( stError+"BPE]["+btCmds[26]+"]" ); return; }
		String stStr = ""+(char)First[0]; 
		for (wdCnt=0; wdCnt < 26; wdCnt++) { stStr += (char)btCmds[wdCnt]; }
		fmPrincipal.setValue("BNCLIST",stStr);
	}
  }

  
  /**
   * Payee entries vary in length. After the first byte, up to 60 more are read one at a time until
   * 13. Sixty bytes without a 13 make a 61-character entry, and the next byte read starts a new
   * entry.
   */
  void GetFavor(){
	byte[] btCmds = new byte[100];
	byte[] First = new byte[2];
	btCmds[0] = 0x1b;
	btCmds[1] = (byte) 0xb9;
	
	if (SendBuff(btCmds,2) < 0) { fmPrincipal.setStatus( stError+"GF]" ); return; }

    fmPrincipal.setValue("FVRLIST",null);
	while(true) {
		int wdCnt;
		if ((wdCnt = WhaitBuff(First,1)) < 0) { fmPrincipal.setStatus( stError+"GFF"+wdCnt+"]" ); return; }
		if (wdCnt == 1 && First[0] == 13) { fmPrincipal.setStatus( "Lista Finalizada"); return; }
		String stStr = ""+(char)First[0]; 
		for (wdCnt=0; wdCnt < 60; wdCnt++) { 
			if (WhaitBuff(btCmds,1) < 0) { fmPrincipal.setStatus( stError+"GFD:"+wdCnt+"]" ); return; }  
			if (btCmds[0] == 13) break;
			stStr += (char)btCmds[0]; 
		}
		fmPrincipal.setValue("FVRLIST",stStr);
	}
  }  
  
  /**
   * The currency reply has no leading byte: up to 41 bytes are read one at a time, and a carriage
   * return ends it early.
   */
  void GetMoeda(){
	byte[] btCmds = new byte[100];
	btCmds[0] = 0x1b;
	btCmds[1] = (byte) 0xba;
	
	if (SendBuff(btCmds,2) < 0) { fmPrincipal.setStatus( stError+"GM]" ); return; }				
	int wdCnt;
	String stStr = "";
	for (wdCnt=0; wdCnt < 41; wdCnt++) { 
		if (WhaitBuff(btCmds,1) < 0) { fmPrincipal.setStatus( stError+"GMD:"+wdCnt+"]" ); return; }  
		if (btCmds[0] == 13) break;
		stStr += (char)btCmds[0]; 
	}
	fmPrincipal.setValue("MOEDA",stStr);
  }
  
  /**
   * Same single-reply read as GetMoeda with a limit of 30 characters, shown in LOCAL.
   */
  void GetLocal(){
	byte[] btCmds = new byte[100];
	btCmds[0] = 0x1b;
	btCmds[1] = (byte) 0xbb;
	
	if (SendBuff(btCmds,2) < 0) { fmPrincipal.setStatus( stError+"GL]" ); return; }				
	int wdCnt;
	String stStr = "";
	for (wdCnt=0; wdCnt < 30; wdCnt++) { 
		if (WhaitBuff(btCmds,1) < 0) { fmPrincipal.setStatus( stError+"GLD:"+wdCnt+"]" ); return; }  
		if (btCmds[0] == 13) break;
		stStr += (char)btCmds[0]; 
	}
	fmPrincipal.setValue("LOCAL",stStr);
  }
  
  
  /**
   * Each request reports its own errors and returns, and the next request still runs, so a failed
   * bank list does not stop the other three.
   */
  void GetTodos(){
	fmPrincipal.setStatus("Iniciando pedidos ...");
	GetBanco();
	GetFavor();
	GetMoeda();
	GetLocal();
	fmPrincipal.setStatus("Recebimentos Finalizados");
  }  

  
  /**
   * The frame is 0x1b, 0x42, the 27 characters and 0x0d, 30 bytes in all, so the carriage return
   * sits at index 29. A null argument means the BNCPOSI field, as used by CMMSETBNC; SetTodos
   * passes list entries.
   */
  void SetBanco(String stValue){
	byte[] btCmds = new byte[40];
	
	if (stValue == null) { 
	  stValue = fmPrincipal.getValue("BNCPOSI",0);
	  if (stValue == null) return;
	}
	if (stValue.length() != 27) { fmPrincipal.setStatus( "Numero de elementos está incorreto" ); return; }
	btCmds[0] = 0x1b;
	btCmds[1] = 0x42;
	btCmds[29] = 0x0d;
	// The cast to byte keeps only the low 8 bits of each char.
	for (int wdCnt=0; wdCnt < 27; wdCnt++) { btCmds[wdCnt+2] = (byte) stValue.charAt(wdCnt); }

	// A failed send is already shown by SendBuff; the acknowledgement is awaited either way, and
	// its failure replaces that status with "SB]".
	SendBuff(btCmds,30);
	if (WhaitAck() != 0) { fmPrincipal.setStatus( stError+"SB]" ); }
  }
  
  /**
   * The first two characters must be digits, the same rule CMMINSFVR applies and the two
   * characters LoadLists strips. A value shorter than two characters is refused the same way. Text
   * past 62 characters is cut, so the longest frame is 2 + 62 + 1 = 65 bytes.
   */
  void SetFavor(String stValue){
	byte[] btCmds = new byte[100];
	int wdCnt;
	
	if (stValue == null) { 
	  stValue = fmPrincipal.getValue("FAVORITO",0);
	  if (stValue == null) return;
	}
	if ( stValue.length() < 2 || (stValue.charAt(0) < '0' || stValue.charAt(0) > '9') || (stValue.charAt(1) < '0' || stValue.charAt(1) > '9')) {
	  fmPrincipal.setStatus( "Em favorecido, as 2 primeiras letras devem ser numero" ); return; }
	btCmds[0] = 0x1b;
	btCmds[1] = 0x46;
	int wdSize = stValue.length(); 
	if (wdSize > 62) wdSize = 62;
	// After the loop wdCnt equals wdSize, so the carriage return lands right after the copied
	// text.
	for (wdCnt=0; wdCnt < wdSize; wdCnt++) { btCmds[wdCnt+2] = (byte) stValue.charAt(wdCnt); }
	btCmds[wdCnt+2] = 0x0d;

	SendBuff(btCmds,wdCnt+3);
	if (WhaitAck() != 0) { fmPrincipal.setStatus( stError+"SF]" ); }
  }

  /**
   * Frame is 0x1b, 0x4d, up to 41 characters and 0x0d. For example, "ABC" sends 0x1b, 0x4d, 'A',
   * 'B', 'C', 0x0d, six bytes. The limit matches the 41 characters GetMoeda reads back.
   */
  void SetMoeda(){
	byte[] btCmds = new byte[100];
	int wdCnt; 
	
	String stValue = fmPrincipal.getValue("MOEDA",0);
	btCmds[0] = 0x1b;
	btCmds[1] = 0x4d;
	int wdSize = stValue.length(); 
	if (wdSize > 41) wdSize = 41;
	for (wdCnt=0; wdCnt < wdSize; wdCnt++) { btCmds[wdCnt+2] = (byte) stValue.charAt(wdCnt); }
	btCmds[wdCnt+2] = 0x0d;

	SendBuff(btCmds,wdCnt+3);
	if (WhaitAck() != 0) { fmPrincipal.setStatus( stError+"SM]" ); }
  }
  
  /**
   * Same frame as SetMoeda with command byte 0x4c and a 30-character limit, matching GetLocal.
   */
  void SetLocal(){
	byte[] btCmds = new byte[100];
	int wdCnt; 
	
	String stValue = fmPrincipal.getValue("LOCAL",0);
	btCmds[0] = 0x1b;
	btCmds[1] = 0x4c;
	int wdSize = stValue.length(); 
	if (wdSize > 30) wdSize = 30;
	for (wdCnt=0; wdCnt < wdSize; wdCnt++) { btCmds[wdCnt+2] = (byte) stValue.charAt(wdCnt); }
	btCmds[wdCnt+2] = 0x0d;

	SendBuff(btCmds,wdCnt+3);
	if (WhaitAck() != 0) { fmPrincipal.setStatus( stError+"SL]" ); }
  }
  
  /**
   * Sends list entries 1 through getNumber of each list, then currency and place. Each frame waits
   * for its own acknowledgement. Entries that fail SetBanco's length check or SetFavor's digit
   * check are skipped with a status message.
   */
  void SetTodos() {
	String stValue; Integer wdRet;
	
	fmPrincipal.setStatus("Iniciando envio de todos ...");
	
    wdRet = fmPrincipal.getNumber("BNCLIST");  
	for (Integer wdCnt = 1; wdCnt <= wdRet; wdCnt++) {
		stValue = fmPrincipal.getValue("BNCLIST", wdCnt);
		SetBanco(stValue);
	}	
    wdRet = fmPrincipal.getNumber("FVRLIST");  
	for (Integer wdCnt = 1; wdCnt <= wdRet; wdCnt++) {
		stValue = fmPrincipal.getValue("FVRLIST", wdCnt);
		SetFavor(stValue);
	}
	SetMoeda();
	SetLocal();
	fmPrincipal.setStatus("Envio de todos finalizado");
  }
  
  
  /**
   * Builds a 16-byte frame from fixed positions of SENDRTC. The indexes skip the separators at 2,
   * 5, 8, 10, 13 and 16 of the dd/MM/yy-u-HH:mm:ss layout that TimerCall writes to RELOGIO. A
   * field shorter than 19 characters throws StringIndexOutOfBoundsException.
   */
  void SetRelogio() {
	byte[] btCmds = new byte[200];	
	String Value = fmPrincipal.getValue("SENDRTC",0);
	
	btCmds[0] = 0x1b;
	btCmds[1] = 0x52;
	// ChkCharNum turns any non-digit into '0', so a malformed field sends zeros rather than being
	// refused.
	btCmds[2] = ChkCharNum(Value.charAt(0));
	btCmds[3] = ChkCharNum(Value.charAt(1));
	btCmds[4] = ChkCharNum(Value.charAt(3));
	btCmds[5] = ChkCharNum(Value.charAt(4));
	btCmds[6] = ChkCharNum(Value.charAt(6));
	btCmds[7] = ChkCharNum(Value.charAt(7));
	// The weekday digit at position 9 is copied without the digit check applied to the other
	// fields.
	btCmds[8] = (byte) Value.charAt(9);
	btCmds[9] = ChkCharNum(Value.charAt(11));
	btCmds[10] = ChkCharNum(Value.charAt(12));
	btCmds[11] = ChkCharNum(Value.charAt(14));
	btCmds[12] = ChkCharNum(Value.charAt(15));
	btCmds[13] = ChkCharNum(Value.charAt(17));
	btCmds[14] = ChkCharNum(Value.charAt(18));
	btCmds[15] = 0x0d;
		
	SendBuff(btCmds,16);
	if (WhaitAck() != 0) { fmPrincipal.setStatus( stError+"SL]" ); }
	else { fmPrincipal.setStatus( "Relogio Atualizado"); } 
  }
  

  /**
   * Prints the TXTVERSO text on its own thread and returns at once. It requires a free and open
   * port and COMMSTS1 not 0, which GetStatus sets only after the device answered.
   */
  void TxtPrinter() {  	
	if (obComunicao.isBusy() == true) {  fmPrincipal.setStatus("Comuncia\u00e7\u00e3o ocupada");  return; }
	  
	if (obComunicao.isOpen() == true) {
	  
		if (fmPrincipal. getNumber("COMMSTS1") == 0) { fmPrincipal.setStatus("Impressora desconectada!"); return; }
		fmPrincipal.setStatus("Imprimindo Verso ...");
	  
	    class MyThread extends Thread{
          private Interface obPrincipal; private Serialrtx obComunicao; 
          public MyThread (ActionListener prAction, Interface prParm, Serialrtx prComm) { obPrincipal = prParm; obComunicao = prComm; }
          public void run() {
		    byte[] btCmds = new byte[200]; int wdCnt, wdPos = 0;
		  
		    btCmds[0] = 0x1b;						//***  envia um reset para o modulo 
		    btCmds[1] = 0x40;
		    obComunicao.Send(btCmds,2);			//***  limpa e posiciona no inicio 
									
			String stValue = obPrincipal.getEditValue("TXTVERSO");	 
			// Splits the text into chunks at each newline and sends each chunk. Bytes below 32 are
			// dropped, and non-ASCII bytes are negative as Java bytes and are dropped too. A
			// newline becomes 13 and ends its chunk. For example, "AB\nC" sends 'A','B',13, then
			// 'C', then byte 12.
			do { for (wdCnt=0; wdPos < stValue.getBytes().length; ) {
				byte btChar = stValue.getBytes()[wdPos++];
				if (btChar >= 32) btCmds[wdCnt++] = btChar;
				if (btChar == '\n') { btCmds[wdCnt++] = 13; break; }
			 }
			 if (wdCnt > 0) obComunicao.Send(btCmds,wdCnt); 
		   } while (wdPos < stValue.getBytes().length ); 
			btCmds[0] = 12;							//***  pula a pagina da impressao 
			obComunicao.Send(btCmds,1);
		}}
	  
	  // The thread sends through obComunicao.Send directly, not SendBuff, so the open and busy
	  // checks are not repeated during the print.
	  new MyThread(this, fmPrincipal, obComunicao).start();
	  return;
	} 
			
	fmPrincipal.setStatus("Comunicação Fechada!"); return;
  }

  void TxtSave() {
  }
  
  void TxtLoad() {
  }

  void TimerCall() {
	// In SimpleDateFormat the letter u is the day-of-week number, 1 for Monday to 7 for Sunday.
	// The clock field is refreshed on every tick, even while a poll or command is running.
	String stValue = new SimpleDateFormat("dd/MM/yy-u-HH:mm:ss").format(new Date());
	fmPrincipal.SetEditValue("RELOGIO", stValue);
	if (fgStatusGetting == true || fgStatusDisable == true) return; 
	// Set before the thread starts so the next tick, one second later, cannot start a second poll.
	// The thread clears it when GetStatus returns, on every path. fgStatusDisable is read again
	// after it is set, so a command that set fgStatusDisable meanwhile either waits for this poll or
	// is seen here, and the poll is not started.
	fgStatusGetting = true;
	if (fgStatusDisable == true) { fgStatusGetting = false; return; }
	
	// GetStatus runs off the timer thread so a slow device reply does not delay later clock
	// updates.
	new Thread() {
	  public void run() {
		GetStatus();
		fgStatusGetting = false;
	}}.start();
  }

  /**
   * Asks the device for one status byte. COMMSTS1 becomes 1 when a byte arrives and 0 when the
   * port is closed or nothing arrives. COMMSTS2 copies bit 0 of the byte, so 0x03 gives 1 and 0x02
   * gives 0. A busy port or a failed send leaves both values as they were.
   */
  void GetStatus() {
	byte[] btCmds = new byte[100];
	if (obComunicao.isOpen() == false) {
		fmPrincipal.setNumber("COMMSTS1",0);
		fmPrincipal.setNumber("COMMSTS2",0); return; }
	if (obComunicao.isBusy() == true) return;
	btCmds[0] = 0x1b;
	btCmds[1] = 0x3f;
	
	if (SendBuff(btCmds,2) < 0) { System.out.println( stError+"SS]" ); fmPrincipal.setStatus("Impressora indisponivel no momento."); return; }
	if (WhaitBuff(btCmds,1) < 0) {
		fmPrincipal.setStatus("");
		fmPrincipal.setNumber("COMMSTS1",0);
		fmPrincipal.setNumber("COMMSTS2",0); return; }
	fmPrincipal.setStatus("");
	fmPrincipal.setNumber("COMMSTS1",1);
	if ((btCmds[0] & 1) == 1) fmPrincipal.setNumber("COMMSTS2",1);
	else fmPrincipal.setNumber("COMMSTS2",0);
  }
  
  
  /**
   * Sends each check field as 0x1b, a field code, its bytes and 0x0d, copying each value into a
   * CheckReg. It then sends the three option flags and a start command. The result is handed to
   * PRNEND through actionPerformed. CHKCOPY must parse as an integer; 0 means a single check.
   */
  void IMPRIME() {
	if (obComunicao.isBusy() == true) { fmPrincipal.setStatus("Comunicação ocupada para imprimir" ); return; }
	if (obComunicao.isOpen() == false) { fmPrincipal.setStatus("Comunicação fechada para imprimir" ); return; }
	if (fmPrincipal. getNumber("COMMSTS1") == 0) { fmPrincipal.setStatus("Impressora desconectada!"); return; }

	if (Integer.valueOf(fmPrincipal.getEditValue("CHKCOPY")) == 0) fmPrincipal.setStatus("Imprimindo Cheque ...");
	else fmPrincipal.setStatus("Imprimindo Cheque "+fmPrincipal.getEditValue("CHKCOPY")+" ...");
	  
    CheckReg obReg = new CheckReg(); byte statusOk = 0;
    byte[] btCmds = new byte[300];	int wdCnt;	
	System.out.println("-- Imprimir Iniciando Envio ...");
	 
	// any send failure skips the rest and reports PRNEND with status 0
	envio: {
	String stValue = fmPrincipal.getEditValue("BNCNAME"); 
	obReg.NomeBanco = stValue;
	stValue = fmPrincipal.getEditValue("BNCCODE");
	obReg.CodigoBanco = stValue;
	btCmds[1] = (byte) 0xa2;
	btCmds[0] = 0x1b;
	// getBytes uses the platform default charset, so one non-ASCII character can take several
	// bytes in the frame.
	for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
	btCmds[wdCnt+2] = 0x0d;

	if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	 
	stValue = fmPrincipal.getEditValue("CHKVALUE");
	obReg.Valor = stValue;
	btCmds[1] = (byte) 0xa3;
	btCmds[0] = 0x1b;
	for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
	btCmds[wdCnt+2] = 0x0d;
	
	
	if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	
	stValue = fmPrincipal.getEditValue("CHKDATE");
	obReg.DataDoCheque = stValue;
	btCmds[1] = (byte) 0xa4;
	btCmds[0] = 0x1b;
	for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
	btCmds[wdCnt+2] = 0x0d;

	if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	
	stValue = fmPrincipal.getEditValue("LOCNAME");
	obReg.Local = stValue;
	// Place and payee are sent only when longer than one character; shorter text is still recorded
	// in obReg.
	if (stValue.length() > 1) {
		btCmds[1] = (byte) 0xa1;
		btCmds[0] = 0x1b;
		for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
		btCmds[wdCnt+2] = 0x0d;
		if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	}
	
	stValue = fmPrincipal.getEditValue("FAVNAME");
	obReg.Favorecido = stValue;
	if (stValue.length() > 1) {
		btCmds[1] = (byte) 0xa0;
		btCmds[0] = 0x1b;
		for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
		btCmds[wdCnt+2] = 0x0d;
		if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	}

	stValue = fmPrincipal.getEditValue("CHKNUMBER");
	obReg.Numero = stValue;
	btCmds[1] = (byte) 0xa5;
	btCmds[0] = 0x1b;
	for (wdCnt=0; wdCnt < stValue.getBytes().length; wdCnt++) { btCmds[wdCnt+2] = stValue.getBytes()[wdCnt]; }
	btCmds[wdCnt+2] = 0x0d;
	
	
	if (obComunicao.Send(btCmds,wdCnt+3) != 0) break envio;
	
	stValue = fmPrincipal.getEditValue("CRUZADO");
	btCmds[1] = (byte) 0xa8;
	btCmds[0] = 0x1b;
	// Each option is one byte, '1' (0x31) or '0' (0x30), after the two command bytes.
	if (stValue == "1") btCmds[2] = 0x31; else btCmds[2] = 0x30;  
	
	if (obComunicao.Send(btCmds,3) != 0) break envio;
	
	stValue = fmPrincipal.getEditValue("BOMPARA");
	btCmds[1] = (byte) 0xa9;
	btCmds[0] = 0x1b;
	if (stValue == "1") btCmds[2] = 0x31; else btCmds[2] = 0x30;  
	
	if (obComunicao.Send(btCmds,3) != 0) break envio;
	
	stValue = fmPrincipal.getEditValue("COPIAR");
	btCmds[1] = (byte) 0xaa;
	btCmds[0] = 0x1b;
	if (stValue == "1") btCmds[2] = 0x31; else btCmds[2] = 0x30;  
	
	if (obComunicao.Send(btCmds,3) != 0) break envio;
	 
	btCmds[1] = (byte) 0xb0;
	btCmds[0] = 0x1b;
	if (obComunicao.Send(btCmds,2) != 0) break envio;
	
	// The acknowledgement is awaited, but its result does not change statusOk.
	WhaitAck();
	
	stValue = fmPrincipal.getEditValue("CCTNAME");
	obReg.CentroDeCusto = stValue;
	// The print date uses a four-digit year, unlike the two-digit year in the clock field.
	obReg.DataImpresso = new SimpleDateFormat("dd/MM/yyyy").format(new Date()); 
	statusOk = 1;
	}
	
	// The event id carries statusOk (1 only when every send succeeded) and the source carries the
	// record; PRNEND reads both back.
	actionPerformed( new ActionEvent(obReg, statusOk, "PRNEND") );
  }
  
  
  /**
   * On success, saves the record and steps the copy counter. Below 2 it is reset to 0. Otherwise
   * it drops by one and CHKDATE moves forward by CHKREPT months or days, as REPTYPE says. For
   * example, CHKCOPY 3, REPTYPE "Mes" and CHKREPT 1 give CHKCOPY 2 and a date one month later.
   */
  void PRNEND(ActionEvent e) {
	CheckReg obReg = (CheckReg)e.getSource();
	int btValue = e.getID();
	if (btValue == 0) { fmPrincipal.setStatus("!! Erro na Impress\u00e3o !!"); return; }
	// SaveDatacheck returns 0 on success and a negative code otherwise; only the wording of the
	// status depends on it.
	btValue = SaveDatacheck(obReg);	
	if (Integer.valueOf(fmPrincipal.getEditValue("CHKCOPY")) < 2) { 
		fmPrincipal.SetEditValue("CHKCOPY", String.valueOf(0));
		if (btValue == 0) fmPrincipal.setStatus("Registro gravado e Impress\u00e3o em andamento ...");
		else fmPrincipal.setStatus("Registro com ERRO! e Impress\u00e3o em andamento ...");
	  } else { 
	  	fmPrincipal.SetEditValue("CHKCOPY", String.valueOf(Integer.valueOf(fmPrincipal.getEditValue("CHKCOPY"))-1));		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");  Calendar c = Calendar.getInstance();
		// If CHKDATE does not parse, the calendar keeps the current time, so the next date is
		// counted from now.
		try { c.setTime(sdf.parse(fmPrincipal.getEditValue("CHKDATE"))); } catch (ParseException e1) { e1.printStackTrace(); }
		if (fmPrincipal.getEditValue("REPTYPE") == "Mes")
		  c.add(Calendar.MONTH, Integer.valueOf(fmPrincipal.getEditValue("CHKREPT")));
		if (fmPrincipal.getEditValue("REPTYPE") == "Dia")
		  c.add(Calendar.DATE, Integer.valueOf(fmPrincipal.getEditValue("CHKREPT")));
		fmPrincipal.SetEditValue("CHKDATE", sdf.format(c.getTime()));
		if (btValue == 0) fmPrincipal.setStatus("Registro gravado. Cheque "+fmPrincipal.getEditValue("CHKCOPY")+" Imprimindo ... Proximo Preparado");
		else fmPrincipal.setStatus("Registro com ERRO! Cheque "+fmPrincipal.getEditValue("CHKCOPY")+" Imprimindo ... Proximo Preparado");
	}
  }
  
  
  /**
   * Reads the history count and records from Deskchek.log and writes Relatorio.txt. The file has
   * one row per record, then one row per cost centre with its count and sum, then a grand total,
   * and is then opened with the desktop's default application.
   */
  void RELGET() {
	try { 
		Properties prDatabase = new Properties();
		File flDatabase = new File("Deskchek.log");
		if (!flDatabase.exists()) { fmPrincipal.setStatus("Arquivo de Historico inexistente !!"); return; }
		
		FileInputStream isDatabase = new FileInputStream(flDatabase);
		prDatabase.load(isDatabase);
		int wdTotal = Integer.valueOf(prDatabase.getProperty("Quantidade"));
		if (wdTotal == 0) { fmPrincipal.setStatus("Arquivo de Historico vazio !!"); isDatabase.close(); return; }
		
		FileWriter flReport = new FileWriter("Relatorio.txt");
        PrintWriter osRep = new PrintWriter(flReport);
        
		class Centros {
		   String Centro; double Total; int Volume = 1;
		   /**
		    * Values are stored with a decimal comma, so it is turned into a dot before parsing,
		    * for example "12,50" to 12.5.
		    */
		   Centros(String stCentro, String stTotal) { Centro = stCentro; Total = Double.valueOf( stTotal.replace(",",".") ); }
		   void Sum(String stValue) { Total += Double.valueOf( stValue.replace(",",".") ); } 
		   /**
		    * String.format uses the default locale, so the text may again hold a comma; Sum
		    * replaces it, so totals round-trip either way.
		    */
		   String GetTotal() { return String.format("%.02f", Total); }
		}
		DefaultListModel<Centros> lmCentros = new DefaultListModel<Centros>();
    
		String A, B, C, D, E, F, G, H, N;
		int wdIndex, wdCount = 0;
		osRep.printf("+----------------------------------------------------------------------------------------------------------------------+%n");
		osRep.printf("|                            *** NORVEL SISTEMAS - DESKCHECK v4a ***                                                   |%n");
		osRep.printf("|----------------------------------------------------------------------------------------------------------------------|%n");
		osRep.printf("|SEQ| IMPRESSO |  Centro Custo  |   DATA   |COD|   Nome Banco   |Numero|    Local       |   Favorecido   |    Valor    |%n");
		osRep.printf("|---+----------+----------------+----------+---+----------------+------+----------------+----------------+-------------|%n");

		while (true) {	
			A = prDatabase.getProperty("A"+wdCount); B = prDatabase.getProperty("B"+wdCount);
			C = prDatabase.getProperty("C"+wdCount); D = prDatabase.getProperty("D"+wdCount);
			E = prDatabase.getProperty("E"+wdCount); F = prDatabase.getProperty("F"+wdCount);
			G = prDatabase.getProperty("G"+wdCount); H = prDatabase.getProperty("H"+wdCount);
			N = prDatabase.getProperty("N"+wdCount); wdCount++;
			// Rows are numbered from 1 while keys are numbered from 0. Each %-N.Ns pads and cuts a
			// column to N characters, and a missing key prints as "null".
			osRep.printf("|%03d|%10.10s|%-16.16s|%10.10s|%-3.3s|%-16.16s|%-6.6s|%-16.16s|%-16.16s|%13.13s|%n",
					wdCount, A, B, C, D, E, N, F, G, H);
			
			// Searches the centres from the end. A match adds one to its count and the value to
			// its sum, and sets wdIndex to -1. When nothing matches the loop ends with wdIndex 0
			// and a new centre is added with count 1.
			for (wdIndex=lmCentros.size(); wdIndex > 0; ) {
				if (lmCentros.get(--wdIndex).Centro.equals(B)) {
					lmCentros.get(wdIndex).Volume++;
					lmCentros.get(wdIndex).Sum(H);
					wdIndex = -1; break; }
			}			
			if (wdIndex == 0) lmCentros.addElement(new Centros(B,H));
			
			// wdTotal is reused from here on to hold each centre's count.
			if (wdCount >= wdTotal) {
				osRep.printf("+----------------------------------------------------------------------------------------------------------------------+%n");
				osRep.printf("|SEQ|QUANT|  Centro Custo  |    Valor    |%n");
				osRep.printf("|---+-----+----------------+-------------|%n");
				// the first entry also accumulates the others for the grand total
				for (wdIndex=0; wdIndex < lmCentros.size(); )  {
					// The first centre's row is printed before anything is folded into it, so it
					// shows only its own figures. For example, centres X (2, 30,00) and Y (1,
					// 5,00) print those rows and then a grand total of 3 and 35,00.
					wdIndex++; wdTotal = lmCentros.get(wdIndex-1).Volume;
					H = lmCentros.get(wdIndex-1).GetTotal();
					B = lmCentros.get(wdIndex-1).Centro;
					if (wdIndex > 1) { lmCentros.get(0).Volume += wdTotal; lmCentros.get(0).Sum(H); }
					osRep.printf("|%03d|%5d|%-16.16s|%13.13s|%n", wdIndex, wdTotal, B, H);
				}
				osRep.printf("|----------------------------------------|%n");
				osRep.printf("| %05d |    TOTAL GERAL   |%13.13s|%n", lmCentros.get(0).Volume, lmCentros.get(0).GetTotal());
				osRep.printf("+----------------------------------------+%n");

				isDatabase.close(); flReport.flush(); flReport.close();
				fmPrincipal.setStatus("Arquivo de Relatório Gerado");
				Desktop.getDesktop().open(new File("Relatorio.txt"));
				return;
		}}
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
  
  
  /**
   * Replaces the whole history with a file holding only Quantidade=0 and shows 0 in RELNAME;
   * earlier records are lost.
   */
  void RELDEL() {
	try { 
		File flDatabase = new File("Deskchek.log");
		if (!flDatabase.exists()) { if (flDatabase.createNewFile() == false) 
			{ fmPrincipal.setStatus("Problemas ao Apagar Historico!"); return; }
			fmPrincipal.setStatus("Novo Historico Criado.");
		}
		Properties prDatabase = new Properties();
		prDatabase.clear(); 
		prDatabase.put("Quantidade", String.valueOf(0));
		fmPrincipal.SetEditValue("RELNAME", String.valueOf(0));
		
	    FileOutputStream osDatabase = new FileOutputStream(flDatabase);
		prDatabase.store(osDatabase, null);
		osDatabase.flush(); osDatabase.close();
		fmPrincipal.setStatus("Historico Apagado");
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
	
  
  /**
   * Returns 0 on success, -2 for a closed port, -3 for a busy port and -1 when Send fails. Each
   * failure also sets a status message, so callers need only add their own code.
   */
  int SendBuff(byte[] Buffer, int wdSize) {
    if (obComunicao.isOpen() == false) { fmPrincipal.setStatus("Porta Serial Fechada!"); return -2; }
	if (obComunicao.isBusy() == true) { fmPrincipal.setStatus("!! Serial ocupada !!" ); return -3; }
	
	if (obComunicao.Send(Buffer, wdSize) != 0)
		{ fmPrincipal.setStatus( "!! Erro na Transmiss\u00e3o !!" ); return -1; }
	return 0;
  }
  
  /**
   * Polls isBusy every 100 ms for up to 2000 ms, 20 tries. As soon as the port is free it returns
   * the result of one WhaitData call given 3000, presumably a wait time. It returns -1 for a
   * closed port and -2 if the port stayed busy.
   */
  int WhaitBuff(byte[] Buffer, int wdSize) {
	int wdTmo = 2000, wdRet = 0;
  
	if (obComunicao.isOpen() == false) return -1;
	
	do {
	  if (obComunicao.isBusy() == false) {
        wdRet = obComunicao.WhaitData( Buffer, wdSize, 3000 );
        return wdRet;
	  }
      try { TimeUnit.MILLISECONDS.sleep(100); } catch (InterruptedException e1) { e1.printStackTrace(); }
      wdTmo -= 100; 
	} while (wdTmo != 0);
	 
    return -2;	
  }
  
  /**
   * Uses the same wait for a free port, then reads one byte. It returns 0 only when that byte is
   * 6, the ASCII acknowledge code. Any other byte returns whatever WhaitData returned, and callers
   * treat every nonzero value as a failure.
   */
  int WhaitAck() {
	byte[] btCmds = new byte[10];
	int wdCnt, wdRet = 0;
	if (obComunicao.isOpen() == false) return -1;
	
	wdCnt = 2000;
	do {
	  if (obComunicao.isBusy() == false) {
        wdRet = obComunicao.WhaitData( btCmds, 1, 3000 );
	    if (btCmds[0] == 6) return 0;
        return wdRet;
	  }
      try { TimeUnit.MILLISECONDS.sleep(100); } catch (InterruptedException e1) { e1.printStackTrace(); }
      wdCnt -= 100;
	} while (wdCnt != 0);
	 
    return -2;	
  }
	
  /**
   * Keeps ASCII digits '0' to '9' and turns anything else into '0', for example 'x' into 0x30.
   */
  byte ChkCharNum(char Value) {
	byte btTmp = (byte) Value;
	if (btTmp < 0x30 || btTmp > 0x39) btTmp = 0x30;
	return btTmp;
  }

  /**
   * Sets today's date, then restores the edit fields and the bank, payee and cost-centre lists
   * from DeskchkX.jdb. An empty or new file gets built-in defaults instead. Afterwards the history
   * count from Deskchek.log goes to RELNAME, or 0 if there is no log.
   */
  public void LoadDatabase() {
    fmPrincipal.setDateToday();
    Properties prDatabase = new Properties();	
	padrao: try { File flDatabase = new File("DeskchkX.jdb");
		if (!flDatabase.exists()) { if (flDatabase.createNewFile() == false) 
			{ fmPrincipal.setStatus("Problemas ao criar Database"); return; }
			fmPrincipal.setStatus("Criado Database padrão");
		}	
	  
		FileInputStream isDatabase = new FileInputStream(flDatabase);
		prDatabase.load(isDatabase);
		if (prDatabase.size() == 0) {
			fmPrincipal.setValue("BNCUSER", "000 - Banco Padrão");
			fmPrincipal.setValue("BNCUSER", "001 - BCO DO BRASIL S.A.");
			fmPrincipal.setValue("BNCUSER", "104 - CAIXA ECONOMICA FEDERAL");
			fmPrincipal.setValue("BNCUSER", "041 - BCO DO ESTADO DO RS S.A.");
			fmPrincipal.setValue("BNCUSER", "341 - ITAÚ UNIBANCO BM S.A.");
			fmPrincipal.setValue("BNCUSER", "237 - BCO BRADESCO S.A.");
			fmPrincipal.setValue("BNCUSER", "033 - BCO SANTANDER (BRASIL) S.A.");
			fmPrincipal.setValue("BNCUSER", "085 - CCC CECRED");
			fmPrincipal.setValue("BNCUSER", "748 - BCO COOPERATIVO SICREDI S.A.");
			fmPrincipal.setValue("BNCUSER", "756 - BANCOOB");
			fmPrincipal.setValue("FVRUSER", "NORVEL SISTEMAS");
			fmPrincipal.setValue("CCTUSER", "Principal");
	  
			fmPrincipal.SetEditValue("BNCCODE", "000");
			fmPrincipal.SetEditValue("BNCNAME", "Banco Padrão");
			fmPrincipal.SetEditValue("LOCNAME", "ERECHIM");
			fmPrincipal.SetEditValue("FAVNAME", "");
			fmPrincipal.SetEditValue("CCTNAME", "Principal");
			fmPrincipal.setStatus("Usando Database padrão");
			isDatabase.close();
			// Skips only the saved lists; the history count below is still read.
			break padrao;	
		}

		fmPrincipal.SetEditValue("BNCCODE", prDatabase.getProperty("BncCode"));
		fmPrincipal.SetEditValue("BNCNAME", prDatabase.getProperty("BncName"));
		fmPrincipal.SetEditValue("LOCNAME", prDatabase.getProperty("LocalDf"));
		fmPrincipal.SetEditValue("FAVNAME", prDatabase.getProperty("FavorDf"));
		fmPrincipal.SetEditValue("CCTNAME", prDatabase.getProperty("CustoDf"));
	  
		// Reads keys B0, B1 and so on up to the first missing index, so the keys must have no
		// gaps, as CloseDatabase writes them.
		for (int wdCount = 0; true; wdCount++) { String Value = prDatabase.getProperty("B"+wdCount); if (Value == null) break;
		  fmPrincipal.setValue("BNCUSER", Value);
		}
	  
		for (int wdCount = 0; true; wdCount++) { String Value = prDatabase.getProperty("F"+wdCount); if (Value == null) break;
		  fmPrincipal.setValue("FVRUSER", Value);
		}
	  
		for (int wdCount = 0; true; wdCount++) { String Value = prDatabase.getProperty("C"+wdCount); if (Value == null) break;
		  fmPrincipal.setValue("CCTUSER", Value);
		}
		isDatabase.close();
		
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
	
	// prDatabase is cleared first, so keys from DeskchkX.jdb cannot mix with the log's keys.
	try { File flDatabase = new File("Deskchek.log"); int wdCount = 0;
		if (flDatabase.exists()) {
			prDatabase.clear();
			FileInputStream isDatabase = new FileInputStream(flDatabase);
			prDatabase.load(isDatabase);
			wdCount = Integer.valueOf(prDatabase.getProperty("Quantidade"));
			isDatabase.close(); 
		}
		fmPrincipal.SetEditValue("RELNAME", String.valueOf(wdCount));
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
	
  }
  
  /**
   * Writes a fresh Properties each time, so entries removed from the window's lists disappear from
   * DeskchkX.jdb. The key names are the ones LoadDatabase reads.
   */
  public void CloseDatabase() {
	try { Properties prDatabase = new Properties(); 
    	File flDatabase = new File("DeskchkX.jdb");
		if (!flDatabase.exists()) { if (flDatabase.createNewFile() == false) 
			{ fmPrincipal.setStatus("Problemas ao criar Databse"); return; }
			fmPrincipal.setStatus("Database Criado.");
		}
		
		prDatabase.put("BncCode", fmPrincipal.getEditValue("BNCCODE"));
		prDatabase.put("BncName", fmPrincipal.getEditValue("BNCNAME"));
		prDatabase.put("LocalDf", fmPrincipal.getEditValue("LOCNAME"));
		prDatabase.put("FavorDf", fmPrincipal.getEditValue("FAVNAME"));
		prDatabase.put("CustoDf", fmPrincipal.getEditValue("CCTNAME"));
		
		// Each list is numbered from 0 in enumeration order, giving the gap-free keys LoadDatabase
		// needs.
		Enumeration<String> enList = fmPrincipal.listBanco(); int wdCount = 0;
		while(enList.hasMoreElements()){
			String stItem = "B"+wdCount;
			prDatabase.put(stItem, enList.nextElement());
			wdCount++;
		}
		
		enList = fmPrincipal.listFavor(); wdCount = 0;
		while(enList.hasMoreElements()){
			String stItem = "F"+wdCount;
			prDatabase.put(stItem, enList.nextElement());
			wdCount++;
		}
		
		enList = fmPrincipal.listCusto(); wdCount = 0;
		while(enList.hasMoreElements()){
			String stItem = "C"+wdCount;
			prDatabase.put(stItem, enList.nextElement());
			wdCount++;
		}
		
	    FileOutputStream osDatabase = new FileOutputStream(flDatabase);
		prDatabase.store(osDatabase, null);
		osDatabase.flush(); osDatabase.close();	
		
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }

  /**
   * Appends one record under index Quantidade and raises the count. For example, Quantidade 4
   * gives keys A4 to N4 and Quantidade 5. Returns 0 on success, -1 if the new file cannot be
   * created, -2 or -3 on file errors. The whole file is rewritten each time.
   */
  public int SaveDatacheck(CheckReg obReg) {
	try { Properties prDatabase = new Properties();	
		File flDatabase = new File("Deskchek.log"); int wdCount = 0;
		if (!flDatabase.exists()) { if (flDatabase.createNewFile() == false) 
			{ return -1; }
			fmPrincipal.setStatus("Novo Historico Criado.");
		} else {
			FileInputStream isDatabase = new FileInputStream(flDatabase);
			prDatabase.load(isDatabase);
			wdCount = Integer.valueOf(prDatabase.getProperty("Quantidade"));
			isDatabase.close();
		}
		// A missing log starts the numbering at 0 with an empty Properties.
		prDatabase.put("A"+wdCount, obReg.DataImpresso);
		prDatabase.put("B"+wdCount, obReg.CentroDeCusto);
		prDatabase.put("C"+wdCount, obReg.DataDoCheque);
		prDatabase.put("D"+wdCount, obReg.CodigoBanco);
		prDatabase.put("E"+wdCount, obReg.NomeBanco);
		prDatabase.put("F"+wdCount, obReg.Local);
		prDatabase.put("G"+wdCount, obReg.Favorecido);
		prDatabase.put("H"+wdCount, obReg.Valor);
		prDatabase.put("N"+wdCount, obReg.Numero);
		prDatabase.put("Quantidade", String.valueOf(++wdCount));
		fmPrincipal.SetEditValue("RELNAME", String.valueOf(wdCount));

		FileOutputStream osDatabase = new FileOutputStream(flDatabase);
		prDatabase.store(osDatabase, null);
		osDatabase.flush(); osDatabase.close();	
		return 0;
	} catch (FileNotFoundException e1) { e1.printStackTrace(); return -2; } catch (IOException e1) { e1.printStackTrace(); return -3; }
  }
  

  /**
   * Saves the name, place, currency and both device lists to Deskchk<n>.jdb, with an index outside
   * 0 to 9 replaced by 0. Window list items 1 to getNumber are stored as B0 and F0 onwards, one
   * lower.
   */
  public void SaveConfig(int wdIdx) {
	try { Properties prDatabase = new Properties(); 
		if (wdIdx < 0 || wdIdx > 9) wdIdx = 0;
		String stName = "Deskchk"+wdIdx+".jdb";
	    File flDatabase = new File(stName);
		if (!flDatabase.exists()) { if (flDatabase.createNewFile() == false) 
			{ fmPrincipal.setStatus("Problemas ao criar o arquivo "+stName+"!"); return; }
		}
		
		prDatabase.put("CfgName", fmPrincipal.getValue("CFGNAME",0));
		prDatabase.put("CfgLocal", fmPrincipal.getValue("LOCAL",0));
		prDatabase.put("CfgMoeda", fmPrincipal.getValue("MOEDA",0));
		
		int wdRet = fmPrincipal.getNumber("BNCLIST");  
		for (int wdCnt = 1; wdCnt <= wdRet; wdCnt++) {
			String stStr = fmPrincipal.getValue("BNCLIST", wdCnt);
			String stItem = "B"+(wdCnt-1);
			prDatabase.put(stItem, stStr);
		}
		
		wdRet = fmPrincipal.getNumber("FVRLIST");  
		for (int wdCnt = 1; wdCnt <= wdRet; wdCnt++) {
			String stStr = fmPrincipal.getValue("FVRLIST", wdCnt);
			String stItem = "F"+(wdCnt-1);
			prDatabase.put(stItem, stStr);
		}
		
	    FileOutputStream osDatabase = new FileOutputStream(flDatabase);
		prDatabase.store(osDatabase, null);
		osDatabase.flush(); osDatabase.close();
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
  
  
  /**
   * Reverse of SaveConfig: both lists are cleared with a null value and refilled from B0 and F0
   * onwards until the first gap. A missing file shows a status message, then the
   * FileNotFoundException from the stream is caught and printed.
   */
  public void LoadConfig(int wdIdx) {	
    Properties prDatabase = new Properties();
	try { 
		if (wdIdx < 0 || wdIdx > 9) wdIdx = 0;
		String stName = "Deskchk"+wdIdx+".jdb";
	    File flDatabase = new File(stName);
		if (!flDatabase.exists()) { 
		  fmPrincipal.setStatus("Arquivo "+stName+" não criado. Criar antes!"); }
	  
		FileInputStream isDatabase = new FileInputStream(flDatabase);
		prDatabase.load(isDatabase);
		// An empty file returns before the lists are cleared, so the current entries stay.
		if (prDatabase.size() == 0) { 
		  fmPrincipal.setStatus("Arquivo "+stName+" vazio!"); isDatabase.close(); return; }
		
		fmPrincipal.setValue("BNCLIST",null);
		fmPrincipal.setValue("FVRLIST",null);
		fmPrincipal.setValue("CFGNAME", prDatabase.getProperty("CfgName"));
		fmPrincipal.setValue("LOCAL", prDatabase.getProperty("CfgLocal"));
		fmPrincipal.setValue("MOEDA", prDatabase.getProperty("CfgMoeda"));
		      
		for (int wdCount = 0; true; wdCount++) { String stStr = prDatabase.getProperty("B"+wdCount); if (stStr == null) break;
		  fmPrincipal.setValue("BNCLIST", stStr);
		}
	  
		for (int wdCount = 0; true; wdCount++) { String stStr = prDatabase.getProperty("F"+wdCount); if (stStr == null) break;
		  fmPrincipal.setValue("FVRLIST", stStr);
		}

		fmPrincipal.setStatus("Arquivo "+stName+" Carregado.");
		isDatabase.close();
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
  
  
  /**
   * Fills the window's bank and payee lists from a saved configuration. For banks, the first three
   * characters of each device entry are the code, and the name comes from Deskchek.jdb or is
   * "Banco sem Nome". For payees, the text after the two leading digits is kept. The result is
   * saved at once through CloseDatabase.
   */
  public void LoadLists() {	
    Properties prDatabase = new Properties();
	Properties prBncName = new Properties();
	try { 
		File flBncName = new File("Deskchek.jdb");
		if (!flBncName.exists()) { fmPrincipal.setStatus("Nomes de Bancos nao encontrado!");	}
		FileInputStream isBncName = new FileInputStream(flBncName);
		prBncName.load(isBncName);
		isBncName.close();
	  
		int wdIdx = fmPrincipal.getNumber("LSTINDEX");
		if (wdIdx < 0 || wdIdx > 9) wdIdx = 0;
		String stName = "Deskchk"+wdIdx+".jdb";
	    File flDatabase = new File(stName);
		if (!flDatabase.exists()) { 
		  fmPrincipal.setStatus("Arquivo "+stName+" não criado. Criar antes!"); }
	  
		FileInputStream isDatabase = new FileInputStream(flDatabase);
		prDatabase.load(isDatabase);
		if (prDatabase.size() == 0) { 
		  fmPrincipal.setStatus("Arquivo "+stName+" vazio!"); isDatabase.close(); return; }
		
		fmPrincipal.setValue("LSTNAME", prDatabase.getProperty("CfgName"));
		fmPrincipal.SetEditValue("LOCNAME", prDatabase.getProperty("CfgLocal"));
		fmPrincipal.setValue("BNCUSER",null);
		      
		for (int wdCount = 0; true; wdCount++) { String stStr = prDatabase.getProperty("B"+wdCount); if (stStr == null) break;
		  // Config bank entries are 27 characters long when written through the window, so the
		  // three-character prefix exists.
		  stStr = stStr.substring(0,3); String stTmp;
		  if ( (stTmp = prBncName.getProperty(stStr)) == null) stTmp = "Banco sem Nome";
		  stStr += " - "+stTmp;
		  fmPrincipal.setValue("BNCUSER", stStr);
		}
		
		fmPrincipal.setValue("FVRUSER",null);
		for (int wdCount = 0; true; wdCount++) { String stStr = prDatabase.getProperty("F"+wdCount); if (stStr == null) break;
		  stStr = stStr.substring(2);
		  fmPrincipal.setValue("FVRUSER", stStr);
		}
		
		fmPrincipal.setStatus("Arquivo "+stName+" Carregado.");
		isDatabase.close();
		
		// Saving right away makes the new lists survive even if the program is ended without the
		// shutdown hook running.
		CloseDatabase();
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
  
  
  /**
   * After a Yes answer, renames the bank code in BNCCODE to the name in BNCNAME inside
   * Deskchek.jdb. The file is rewritten, then only the first BNCUSER entry with that code is
   * updated in place.
   */
  public void AtuBanco() {
	Properties prBncName = new Properties();
	try { File flBncName = new File("Deskchek.jdb");
		if (!flBncName.exists()) { fmPrincipal.setStatus("Nomes de Bancos nao encontrado!"); return; }
		
		FileInputStream isBncName = new FileInputStream(flBncName);
		prBncName.load(isBncName);
		isBncName.close();
		String stName = fmPrincipal.getEditValue("BNCNAME");
		String stTmp = fmPrincipal.getEditValue("BNCCODE");
		// stStr is null for a code not yet in the file; the dialog then shows "null" as the old
		// name and the code is added.
		String stStr = prBncName.getProperty(stTmp);
		int wdCnt = JOptionPane.showConfirmDialog(null, 
			"Confirma Alterar o Nome do Banco ["+stTmp+"]\n"+
			"de ["+stStr+"] para ["+stName+"]?", "Aviso", JOptionPane.YES_NO_OPTION);
		// A closed dialog or No leaves the name; only Yes continues.
		if (wdCnt == JOptionPane.CLOSED_OPTION || wdCnt == JOptionPane.NO_OPTION) { fmPrincipal.setStatus("Nome de Banco não Atualizado."); return; }
		prBncName.put(stTmp, stName);
		FileOutputStream osBncName = new FileOutputStream(flBncName);
		prBncName.store(osBncName, null);
		osBncName.flush(); osBncName.close();
		
		// The loop ends at the first getValue null or at the first matching code, so later
		// duplicates of the code keep their old name.
		for (wdCnt=0; (stStr = fmPrincipal.getValue("BNCUSER",wdCnt)) != null; wdCnt++) {
			if (stTmp.equals(stStr.substring(0,3))) { 
				stStr = stTmp+" - "+stName; 
				fmPrincipal.setValue("BNCUSER",stStr,wdCnt); break;
			}
		}
		fmPrincipal.setStatus("Banco Atualizado.");
	} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException e1) { e1.printStackTrace(); }
  }
  
}
