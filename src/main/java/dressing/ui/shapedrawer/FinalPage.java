package dressing.ui.shapedrawer;

/** A wizard page that does its work when the wizard ends */
public interface FinalPage {

	void onHide();
}
