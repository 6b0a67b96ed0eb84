/*
 * Turns a project into one HTML report: a quote when isDevis is true, otherwise a cut list. The
 * constructor builds a ProjectCoupe that supplies every figure. toHtml writes the shared style and
 * heading, then appendQuote or appendCutList. generate saves the result as Devis.html or Fiche de
 * débit.html in the project's rapports folder. In the cut list, each piece with machinings also
 * gets an inline SVG of its face, drawn by drawFace from CotationManager's dimensions, holes and
 * shapes.
 */
package reporting.htmlReporting;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Cuboid;
import dressing.cam.model.PlanUsinage;
import dressing.config.ReportingPreferences;
import dressing.config.WorkspaceConfiguration;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.model.stock.ModelAccessoire;
import dressing.reporting.data.handle.AccessoireGroupCoupe;
import dressing.reporting.data.handle.ArticleCoupe;
import dressing.reporting.data.handle.ArticleReport;
import dressing.reporting.data.handle.Attribute;
import dressing.reporting.data.handle.BaseTaxable;
import dressing.reporting.data.handle.DesignCoupe;
import dressing.reporting.data.handle.DressingChantGroup;
import dressing.reporting.data.handle.DressingMaterialGroup;
import dressing.reporting.data.handle.ProjectCoupe;
import dressing.reporting.data.handle.ReportPage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import reporting.Cotation;
import reporting.CotationManager;
import reporting.Line;
import reporting.data.handle.PieceCoupe;

import tech.dranevik.shapes2D.Piece2DDraw;

import static reporting.htmlReporting.ElementReport.escape;

// HTML quote ("Devis") or cut list ("Fiche de débit") of a project, written in its "rapports" folder
public class ProjectReport {
	/**
	 * td.n right-aligns the numeric cells that row picks out, .page breaks the printed page after
	 * each block, and the white text stroke painted under the fill keeps SVG dimension texts
	 * readable where they cross lines.
	 */
	private static final String STYLE = "<style>body{font-family:sans-serif;font-size:13px} table{border-collapse:collapse;margin:6px 0}"
			+ " td,th{border:1px solid #888;padding:3px 6px} td.n{text-align:right} tr.title td{font-weight:bold;background:#eee}"
			+ " tr.acc td{font-size:11px;color:#444} .page{page-break-after:always} svg text{font-size:20px;paint-order:stroke;stroke:#fff;stroke-width:3px}</style>\n";
	private final ProjectCoupe coupe;
	private final boolean isDevis;

	public ProjectReport(boolean isDevis, ZaldaLixProject project) {
		this.isDevis = isDevis;
		// ProjectCoupe gets the same flag, so the data it gathers matches the kind of report being
		// laid out.
		this.coupe = new ProjectCoupe(isDevis, project);
	}

	/** the report of the current project of the program */
	public static File generateCurrent(boolean isDevis) {
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		// Both an open project and a current kitchen are required; otherwise an information box is
		// shown and null is returned without writing anything.
		if (project == null || project.getCurrentKitchen() == null) {
			MessageBox box = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
			box.setText(isDevis ? "Devis" : "Fiche de débit");
			box.setMessage("Aucun projet n'est ouvert.");
			box.open();
			return null;
		}
		// The report of the current project is always opened after it is written.
		return new ProjectReport(isDevis, project).generate(folder(project), true);
	}

	/** the project's folder: where it was read from, else where ProjectManager saves it */
	static String folder(ZaldaLixProject project) {
		// For example, a project named X with no directory resolves to the workspace projects path
		// followed by X.
		return project.getProjectDirectory() != null ? project.getProjectDirectory()
				: WorkspaceConfiguration.getProjectsPath() + File.separator + project.getName();
	}

	private static String money(double value) {
		return dressing.ui.util.StaticUiObjects.decimalMoneyFormat.format(value);
	}

	private static String number(double value) {
		// Locale.FRENCH gives a decimal comma and two decimals: 2.5 becomes 2,50.
		return String.format(Locale.FRENCH, "%.2f", value);
	}

