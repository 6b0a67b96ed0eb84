package dressing.ui.parts;

import dressing.cam.model.PlanUsinage;
import dressing.model.Piece2D;
import tech.dranevik.shapes2D.Piece2DDraw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/** The piece view: a piece drawn as seen from one of its faces, with its holes, grooves and pockets. */
public class Edit2DPiece {
	private final Canvas canvas;
	private Piece2D piece;
	private PlanUsinage perspective;

	public Edit2DPiece(Composite parent) {
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		canvas.addPaintListener(e -> paint(e.gc));
		canvas.addListener(SWT.Resize, e -> canvas.redraw());
	}

	/** shows the piece from its main face, as the saved images do */
	public void setPiece(Piece2D piece) {
		this.piece = piece;
		perspective = piece == null ? null : Piece2DDraw.getPrimaryPrespective(piece);
		canvas.redraw();
	}

	public void setViewPerspective(PlanUsinage perspective) {
		this.perspective = perspective;
		canvas.redraw();
	}

	public PlanUsinage getViewPerspective() {
		return perspective;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	private void paint(GC gc) {
		Rectangle area = canvas.getClientArea();
		if (piece == null || area.width <= 0 || area.height <= 0)
			return;
		Piece2DDraw pieceDraw = new Piece2DDraw(piece, area.width, area.height);
		pieceDraw.setViewPerspective(perspective);
		pieceDraw.redifine();
		BufferedImage image = paint(pieceDraw);
		ImageData data = new ImageData(image.getWidth(), image.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[image.getWidth()];
		for (int y = 0; y < image.getHeight(); y++) {
			image.getRGB(0, y, row.length, 1, row, 0, row.length);
			data.setPixels(0, y, row.length, row, 0);
		}
		Image swtImage = new Image(gc.getDevice(), data);
		gc.drawImage(swtImage, 0, 0);
		swtImage.dispose();
	}

	/** the drawing, black on white, of the size of its bounds */
	private static BufferedImage paint(Piece2DDraw pieceDraw) {
		BufferedImage image = new BufferedImage(pieceDraw.getWidthbound(), pieceDraw.getHeightbound(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.setColor(Color.BLACK);
		pieceDraw.draw(g2d);
		g2d.dispose();
		return image;
	}

	// the piece seen from its main face, written as <path>.png
	public static void paintToFile(String path, Piece2DDraw pieceDraw) {
		pieceDraw.setViewPerspective(Piece2DDraw.getPrimaryPrespective(pieceDraw.getPiece()));
		pieceDraw.redifine();
		try {
			ImageIO.write(paint(pieceDraw), "png", new File(path + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
