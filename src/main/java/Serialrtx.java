/*
 * Wraps one jssc serial port: it lists port names, opens a port at a given baud rate with 8 data
 * bits, 1 stop bit and no parity, writes bytes, and polls for incoming bytes with a timeout. The
 * serialPort field is the shared state: OpenPort sets it, ClosePort and a failed open clear it,
 * and isOpen only tests it for null. OpenPort, ClosePort, Send and WhaitData raise fgBusy on entry
 * and lower it on each exit path, so isBusy reports whether one of them is running.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class Serialrtx implements SerialPortEventListener {
    /**
     * Refilled from scratch by each getListPort call.
     */
    protected Vector<String> PortNames = new Vector<>();
    InputStream Inp;						// Lectura
    OutputStream Out;						// Escritura
    SerialPort serialPort = null;
    boolean fgBusy = false;

    //  Obtenemos el listado de puertos serie, devovliendo el array con los datos.
    public Object[] getListPort(){
        String[] portNames = SerialPortList.getPortNames();
        // Cleared first so repeated calls do not pile up stale names.
        PortNames.clear();
        for(int i = 0; i < portNames.length; i++){
            PortNames.add(portNames[i]);
        }
        return PortNames.toArray();
    }

    /**
     * Returns true only when both opening and setting the parameters succeed; Baund is passed as
     * the baud rate.
     */
    public boolean OpenPort(String stPort, int Baund){
        fgBusy = true;
        boolean Retorno = false;
        try {
            serialPort = new SerialPort(stPort);
            //Open serial port
            serialPort.openPort();
            //Set params.
            serialPort.setParams(Baund, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            Retorno = true;
    } catch (SerialPortException ex) {
            System.out.println(ex);
            // On failure the port is closed if it was opened, and the reference is left null, so
            // isOpen reports false.
            try { if (serialPort.isOpened()) serialPort.closePort(); } catch (SerialPortException e) { }
            serialPort = null;
            Retorno = false;
        }
        fgBusy = false;
        return (Retorno);
    }

    /**
     * Close errors are swallowed and the reference is nulled anyway, so isOpen returns false
     * afterwards even if closing failed.
     */
    public void ClosePort(){
        fgBusy = true;
        try {
            if (serialPort != null) {
                serialPort.closePort();
            }
        }
        catch(Exception e){
        }
        serialPort = null;
        fgBusy = false;
    }

    public boolean isOpen(){
        if(serialPort != null) return true;
        else return false;
    }

    public boolean isBusy(){return fgBusy;}

    /**
     * Writes the first szData bytes with one writeByte call each; returns 0 on success or -1 on a
     * SerialPortException.
     */
    public int Send(byte[] stData, int szData){
        fgBusy = true;
        try {
            int Count= 0;
            while (Count < szData){
                serialPort.writeByte(stData[Count]);
                Count++;
            }
        } catch (SerialPortException e) {
            e.printStackTrace();
            fgBusy = false;
            return -1;
        }
        fgBusy = false;
        return 0;
    }

    // Espera szData bytes; -11 si vence el tiempo sin datos, -13 sin puerto, -12 en error.
    public int WhaitData(byte[] ptData, int szData, int pmTimeOut){
        byte[] Ret;
        fgBusy = true;
        Ret = new byte[2];
        // The countdown restarts at pmTimeOut whenever a byte arrives, so it limits silence, not
        // total time: with 500 ms, up to five empty 100 ms polls may pass between bytes.
        int  wdTmo = pmTimeOut;
        int	Idx= 0;
        try {
            while (wdTmo > 0)
            {
                if (serialPort == null) {
                    fgBusy = false;
                    return -13;
                }
                if (serialPort.getInputBufferBytesCount() > 0)
                {
                    wdTmo= pmTimeOut;
                    Ret = serialPort.readBytes(1);
                    ptData[Idx++]= Ret[0];
                    if (Idx == szData)
                    {
                        fgBusy = false;
                        return (Idx);
                    }
                }
                else
                {
                    // A pmTimeOut of zero or less skips the loop entirely and returns -11.
                    TimeUnit.MILLISECONDS.sleep(100);
                    wdTmo-=100;
                }
            }
            fgBusy = false;
            // A partial read returns its count: asking for 4 bytes and getting 2 before the
            // silence limit returns 2.
            return (Idx > 0)? Idx : -11;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
        fgBusy = false;
        // Reached after an interrupt or port error; bytes already stored in ptData stay there.
        return -12;
    }

    /**
     * Discards pending input one byte at a time without touching fgBusy; does nothing when no port
     * is open.
     */
    public void ClearData(){
        try {
            while (serialPort != null && serialPort.getInputBufferBytesCount() > 0)
                serialPort.readBytes(1);
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serialEvent(SerialPortEvent event) {

    }
   }
