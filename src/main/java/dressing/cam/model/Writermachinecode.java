/*
 * Builds lines of a machine program as text, each method returning a new StringBuilder with one or
 * more CRLF-terminated lines for the caller to join. The header carries the panel dimensions and
 * control parameters. Hole lines are single XBO commands with an F code; groove lines are a G0
 * move to the start followed by an XL2P line to the end; a cavity is a closed rectangle of XL2P
 * lines. Most methods take strings already formatted by the caller, while writRainureLineCode and
 * writecavitecode format numbers themselves.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import java.util.Locale;

public class Writermachinecode {

	/**
	 * Assigned only by writeheadercode, so it is null until that method has run.
	 */
	public String controleParametre;
	public String uniteDef = "*MM /\"DEF\"";

	public StringBuilder writeheadercode(final String formattedLargeur, final String formattedHauteur,
			final String formattedEpaisseur) {
		controleParametre = "-Ij C=0 T=65536 R=1 " + "*MM /\"def.tlg\" BX=0.00 BY=0.00 BZ=0.00 V=0";
		StringBuilder codeg = new StringBuilder();
		codeg.append(
				String.format("H  DX=%s DY=%s DZ=%s %s" + " " + "  \r\n", formattedLargeur,
						formattedHauteur, formattedEpaisseur, controleParametre));
		return codeg;
	}

	public StringBuilder writTrouFacercode(final String posX, final String posY, final String posZ, final String diameter) {
		StringBuilder codeg = new StringBuilder();
		codeg.append(
				String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1 # F=1 " + "\r\n", posX, posY,
						posZ, diameter));
		return codeg;
	}

	public StringBuilder writTrouBackrcode(final String posX, final String posY, final String posZ, final String diameter) {
		StringBuilder codeg = new StringBuilder();
		codeg.append(
				String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1 " + " # F=1 " + "\r\n", posX, posY,
						posZ, diameter));
		return codeg;
	}

	public StringBuilder writTrouchap4code(final String posX, final String posY, final String posZ, final String diameter, final String altPosX) {
		StringBuilder codeg = new StringBuilder();
		codeg.append(
				String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1 " + " # F=2 " + "\r\n", posX, posY,
						posZ, diameter));
		return codeg;
	}

	public StringBuilder writTrouchap3code(final String posX, final String posY, final String posZ, final String diameter, final String altPosX) {
		StringBuilder codeg = new StringBuilder();
		// Emits face code F=3 and writes altPosX, not posX, in the X slot.
		codeg.append(String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1 " + " # F=3 " + "\r\n",
				altPosX, posY, posZ, diameter));
		return codeg;
	}

	public StringBuilder writRainureHcode(final String formattedStringProf, final String formattedStringLarg,
			final String formattedStringSY, final String formattedStringSX, final String formattedStringEY,
			final String formattedStringEX) {
		StringBuilder codeg = new StringBuilder();
		// Z carries the depth string; the end point gets only X and Y.
		codeg.append(String.format("G0  X=%s Y=%s Z=%s T=102 " + " " + "\r\n", formattedStringSX,
				formattedStringSY, formattedStringProf));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", formattedStringEX,
				formattedStringEY));
		return codeg;
	}

	public StringBuilder writRainureBcode(final String formattedStringProf, final String formattedStringLarg,
			final String formattedStringSY, final String formattedStringSX, final String formattedStringEY,
			final String formattedStringEX) {
		StringBuilder codeg = new StringBuilder();
		codeg.append(String.format("G0  X=%s Y=%s Z=%s T=102" + " " + "\r\n", formattedStringSX,
				formattedStringSY, formattedStringProf));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", formattedStringEX,
				formattedStringEY));
		return codeg;
	}
	
	public StringBuilder writRainureLineCode(final String formattedStringProf,Vector3 start,Vector3 end) {
		StringBuilder codeg = new StringBuilder();
		// Locale.ROOT with six decimals keeps '.' as the decimal mark whatever the default locale;
		// e.g. 12.5 becomes 12.500000. The start's z is used as Z.
		codeg.append(String.format("G0  X=%s Y=%s Z=%s T=102" + " " + "\r\n", String.format(Locale.ROOT,"%.6f",start.x),
				String.format(Locale.ROOT,"%.6f",start.y), String.format(Locale.ROOT,"%.6f",start.z)));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", String.format(Locale.ROOT,"%.6f",end.x),
				String.format(Locale.ROOT,"%.6f",end.y)));
		return codeg;
	}

	public StringBuilder writecavitecode(float posY, float posX, float offsetX, float offsetY, float prof) {
		StringBuilder codeg = new StringBuilder();
		// Note that Y comes before X in the parameters. Floats go through %s, e.g. 100.0. With
		// posX 100, posY 50, offsets 20 and 10, the path runs (100,50) to (80,50), (80,60),
		// (100,60) and back to (100,50).
		codeg.append(String.format("G0  X=%s Y=%s Z=%s T=102" + " " + "\r\n", posX, posY, prof));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", posX - offsetX, posY));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", posX - offsetX, posY + offsetY));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", posX, posY + offsetY));
		codeg.append(String.format("XL2P  X=%s Y=%s " + " " + " \r\n", posX, posY));
		return codeg;
	}
}
