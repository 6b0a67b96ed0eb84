/*
 * Builds one editing widget for a MechanicPublicParam in a parent that is expected to use a
 * GridLayout. A non-empty default value gives a numeric text field; otherwise a BOOLEAN typedef
 * gives a checkbox and any other typedef gives a read-only combo of its elements. Each user change
 * puts the parameter, mapped to this editor, into the shared dirtyParams map. updateValues copies
 * the widget's value back into a parameter, and setValues pushes a parameter's value into the
 * widget while keeping that map's dirty state as asked.
 */
package dressing.ui;

import dressing.ui.util.NumberField;
import dressing.ui.util.TypeDefContentProvider;
import dressing.ui.util.TypeDefElementLabelProvider;

import java.util.Map;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import param.MechanicPublicParam;
import param.TypeDefElement;

/**
 * Composite d'édition des paramètres publics d'un élément mécanique.
 * 
 */
public class PublicParamEditorComposite {

	/**
	 * Champ numérique de type double.
	 */
	private Spinner spinner;

	/**
	 * Champ de texte.
	 */
	private Text text;

	/**
	 * Case à cocher.
	 */
	private Button button;

	/**
	 * Champ en comboBox.
	 */
	private ComboViewer comboViewer;

	/**
	 * Paramètre
	 */
	private MechanicPublicParam param;

	/**
	 * Paramètres en cours d'édition.
	 */
	private Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams;