	/**
	 * Cells are not escaped here, so callers escape names before passing them; an empty cssClass
	 * yields an empty class attribute.
	 */
	private static String row(String cssClass, String... cells) {
		StringBuilder row = new StringBuilder("<tr class=\"").append(cssClass).append("\">");
		for (int i = 0; i < cells.length; i++)
			row.append(cells[i].matches("-?[0-9].*") ? "<td class=\"n\">" : "<td>").append(cells[i]).append("</td>");
		return row.append("</tr>\n").toString();
	}

	/**
	 * Header cells are inserted unescaped; only literal column titles are passed.
	 */
	private static String header(String... cells) {
		StringBuilder row = new StringBuilder("<tr>");
		for (String cell : cells)
			row.append("<th>").append(cell).append("</th>");
		return row.append("</tr>\n").toString();
	}

	/**
	 * Every value taken from ProjectCoupe is escaped; only the title text, chosen by isDevis, is
	 * literal.
	 */
	private String heading() {
		return "<h2>" + escape(coupe.getCompanyName()) + "</h2>\n<p>" + escape(coupe.getCompanyAdresse()) + "</p>\n<h1>"
				+ (isDevis ? "Devis" : "Fiche de débit") + " : " + escape(coupe.getProjectName()) + "</h1>\n<p>"
				+ escape(coupe.getDateString()) + "</p>\n<p>Client : " + escape(coupe.getClientName()) + " "
				+ escape(coupe.getClientPhonenumbers()) + "<br>Commercial : " + escape(coupe.getUserName()) + "</p>\n";
	}

	String toHtml() {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
				.append(isDevis ? "Devis" : "Fiche de débit").append("</title>\n").append(STYLE).append("</head><body>\n")
				.append(heading());
		// Both branches share the head, style and heading above and the closing tags below.
		if (isDevis)
			appendQuote(html);
		else
			appendCutList(html);
		return html.append("</body></html>\n").toString();
	}

	/**
	 * Each ReportPage becomes its own div with class page, so printing breaks after every page. A
	 * title article becomes one bold cell spanning all 8 columns. Every other article fills N°,
	 * name, code, quantity truncated to int, unit price, discount, VAT and net amount.
	 */
	private void appendQuote(StringBuilder html) {
		// true is the default passed for the report.accessoire preference.
		boolean showAccessoires = ReportingPreferences.getInstance().getProperty("report.accessoire", true);
		for (ReportPage page : coupe.getPages()) {
			html.append("<div class=\"page\"><p>Page ").append(page.getPageNo()).append("</p><table>\n")
					.append(header("N°", "Désignation", "Code", "Qté", "P.U. HT", "Remise", "TVA", "Net HT"));
			for (ArticleReport article : page.getArticles()) {
				if (article.isTitle()) {
					html.append("<tr class=\"title\"><td colspan=\"8\">").append(escape(article.getName())).append("</td></tr>\n");
					continue;
				}
				html.append(row("", article.getNb(), escape(article.getName()), escape(article.getCode()),
						"" + (int) article.getNumber(), money(article.getPrice()), coupe.getPourcentFormat(article.getRemise()),
						coupe.getPourcentFormat(article.getTva()), money(article.getTotal_Net_HT())));
			}
			html.append("</table></div>\n");
		}
		if (showAccessoires) {
			// The LinkedHashMap keeps accessories in first-seen order, and merge adds up
			// quantities that share a name: two articles holding 2 and 3 of the same accessory
			// give one row of 5.
			Map<String, Integer> accessoires = new LinkedHashMap<>();
			for (ArticleReport article : coupe.getArticles())
				for (ModelAccessoire accessoire : article.getAccessories())
					accessoires.merge(accessoire.getName(), accessoire.getNumber(), Integer::sum);
			// When no article has accessories, the whole section, heading included, is left out.
			if (!accessoires.isEmpty()) {
				html.append("<h3>Accessoires</h3>\n<table>\n").append(header("Désignation", "Qté"));
				accessoires.forEach((name, count) -> html.append(row("", escape(name), "" + count)));
				html.append("</table>\n");
			}
		}
		// One row per VAT base from ProjectCoupe, showing the taxable base and the tax amount.
		html.append("<h3>Bases de TVA</h3>\n<table>\n").append(header("TVA", "Base HT", "Montant TVA"));
		for (BaseTaxable base : coupe.getBaseTaxables())
			html.append(row("", escape(base.getName()), money(base.getTotalHT()), money(base.getTotalTva())));
		html.append("</table>\n");
		// The totals come before the sentence that gives the amount in words.
		appendTotals(html);
		html.append("<p>Arrêté le présent devis à la somme de : <b>").append(escape(coupe.getMontantEnLettre()))
				.append("</b></p>\n");
	}

