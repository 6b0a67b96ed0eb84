/*
 * Builds the input form for one part of an accessory. The form holds a reference extrusion, either
 * a circle (Trou) or a rectangle (Cavity), followed by numburExtrusion minus one numbered
 * extrusion blocks, each toggled by a pair of check boxes. Checking a box creates spinners whose
 * modify listeners write straight into a new Trou or Cavity and, for numbered blocks, into a
 * Vector2 position. Those objects are kept at matching indices in listextrusion and listeposition.
 * The Valider button turns the lists plus the reference into a Part and stores it in the
 * definition's partList. No widgets exist until createControle runs, usually through
 * reconstruireComposite.
 */
package dramelin;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.Trou;
import dressing.cam.model.Usinage;
import dressing.model.Cavity;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class Partcomposite extends Composite implements  Dynamiccomposite {
	private Text txtNoticeLeCentre;
	public Accessoirdefinition accessoirbuild;
	public Partcomposite composite;
	/**
	 * Extrusions of the checked numbered blocks, in check order; entry k pairs with entry k of
	 * listeposition.
	 */
	public ArrayList<Usinage> listextrusion = new ArrayList<>();
	/**
	 * Holds the same Vector2 objects that the Pos X and Pos Y listeners mutate, so a stored entry
	 * keeps following its spinners.
	 */
	public ArrayList<Vector2> listeposition = new ArrayList<Vector2>();
	/**
	 * Part stored by the last Valider click; the next click uses it to find and overwrite that
	 * entry.
	 */
	public Part partie;
	/**
	 * Reference extrusion, a Trou or a Cavity, or null while neither reference box is checked.
	 */
	public Usinage usinageRepere;
	/**
	 * These spinner fields are reassigned each time their block is checked, so each one holds the
	 * most recently created spinner of its kind; the numbered blocks' listeners read e.widget
	 * instead.
	 */
	public Spinner spinnerrepprof;
	public Spinner spinnerrepRepDiam;
	public Spinner spinnerY;
	public Spinner spinnerx;
	public Spinner spinnerD;
	public Spinner spinnerYrec;
	public Spinner spinnerxrec;
	public Spinner spinnerla;
	public Spinner spinnerlo;
	/**
	 * Set by addComponement to a fresh Usinage, then by the check listeners to the Trou or Cavity
	 * of the last numbered block checked.
	 */
	public Usinage usinagebuild;
	public Spinner spinnerprofD;
	public Spinner spinnerrecpro;
	public Spinner spinnerrepReplongueur;
	public Spinner spinnerreplargeure;

	public Usinage getUsinagebuild() {
		return usinagebuild;
	}

	public void setUsinagebuild(Usinage usinagebuild) {
		this.usinagebuild = usinagebuild;
	}

	public Usinage getUsinageRepere() {
		return usinageRepere;
	}

	public void setUsinageRepere(Usinage usinageRepere) {
		this.usinageRepere = usinageRepere;
	}

	public ArrayList<Vector2> getListeposition() {
		return listeposition;
	}

	public void setListeposition(ArrayList<Vector2> listeposition) {
		this.listeposition = listeposition;
	}

	public ArrayList<Usinage> getListextrusion() {
		return listextrusion;
	}

	public void setListextrusion(ArrayList<Usinage> listextrusion) {
		this.listextrusion = listextrusion;
	}

	public Partcomposite getComposite() {
		return composite;
	}

	public void setComposite(Partcomposite composite) {
		this.composite = composite;
	}
    /**
     * Extrusion count including the reference; createControle builds this many minus one numbered
     * blocks.
     */
    public int numburExtrusion;
	public int getNumburExtrusion() {
		return numburExtrusion;
	}

	public void setNumburExtrusion(int numburExtrusion) {
		this.numburExtrusion = numburExtrusion;
	}

	/**
	 * Only reads the count; widgets come later from createControle. Math.round turns, say, 3.6
	 * into 4, which gives the reference plus three numbered blocks.
	 */
	public Partcomposite(Composite parent, int style, Accessoirdefinition accessoirbuild) {
		super(parent,style);
		this.accessoirbuild=accessoirbuild;
		if(accessoirbuild!=null) {
			setNumburExtrusion(Math.round(accessoirbuild.nombreextrusion.x));
			}
	}

	public void createControle(Accessoirdefinition accessoirbuild) {
		// Effacer existance 
		 for (Control composant : getChildren()) {
          composant.dispose(); 
           }
		 listextrusion.clear();
		 listeposition.clear();
		 setUsinageRepere(null);
		
		 setLayout(new GridLayout(1, false));
	     setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// création composite principal
		Composite composite = new Composite(this, SWT.FILL);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		txtNoticeLeCentre = new Text(this, SWT.BORDER);
		// Read-only notice saying that the reference circle's centre is the origin of the other
		// extrusions.
		txtNoticeLeCentre.setText("Notice: le centre de la cercle repère est l'origine des extrusions restantes");
		txtNoticeLeCentre.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtNoticeLeCentre.setEditable(false);
		
		Button btnNewButtonVal = new Button(this, SWT.NONE);
		btnNewButtonVal.setText("Valider");
		
		// The listener captures createControle's accessoirbuild parameter, so the Part goes into
		// that definition.
		btnNewButtonVal.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
						// The copies keep the stored Part's lists apart from later checks and
						// unchecks; the Trou, Cavity and Vector2 objects inside are still shared
						// with the live spinners.
						ArrayList<Usinage> extrusions = new ArrayList<>(getListextrusion());
						ArrayList<Vector2> positions = new ArrayList<>(listeposition);
						if (usinageRepere != null) {
						// The reference is added last. Its position comes from the usinage's own
						// xpos and ypos, which the reference panel has no spinners for.
						extrusions.add(usinageRepere);
						positions.add(new Vector2((float) usinageRepere.getXpos(), (float) usinageRepere.getYpos()));
						}
						Part part = new Part(extrusions, positions, null, null);
						// On a repeated click, partie is the Part stored last time, so its slot is
						// overwritten instead of a second entry being appended.
						if (accessoirbuild.partList.contains(partie))
							accessoirbuild.partList.set(accessoirbuild.partList.indexOf(partie), part);
						else
							accessoirbuild.partList.add(part);
						partie = part;
					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});

		Composite compositeExtrusionreperetype = new Composite(composite, SWT.NONE);
		compositeExtrusionreperetype.setLayout(new GridLayout(1, false));
		compositeExtrusionreperetype.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The two reference boxes exclude each other only because the checked one disables the
		// other.
		Button btnCheckButton_0M = new Button(compositeExtrusionreperetype, SWT.CHECK);
		btnCheckButton_0M.setText("Extrusion repère Cercle");
		
		Button btnCheckButton_1M = new Button(compositeExtrusionreperetype, SWT.CHECK);
		btnCheckButton_1M.setText("Extrusion repère Rectangle");
		
		Composite	compositeExtrusionrepere=	new Composite(compositeExtrusionreperetype, SWT.FILL);
		compositeExtrusionrepere.setLayout(new GridLayout(1, false));
		compositeExtrusionrepere.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));


		 btnCheckButton_0M.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	                if (btnCheckButton_0M.getSelection())  {
	                 
	                	 // A new Trou is made on every check, so values entered before an uncheck
	                	 // are not carried over.
	                	 Trou cercle = new Trou();
	                		Text text0 = new Text(compositeExtrusionrepere, SWT.NONE);
							text0.setText("Cercle Repère Diamétre");
							text0.setEditable(false);
							text0.setEnabled(false);
							spinnerrepRepDiam = new Spinner(compositeExtrusionrepere, SWT.NONE);
							spinnerrepRepDiam.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setDiameter(spinnerrepRepDiam.getSelection());

								}

							});

							Text text1 = new Text(compositeExtrusionrepere, SWT.NONE);
							text1.setText("Cercle Repère Profondeur");
							text1.setEditable(false);
							text1.setEnabled(false);
							// The reference spinners get no bounds, so they keep the Spinner
							// default range of 0 to 100.
							spinnerrepprof = new Spinner(compositeExtrusionrepere, SWT.NONE);

							text0.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
							spinnerrepRepDiam.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
							text1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
							spinnerrepprof.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

							spinnerrepprof.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setDepth(spinnerrepprof.getSelection());
									
								}
							});
							// Registered as the reference right away, so Valider picks it up even
							// if no spinner is moved.
							setUsinageRepere(cercle);
							btnCheckButton_1M.setEnabled(false);
							   // Actualiser la mise en page
						      compositeExtrusionrepere.layout(true, true);						      
						      // This call also runs the overridden layout below, which refreshes
						      // the scrolled page's minimum size for the new fields.
						      Partcomposite.this.layout(true, true);
	                    System.out.println("Button checked");
	                } else {
	                	 // Effacer toutes les entrées créées
					      for (Control child : compositeExtrusionrepere.getChildren()) {
					    	  child.dispose();
					      }
					      // Disposing the panel's children and clearing the reference undo the
					      // check completely; the next check builds a fresh Trou and fresh
					      // spinners.
					      setUsinageRepere(null);
					      btnCheckButton_1M.setEnabled(true);
					     
					      // Actualiser la mise en page après avoir effacé les composants
					      compositeExtrusionrepere.layout(true, true);						      
					      Partcomposite.this.layout(true, true);
	                    
	                    System.out.println("Button unchecked");
	                }
	            }
	        });
		 btnCheckButton_1M.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	                if (btnCheckButton_1M.getSelection())  {
	                	// The rectangle reference only gets length and width spinners, written to
	                	// longeurext and hauteurext; it has no depth field.
	                	Cavity cavitie = new Cavity();
			           	 Text text10 = new Text(compositeExtrusionrepere, SWT.NONE);
		    		     text10.setText("Longueur rectangle repère");
		    		     text10.setEditable(false);
		    		     text10.setEnabled(false);
		    		  spinnerrepReplongueur = new Spinner(compositeExtrusionrepere, SWT.NONE);
		    		  spinnerrepReplongueur.addModifyListener(new ModifyListener() {
		    				@Override
		    				public void modifyText(ModifyEvent e) {
		    					cavitie.setLongeurext(spinnerrepReplongueur.getSelection());
		    					  
		    				}
		    				
		    			});
		    		  Text text11 = new Text(compositeExtrusionrepere, SWT.NONE);
			    	     text11.setText("Largeur rectangle repère");
		    		     text11.setEditable(false);
		    		     text11.setEnabled(false);
		    		   spinnerreplargeure  = new Spinner(compositeExtrusionrepere, SWT.NONE);
		    		   spinnerreplargeure.addModifyListener(new ModifyListener() {
		    				@Override
		    				public void modifyText(ModifyEvent e) {
		    					cavitie.setHauteurext(spinnerreplargeure.getSelection());
		    				}
		    				
		    			});
		    		   setUsinageRepere(cavitie);
		    			text10.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		    			spinnerrepReplongueur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		    			text11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		    			spinnerreplargeure.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

			           btnCheckButton_0M.setEnabled(false);
			
			                // Actualiser la mise en page
						      compositeExtrusionrepere.layout(true, true);						      
						      Partcomposite.this.layout(true, true);
			           System.out.println("Button checked");
			       } else {
			    	 // Effacer toutes les entrées créées
				      for (Control child : compositeExtrusionrepere.getChildren()) {
				    	  child.dispose();
				      }
				      setUsinageRepere(null);
				      btnCheckButton_0M.setEnabled(true);
				     
				      // Actualiser la mise en page après avoir effacé les composants
				      compositeExtrusionrepere.layout(true, true);						      
				      Partcomposite.this.layout(true, true);
			       
			       
			               System.out.println("Button unchecked");
			           }
			       }
			   });
		 // Numbering starts at 1 and stops before numburExtrusion because the reference counts as
		 // one extrusion; a count of 1 or less gives no numbered blocks.
		 if(numburExtrusion>0){
				for (int i = 1; i < numburExtrusion; i++) {					 
					addComponement(i,composite,getStyle());
				}
			}

		 compositeExtrusionrepere.layout(true, true);
	     this.layout(true, true);
		
	}

	/**
	 * Builds one numbered block in parent; i only labels its texts. The extrusion that is actually
	 * recorded is created later, when one of the block's boxes is checked.
	 */
	public Usinage addComponement(int i,Composite parent,int style) {
		
		usinagebuild = new Usinage();

	 	    Composite compositeCach = new Composite(parent, SWT.FILL);
	        compositeCach.setLayout(new GridLayout(1, false));

		 	// création de la composition extrusion 
			Button btnCheckButtonCercle = new Button(compositeCach, SWT.CHECK);
			btnCheckButtonCercle.setText("Extrusion Cercle"+ i );
	        
			// création de la composition extrusion 
			Button btnCheckButtonRectangle = new Button(compositeCach, SWT.CHECK);
			btnCheckButtonRectangle.setText("Extrusion Rectangle"+ i );
				
	        // Holds the fields of whichever shape is checked; each box disables the other, so only
	        // one shape's fields exist at a time.
	        Composite compositeC = new Composite(compositeCach, SWT.FILL);
	        compositeC.setLayout(new GridLayout(1, false));
	        compositeC.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	      	
	        btnCheckButtonCercle.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	                if (btnCheckButtonCercle.getSelection())  {
	                	
	                	 Trou cercle = new Trou();
	                	 // This Vector2 goes into listeposition and is mutated by the Pos X and
	                	 // Pos Y listeners, so the stored position tracks the spinners.
	                	 Vector2 position= new Vector2();
	                		Text text0 = new Text(compositeC, SWT.NONE);
							text0.setText("Diamétre Cercle" + i );	
							text0.setEditable(false);
							text0.setEnabled(false);
							spinnerD = new Spinner(compositeC, SWT.NONE);
							spinnerD.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setDiameter(((Spinner) e.widget).getSelection());

								}

							});

							Text text1 = new Text(compositeC, SWT.NONE);
							text1.setText("Profondeur Cercle" + i);
							text1.setEditable(false);
							text1.setEnabled(false);
							spinnerprofD = new Spinner(compositeC, SWT.NONE);
							spinnerprofD.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setDepth(((Spinner) e.widget).getSelection());
								}
							});
							Text text2 = new Text(compositeC, SWT.NONE);
							text2.setText("Pos X");
							text2.setEditable(false);
							text2.setEnabled(false);
							spinnerx = new Spinner(compositeC, SWT.NONE);
							// The minimum is lowered before the maximum is raised, and both stay
							// valid against the default maximum of 100 at each step.
							spinnerx.setMinimum(-1000);
							spinnerx.setMaximum(1000);
							spinnerx.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setXpos(((Spinner) e.widget).getSelection());	
									position.x=((Spinner) e.widget).getSelection();
									}
							});
							Text text6 = new Text(compositeC, SWT.NONE);
							text6.setText("Pos Y");
							text6.setEditable(false);
							text6.setEnabled(false);
							spinnerY = new Spinner(compositeC, SWT.NONE);
							spinnerY.setMinimum(-1000);
							spinnerY.setMaximum(1000);
							spinnerY.addModifyListener(new ModifyListener() {

								@Override
								public void modifyText(ModifyEvent e) {
									cercle.setYpos(((Spinner) e.widget).getSelection());
									position.y=((Spinner) e.widget).getSelection();
								}
							});
							
							  // The Trou and its position are added together to keep both lists
							  // aligned. setData stores the Trou on the box so the uncheck branch
							  // can find it.
							  if(cercle!=null) {
								  listextrusion.add(cercle);
								  listeposition.add(position);
								  setUsinagebuild(cercle);
								  btnCheckButtonCercle.setData(cercle);
								  }
							  btnCheckButtonRectangle.setEnabled(false);
							  compositeC.layout(true, true);						      
						      Partcomposite.this.layout(true, true);
	                	  System.out.println("Button checked");
							
							
	                } else {
	                	 // Effacer toutes les entrées créées
					      for (Control child : compositeC.getChildren()) {
					    	  child.dispose();
					      }
					      // Order matters: the index is looked up while the Trou is still in
					      // listextrusion, and the int from indexOf selects removal by index. With
					      // extrusions [A, B, C] and positions [pA, pB, pC], unchecking B gives
					      // index 1, removes pB, then removes B.
					      listeposition.remove(listextrusion.indexOf(btnCheckButtonCercle.getData()));
					      listextrusion.remove(btnCheckButtonCercle.getData());
					      btnCheckButtonRectangle.setEnabled(true);
					     
					      // Actualiser la mise en page après avoir effacé les composants
					      compositeC.layout(true, true);						      
					      Partcomposite.this.layout(true, true);
	                	  System.out.println("Button unchecked");
	                }
	            }
	        });
	        
	        btnCheckButtonRectangle.addSelectionListener(new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	                if (btnCheckButtonRectangle.getSelection())  {
	                	
	                	 // Mirrors the circle path, with length, width and depth written to
	                	 // longeurext, hauteurext and profondeurext.
	                	 Cavity rectangle = new Cavity() ;
	                	 Vector2 position= new Vector2();
	                		Text textrec = new Text(compositeC, SWT.NONE);
							textrec.setText("longeur" + i);
							textrec.setEditable(false);
							textrec.setEnabled(false);
							spinnerlo = new Spinner(compositeC, SWT.NONE);
							spinnerlo.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									rectangle.setLongeurext(((Spinner) e.widget).getSelection());
								
								}

							});

							Text textlar = new Text(compositeC, SWT.NONE);
							textlar.setText("largeur" + i);
							textlar.setEditable(false);
							textlar.setEnabled(false);
							spinnerla = new Spinner(compositeC, SWT.NONE);
							spinnerla.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									rectangle.setHauteurext(((Spinner) e.widget).getSelection());

								}
							});
							Text textrecpro = new Text(compositeC, SWT.NONE);
							textrecpro.setText("Profondeur" + i);
							textrecpro.setEditable(false);
							textrecpro.setEnabled(false);
							spinnerrecpro = new Spinner(compositeC, SWT.NONE);
							spinnerrecpro.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									rectangle.setProfondeurext(((Spinner) e.widget).getSelection());

								}
							});
							Text textxrec = new Text(compositeC, SWT.NONE);
							textxrec.setText("Pos X");
							textxrec.setEditable(false);
							textxrec.setEnabled(false);
							spinnerxrec = new Spinner(compositeC, SWT.NONE);
                            spinnerxrec.setMinimum(-1000);
                            spinnerxrec.setMaximum(1000);
							spinnerxrec.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) { 
									rectangle.setXpos(((Spinner) e.widget).getSelection());
									position.x=((Spinner) e.widget).getSelection();
								}
							});

							Text textyrec= new Text(compositeC, SWT.NONE);
							textyrec.setText("Pos Y");
							textyrec.setEditable(false);
							textyrec.setEnabled(false);
							spinnerYrec= new Spinner(compositeC, SWT.NONE);
							spinnerYrec.setMinimum(-1000);
							spinnerYrec.setMaximum(1000);
							spinnerYrec.addModifyListener(new ModifyListener() {
								@Override
								public void modifyText(ModifyEvent e) {
									rectangle.setYpos(((Spinner) e.widget).getSelection());
									position.y=((Spinner) e.widget).getSelection();
								}
							});
                            
							  if(rectangle!=null) {
								    listextrusion.add(rectangle);
								    listeposition.add(position);
								    setUsinagebuild(rectangle);
								    btnCheckButtonRectangle.setData(rectangle);
								     }
							  btnCheckButtonCercle.setEnabled(false);
							   // Actualiser la mise en page
						      compositeC.layout(true, true);						      
						      Partcomposite.this.layout(true, true);
	                	  System.out.println("Button checked");
							
							
	                } else {
	                	
		                	 // Effacer toutes les entrées créées
						      for (Control child : compositeC.getChildren()) {
						    	  child.dispose();
						      }
						      // Same index-first removal as the circle branch, using the Cavity
						      // stored on the rectangle box.
						      listeposition.remove(listextrusion.indexOf(btnCheckButtonRectangle.getData()));
						      listextrusion.remove(btnCheckButtonRectangle.getData());
						      btnCheckButtonCercle.setEnabled(true);
						     
						      // Actualiser la mise en page après avoir effacé les composants
						      compositeC.layout(true, true);						      
						      Partcomposite.this.layout(true, true);
	                	  	 System.out.println("Button unchecked");
	                       }
		         }
		     });   
	        
	
		  
	// Returns the Usinage created at the top; the listeners that replace it only run after this
	// method has returned.
	return usinagebuild;
	
	}
	
	/** the page's scrolled container follows the fields shown */
	@Override
	public void layout(boolean changed, boolean all) {
		super.layout(changed, all);
		if (getParent() instanceof ScrolledComposite scrolled) // a part page; main() puts it in a plain shell
			scrolled.setMinSize(computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	@Override
	public void reconstruireComposite(Accessoirdefinition accessoirebuild) {
		// A null definition leaves the current form untouched. Otherwise the count is refreshed
		// first, because createControle's loop reads numburExtrusion.
		if (accessoirebuild != null) {
			setNumburExtrusion(Math.round(accessoirebuild.nombreextrusion.x));
			createControle(accessoirebuild);
			}
		
		
	}
	
	 /**
	  * Opens the composite alone in a 720 by 480 shell with a default-constructed definition; only
	  * the constructor runs, so no fields appear unless createControle is called.
	  */
	 public static void main(String... args) {
	        Accessoirdefinition accessoirbuild= new Accessoirdefinition();
	        Display display = new Display();
	        Shell shell = new Shell(display);
	        shell.setSize(720, 480);
	        shell.setLayout(new GridLayout(1, false));
	        
	        Partcomposite composite = new Partcomposite(shell, SWT.NONE,accessoirbuild);
	        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
	        
	        shell.open();
	        // Standard SWT event loop: it dispatches pending events and sleeps when there are
	        // none, until the shell is closed.
	        while (!shell.isDisposed()) {
	            if (!display.readAndDispatch()) {
	                display.sleep();
	            }
	        }
	        display.close();
	    }
}
