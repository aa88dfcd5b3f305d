/*
 * Runs the socket conversation with a brake tester: onStartCommand reads the operation, IP address
 * and current activity from the intent and starts a worker thread. The socket and streams are
 * public fields that every PackageExchanger built here shares, one fresh exchanger per exchange.
 * ReceiveLivestream sends an R package and an S package carrying an XML start command, then loops
 * on R-package/receive pairs and broadcasts each payload to the activity named in currentActivity.
 * The volatile flags coordinate threads: ReceiveLivestream waits for connecting to clear,
 * stopLivestream waits for transferFinished unless streaming is set, and onDestroy clears
 * streaming and closes the streams.
 */
package com.selrobex;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import app.dispatch.ActionRunner;

import app.net.PackageExchanger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NetmanService extends Service {

    /**
     * Nothing in this class assigns the socket or the streams below. They are only read by each
     * PackageExchanger built here and closed in onDestroy.
     */
    public Socket socket = null;				//Socket Objekt
    public OutputStream outputStream = null;	//Ausgabe auf einen Socket
    public DataOutputStream dataOutput = null;
    public InputStream inputStream = null;		//Eingabe von einem Socket
    public String deviceAddress = null;
    public String lastResult = null;
    public String currentOperation = null;		//Welche Operatione soll durchgeführt werden?
    public String bPackageData = "";			//Daten aus dem B-Paket
    /**
     * The receive loop in ReceiveLivestream runs only while this is true, and onDestroy clears it
     * so that the loop ends after its current pass.
     */
    public volatile boolean streaming = false;			//Beim Datenstreaming true, sonst false
    /**
     * ReceiveLivestream polls this every 50 ms and does not start sending until it is false.
     */
    public volatile boolean connecting = false;			//True, solange die Verbindung zum Braketester aufgebaut wird
    /**
     * ReceiveLivestream sets this after its retry loop ends, and stopLivestream polls it while it
     * waits.
     */
    public volatile boolean transferFinished = false;	//Wird erst zu true, wenn es keine Datenübertragung gibt
    /**
     * This chooses the broadcast action in both broadcast methods. onStartCommand overwrites it
     * with the "currentActivity" extra.
     */
    public String currentActivity = " ";		//String, in dem definiert wird, welche Activity gerade offen ist

	//Hier alle bekannten Namen der Braketester eintragen
    public final String[] brakeDeviceNames = {
            "BB-ALS-BOX"
    };

    /**
     * onStartCommand replaces this on every start command that has an operation, so onDestroy can
     * interrupt only the most recently started thread.
     */
    public Thread worker = null;				//Thread, in dem die Daten verarbeitet werden

	//Methode erstellt den XML String anhand der übergebenen Parameter
    public final String CreateXMLString(String command, String device) {
        // If building or serialising the document throws, the method returns this empty string and
        // callers still prepend its length.
        String xmlString = "";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder;
            documentBuilder = documentBuilderFactory.newDocumentBuilder();

            // root elements
            Document document = documentBuilder.newDocument();

            SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
            String defaultValue = null;
            String appID = prefs.getString("app-id", defaultValue);

            // The start command serialises as a livestream root with a command element whose value
            // is "start", whose target is the stored app-id and whose resolution is the device
            // argument.
            if (command.equals("start transfer")) {
                // root element
                Element root = document.createElement("livestream");
                root.setAttribute("version", "1.0");
                document.appendChild(root);

                Element user = document.createElement("command");
                user.setAttribute("value", "start");
                user.setAttribute("target", appID);
                user.setAttribute("resolution", device);
                root.appendChild(user);
            }
            // The stop command carries only value="stop", so the device argument is ignored for
            // it.
            if (command.equals("stop transfer")) {
                // root element
                Element root = document.createElement("livestream");
                root.setAttribute("version", "1.0");
                document.appendChild(root);

                Element user = document.createElement("command");
                user.setAttribute("value", "stop");
                root.appendChild(user);
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            // The XML declaration is omitted and there is no indentation, so the output is one
            // line beginning with the livestream tag. The length the callers count is then exactly
            // what follows the length field.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, sr);
            xmlString = sw.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LiveStudioAppLogs", "NetmanService CreateXMLString " + e.toString());
        }
        return xmlString;
    }

	//Methode schreibt das R-Paket an den Braketester
    public final void ReceiveBPackage() {

        // This is 29 ones, appended after the id to complete the R package.
        String packetNumber = "11111111111111111111111111111";
        SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        String appID = prefs.getString("app-id", null);

        // If "app-id" is missing, string concatenation appends the text "null" in place of the id.
        String sPackageString = "R01.75LIVESTREAM" + appID;
        sPackageString += packetNumber;
        String R_Paket = sPackageString;
		//R_Paket wird jetzt an den Braketester verschickt
        String[] parameters = {"R package", R_Paket};
        // Each exchange uses a new exchanger over the same shared socket and streams, so the R
        // exchange must complete before the B package is read.
        PackageExchanger pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
        pe.exchange(parameters);
        Log.i("LiveStudioAppLogs", "NetmanService ReceiveBPackage R-Paket wurde verschickt");

		//B-Paket wird jetzt gelesen
        String B_Paket = null;
        String s = "B package";
        pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
        B_Paket = pe.exchange(s);
        if (B_Paket != null) {
            // Packets of 45 characters or fewer add nothing. For a 60-character packet, characters
            // 45 to 59 (15 characters) are appended to bPackageData.
            if (B_Paket.length() > 45) {
                String packetCounter = B_Paket.substring(45, B_Paket.length());
                bPackageData = bPackageData + packetCounter;

                // A character "N" at index 40 makes the method call itself for the next R/B pair,
                // so each N-flagged packet adds one level of recursion.
                String moreData = B_Paket.substring(40, 41);
                if (moreData.equals("N")) {
                    ReceiveBPackage();
                }
            }
        }
        Log.i("LiveStudioAppLogs", "NetmanService ReceiveBPackage B-Paket gelesen");
    }

	//---------------------------------------------------------------------------------------------------------
	//Beziehen eines Livestreams wird gestartet
	//---------------------------------------------------------------------------------------------------------
    public final void ReceiveLivestream() {

		//Warten auf den connectingthread
        while (connecting) {
            // An interrupt while waiting is only logged, and polling continues until connecting is
            // false.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("LiveStudioAppLogs", "NetmanService ReceiveLivestream" + e.toString());
            }
        }

		//Ein erneuter Versuch läuft in dieser Schleife, nicht als erneuter Aufruf
        boolean retry;
        // Each pass rereads the preferences, so a resolution stored by an error reply in one pass
        // is sent in the next pass.
        do {
            retry = false;

			//******************************************************************************************************************
			//S-Paket erstellen und losschicken
			//******************************************************************************************************************

			//brakeDevice enthält die Nummer des ausgewählten Braketesters
            SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
            String defaultValue = null;
            String brakeDevice = prefs.getString("connectedbrakedevice", defaultValue);
            String appID = prefs.getString("app-id", defaultValue);

            // When nothing is stored, the resolution defaults to "5".
            String resolution = prefs.getString("resolution", "5");

			//Wenn Gerätename in Array "brakeDeviceNames" vorhanden ist, bekommt es höhere Resulotion
            if (Arrays.asList(brakeDeviceNames).contains(brakeDevice)) {
                // A listed device always gets "3", stored here before sending. This also overrides
                // a value that an error reply wrote in an earlier pass.
                SharedPreferences.Editor editorPrefs = prefs.edit();
                editorPrefs.putString("resolution", "3");
                editorPrefs.commit();

                resolution = "3";
            }

			//Hier wird der XML String erstellt und angeschickt
            String XMLString = CreateXMLString("start transfer", resolution);
            // The length field is "00" plus the decimal length with no fixed width. A length of 87
            // gives "0087", and a length of 120 gives "00120".
            int laenge = XMLString.length();
            String laengeS = "00" + laenge;

            String sPaket;
            // The S package is the header, the device id, 14 ones, "UL" padded with spaces, "D",
            // the length field and then the XML.
            sPaket = "S01.75LIVESTREAM";			//Anfang Sendepaket
            sPaket += brakeDevice;
			sPaket += "11111111111111";
            sPaket += "UL                                                                                                                                                          ";

            sPaket += "D";
            sPaket += laengeS;
            sPaket += XMLString;

			//******************************************************************************************************************
			//Hier wird zunächst das R-Paket verschickt
			//******************************************************************************************************************
            String packetNumber = "11111111111111111111111111111";
            // This R package carries the connected device id, whereas ReceiveBPackage and
            // stopLivestream append app-id.
            String sPackageString = "R01.75LIVESTREAM" + brakeDevice;
            sPackageString += packetNumber;
            String R_Paket = sPackageString;
			//R-Paket wird jetzt an den Braketester verschickt
            String[] parameters = {"R package", R_Paket};
            PackageExchanger pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
            // If this exchange returns null, retry stays false, the do loop ends and
            // transferFinished is set.
            String sr = pe.exchange(parameters);

            if (sr != null) {

                Log.i("LiveStudioAppLogs", "NetmanService ReceiveLivestream R-Paket wurde verschickt");
				//Hier wird der String "sPaket" an den Braketester verschickt
                pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
                // There are four outcomes: null retries while streaming, "socket timeout" is
                // broadcast and ends, a reply containing "error" is parsed for a new resolution,
                // and anything else enters the receive loop.
                sr = pe.exchange("send s-package", sPaket);

                if (sr != null) {

                    if (!sr.equals("socket timeout")) {

						//Prüfen, ob es eine Fehlermeldung zurückgeliefert wurde
						if (sr.contains("error")) {

							//Nur der XML Teil wird mit dem Substring extrahiert
                            sr = sr.substring(201, sr.length());

							//Die Zeichenkette von XML in Document konvertieren
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // The first 201 characters of the reply are skipped as the header
                            // before the rest is parsed as XML.
                            DocumentBuilder db = null;

                            // "5" is kept when parsing fails, when there is no error element or
                            // value, or when the value is a non-negative integer. For example, "4"
                            // leaves "5", "-3" gives "3" and "abc" gives "3".
                            String newResolution = "5";

							//Hier wird das Element "error" gesucht
                            try {
                                db = dbf.newDocumentBuilder();
                                InputSource is = new InputSource();
                                is.setCharacterStream(new StringReader(sr));

                                Document doc = db.parse(is);
                                // If there is no livestream element, item(0) returns null and the
                                // next call throws. The catch below logs it, and "5" is stored.
                                Element element = (Element) doc.getElementsByTagName("livestream").item(0);
                                NodeList errorList = element.getElementsByTagName("error");

                                if (errorList != null && errorList.getLength() > 0) {

                                    Element errorElement = (Element) errorList.item(0);
                                    Node valueAttribute = errorElement.getAttributes().getNamedItem("value");
                                    if (valueAttribute != null) {

                                        String nodeValue = valueAttribute.getNodeValue();
                                        // The pattern takes an optional minus and then either 0 or
                                        // digits without a leading zero. So "-0" stores "0", while
                                        // "007" fails the match and stores "3".
                                        if (nodeValue.matches("-?(0|[1-9]\\d*)")) {	//Regex für Ganze Zahl
                                            if (nodeValue.contains("-")) {	//Wert liegt hinter "-"
												//Abbrechen der bereitgestellten Übertragung
                                                stopLivestream();

                                                // stopLivestream runs on this same thread, and its
                                                // wait loop runs only while streaming is false.
                                                newResolution = nodeValue;
                                                newResolution = newResolution.replace("-", "");
                                            }
                                        } else {
											//Wenn der String keine Zahl ist
                                            newResolution = "3";
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("LiveStudioAppLogs", "NetmanService ReadResolutionXMLString " + e.toString());
                            }

                            // The resolution is stored before "new resolution" is broadcast, so a
                            // receiver reading the preferences sees the new value. retry then
                            // sends a fresh R/S pair.
                            SharedPreferences.Editor editorPrefs2 = prefs.edit();
                            editorPrefs2.putString("resolution", newResolution);
                            editorPrefs2.commit();

                            String broadcastFlag = "new resolution";
                            broadcastLivestreamData(broadcastFlag);

                            // The retry pass rebuilds both packages from the preferences and again
                            // waits on no flag, because connecting is checked only before the do
                            // loop.
                            retry = true;

                        } else {

							//Schleife, in der die Daten empfangen werden
                            while (streaming) {

								//Zunächst wird das R-Paket geschickt
                                pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
                                // Each cycle first exchanges the R package. A null result skips
                                // the receive, but the cycle still sleeps 50 ms.
                                String r = pe.exchange("R package", R_Paket);

                                if (r != null) {

                                    // Each livestream reply begins with a 201-character header,
                                    // which is stripped before the payload is broadcast.
                                    int baseStringLengthL = 201;
                                    r = pe.exchange("receive livestream", brakeDevice);

                                    if (r != null) {
                                        // The break leaves only the while loop. retry is still
                                        // false, so the method ends and sets transferFinished.
                                        if (r.equals("socket timeout")) {
											//Senden des Intents, in dem der socket timeout Fehler benachrichtigt wird
                                            broadcastSocketTimeout(r);
                                            break;
                                        }

                                        r = r.substring(baseStringLengthL, r.length());
										//Den Livestream an die entsprechende Activity weiterleiten
                                        broadcastLivestreamData(r);
                                    }
                                }

                                // Cycles are paced at 50 ms. An interrupt is only logged, so it is
                                // clearing streaming, not onDestroy's interrupt, that ends this
                                // loop.
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    Log.e("LiveStudioAppLogs", "NetmanService ReceiveLivestream" + e.toString());
                                }
                            }
                        }
                    } else {
						//Senden des Intents, in dem der socket timeout Fehler benachrichtigt wird
                        broadcastSocketTimeout(sr);
                    }
                } else {
					//Erneuter Versuch, solange gestreamt wird
                    retry = streaming;
                }
            }
        } while (retry);

		// This is reached after the do loop ends and releases stopLivestream's wait.
		transferFinished = true;
        Log.i("LiveStudioAppLogs", "NetmanService ReceiveLivestream die Datenuebertragung fertig. " + "ThreadId: " + Thread.currentThread().getId());
    }

    /**
     * Both stream payloads and the "new resolution" flag go out under the Data extra. Any
     * currentActivity other than the two names sends nothing.
     */
    public final void broadcastLivestreamData(String r) {
        if (currentActivity.equals("BrakeMeasurementActivity")) {
            Intent intent = new Intent();
            intent.setAction("npcapp.brakemeasurement.receivelivestream");
			//Die Daten, die übermittelt werden sollen, in die folgende Zeile tun
            intent.putExtra("Data", r);
            sendBroadcast(intent);
        } else if (currentActivity.equals("LivestreamActivity")) {
            Intent intent = new Intent();
            intent.setAction("npcapp.livestream.receivelivestream");
			//Die Daten, die übermittelt werden sollen, in die folgende Zeile tun
            intent.putExtra("Data", r);
            sendBroadcast(intent);
        }
    }

    /**
     * The action is chosen the same way as in broadcastLivestreamData, with the timeout text in
     * Data.
     */
    public final void broadcastSocketTimeout(String socketTimeoutString) {
        if (currentActivity.equals("BrakeMeasurementActivity")) {
            Intent intent = new Intent();
            intent.setAction("npcapp.brakemeasurement.sockettimeout");
            intent.putExtra("Data", socketTimeoutString);
            sendBroadcast(intent);
        } else if (currentActivity.equals("LivestreamActivity")) {
            Intent intent = new Intent();
            intent.setAction("npcapp.livestream.sockettimeout");
            intent.putExtra("Data", socketTimeoutString);
            sendBroadcast(intent);
        }
    }

	//************************************************************************************************************************************
	//stopLivestream
	//************************************************************************************************************************************
    public final void stopLivestream() {

		//Hier wird das R-Paket geschickt. Solange warten, bis die Datenübertragung fertig ist
        SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        String defaultValue = null;
        String cuttedstring = prefs.getString("connectedbrakedevice", defaultValue);
        String appID = prefs.getString("app-id", defaultValue);

		//Warten auf den Socket schreibenden Thread (nicht, wenn der Stream selbst hier abbricht)
        for (int i = 0; i < 10000 && !streaming; i++) {
            // This wait runs only when streaming is false, for at most 10000 passes of a 1 ms
            // sleep, about 10 seconds. It ends early on transferFinished or on an interrupt.
            if (transferFinished) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                break;
            }
        }

		//Erzeugen eines XML Strings für das S-Paket
        String XMLString = CreateXMLString("stop transfer", "");
        int laenge = XMLString.length();
        String laengeS = "00" + laenge;

        String sPaket;
        sPaket = "S01.75LIVESTREAM";
        // In this S package the stored app-id takes the place that ReceiveLivestream fills with
        // the device id.
        sPaket += appID;
		//Paketnummer
        sPaket += "11111111111111";

        sPaket += "UL                                                                                                                                                          ";

        sPaket += "D";
        sPaket += laengeS;

        sPaket += XMLString;

		//******************************************************************************************************************
        String packetNumber = "11111111111111111111111111111";
        String sPackageString = "R01.75LIVESTREAM" + appID;
        sPackageString += packetNumber;
        String R_Paket = sPackageString;

        String[] parameters = {"R package", R_Paket};
        PackageExchanger pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
        // The stop S package is sent only if the R exchange returns non-null. The result of the
        // stop exchange is discarded.
        String sr = pe.exchange(parameters);

        if (sr != null) {
            Log.i("LiveStudioAppLogs", "NetmanService StopLivestream R-Paket wurde verschickt");

			//Hier wird der String "spaket" an den Braketester verschickt
            System.out.println("sent " + sPaket);
            pe = new PackageExchanger(socket, dataOutput, inputStream, 10);
            pe.exchange("stop livestream", sPaket);
            Log.i("LiveStudioAppLogs", "NetmanService StopLivestream S-Paket (Datenuebertragung stoppen) wurde verschickt. " + "ThreadId: " + Thread.currentThread().getId());
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding always throws, so this service is driven only through start intents and their
        // extras.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {

        Log.i("LiveStudioAppLogs", "NetmanService gestartet");

    }

    @Override
    public final void onDestroy() {
        // streaming is cleared first so that the receive loop exits. The streams are closed before
        // the socket, and an IOException from any close skips the remaining closes.
        try {
            streaming = false;
            if (worker != null) {
                if (worker.isAlive()) {
                    worker.interrupt();
                }
            }
            if (dataOutput != null) {
                dataOutput.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                if (socket.isConnected()) {
                    socket.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("LiveStudioAppLogs", "NetmanService onDestroy " + e.toString());
        }

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intentservice, int flags, int startId) {

        // The return value of super's onStartCommand is passed back unchanged.
        int i = super.onStartCommand(intentservice, flags, startId);

        if (intentservice != null) {
			//Laden der übergebenen Daten
            currentOperation = intentservice.getStringExtra("currentoperation");
            String ipAddress = intentservice.getStringExtra("ipAdress");
            currentActivity = intentservice.getStringExtra("currentActivity");

            if (currentOperation != null) {
                // A new worker starts for every intent with an operation, even while an earlier
                // one is still running.
                worker = new Thread(new ActionRunner(this, ipAddress, 10, false));
                worker.start();
            }
        }

        return i;
    }
}
