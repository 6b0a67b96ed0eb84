/*
 * Shows a window titled "Préférences" whose client area holds a ReportPreferencesComposite, and
 * saves that composite's preferences when the window finishes successfully.
 */
package dressing.ui;

import dressing.ui.util.EditorWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ReportPreferencesEditorWindow extends EditorWindow {

    private ReportPreferencesComposite preferencesComposite;

    public ReportPreferencesEditorWindow(Shell parentShell) {

        super(parentShell, 2);

        setTitle("Préférences");
    }

    @Override
    protected Composite createClientArea(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        // With one column and the child set to fill and grab both directions, the preferences
        // composite takes up the whole container.
        container.setLayout(new GridLayout(1, false));

        preferencesComposite = new ReportPreferencesComposite(container, SWT.NONE);

        preferencesComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        return container;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void cancel() {
    }

    @Override
    public boolean terminer() {
        // The preferences are saved and finish() is called only when the base class's terminer()
        // succeeds; otherwise nothing is saved and false is returned. This relies on
        // createClientArea having already set preferencesComposite.
        if (super.terminer()) {

            preferencesComposite.savePreferences();

            finish();

            return true;
        }

        return false;
    }

    @Override
    protected Point getInitialSize() {
        return new Point(500, 400);
    }

    @Override
    protected boolean isMaximized() {
        return false;
    }

}
