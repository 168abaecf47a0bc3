// Stand-in for the platform servers, for runs on this machine only.
// Writes the tiny sample media under data/media: three solid-colour PNGs, a short WAV tone and the speed-test file.
// Run from stubs/server: java tools/MakeMedia.java
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

public class MakeMedia {
    public static void main(String[] a) throws Exception {
        Path dir = Path.of("data/media");
        Files.createDirectories(dir);
        png(dir.resolve("red.png").toFile(), new Color(200, 40, 40), 320, 180);
        png(dir.resolve("green.png").toFile(), new Color(40, 160, 60), 180, 320);
        png(dir.resolve("blue.png").toFile(), new Color(40, 70, 200), 320, 180);
        wav(dir.resolve("tone.wav"));
        speedTest(dir.resolve("5dcb600673d11-1577206724660-1599618911095.mp4"));
    }

    /** The file of the speed test (msgType 1008): 1 MiB of zero bytes, only downloaded, never played. */
    static void speedTest(Path p) throws Exception {
        Files.write(p, new byte[1 << 20]);
    }

    static void png(File f, Color c, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageWriter wr = ImageIO.getImageWritersByFormatName("png").next();
        IIOMetadata meta = wr.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
        IIOMetadataNode entry = new IIOMetadataNode("tEXtEntry");
        entry.setAttribute("keyword", "Comment");
        entry.setAttribute("value", "Stand-in for the platform servers, for runs on this machine only.");
        IIOMetadataNode text = new IIOMetadataNode("tEXt");
        text.appendChild(entry);
        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
        root.appendChild(text);
        meta.mergeTree("javax_imageio_png_1.0", root);
        f.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
            wr.setOutput(out);
            wr.write(new IIOImage(img, null, meta));
        }
    }

    /** 0.5 s of 440 Hz, 8 kHz, 8-bit mono PCM. */
    static void wav(Path p) throws Exception {
        int rate = 8000, n = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        Files.write(p, b.array());
    }
}