	/**
	 * Each total's style string goes straight into a style attribute, and its value goes unescaped
	 * into a right-aligned cell.
	 */
	private void appendTotals(StringBuilder html) {
		html.append("<table>\n");
		for (Attribute total : coupe.getTotals().getAttributes())
			html.append("<tr style=\"").append(total.getStyle()).append("\"><td>").append(escape(total.getLabel()))
					.append("</td><td class=\"n\">").append(total.getValue()).append("</td></tr>\n");
		html.append("</table>\n");
	}

	/**
	 * For each DesignCoupe this writes a heading with its number, name, rounded L x H x P and
	 * total cost, then a table of PieceCoupe rows grouped by material, then face drawings. The
	 * material and chant totals follow, then the optional accessory and quincaillerie lists, then
	 * the overall cost.
	 */
	private void appendCutList(StringBuilder html) {
		html.append("<p>Caisson : ").append(escape(coupe.getBoxMaterial())).append(" — Façade : ")
				.append(escape(coupe.getFacadeMaterial())).append(" — Dos : ").append(escape(coupe.getDosMaterial()))
				.append("</p>\n");
		for (DesignCoupe design : coupe.getDressings()) {
			html.append("<h3>").append(escape(design.getNo())).append(" – ").append(escape(design.getName())).append(" (")
					.append(Math.round(design.getL())).append(" x ").append(Math.round(design.getH())).append(" x ")
					.append(Math.round(design.getP())).append(" mm) : ").append(money(design.getTotaldesignCost()))
					.append("</h3>\n<table>\n").append(header("Pièce", "Qté", "Longueur", "Largeur", "Épaisseur", "Matériau"));
			for (DressingMaterialGroup group : design.getMatgroups())
				for (PieceCoupe piece : group.getPieceCoupes()) {
					// The size is that of the first piece in the group: x is the length, y the
					// width and z the thickness, each rounded to mm.
					Vector3 size = piece.getDimension();
					html.append(row("", escape(piece.getName()), "" + piece.getNumber(), "" + Math.round(size.x),
							"" + Math.round(size.y), "" + Math.round(size.z), escape(group.getMaterial().getName())));
				}
			html.append("</table>\n");
			// This loop walks the design's pieces, not the PieceCoupe groups, so each piece with
			// machinings gets its own drawing even when identical pieces share one table row.
			for (Piece2D piece : design.getDesign().getListPieces())
				if (!piece.getusinage().isEmpty())
					html.append("<p>").append(escape(piece.getName())).append("</p>\n")
							.append(drawFace(piece, Piece2DDraw.getPrimaryPrespective(piece)));
		}
		html.append("<h3>Matériaux</h3>\n<table>\n").append(header("Matériau", "Pièces", "Surface (m²)", "Prix / m²", "Coût"));
		for (DressingMaterialGroup group : coupe.getMatgroups())
			html.append(row("", escape(group.getMaterial().getName()), "" + group.getTotalNumber(),
					number(group.getTotalSurface()), money(group.getMaterial().getPrice()), money(group.getTotalCost())));
		// The Total row is made bold by its class; the empty cells keep the cost under the Coût
		// column, and that cost is ProjectCoupe's preformatted string.
		html.append(row("title", "Total", "", "", "", coupe.getStotalMaterialCost())).append("</table>\n");
		html.append("<h3>Chants</h3>\n<table>\n").append(header("Chant", "Épaisseur", "Longueur (m)", "Prix / m", "Coût"));
		for (DressingChantGroup group : coupe.getChantgroups())
			html.append(row("", escape(group.getChant().getName()), number(group.getChant().getEpaisseur()),
					number(group.getTotalLongeur() / 1000), money(group.getChant().getPrix()), money(group.getTotalCost())));
		html.append(row("title", "Total", "", "", "", coupe.getStotalChantCost())).append("</table>\n");
		// Whether each of the two optional lists is shown is decided by ProjectCoupe, not by this
		// class.
		if (coupe.isshowAccessoire())
			appendArticles(html, "Accessoires", coupe.getAccessoires());
		if (coupe.isShowQuicaillerie())
			appendArticles(html, "Quincaillerie", coupe.getQuincailleries());
		html.append("<h3>Coût total : ").append(coupe.getsTotalCost()).append("</h3>\n");
	}

