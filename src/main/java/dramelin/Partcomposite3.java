/*
 * Builds an SWT form that defines one part of an accessory as a set of extrusions: one marker
 * extrusion (circle or rectangle) plus numbered extra extrusions, each chosen by a pair of
 * checkboxes that exclude each other. Ticking a box creates a Trou or Cavity along with spinners
 * whose modify listeners write straight into that shape, and the shape and its position enter the
 * parallel lists listextrusion and listeposition. The Valider button copies those lists, adds the
 * marker, builds a Part and stores it in the accessory's partList, replacing the Part from the
 * previous click. The extrusion count must be set, by the constructor or reconstruireComposite,
 * before createControle builds anything.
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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class Partcomposite3 extends Composite implements Dynamiccomposite{
	private Text txtNoticeLeCentre;
	/**
	 * Accessory whose partList receives the Part built by Valider; createControle replaces it with
	 * the definition it is given only when the count is positive.
	 */
	public Accessoirdefinition accessoirbuild;
	public Partcomposite composite;
	/**
	 * Extrusions of the numbered groups in the order they were ticked; index k pairs with index k
	 * of listeposition. The marker is never stored here and is only added when Valider builds the
	 * Part.
	 */
	public ArrayList<Usinage> listextrusion=new ArrayList<Usinage>();
	/**
	 * Positions of the numbered extrusions, kept at the same index as their shape; each Vector2 is
	 * the live object that the X/Y spinners write to.
	 */
	public ArrayList<Vector2> listeposition=new ArrayList<>();
	/**
	 * Part last written by Valider, used to find and replace that entry in partList on the next
	 * click; null until the first click.
	 */
	public Part partie;
	/**
	 * Marker extrusion: a Trou or Cavity while one marker checkbox is ticked, null otherwise.
	 */
	public Usinage usinageRepere;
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
	 * Most recently ticked numbered shape; addComponement first sets it to an empty Usinage.
	 */
	public Usinage usinagebuild;
	public Spinner spinnerprofD;
	public Spinner spinnerrecpro;
	public Spinner spinnerrepReplongueur;
	public Spinner spinnerreplargeure;
	/**
	 * Total extrusion count including the marker, rounded from nombreextrusion.z; createControle
	 * builds numburExtrusion - 1 numbered groups and builds nothing when the count is zero or
	 * less.
	 */
	public int numburExtrusion;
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
	
	
	public int getNumburExtrusion() {
		return numburExtrusion;
	}
	public void setNumburExtrusion(int numburExtrusion) {
		this.numburExtrusion = numburExtrusion;
	}
	/**
	 * Only records the accessory and the count; no widget is made until createControle runs. For
	 * nombreextrusion.z = 2.6, Math.round gives 3.
	 */
	public Partcomposite3(Composite parent, int style, Accessoirdefinition accessoirbuild) {
		
		super(parent, style);
		this.accessoirbuild=accessoirbuild;
		if(accessoirbuild!=null) {
			setNumburExtrusion(Math.round(accessoirbuild.nombreextrusion.z));
		}
			}
	/**
	 * Rebuilds the whole form. Old children are disposed and the lists and marker are cleared
	 * first, so repeated calls never keep shapes whose widgets no longer exist.
	 */
	public void createControle(Accessoirdefinition accessoirbuild) {
		for (Control c : getChildren()) {
		    c.dispose();
		}
		listextrusion.clear();
		listeposition.clear();
		setUsinageRepere(null);
		// With a count of zero or less, the composite is left empty after the cleanup above.
		if(getNumburExtrusion()>0) {
		this.accessoirbuild=accessoirbuild;
		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// Holds the numbered groups. It is created first, so in this one-column grid it sits above
		// the notice, the button and the marker section. This local shadows the composite field.
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		txtNoticeLeCentre = new Text(this, SWT.BORDER);
		txtNoticeLeCentre.setText("Notice: le centre de la cercle repère et l'origine des extrusions restantes");
		txtNoticeLeCentre.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Button btnNewButtonVal = new Button(this, SWT.NONE);
		btnNewButtonVal.setText("Valider");
		// The listener captures the accessoirbuild parameter of this call, which shadows the
		// field.
		btnNewButtonVal.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Copies the lists so that ticking or unticking groups later does not change the
				// Part's lists; the shape and Vector2 objects are shared, so later spinner edits
				// still reach them. The marker goes last, with its position read from its own
				// getXpos/getYpos, since no spinner here writes a position into it.
				ArrayList<Usinage> extrusions=new ArrayList<>(listextrusion);
				ArrayList<Vector2> positions=new ArrayList<>(listeposition);
				if (usinageRepere != null) {
				extrusions.add(usinageRepere);
				positions.add(new Vector2((float) usinageRepere.getXpos(), (float) usinageRepere.getYpos()));
				}
				Part part=new Part(extrusions, positions, null, null);
				// Replaces the Part from the previous click at its index; on the first click
				// partie is null and the Part is appended. Example: partList [A, P] with partie P
				// becomes [A, P2].
				if (accessoirbuild.partList.contains(partie))
					accessoirbuild.partList.set(accessoirbuild.partList.indexOf(partie), part);
				else
					accessoirbuild.partList.add(part);
				partie=part;
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		Composite compositeExtrusionreperetype=new Composite(this, SWT.NONE);
		compositeExtrusionreperetype.setLayout(new GridLayout(1, false));
		compositeExtrusionreperetype.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// The two marker checkboxes exclude each other: ticking one disables the other, and
		// unticking re-enables it.
		Button btnCheckButton_0M=new Button(compositeExtrusionreperetype, SWT.CHECK);
		btnCheckButton_0M.setText("Extrusion repere Cercle");
		
		Button btnCheckButton_1M=new Button(compositeExtrusionreperetype, SWT.CHECK);
		btnCheckButton_1M.setText("Extrusion repere Rectangle");
		
		Composite compositeExtrusionrepere = new Composite(compositeExtrusionreperetype, SWT.FILL);
		compositeExtrusionrepere.setLayout(new GridLayout(1, false));
		compositeExtrusionrepere.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		btnCheckButton_0M.addSelectionListener(new SelectionAdapter() {
		      @Override
		      public void widgetSelected(SelectionEvent e) {
		        if (btnCheckButton_0M.getSelection()) {
		        	// The spinner listeners close over this Trou, so each change updates the
		        	// marker in place; the Trou becomes usinageRepere once its fields are built.
		        	Trou cercle=new Trou();
		        	Text text0=new Text(compositeExtrusionrepere, SWT.NONE);
		        	text0.setText("Cercle Rep Diam");
					spinnerrepRepDiam=new Spinner(compositeExtrusionrepere, SWT.NONE);
					spinnerrepRepDiam.addModifyListener(new ModifyListener() {
						
						@Override
						public void modifyText(ModifyEvent e) {
							cercle.setDiameter(spinnerrepRepDiam.getSelection());
							
						}
					});
					
					Text text1=new Text(compositeExtrusionrepere, SWT.NONE);
					text1.setText("Cercle Rep Prof");
					spinnerrepprof=new Spinner(compositeExtrusionrepere, SWT.NONE);
					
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
					setUsinageRepere(cercle);
					btnCheckButton_1M.setEnabled(false);
					compositeExtrusionrepere.layout(true, true);
					layout(true, true);
		          System.out.println("Button checked");
		        } else {
		        	
		        	// Unticking removes the marker fields and the marker itself, so Valider then
		        	// builds a Part from the numbered extrusions only.
		        	for (Control c : compositeExtrusionrepere.getChildren()) {
					    c.dispose();
					}
		        	setUsinageRepere(null);
		        	btnCheckButton_1M.setEnabled(true);
		        	compositeExtrusionrepere.layout(true, true);
					layout(true, true);
		          System.out.println("Button unchecked");
		        }
		      }
		    });
		
		btnCheckButton_1M.addSelectionListener(new SelectionAdapter() {
		      @Override
		      public void widgetSelected(SelectionEvent e) {
		        if (btnCheckButton_1M.getSelection()) {
		        	// Same scheme with a Cavity: length goes to setLongeurext and width to
		        	// setHauteurext.
		        	Cavity cavitie=new Cavity();
		        	Text text10=new Text(compositeExtrusionrepere, SWT.NONE);
		        	text10.setText("Longueur rectangle repere");
					spinnerrepReplongueur=new Spinner(compositeExtrusionrepere, SWT.NONE);
					spinnerrepReplongueur.addModifyListener(new ModifyListener() {
						
						@Override
						public void modifyText(ModifyEvent e) {
							cavitie.setLongeurext(spinnerrepReplongueur.getSelection());
							
						}
					});
					
					Text text11=new Text(compositeExtrusionrepere, SWT.NONE);
					text11.setText("Largeur rectangle repere");
					spinnerreplargeure=new Spinner(compositeExtrusionrepere, SWT.NONE);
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
					compositeExtrusionrepere.layout(true, true);
					layout(true, true);
		          System.out.println("Button checked");
		        } else {
		        	for (Control c : compositeExtrusionrepere.getChildren()) {
					    c.dispose();
					}
		        	setUsinageRepere(null);
		        	btnCheckButton_0M.setEnabled(true);
		        	compositeExtrusionrepere.layout(true, true);
					layout(true, true);
		          System.out.println("Button unchecked");
		        }
		      }
		    });
		
	
		if(numburExtrusion>0) {
			// Starts at 1 so that the marker counts as one extrusion: a count of 3 gives groups 1
			// and 2 plus the marker.
			for (int i=1; i<numburExtrusion; i++) {
				addComponement(i, composite, SWT.NONE);
			}
		}
			
		// Lays out again once every widget exists, which also resizes the scrolled parent through
		// the layout override.
		compositeExtrusionrepere.layout(true, true);
		layout(true, true);
		}
	}
	/**
	 * Adds numbered group i under parent, with a circle checkbox, a rectangle checkbox and a
	 * container for the fields of the chosen shape. Returns the empty Usinage made at entry; the
	 * listeners later put the chosen shape in usinagebuild instead.
	 */
	public Usinage addComponement(int i,Composite parent,int style) {
		usinagebuild=new Usinage();
		Composite composite=new Composite(parent, SWT.FILL);
		composite.setLayout(new GridLayout(1, false));
		
		Button btnCheckButtonCercle=new Button(composite, SWT.CHECK);
		btnCheckButtonCercle.setText("Extrusion Cercle"+i);
		Button btnCheckButtonRectangle=new Button(composite, SWT.CHECK);
		btnCheckButtonRectangle.setText("Extrusion Rectangle"+i);
		
		Composite compositeCach = new Composite(composite, SWT.FILL);
		compositeCach.setLayout(new GridLayout(1, false));
		compositeCach.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		btnCheckButtonCercle.addSelectionListener(new SelectionAdapter() {
		      @Override
		      public void widgetSelected(SelectionEvent e) {
		        if (btnCheckButtonCercle.getSelection()) {
		          Trou cercle=new Trou();
		          Vector2 position=new Vector2();
		          Text textcer=new Text(compositeCach, SWT.NONE);
		          textcer.setText("Diametre Cercle"+i);
		          spinnerD=new Spinner(compositeCach, SWT.NONE);
		          // Reads the value through e.widget because fields such as spinnerD are
		          // overwritten by every group, so only the event source is sure to belong to this
		          // group.
		          spinnerD.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						cercle.setDiameter(((Spinner) e.widget).getSelection());
						
					}
				});
		          Text textdepth=new Text(compositeCach, SWT.NONE);
		          textdepth.setText("Profondeur Cercle"+i);
		          spinnerprofD=new Spinner(compositeCach, SWT.NONE);
		          spinnerprofD.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						cercle.setDepth(((Spinner) e.widget).getSelection());
						
					}
				});
		          Text textx=new Text(compositeCach, SWT.NONE);
		          textx.setText("Pos X");
		          spinnerx=new Spinner(compositeCach, SWT.NONE);
		          // Positions may be negative, from -1000 to 1000; diameter and depth keep the
		          // Spinner's default range.
		          spinnerx.setMinimum(-1000);
		          spinnerx.setMaximum(1000);
		          spinnerx.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						cercle.setXpos(((Spinner) e.widget).getSelection());
						// Each coordinate is written both to the shape and to the Vector2 in
						// listeposition, which keeps the two in step.
						position.x=((Spinner) e.widget).getSelection();
						
					}
				});
		          
		          Text texty=new Text(compositeCach, SWT.NONE);
		          texty.setText("Pos Y");
		          spinnerY=new Spinner(compositeCach, SWT.NONE);
		          spinnerY.setMinimum(-1000);
		          spinnerY.setMaximum(1000);
		          spinnerY.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						cercle.setYpos(((Spinner) e.widget).getSelection());
						position.y=((Spinner) e.widget).getSelection();
						
					}
				});
		          if(cercle!=null) {
		          // Shape and position are appended together so that their indexes match; setData
		          // keeps the shape on the checkbox so that unticking can find it.
		          listextrusion.add(cercle);
		          listeposition.add(position);
		          setUsinagebuild(cercle);
		          btnCheckButtonCercle.setData(cercle);
		          }
		          btnCheckButtonRectangle.setEnabled(false);
		          compositeCach.layout(true, true);
	   			  layout(true, true);
		          System.out.println("Button checked");
		        } else {
		        	for (Control c : compositeCach.getChildren()) {
						    c.dispose();
						}
		        	// The position is removed first, by the index of the shape, because once the
		        	// shape is gone indexOf would no longer find it. Example: with shapes [C1, R2,
		        	// C3], unticking R2 removes position 1, then R2.
		        	listeposition.remove(listextrusion.indexOf(btnCheckButtonCercle.getData()));
		        	listextrusion.remove(btnCheckButtonCercle.getData());
		        	btnCheckButtonRectangle.setEnabled(true);
		        	compositeCach.layout(true, true);
					layout(true, true);

		          System.out.println("Button unchecked");
		        }
		      }
		    });
		btnCheckButtonRectangle.addSelectionListener(new SelectionAdapter() {
		      @Override
		      public void widgetSelected(SelectionEvent e) {
		        if (btnCheckButtonRectangle.getSelection()) {
		          // Same scheme as the circle, with a Cavity that takes length, width, depth and
		          // position.
		          Cavity rectangle=new Cavity();
		          Vector2 position=new Vector2();
		          
		          Text textrec=new Text(compositeCach, SWT.NONE);
		          textrec.setText("longeur"+i);
		          spinnerlo=new Spinner(compositeCach, SWT.NONE);
		          spinnerlo.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						rectangle.setLongeurext(((Spinner) e.widget).getSelection());
						
					}
				});
		          Text textlar=new Text(compositeCach, SWT.NONE);
		          textlar.setText("largeur"+i);
		          spinnerla=new Spinner(compositeCach, SWT.NONE);
		          spinnerla.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						rectangle.setHauteurext(((Spinner) e.widget).getSelection());
						
					}
				});
		          Text textrecpro=new Text(compositeCach, SWT.NONE);
		          textrecpro.setText("Profondeur"+i);
		          spinnerrecpro=new Spinner(compositeCach, SWT.NONE);
		          spinnerrecpro.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						rectangle.setProfondeurext(((Spinner) e.widget).getSelection());
						
					}
				});
		          Text textxrec=new Text(compositeCach, SWT.NONE);
		          textxrec.setText("Pos X");
		          spinnerxrec=new Spinner(compositeCach, SWT.NONE);
		          spinnerxrec.setMinimum(-1000);
		          spinnerxrec.setMaximum(1000);
		          spinnerxrec.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						rectangle.setXpos(((Spinner) e.widget).getSelection());
						position.x=((Spinner) e.widget).getSelection();
						
					}
				});
		          
		          Text textyrec=new Text(compositeCach, SWT.NONE);
		          textyrec.setText("Pos Y");
		          spinnerYrec=new Spinner(compositeCach, SWT.NONE);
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
		          compositeCach.layout(true, true);
		          layout(true, true);
		          System.out.println("Button checked");
		        } else {
		        	for (Control c : compositeCach.getChildren()) {
						    c.dispose();
					}
		        	// Same order as for the circle: the position is removed by index first, then
		        	// the shape by identity.
		        	listeposition.remove(listextrusion.indexOf(btnCheckButtonRectangle.getData()));
		        	listextrusion.remove(btnCheckButtonRectangle.getData());
		        	btnCheckButtonCercle.setEnabled(true);
		        	compositeCach.layout(true, true);
					layout(true, true);
		          System.out.println("Button unchecked");
		        }
		      }
		    });
		return usinagebuild;
		
	}
	/** the page's scrolled container follows the fields shown */
	@Override
	public void layout(boolean changed, boolean all) {
		super.layout(changed, all);
		if (getParent() instanceof ScrolledComposite scrolled) // a part page; main() puts it in a plain shell
			scrolled.setMinSize(computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	/**
	 * Rereads the count from the given definition before rebuilding, so the form follows changes
	 * to nombreextrusion; with a null definition the previous count is kept.
	 */
	@Override
	public void reconstruireComposite(Accessoirdefinition accessoirebuild) {
		if(accessoirebuild!=null) {
			setNumburExtrusion(Math.round(accessoirebuild.nombreextrusion.z));
		}
		createControle(accessoirebuild);
	}
	}
