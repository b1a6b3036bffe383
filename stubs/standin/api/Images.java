package standin.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The stand-in's images: small PNGs generated on request, one solid colour each, so that every
 * image URL of the store points back at this server ("image?w=..&h=..&color=RRGGBB").
 */
public class Images {

    static void install(NewsApiServer server) {
        server.rawRoute("image", params -> png(
                Integer.parseInt(params.getOrDefault("w", "64")),
                Integer.parseInt(params.getOrDefault("h", "48")),
                Integer.parseInt(params.getOrDefault("color", "3A7BD5"), 16)));
    }

    /** The URL of a generated image on this server. */
    public static String url(NewsApiServer server, int width, int height, int rgb) {
        return server.baseUrl() + "image?w=" + width + "&h=" + height + "&color=" + String.format("%06X", rgb);
    }

    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
