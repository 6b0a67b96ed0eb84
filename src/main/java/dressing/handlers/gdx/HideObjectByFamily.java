/*
 * Turns one command parameter into a view change on the shared ActionProcessor: most values flip a
 * show/hide flag by writing back the negation of its current value, while "showhidden" and
 * "selected" trigger one-shot actions instead. The handler is enabled only while a current kitchen
 * is open.
 */
package dressing.handlers.gdx;

import dressing.model.ProjectManager;

import melrorio.Commun.ActionProcessor;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class HideObjectByFamily {
	@Execute
	public void execute(ParameterizedCommand command) {
		// The null check must come first, since a Java switch on a null String throws
		// NullPointerException; with no parameter the command does nothing.
		if(command.getParameterMap().get("dressing.commandparameter.view.mode.object.type")!=null) {
			
			String object=(String) command.getParameterMap().get("dressing.commandparameter.view.mode.object.type");
			// An unmatched value falls through every case and changes nothing. Each flag toggle is
			// its own read-then-write, so running the same command twice restores the flag.
			switch (object) {

			case "bas":
					ActionProcessor.getProcessor().setShowBottom(!ActionProcessor.getProcessor().isShowBottom());
			
				break;
			case "haut":
				ActionProcessor.getProcessor().setShowTop(!ActionProcessor.getProcessor().isShowTop());
				break;
			case "colonne":
				ActionProcessor.getProcessor().setShowColonne(!ActionProcessor.getProcessor().isShowColonne());
				break;
			case "showhidden":
				ActionProcessor.getProcessor().showHiddenElements();
				break;
			case "selected":
				ActionProcessor.getProcessor().hideSelected();
				break;
			case "InnerQuotations":
				ActionProcessor.getProcessor().setShowInnerQuotations(!ActionProcessor.getProcessor().isShowInnerQuotations());
				break;
			case "OuterQuotations":
				ActionProcessor.getProcessor().setShowOuterQuotations(!ActionProcessor.getProcessor().isShowOuterQuotations());
				break;
			}
			
		}

	}
	/**
	 * Enablement depends only on whether ProjectManager currently holds a kitchen.
	 */
	@CanExecute
	public boolean check() {
		if(ProjectManager.getManager().getCurrentKitchen()==null)
			return false;
		
		return true;
	}
}
