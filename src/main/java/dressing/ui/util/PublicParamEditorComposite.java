/*
 * Builds one editor row for a MechanicPublicParam under an SWT parent. The row holds a numeric
 * text field when the param has a non-empty default value, a check box for a BOOLEAN typedef, or a
 * read-only combo over the typedef's elements otherwise, and a "Modifiable" check box in every
 * case. Each user edit stores the param and this editor in the caller's shared dirtyParams map.
 * updateValues copies widget state back into a param, and setValues pushes a param's state into
 * the widgets.
 */
package dressing.ui.util;

import dressing.ui.DoubleTextFieldFactory;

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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import param.MechanicPublicParam;
import param.TypeDefElement;

public class PublicParamEditorComposite 
	{
	private Text text ;
	private Button button ;
	private Button buttonChangeable ;
	private Control control ;
	private ComboViewer comboViewer ;
	private MechanicPublicParam param ;
	/**
	 * Owned by the caller and shared across editors. Because it is keyed by the param, repeated
	 * edits overwrite one entry instead of adding duplicates.
	 */
	private Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams ;
	
	public PublicParamEditorComposite (Composite parent, int style, MechanicPublicParam publicParam, Map<MechanicPublicParam, PublicParamEditorComposite>  dirtyParams, boolean isshowlabel)
		{
		this.dirtyParams = dirtyParams ;
		
		// The boolean check box has no separate label because its own text is the user label, so
		// it spans nbcol columns. With labels shown it takes 2 columns, the slot of label plus
		// field.
		int nbcol = 2 ;
		if (!isshowlabel)
			{
			nbcol = 1 ;
			}
		
		// Default value is tested first, so a param with both a default value and a typedef gets a
		// text field.
		if (publicParam.getDefaultvalue() != null && !publicParam.getDefaultvalue().isEmpty() )
			{
			if (isshowlabel)
				{
				Label lblName = new Label(parent, SWT.WRAP);
				lblName.setText(publicParam.getUserlabel());
				
				GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
				lblName.setLayoutData(gd);
				}
			
			param = publicParam ;
			
			
			text = DoubleTextFieldFactory.createDoubleTextField(parent, SWT.BORDER) ;
			
			text.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false, 1,1 ));
			
			text.setText(param.getDefaultvalue());
			
			control = text ;
			 
			// Registered after setText so the initial fill does not mark the param dirty.
			text.addModifyListener(new ModifyListener() 
				{
                @Override
                public void modifyText(ModifyEvent e) 
                	{
                	dirtyParams.put(param, PublicParamEditorComposite.this) ;
                	}
            	});
			}
		else 
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null)
				{
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN"))
					{
					button = new Button(parent,  SWT.CHECK);
					button.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false, nbcol, 1 ));
					// Boolean.valueOf is true only for a key equal to "true" ignoring case, so any
					// other key leaves the box unchecked.
					button.setSelection(Boolean.valueOf(publicParam.getTypedefelement().getKey()));
					param = publicParam ;
				
					control = button ;
			
					button.addSelectionListener(new SelectionListener() 
						{
								
		                @Override
		                public void widgetSelected(SelectionEvent e) 
		                	{
		                	dirtyParams.put(param, PublicParamEditorComposite.this) ;
		                	}
		                
		                @Override
		                public void widgetDefaultSelected(SelectionEvent arg0) 
		                	{
		                	}
	            		});
					button.setText(publicParam.getUserlabel()) ;
					}
				else
					{
					if (isshowlabel)
						{
						Label lblName = new Label(parent, SWT.WRAP);
						lblName.setText(publicParam.getUserlabel() != null ? publicParam.getUserlabel() : "");
						GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
						lblName.setLayoutData(gd);
						}
					
					param = publicParam ;
					comboViewer = new ComboViewer (parent, SWT.READ_ONLY);
					
					Combo combo = comboViewer.getCombo();
					combo.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false, 1,1 ));
					
					comboViewer.setContentProvider(TypeDefContentProvider.getInstance());
					comboViewer.setLabelProvider(TypeDefElementLabelProvider.getInstance());
					comboViewer.setInput(publicParam.getTypedef());
					// The initial selection is set before the listener is added, so it does not
					// mark the param dirty.
					comboViewer.setSelection(new StructuredSelection (publicParam.getTypedefelement()), true) ;
					
					comboViewer.addSelectionChangedListener(new ISelectionChangedListener() 
						{
						@Override
						public void selectionChanged (SelectionChangedEvent event)
							{
							dirtyParams.put(param, PublicParamEditorComposite.this) ;
							}
						}) ;
					
					control = comboViewer.getControl() ;					
					}
				}
		
		// Created whatever branch ran above. Its state is written back and restored by
		// updateValues and setValues.
		buttonChangeable = new Button(parent,  SWT.CHECK);
		buttonChangeable.setLayoutData (new GridData (SWT.LEFT, SWT.CENTER, false, false, 1, 1 ));
		buttonChangeable.setSelection(publicParam.isChangeable());
	
		buttonChangeable.addSelectionListener(new SelectionListener() 
			{
					
            @Override
            public void widgetSelected(SelectionEvent e) 
            	{
            	dirtyParams.put(param, PublicParamEditorComposite.this) ;
            	}
            
            @Override
            public void widgetDefaultSelected(SelectionEvent arg0) 
            	{
            	}
			});
		buttonChangeable.setText("Modifiable") ;
		}
	
	/**
	 * Returns only the value widget, never the label or the Modifiable box. It stays null when the
	 * param has neither a default value nor a typedef with a selected element.
	 */
	public Control getControl ()
		{
		return control ;
		}
	
	public void updateValues ()
		{
		updateValues(param);
		}
	
	/**
	 * The text branch is chosen by whether a text field exists. The other branches follow the
	 * passed param's typedef, so this param's widget values can be copied into another param.
	 */
	public void updateValues (MechanicPublicParam publicParam)
		{
		if (text != null)
			{
			publicParam.setDefaultvalue(text.getText());
			}
		else 
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null)
				{
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN"))
					{
					// Maps the check state back to the typedef element keyed "true" or "false".
					publicParam.setTypedefelement(publicParam.getTypedef().getElement(String.valueOf(button.getSelection())));
					}
				else
					{
					publicParam.setTypedefelement((TypeDefElement) comboViewer.getStructuredSelection().getFirstElement());
					}
				}
		
		publicParam.setChangeable(buttonChangeable.getSelection());
		}

	public void setValues(MechanicPublicParam publicParam, boolean notifyChange) 
		{
		// Captured before any widget update. Text.setText and the combo viewer's setSelection fire
		// this editor's listeners, which add the param to the map. Example: on a clean editor,
		// setValues(p, false) makes setText insert the entry, and the removal below undoes it.
		boolean wasDirty = dirtyParams.containsKey(param) ;
		if (publicParam.getDefaultvalue() != null && !publicParam.getDefaultvalue().isEmpty() )
			{
			text.setText(publicParam.getDefaultvalue());
			}
		else 
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null)
				{
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN"))
					{
					button.setSelection(Boolean.valueOf(publicParam.getTypedefelement().getKey()));
					}
				else
					{
					comboViewer.setSelection(new StructuredSelection (publicParam.getTypedefelement()), true) ;
					}
				}
		
		// With notifyChange the entry is forced dirty. Without it, an entry is removed only if it
		// was absent before this call.
		if (notifyChange)
			dirtyParams.put(param, PublicParamEditorComposite.this) ;
		else if (!wasDirty)
			dirtyParams.remove(param) ;
			

		buttonChangeable.setSelection(publicParam.isChangeable());
		
		// Tints the value control green on every call, regardless of notifyChange.
		control.setBackground(new Color (0, 255, 20));
		}
	
	}
