/*
 * Stand-in dei due server che l'app chiama e che qui non si possono avere, in un solo programma
 * che ascolta su questa macchina come proxy HTTP (http.proxyHost/Port e https.proxyHost/Port):
 * - il server delle notizie (GET http://www.veldelin.org/mobile.aspx?cmd=...): controlla utente,
 *   password (MD5) e sessione e calcola ogni risposta dai dati di veldelin-dati.txt;
 * - il servizio di login (CONNECT, poi TLS con il certificato di ssl.union-portal.example): uno
 *   stand-in semplice, che da' un nuovo id di sessione a una coppia nota e 401 alle altre.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ServerStandIn {

	private static final String HOST_NOTIZIE = "www.veldelin.org";
	private static final String PASSWORD_CHIAVI = "changeit";

	private static ServerStandIn avviato;

	private final Map<String, String> account = new HashMap<String, String>();
	private final Map<String, String> sessioni = new HashMap<String, String>();
	/** notizia: categoria, data, autore, titolo, descrizione, corpo, link */
	private final List<String[]> notizie = new ArrayList<String[]>();
	/** sponsor per categoria: link, secondi */
	private final Map<String, String[]> sponsor = new LinkedHashMap<String, String[]>();
	/** pagina per nome: titolo, corpo */
	private final Map<String, String[]> pagine = new HashMap<String, String[]>();

	private final SSLContext ssl;

	/**
	 * Avvia lo stand-in una volta sola, sulla porta di http.proxyPort, con i dati del file
	 * stub.dati e le chiavi di stub.keystore.
	 */
	public static synchronized ServerStandIn avvia() throws Exception {
		if (avviato == null) {
			ServerStandIn server = new ServerStandIn(System.getProperty("stub.keystore"));
			for (String riga : Files.readAllLines(Paths.get(System.getProperty("stub.dati")), StandardCharsets.UTF_8))
				server.leggiRiga(riga);
			server.ascolta(Integer.getInteger("http.proxyPort"));
			avviato = server;
		}
		return avviato;
	}

	private ServerStandIn(String keystore) throws Exception {
		KeyStore chiavi = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			chiavi.load(in, PASSWORD_CHIAVI.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(chiavi, PASSWORD_CHIAVI.toCharArray());
		ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
	}

	/** Aggiunge ai dati una riga nel formato di veldelin-dati.txt. */
	public synchronized void leggiRiga(String riga) {
		String[] c = riga.split("\t");
		if (c[0].equals("account"))
			account.put(c[1], c[2]);
		else if (c[0].equals("notizia"))
			notizie.add(new String[] { c[1], c[2], c[3], c[4], c[5], c[6], c[7] });
		else if (c[0].equals("sponsor"))
			sponsor.put(c[1], new String[] { c[2], c[3] });
		else if (c[0].equals("pagina"))
			pagine.put(c[1], new String[] { c[2], c[3] });
	}

	private void ascolta(int porta) throws IOException {
		final ServerSocket server = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		Thread accetta = new Thread(() -> {
			while (true) {
				try {
					final Socket s = server.accept();
					Thread t = new Thread(() -> servi(s));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accetta.setDaemon(true);
		accetta.start();
	}

	private void servi(Socket s) {
		try (Socket socket = s) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] richiesta = rigaHttp(in).split(" ");
			int lunghezza = leggiIntestazioni(in);
			if (richiesta[0].equals("CONNECT")) {
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket tunnel = (SSLSocket) ssl.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
				tunnel.setUseClientMode(false);
				InputStream tin = new BufferedInputStream(tunnel.getInputStream());
				String[] login = rigaHttp(tin).split(" ");
				byte[] corpo = tin.readNBytes(leggiIntestazioni(tin));
				rispondiLogin(login[0], parametri(new String(corpo, StandardCharsets.UTF_8)), tunnel.getOutputStream());
				tunnel.close();
			} else {
				in.readNBytes(lunghezza);
				URI uri = new URI(richiesta[1]);
				OutputStream out = socket.getOutputStream();
				if (richiesta[0].equals("GET") && HOST_NOTIZIE.equals(uri.getHost()) && "/mobile.aspx".equals(uri.getPath()))
					rispondi(out, 200, "text/xml; charset=UTF-8", rispostaNotizie(parametri(uri.getRawQuery())));
				else
					rispondi(out, 404, "text/plain", "");
			}
		} catch (Exception e) {
			// la connessione chiusa dal client non interessa lo stand-in
		}
	}

	private synchronized void rispondiLogin(String metodo, Map<String, String> form, OutputStream out) throws IOException {
		String utente = form.get("username");
		String password = form.get("password");
		if (metodo.equals("POST") && utente != null && password != null && password.equals(account.get(utente))) {
			String sid = UUID.randomUUID().toString();
			sessioni.put(sid, utente);
			rispondi(out, 200, "text/plain", sid);
		} else {
			rispondi(out, 401, "text/plain", "");
		}
	}

	/** Calcola la risposta del server delle notizie. */
	private synchronized String rispostaNotizie(Map<String, String> p) {
		String cmd = String.valueOf(p.get("cmd"));
		boolean autenticato = utenteDi(p) != null;
		if (cmd.equals("banner")) {
			StringBuilder xml = new StringBuilder("<banner>");
			if (autenticato)
				for (Map.Entry<String, String[]> e : sponsor.entrySet())
					xml.append("<schermata nome=\"").append(esc(e.getKey())).append("\"><sponsor link=\"")
							.append(esc(e.getValue()[0])).append("\" durataSecondi=\"").append(e.getValue()[1])
							.append("\"/></schermata>");
			return xml.append("</banner>").toString();
		}
		List<String[]> voci = new ArrayList<String[]>();
		if (pagine.containsKey(cmd)) {
			if (autenticato || cmd.equals("infomobile")) {
				String[] pagina = pagine.get(cmd);
				voci.add(new String[] { cmd, "", "", pagina[0], "", pagina[1], "" });
			}
		} else if (autenticato) {
			String chiave = cmd.equals("search") ? String.valueOf(p.get("key")).toLowerCase() : null;
			for (String[] n : notizie)
				if (chiave == null ? n[0].equals(cmd)
						: (n[3] + "\n" + n[4] + "\n" + n[5]).toLowerCase().contains(chiave))
					voci.add(n);
			voci.sort((a, b) -> b[1].compareTo(a[1]));
			int cnt = Integer.parseInt(p.getOrDefault("cnt", "0"));
			if (voci.size() > cnt)
				voci = voci.subList(0, cnt);
		}
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>");
		for (String[] n : voci)
			xml.append("<item><author>").append(esc(n[2])).append("</author><title>").append(esc(n[3]))
					.append("</title><description>").append(esc(n[4])).append("</description><pubDate>")
					.append(n[1]).append("</pubDate><content:encoded><![CDATA[").append(n[5])
					.append("]]></content:encoded><link>").append(esc(n[6])).append("</link></item>");
		return xml.append("</channel></rss>").toString();
	}

	/** L'utente di cui user, pass (MD5) e sid sono giusti, altrimenti null. */
	private String utenteDi(Map<String, String> p) {
		String utente = sessioni.get(p.get("sid"));
		if (utente != null && md5(utente).equals(p.get("user")) && md5(account.get(utente)).equals(p.get("pass")))
			return utente;
		return null;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> parametri(String query) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null)
			for (String coppia : query.split("&")) {
				int i = coppia.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(coppia.substring(0, i), "UTF-8"), URLDecoder.decode(coppia.substring(i + 1), "UTF-8"));
			}
		return p;
	}

	private static String rigaHttp(InputStream in) throws IOException {
		ByteArrayOutputStream riga = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			if (b != '\r')
				riga.write(b);
		return riga.toString(StandardCharsets.UTF_8);
	}

	/** Legge le intestazioni fino alla riga vuota e ritorna il Content-Length. */
	private static int leggiIntestazioni(InputStream in) throws IOException {
		int lunghezza = 0;
		for (String riga = rigaHttp(in); !riga.isEmpty(); riga = rigaHttp(in))
			if (riga.toLowerCase().startsWith("content-length:"))
				lunghezza = Integer.parseInt(riga.substring(15).trim());
		return lunghezza;
	}

	private static void rispondi(OutputStream out, int codice, String tipo, String corpo) throws IOException {
		byte[] dati = corpo.getBytes(StandardCharsets.UTF_8);
		String testa = "HTTP/1.1 " + codice + (codice == 200 ? " OK" : codice == 401 ? " Unauthorized" : " Not Found")
				+ "\r\nContent-Type: " + tipo + "\r\nContent-Length: " + dati.length + "\r\nConnection: close\r\n\r\n";
		out.write(testa.getBytes(StandardCharsets.US_ASCII));
		out.write(dati);
		out.flush();
	}

}
