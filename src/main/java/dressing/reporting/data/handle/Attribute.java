package dressing.reporting.data.handle;

/** A labelled value of a report (a total line), with its CSS style. */
public class Attribute {
	private final String key;
	private final String value;
	private String label = "";
	private String style = "";

	public Attribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