	/**
	 * The count in the heading is truncated to int, and each page that getArticlespaginated
	 * returns becomes its own page-breaking table.
	 */
	private void appendArticles(StringBuilder html, String title, AccessoireGroupCoupe group) {
		html.append("<h3>").append(title).append(" (").append((int) group.getTotalNumber()).append(")</h3>\n");
		for (List<ArticleCoupe> page : group.getArticlespaginated()) {
			html.append("<div class=\"page\"><table>\n").append(header("N°", "Désignation", "Code", "Qté", "P.U.", "Total"));
			for (ArticleCoupe article : page)
				html.append(row("", "" + article.getOrder(), escape(article.getName()), escape(article.getCode()),
						"" + (int) article.getNumber(), money(article.getUnitPrice()), money(article.getTotalPrice())));
			html.append("</table></div>\n");
		}
		// The section total is ProjectCoupe's preformatted string, labelled with the title in
		// lower case.
		html.append("<p>Total ").append(title.toLowerCase()).append(" : ").append(group.getsTotalAccessoireCost()).append("</p>\n");
	}

	/**
	 * y is negated because SVG's y axis points down while the face coordinates point up: (10, 25)
	 * gives x="10.0" y="-25.0".
	 */
	private static String point(Vector2 p) {
		return "x=\"" + p.x + "\" y=\"" + -p.y + "\"";
	}

