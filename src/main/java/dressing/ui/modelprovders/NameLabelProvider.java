/*
 * Supplies tree or table labels for design objects: styled names and icons chosen by type. A
 * Caisson is shown as its name, with a red background when its error flag is set, followed by its
 * longeurext in blue brackets. Any other DesignObject3D gets its plain name, and any other element
 * gets a single space. getImage maps the element's type, and for a Piece2D its piece type, to an
 * icon path. It then loads that icon from the plug-in bundle or, when no OSGi bundle is present,
 * from the workspace icon folder.
 */
package dressing.ui.modelprovders;

import dressing.config.WorkspaceConfiguration;
import dressing.model.Caisson;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.Project3D;
import dressing.model.Space3DFree;
import dressing.model.types.PieceType;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class NameLabelProvider extends LabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider{
	
	/**
	 * Must be set before Caisson labels are rendered, because both stylers read system colours
	 * from it; the no-argument constructor leaves it null.
	 */
	public Display display ;


	public NameLabelProvider() {
		super();
	}
	
	public NameLabelProvider(Display display) {
		super();
		this.display = display;
	}
	
	public StyledString getStyledText(Object element) {
		if(element != null && element instanceof Caisson){
			Caisson piece = (Caisson) element;
			// Captures the piece, so the error flag is read when the style is applied, not when
			// the string is built.
			final StyledString.Styler namestyle = new StyledString.Styler() {
				
				
				@Override
				public void applyStyles(TextStyle textStyle) {
					if(piece.isErrorexist())
						textStyle.background = 
							display.getSystemColor(SWT.COLOR_RED);
				}
			};
			// The empty-string concatenation renders a null name as the text "null" instead of
			// throwing.
			StyledString styled = new StyledString("" + piece.getName(), namestyle);
			StyledString.Styler dimstyle = new StyledString.Styler() {
				
				@Override
				public void applyStyles(TextStyle textStyle) {
					textStyle.foreground = display.getSystemColor(SWT.COLOR_BLUE);
				}
			};
			styled.append(" [" + piece.getLongeurext() + "]", dimstyle);
			
			return styled;
		} else if(element != null && element instanceof DesignObject3D){
			DesignObject3D piece = (DesignObject3D) element;
			return new StyledString("" + piece.getName());
		}else
		return new StyledString(" ");
	}
	
	@Override
	public Image getImage(Object element){
		String iconPath = null; 
		// Space3DFree is tested first, so it gets its own icon even if it would also pass a later
		// type test.
		if(element instanceof Space3DFree){
			iconPath = "icons/caissoncuisine.png";
		} else if(element instanceof Caisson) {
			iconPath = "icons/caissonIcon16.png";
		} else if(element instanceof Piece2D){
			Piece2D piece = ( Piece2D) element;
			if(piece.getPiecetype().equals(PieceType.PORTE)){
				iconPath = "icons/singleporteIcon.png";
			}else if(piece.getPiecetype().equals(PieceType.PORTE_DROITE) ||
					piece.getPiecetype().equals(PieceType.PORTE_GAUCHE) ||
					piece.getPiecetype().equals(PieceType.PORTE_HAUT) ||
					piece.getPiecetype().equals(PieceType.PORTE_BAS)){
				iconPath = "icons/porte16.png";
			} 
			else if(piece.getPiecetype().equals(PieceType.HAUT_CUISSON))
				iconPath = "icons/hautIcon16.png";
			else if(piece.getPiecetype().equals(PieceType.BAS_CUISSON) ||
					piece.getPiecetype().equals(PieceType.BAS_TIROIR)){
				iconPath = "icons/basIcon16.png";
			} else if(piece.getPiecetype().equals(PieceType.DROITE_CUISSON) || 
					piece.getPiecetype().equals(PieceType.COTE_DROITE_TIROIR)){
				iconPath = "icons/droiteIcon16.png";
			}
			else if(piece.getPiecetype().equals(PieceType.GAUCHE_CUISSON) ||
					piece.getPiecetype().equals(PieceType.COTE_GAUCHE_TIROIR)){
				iconPath = "icons/gaucheIcon16.png";
			} else {
				// Piece types that are not listed above fall back to the generic piece icon.
				iconPath = "icons/piece16.jpg";
			}
			
			
		}else if(element instanceof Project3D)
			iconPath = "icons/project3d.png";
		 
		
		// Elements with no mapped icon, such as other DesignObject3D types, fall back to the
		// superclass image.
		if(iconPath != null){
			// The bundle is null when the class is not loaded by an OSGi framework, which selects
			// the file-based path below.
			Bundle bundle = FrameworkUtil.getBundle(NameLabelProvider.class);
			URL url = bundle == null ? null :
			FileLocator.find(bundle, new Path(iconPath), null);
			ImageDescriptor descriptor = bundle == null // without OSGi: the icons of the workspace
			? ImageDescriptor.createFromFile(null, WorkspaceConfiguration.ICONS + "/" + new Path(iconPath).lastSegment()) :
			ImageDescriptor.createFromURL(url);
			// The image is created through a LocalResourceManager parented to the shared JFace
			// resource registry.
			ResourceManager rsmanager = new LocalResourceManager(JFaceResources.getResources());
			return rsmanager.createImage(descriptor);
		}else
			return super.getImage(element);
	}

}
