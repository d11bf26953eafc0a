// Part of the backend stand-in (the app's server cannot be had): the images it serves.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/** Small PNGs: a coloured tile per image URL, and the captcha digits drawn as seven segments. */
final class Images {

	private static final Map<String, byte[]> CACHE = new HashMap<String, byte[]>();
	// segments a..g of each digit: top, upper right, lower right, bottom, lower left, upper left, middle
	private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

	private Images() {
	}

	static synchronized byte[] picture(String path) {
		byte[] png = CACHE.get(path);
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			png = encode(img);
			CACHE.put(path, png);
		}
		return png;
	}

	static byte[] captcha(String digits) {
		BufferedImage img = new BufferedImage(20 * digits.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < digits.length(); i++) {
			int s = SEGMENTS[digits.charAt(i) - '0'];
			int x = 6 + 20 * i;
			int[][] bars = {{x, 4, 12, 3}, {x + 11, 4, 3, 14}, {x + 11, 17, 3, 14}, {x, 29, 12, 3},
					{x - 1, 17, 3, 14}, {x - 1, 4, 3, 14}, {x, 16, 12, 3}};
			for (int b = 0; b < 7; b++) {
				if ((s & (1 << b)) != 0) {
					g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
				}
			}
		}
		g.dispose();
		return encode(img);
	}

	private static byte[] encode(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