	/** the face of the piece, its holes and the dimensions CotationManager gives them, as inline SVG (mm, y up) */
	static String drawFace(Piece2D piece, PlanUsinage face) {
		CotationManager manager = new CotationManager();
		// The holes and shapes drawn below are read from this same manager after this call.
		List<Cotation> cotations = manager.generateCotationForProjection(piece, face, null);
		float width = (float) piece.getWidth(face), height = (float) piece.getHight(face);
		// The bounds start at the face rectangle and grow to take in every line end and text
		// position, since dimensions sit outside the face; a cotation with no lines adds nothing.
		float minX = 0, minY = 0, maxX = width, maxY = height;
		for (Cotation cot : cotations)
			for (Line line : cot.getLines())
				for (Vector2 p : new Vector2[] { line.getStart(), line.getEnd(), cot.getTextPos() }) {
					minX = Math.min(minX, p.x);
					minY = Math.min(minY, p.y);
					maxX = Math.max(maxX, p.x);
					maxY = Math.max(maxY, p.y);
				}
		// With y negated, the viewBox top is -maxY minus the margin. A 600 by 400 face with no
		// dimensions gives a viewBox of -40 -440 680 480 and a width of round(680 * 0.6) = 408.
		// The marker draws a short stroke across the line at each end of a dimension, turned with
		// the line.
		float margin = 40;
		StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
				.append(Math.round((maxX - minX + 2 * margin) * 0.6)).append("\" viewBox=\"").append(minX - margin)
				.append(' ').append(-maxY - margin).append(' ').append(maxX - minX + 2 * margin).append(' ')
				.append(maxY - minY + 2 * margin).append("\">\n<defs><marker id=\"t\" viewBox=\"0 0 10 10\" refX=\"5\" refY=\"5\""
						+ " markerWidth=\"6\" markerHeight=\"6\" orient=\"auto\"><path d=\"M5 0 L5 10\" stroke=\"black\"/></marker></defs>\n")
				.append("<rect x=\"0\" y=\"").append(-height).append("\" width=\"").append(width).append("\" height=\"")
				.append(height).append("\" fill=\"#f4ead7\" stroke=\"black\"/>\n");
		// Hole centres are flipped like every other point, and the radius is half the diameter.
		for (Cercle2D hole : manager.getHoles())
			svg.append("<circle cx=\"").append(hole.getCenter().x).append("\" cy=\"").append(-hole.getCenter().y)
					.append("\" r=\"").append(hole.getDiameter() / 2).append("\" fill=\"none\" stroke=\"blue\"/>\n");
		// Only Cuboid shapes are drawn, as dashed rectangles; their y is -(yPos + hauteur)
		// because, after flipping, the rectangle's top edge is the one farther from the origin.
		for (CamShape shape : manager.shapes)
			if (shape instanceof Cuboid groove)
				svg.append("<rect x=\"").append(groove.getxPos()).append("\" y=\"").append(-groove.getyPos() - groove.getHauteur())
						.append("\" width=\"").append(groove.getLongeur()).append("\" height=\"").append(groove.getHauteur())
						.append("\" fill=\"none\" stroke=\"blue\" stroke-dasharray=\"6\"/>\n");
		for (Cotation cot : cotations) {
			// A cotation with exactly one line is drawn as a dimension, in black with end ticks;
			// any other, such as a leader with several lines, is drawn in blue.
			boolean dimension = cot.getLines().size() == 1;
			for (Line line : cot.getLines())
				svg.append("<line ").append(point(line.getStart()).replace("x=", "x1=").replace("y=", "y1=")).append(' ')
						.append(point(line.getEnd()).replace("x=", "x2=").replace("y=", "y2=")).append(" stroke=\"")
						.append(dimension ? "black\" marker-start=\"url(#t)\" marker-end=\"url(#t)\"" : "blue\"")
						.append(line.isDashed() ? " stroke-dasharray=\"4\"" : "").append("/>\n");
			Vector2 text = cot.getTextPos();
			// a dimension's text is set beside its line, on the side CotationManager chose
			if (dimension) {
				Vector2 middle = cot.getLines().get(0).getMiddle();
				// For a dimension, the stored text position only gives the side: the text is
				// placed 14 units from the line's middle toward it, so a middle of (100, 0) and a
				// position of (100, 30) give (100, 14).
				text = middle.cpy().add(text.cpy().sub(middle).nor().scl(14));
			}
			// upside-down texts are turned to read from the bottom or the right
			float rotation = cot.getTextRot() > 90 ? cot.getTextRot() - 180 : cot.getTextRot() < -90 ? cot.getTextRot() + 180 : cot.getTextRot();
			// The rotation turns about the text's own point, with y negated like the other
			// coordinates; a central baseline centres dimension text on its offset point, and the
			// text itself is inserted unescaped.
			svg.append("<text ").append(point(text)).append(dimension ? " dominant-baseline=\"central\"" : "")
					.append(" text-anchor=\"middle\" transform=\"rotate(")
					.append(rotation).append(' ').append(text.x).append(' ').append(-text.y).append(")\">")
					.append(cot.getText()).append("</text>\n");
		}
		return svg.append("</svg>\n").toString();
	}

	// writes the report and, when asked, opens it with the system's viewer
	public File generate(String projectDirectory, boolean open) {
		// The folder is created under the directory given, with the file name chosen by isDevis,
		// so a quote and a cut list can sit side by side.
		File folder = new File(projectDirectory, "rapports");
		File file = new File(folder, (isDevis ? "Devis" : "Fiche de débit") + ".html");
		try {
			folder.mkdirs();
			// Files.writeString encodes in UTF-8, matching the charset declared in the page, and
			// replaces an earlier report of the same kind.
			Files.writeString(file.toPath(), toHtml());
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the stack trace is printed and null is returned, with nothing opened.
			return null;
		}
		if (open)
			Display.getDefault().asyncExec(() -> Program.launch(file.getAbsolutePath()));
		return file;
	}
}