	/**
	 * Construction du composite.
	 * 
	 * @param parent
	 *            le parent du controle.
	 * @param style
	 *            le style à appliquer.
	 * @param publicParam
	 *            le paramètre à éditer.
	 * @param dirtyParams
	 *            les paramètres en cours d'édition.
	 * @param isshowlabel
	 *            <code>true</code> pour afficher le libellé du paramètre.
	 */
	public PublicParamEditorComposite(Composite parent, int style,
			MechanicPublicParam publicParam,
			Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams,
			boolean isshowlabel) {

		// The map is shared with the caller. Listeners only record entries in it, so values reach
		// the model only when updateValues is called.
		this.dirtyParams = dirtyParams;

		// Column span for the checkbox. With a label shown the row has two cells, label and field,
		// and the checkbox carries its own text and spans both. Without a label it spans one.
		int nbcol = 2;
		if (!isshowlabel) {
			nbcol = 1;
		}

		// A non-empty default value takes precedence over any typedef, so a parameter having both
		// is edited as a number.
		if (publicParam.getDefaultvalue() != null
				&& !publicParam.getDefaultvalue().isEmpty()) {

			if (isshowlabel) {

				Label lblName = new Label(parent, SWT.WRAP);
				lblName.setText(publicParam.getUserlabel());

				GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false,
						false, 1, 1);

				gd.widthHint = 150;

				lblName.setLayoutData(gd);
			}

			param = publicParam;

			NumberField numberfield = new NumberField(parent, SWT.BORDER);
			text = numberfield.getText();

			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
					1, 1));

			numberfield.setMaximum(100000000.0);
			// Double.valueOf throws NumberFormatException unless the default value is a decimal
			// number, so a numeric default is required here.
			numberfield.setContent(Double.valueOf(param.getDefaultvalue()));

			// Any text change marks the parameter dirty, including one made by setValues, which
			// undoes the mark when needed.
			text.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					dirtyParams.put(param, PublicParamEditorComposite.this);
				}
			});

		} else {

			// When the typedef or its current element is missing, no widget is created and param
			// stays null.
			if (publicParam.getTypedef() != null
					&& publicParam.getTypedefelement() != null) {

				if (publicParam.getTypedef().getKey()
						.contentEquals("BOOLEAN")) {

					button = new Button(parent, SWT.CHECK);

					button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
							true, false, nbcol, 1));

					// Checked when the element key reads "true" ignoring case, as Boolean.valueOf
					// parses it; a key such as "false" leaves it unchecked.
					button.setSelection(Boolean.valueOf(publicParam
							.getTypedefelement().getKey()));

					param = publicParam;

					button.addSelectionListener(new SelectionListener() {

						@Override
						public void widgetSelected(SelectionEvent e) {

							dirtyParams.put(param,
									PublicParamEditorComposite.this);
						}

						@Override
						public void widgetDefaultSelected(SelectionEvent e) {

						}
					});

					button.setText(publicParam.getUserlabel());

				} else {

					if (isshowlabel) {
						Label lblName = new Label(parent, SWT.WRAP);
						lblName.setText(publicParam.getUserlabel());

						GridData gd = new GridData(SWT.LEFT, SWT.CENTER,
								false, false, 1, 1);
						gd.widthHint = 150;

						lblName.setLayoutData(gd);
					}

					param = publicParam;

					comboViewer = new ComboViewer(parent, SWT.READ_ONLY);

					Combo combo = comboViewer.getCombo();

					combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
							true, false, 1, 1));

					comboViewer.setContentProvider(TypeDefContentProvider
							.getInstance());
					comboViewer
							.setLabelProvider(TypeDefElementLabelProvider
									.getInstance());

					// The typedef is the combo's input, so its elements are the choices, and the
					// current element is preselected and revealed.
					comboViewer.setInput(publicParam.getTypedef());
					comboViewer.setSelection(new StructuredSelection(
							publicParam.getTypedefelement()), true);

					comboViewer
							.addSelectionChangedListener(new ISelectionChangedListener() {

								@Override
								public void selectionChanged(
										SelectionChangedEvent event) {
									dirtyParams.put(param,
											PublicParamEditorComposite.this);

								}
							});
				}
			}
		}
	}

	/**
	 * Mise à jour du paramètre associé au composite.
	 */
	public void updateValues() {
		updateValues(param);
	}

	/**
	 * Mise à jour d'un paramètre.
	 * 
	 * @param publicParam
	 *            le paramètre à mettre à jour.
	 */
	public void updateValues(MechanicPublicParam publicParam) {

		// Branches on which widget exists, so the parameter passed in should take the same branch
		// as the one the editor was built for.
		if (text != null) {
			publicParam.setDefaultvalue(text.getText());
		} else {

			if (publicParam.getTypedef() != null
					&& publicParam.getTypedefelement() != null) {

				if (publicParam.getTypedef().getKey()
						.contentEquals("BOOLEAN")) {

					// Maps the checkbox back to the typedef element keyed "true" or "false", the
					// strings String.valueOf gives for the selection.
					publicParam.setTypedefelement(publicParam.getTypedef()
							.getElement(
									String.valueOf(button.getSelection())));

				} else {

					publicParam
							.setTypedefelement((TypeDefElement) comboViewer
									.getStructuredSelection()
									.getFirstElement());
				}
			}
		}
	}

	/**
	 * Réinitialisation des valeurs d'un paramètres.
	 * 
	 * @param publicParam
	 *            le paramètre à réinitialiser.
	 * @param notifyChange
	 *            <code>true</code> pour marquer le gestionnaire associé au
	 *            paramètre comme étant en cours d'édition.
	 */
	public void setValues(MechanicPublicParam publicParam, boolean notifyChange) {

		// Read before the widget is updated, because setting the text or the combo selection fires
		// the listeners above, which add this editor to dirtyParams.
		boolean wasDirty = dirtyParams.containsKey(param);
		if (publicParam.getDefaultvalue() != null
				&& !publicParam.getDefaultvalue().isEmpty()) {
			text.setText(publicParam.getDefaultvalue());
		} else {

			if (publicParam.getTypedef() != null
					&& publicParam.getTypedefelement() != null) {

				if (publicParam.getTypedef().getKey()
						.contentEquals("BOOLEAN")) {

					button.setSelection(Boolean.valueOf(publicParam
							.getTypedefelement().getKey()));

				} else {

					comboViewer.setSelection(new StructuredSelection(
							publicParam.getTypedefelement()), true);
				}

			}
		}

		// With notifyChange the parameter is marked dirty. Otherwise the entry is removed only if
		// it was absent beforehand, so a programmatic reset keeps an earlier user edit recorded.
		if (notifyChange) {
			dirtyParams.put(param, this);
		} else if (!wasDirty) {
			dirtyParams.remove(param);
		}
	}

}
