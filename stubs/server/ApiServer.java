package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

// Stand-in for the backend server: 1186 gives the QR code that /qr draws, 1187 takes a consume record.
public class ApiServer {
    public static final List<String> consumed = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8686), 0);
        server.createContext("/1186", ex -> {
            String remark = field(ex, "remarkState");
            send(ex, (remark == null ? "{\"code\":1,\"msg\":\"缺少remarkState\"}" : "{\"code\":0,\"data\":{\"qr_code\":\"http://"
                    + ex.getRequestHeaders().getFirst("Host") + "/qr?" + URLEncoder.encode(remark, "UTF-8")
                    + "\",\"expire_seconds\":3600}}").getBytes("UTF-8"));
        });
        server.createContext("/1187", ex -> {
            String coins = field(ex, "consumecoins");
            if (coins != null) {
                consumed.add(coins);
            }
            send(ex, (coins == null ? "{\"code\":1,\"msg\":\"缺少consumecoins\"}" : "{\"code\":0}").getBytes("UTF-8"));
        });
        server.createContext("/qr", ex -> {
            long seed = ex.getRequestURI().getRawQuery().hashCode();
            BitSet squares = BitSet.valueOf(new Random(seed).longs(7).toArray());
            BufferedImage image = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 210 * 210; i++) {
                image.setRGB(i % 210, i / 210, squares.get(i / 2100 * 21 + i % 210 / 10) ? 0 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(ex, out.toByteArray());
        });
        server.start();
    }

    private static String field(HttpExchange ex, String name) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]+)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
