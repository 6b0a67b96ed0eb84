package reporting.htmlReporting;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;

import melrorio.object3d.KitchenElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

// HTML sheet of a kitchen element: its outer size and its pieces, written in the project's "rapports" folder
public class ElementReport {
	private final KitchenElement element;

	public ElementReport(KitchenElement element) {
		this.element = element;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String row(String cell, String... cells) {
		StringBuilder row = new StringBuilder("<tr><td>").append(escape(cell)).append("</td>");
		for (String value : cells)
			row.append("<td>").append(value).append("</td>");
		return row.append("</tr>\n").toString();
	}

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
		return html.append("</table>\n</body></html>\n").toString();
	}

	// writes the sheet and, when asked, opens it with the system's viewer
	public File generate(boolean open) {
		File folder = new File(ProjectManager.getManager().getCurrentProjectDirectory(), "rapports");
		File file = new File(folder, element.getDesignObject().getName() + ".html");
		try {
			folder.mkdirs();
			Files.writeString(file.toPath(), toHtml());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (open)
			Display.getDefault().asyncExec(() -> Program.launch(file.getAbsolutePath()));
		return file;
	}
}
