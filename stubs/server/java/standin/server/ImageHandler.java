/*
 * Stand-in for the app's image server, for tests and runs on this machine, reached through the proxy
 * of StandInServer at the fixed name IMG_HOST: /resize.php?w=&h=&bg=&r=&url= fetches the picture at
 * url (the last parameter, encoded or not; a path is taken on the stand-in) from the stand-in's own
 * host and answers it as a JPEG scaled to w x h, keeping its proportions within them (0: that side
 * follows the other), on white. The URLs it scaled are kept, oldest first.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class ImageHandler implements HttpHandler {

    private final StandInServer mServer;
    private final List<String> mResized = Collections.synchronizedList(new ArrayList<String>());

    ImageHandler(StandInServer server) {
        mServer = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        int at = query == null ? -1 : query.indexOf("url=");
        if (!"/resize.php".equals(ex.getRequestURI().getPath()) || at < 0) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String url = query.substring(at + 4);
        if (!url.contains("://")) url = URLDecoder.decode(url, StandardCharsets.UTF_8);
        if (url.startsWith("/")) url = mServer.baseUrl() + url;
        BufferedImage src = url.startsWith(mServer.baseUrl() + "/") ? fetch(url) : null;
        if (src == null) {
            StandInServer.write(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, List<String>> q = StandInServer.query(ex);
        double w = number(StandInServer.first(q, "w"));
        double h = number(StandInServer.first(q, "h"));
        double scale = w > 0 && h > 0 ? Math.min(w / src.getWidth(), h / src.getHeight())
                : w > 0 ? w / src.getWidth() : h > 0 ? h / src.getHeight() : 1;
        int tw = (int) Math.max(1, Math.min(4096, Math.round(src.getWidth() * scale)));
        int th = (int) Math.max(1, Math.min(4096, Math.round(src.getHeight() * scale)));
        BufferedImage img = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, tw, th);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, tw, th, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        mResized.add(url);
        StandInServer.write(ex, 200, "image/jpeg", out.toByteArray());
    }

    List<String> resized() {
        synchronized (mResized) {
            return new ArrayList<String>(mResized);
        }
    }

    /** The picture at url, or null when it can't be had or read. */
    private static BufferedImage fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return ImageIO.read(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
