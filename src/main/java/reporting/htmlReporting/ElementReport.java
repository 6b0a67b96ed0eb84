/*
 * Builds an HTML sheet for one kitchen element and a PNG of its front. The sheet holds a heading
 * with the element's outer length, height and depth rounded to mm, followed by a table of its
 * pieces. generate writes both files into the project's rapports folder, and the page links the
 * image as name-face.png, so that name and the one used in generate must stay the same. The PNG
 * comes from wrapping the element in an anonymous Space3D, drawing that with DressingDrawer, and
 * cropping off the white border.
 */
package reporting.htmlReporting;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.Space3D;

import melrorio.object3d.KitchenElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

import tech.dranevik.j3d.DressingDrawer;
import tech.dranevik.solids.Solide3D;

// HTML sheet of a kitchen element: its outer size and its pieces, written in the project's "rapports" folder
public class ElementReport {
	private final KitchenElement element;

	public ElementReport(KitchenElement element) {
		this.element = element;
	}

	/**
	 * The ampersand is replaced first, so the entities added for the angle brackets are not
	 * escaped a second time; null becomes an empty string.
	 */
	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Only the first cell is escaped; the other cells are inserted as given, so callers pass text
	 * that needs no escaping, here numbers and enum names.
	 */
	private static String row(String cell, String... cells) {
		StringBuilder row = new StringBuilder("<tr><td>").append(escape(cell)).append("</td>");
		for (String value : cells)
			row.append("<td>").append(value).append("</td>");
		return row.append("</tr>\n").toString();
	}

	// the element's front with its measures, drawn by DressingDrawer 3 times larger than its own scale
	private void writeFront(File file) throws IOException {
		DesignObject3D design = element.getDesignObject();
		// the element inside a frame of its size, so that it is measured as one of the frame's spaces
		Space3D frame = new Space3D() {
			@Override
			public List<Solide3D> getChildren() {
				return List.of(design);
			}

			@Override
			public double getYSize() {
				return design.getHauteurext();
			}
		};
		// Multiplies 0.15 per mm by the 3x of g.scale below; a 600 by 720 mm element gives a
		// (600+1000)*0.45 = 720 by (720+600)*0.45 = 594 pixel image, leaving room for the measures
		// before the crop.
		double scale = 3 * 0.15;
		BufferedImage image = new BufferedImage((int) ((design.getLongeurext() + 1000) * scale),
				(int) ((design.getHauteurext() + 600) * scale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The background is filled white first because crop finds the drawing by looking for
		// pixels that are not white.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The scale is set before drawing, so every stroke DressingDrawer makes is enlarged 3
		// times.
		g.scale(3, 3);
		new DressingDrawer(frame).draw(g);
		g.dispose();
		ImageIO.write(crop(image, 20), "png", file);
	}

	// the drawn part of a white image, with a margin
	private static BufferedImage crop(BufferedImage image, int margin) {
		// The minimum starts at the image size and the maximum at 0, so the first drawn pixel sets
		// both.
		int minX = image.getWidth(), minY = image.getHeight(), maxX = 0, maxY = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
		// No pixel differed from white, so maxX is still below minX and the image is returned
		// uncropped.
		if (maxX < minX)
			return image;
		// The margins are clamped to the image: drawn x from 10 to 500 in a 700-wide image with
		// margin 20 give a start of 0 and a width of min(700, 520) - 0 = 520.
		minX = Math.max(0, minX - margin);
		minY = Math.max(0, minY - margin);
		return image.getSubimage(minX, minY, Math.min(image.getWidth(), maxX + margin) - minX,
				Math.min(image.getHeight(), maxY + margin) - minY);
	}

	/**
	 * Sizes are rounded to whole mm, and the piece type is written as its enum constant name.
	 */
	private String toHtml() {
		DesignObject3D design = element.getDesignObject();
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(escape(design.getName()))
				.append("</title></head><body>\n<h1>").append(escape(design.getName())).append("</h1>\n<p>")
				.append(Math.round(design.getLongeurext())).append(" x ").append(Math.round(design.getHauteurext())).append(" x ")
				.append(Math.round(design.getProfondeurext())).append(" mm (L x H x P)</p>\n<table border=\"1\">\n")
				.append("<tr><th>Piece</th><th>Type</th><th>L</th><th>H</th><th>P</th></tr>\n");
		for (Piece2D piece : design.getListPieces())
			html.append(row(piece.getName(), piece.getPiecetype().name(), "" + Math.round(piece.getLongeurext()),
					"" + Math.round(piece.getHauteurext()), "" + Math.round(piece.getProfondeurext())));
		// The image name is built from the design name, the same way generate names the PNG it
		// writes.
		return html.append("</table>\n<p><img src=\"").append(escape(design.getName())).append("-face.png\"></p>\n</body></html>\n")
				.toString();
	}

	// writes the sheet and, when asked, opens it with the system's viewer
	public File generate(boolean open) {
		// The project folder comes from ProjectReport.folder, with the rapports subfolder added.
		File folder = new File(ProjectReport.folder(ProjectManager.getManager().getCurrentProject()), "rapports");
		File file = new File(folder, element.getDesignObject().getName() + ".html");
		try {
			// mkdirs also creates missing parents and its result is not checked; if the folder is
			// still missing, the write below fails with an IOException.
			folder.mkdirs();
			// Files.writeString encodes in UTF-8, which matches the charset declared in the page,
			// and it replaces any earlier sheet with the same name.
			Files.writeString(file.toPath(), toHtml());
			// The HTML is written before the PNG, so if the image fails the HTML stays on disk but
			// null is returned.
			writeFront(new File(folder, element.getDesignObject().getName() + "-face.png"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (open)
			Display.getDefault().asyncExec(() -> Program.launch(file.getAbsolutePath()));
		return file;
	}
}
