/*
 * Stand-in for the vendor's servers that the app calls: the sign-in server (/api/authentication),
 * the voice code server (/api/voicecode: voice code list, sessions, report e-mail), the upload and
 * analysis server, and the host of the processed files (/VoiceCode/processed/android). One HTTPS
 * server answers for all their host names. Sign-in is a plain stand-in: an email listed in
 * users.txt signs in. DoAnalysis is a plain stand-in for the vendor's audio renderer: the processed
 * file is a copy of the uploaded take. State lives in the data folder it is given:
 *   users.txt                 listed emails (copied from the class path resource on start)
 *   devices.txt               deviceId TAB email TAB date TAB platform, one device per line
 *   sessions/<email>.txt      the user's remaining sessions; absent means 0 (only tests write it)
 *   voicecodes/<email>.txt    the user's processed file names, one per line
 *   uploads/<name>.wav        uploaded takes
 *   processed/<name>.mp3      processed files, served at /VoiceCode/processed/android/<name>.mp3
 *   outbox/<time>-<name>.txt  report e-mails it would have sent
 */
package vendor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {
    // The key and IV the app passes to CryptLib.decrypt for the sign-in reply
    private static final String KEY = "YOUR_ENCRYPTION_KEY";
    private static final String IV = "YOUR_ENCRYPTION_IV";
    private static final String PROCESSED_PATH = "/VoiceCode/processed/android/";
    private static final String PROCESSED_URL = "https://app.audio-host.example" + PROCESSED_PATH;

    private final File dataDir;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Thrown by a route to answer with a status and a JSON string message. */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public VendorServer(File dataDir, int port, File keyStore, char[] password) throws Exception {
        this.dataDir = dataDir;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() throws IOException {
        for (String dir : new String[] {"sessions", "voicecodes", "uploads", "processed", "outbox"}) {
            new File(dataDir, dir).mkdirs();
        }
        File users = new File(dataDir, "users.txt");
        if (!users.exists()) {
            try (InputStream in = VendorServer.class.getResourceAsStream("users.txt")) {
                if (in == null) throw new IOException("users.txt is not on the class path");
                Files.copy(in, users.toPath());
            }
        }
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String route = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        try {
            if (method.equals("GET") && path.startsWith(PROCESSED_PATH)) {
                serveProcessed(exchange, path.substring(PROCESSED_PATH.length()));
                return;
            }
            Object reply;
            switch (method + " " + route) {
                case "GET /api/authentication/authenticate": reply = authenticate(exchange); break;
                case "GET /api/authentication/emailfordevice": reply = emailForDevice(exchange); break;
                case "PUT /api/authentication/setdeviceid": reply = setDeviceId(exchange); break;
                case "POST /api/voicecode/getallvoicecodes": reply = allVoiceCodes(exchange); break;
                case "POST /api/voicecode/getsessions": reply = sessions(user(exchange)); break;
                case "POST /api/voicecode/upload": reply = upload(exchange); break;
                case "POST /api/voicecode/doanalysis": reply = analyze(exchange); break;
                case "POST /api/voicecode/sendvoicecodeemail": reply = sendEmail(exchange); break;
                default: throw new Refusal(404, "No route " + method + " " + path);
            }
            send(exchange, 200, gson.toJson(reply));
        } catch (Refusal refusal) {
            send(exchange, refusal.status, gson.toJson(refusal.getMessage()));
        } catch (Exception e) {
            send(exchange, 500, gson.toJson(String.valueOf(e)));
        }
    }

    // Sign-in: the reply is the encrypted Login JSON; its expiry date is the sign-in day.
    private String authenticate(HttpExchange exchange) throws Exception {
        String email = header(exchange, "Email").toLowerCase(Locale.ROOT);
        if (!isListed(email)) throw new Refusal(401, "Not a valid email");
        JsonObject login = new JsonObject();
        login.addProperty("email", email);
        login.addProperty("expiryDate", LocalDate.now().toString());
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(
            login.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private List<Map<String, String>> emailForDevice(HttpExchange exchange) throws Exception {
        String deviceId = header(exchange, "DeviceId");
        List<Map<String, String>> devices = new ArrayList<>();
        for (String[] device : devices()) {
            if (device[0].equals(deviceId)) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("email", device[1]);
                d.put("deviceId", device[0]);
                d.put("date", device[2]);
                d.put("platform", device[3]);
                devices.add(d);
            }
        }
        return devices;
    }

    private synchronized String setDeviceId(HttpExchange exchange) throws Exception {
        String email = user(exchange)[0];
        if (!header(exchange, "Email").equalsIgnoreCase(email)) throw new Refusal(403, "Email does not match the token");
        String deviceId = header(exchange, "DeviceId");
        if (deviceId.isEmpty() || deviceId.contains("\t")) throw new Refusal(400, "Missing DeviceId");
        String platform = exchange.getRequestHeaders().getFirst("Platform");
        StringBuilder lines = new StringBuilder();
        for (String[] device : devices()) {
            if (!device[0].equals(deviceId)) lines.append(String.join("\t", device)).append('\n');
        }
        lines.append(String.join("\t", deviceId, email, LocalDate.now().toString(),
            platform == null ? "" : platform.trim())).append('\n');
        Files.writeString(new File(dataDir, "devices.txt").toPath(), lines);
        return "Device id set for " + email;
    }

    private Map<String, Object> allVoiceCodes(HttpExchange exchange) throws Exception {
        String[] user = user(exchange);
        List<String> urls = new ArrayList<>();
        for (String name : lines(userFile("voicecodes", user[0]))) urls.add(PROCESSED_URL + name);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("email", user[0]);
        reply.put("expiryDate", user[1]);
        reply.put("statusCode", 200);
        reply.put("sessions", sessions(user));
        reply.put("voiceCodes", urls);
        return reply;
    }

    // Billing: no sessions unless the data folder says otherwise
    private int sessions(String[] user) throws IOException {
        List<String> lines = lines(userFile("sessions", user[0]));
        return lines.isEmpty() ? 0 : Math.max(0, Integer.parseInt(lines.get(0).trim()));
    }

    private String upload(HttpExchange exchange) throws Exception {
        user(exchange);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) throw new Refusal(400, "Expected a multipart body");
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim())
            .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), exchange.getRequestBody().readAllBytes());
        // Each part: delimiter, headers, blank line, content up to the next delimiter
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                String filename = safeName(headers.substring(f + 10, headers.indexOf('"', f + 10)));
                Files.write(new File(dataDir, "uploads/" + filename).toPath(),
                    Arrays.copyOfRange(body, headersEnd + 4, next));
                return "Uploaded " + filename;
            }
            start = next;
        }
        throw new Refusal(400, "No file part");
    }

    // Plain stand-in for the renderer: the processed file is the upload's bytes, under .mp3
    private synchronized String analyze(HttpExchange exchange) throws Exception {
        String[] user = user(exchange);
        String name = safeName(header(exchange, "VoiceCodeName"));
        File upload = new File(dataDir, "uploads/" + name);
        if (!upload.isFile()) throw new Refusal(404, "No upload named " + name);
        int sessions = sessions(user);
        if (sessions <= 0) throw new Refusal(402, "No sessions left");
        String processed = processedName(name);
        Files.copy(upload.toPath(), new File(dataDir, "processed/" + processed).toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        File codes = userFile("voicecodes", user[0]);
        if (!lines(codes).contains(processed)) {
            Files.writeString(codes.toPath(), processed + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        Files.writeString(userFile("sessions", user[0]).toPath(), (sessions - 1) + "\n");
        return "Analyzed " + name + " (foreground " + header(exchange, "Foreground") + ", "
            + header(exchange, "CaptureType") + ")";
    }

    private String sendEmail(HttpExchange exchange) throws Exception {
        String[] user = user(exchange);
        String processed = processedName(safeName(header(exchange, "VoiceCodeName")));
        if (!lines(userFile("voicecodes", user[0])).contains(processed)) {
            throw new Refusal(404, "No voice code named " + processed);
        }
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmssSSS"));
        String mail = "To: " + user[0] + "\nSubject: Your voice code report: " + processed
            + "\nRequest-Type: " + header(exchange, "RequestType")
            + "\n\nYour voice code " + processed + " is ready: " + PROCESSED_URL + processed + "\n";
        Files.writeString(new File(dataDir, "outbox/" + time + "-" + processed + ".txt").toPath(), mail);
        return "Voice code report sent to " + user[0];
    }

    private void serveProcessed(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, "processed/" + name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, gson.toJson("No processed file " + name));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** The bearer token's {email, expiryDate}; refuses a token that is bad, unlisted or expired. */
    private String[] user(HttpExchange exchange) throws Exception {
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!auth.startsWith("Bearer ")) throw new Refusal(401, "Missing bearer token");
        String email;
        String expiry;
        try {
            byte[] json = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(auth.substring(7).trim()));
            JsonObject login = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
            email = login.get("email").getAsString();
            expiry = login.get("expiryDate").getAsString();
            LocalDate.parse(expiry);
        } catch (Exception e) {
            throw new Refusal(401, "Bad token");
        }
        if (!isListed(email)) throw new Refusal(401, "Unknown user");
        if (LocalDate.parse(expiry).isBefore(LocalDate.now())) throw new Refusal(401, "Token expired");
        return new String[] {email, expiry};
    }

    private boolean isListed(String email) throws IOException {
        for (String line : lines(new File(dataDir, "users.txt"))) {
            if (!line.startsWith("#") && line.trim().equalsIgnoreCase(email)) return true;
        }
        return false;
    }

    private List<String[]> devices() throws IOException {
        List<String[]> devices = new ArrayList<>();
        for (String line : lines(new File(dataDir, "devices.txt"))) {
            String[] fields = line.split("\t", -1);
            if (fields.length == 4) devices.add(fields);
        }
        return devices;
    }

    private File userFile(String folder, String email) {
        return new File(dataDir, folder + "/" + email.toLowerCase(Locale.ROOT) + ".txt");
    }

    private static List<String> lines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        if (!file.isFile()) return lines;
        for (String line : Files.readAllLines(file.toPath())) {
            if (!line.isBlank()) lines.add(line);
        }
        return lines;
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf(IV.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String header(HttpExchange exchange, String name) throws Refusal {
        String value = exchange.getRequestHeaders().getFirst(name);
        if (value == null || value.isBlank()) throw new Refusal(400, "Missing header " + name);
        return value.trim();
    }

    // A plain file name, so nothing lands outside its folder
    private static String safeName(String name) throws Refusal {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            throw new Refusal(400, "Bad file name " + name);
        }
        return name;
    }

    // The app downloads the processed file under the take's name with ".wav" as ".mp3"
    private static String processedName(String name) {
        return name.replace(".wav", ".mp3");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    /** Arguments: dataDir port keyStore password. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: vendor.VendorServer <dataDir> <port> <keyStore.p12> <password>");
            System.exit(2);
        }
        VendorServer server = new VendorServer(new File(args[0]), Integer.parseInt(args[1]),
            new File(args[2]), args[3].toCharArray());
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Vendor stand-in on https://127.0.0.1:" + args[1] + " with data in " + args[0]);
    }
}
