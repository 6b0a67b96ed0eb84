package dressing.ui.parts;

import tech.dranevik.shapes2D.Piece2DDraw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

// drawing of a piece seen from one of its faces
public class Edit2DPiece {

	// the piece seen from its main face, written as <path>.png
	public static void paintToFile(String path, Piece2DDraw pieceDraw) {
		pieceDraw.setViewPerspective(Piece2DDraw.getPrimaryPrespective(pieceDraw.getPiece()));
		pieceDraw.redifine();
		BufferedImage image = new BufferedImage(pieceDraw.getWidthbound(), pieceDraw.getHeightbound(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.setColor(Color.BLACK);
		pieceDraw.draw(g2d);
		g2d.dispose();
		try {
			ImageIO.write(image, "png", new File(path + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
