/*
 * Shows four clickable image tiles for walls, floor, worktop and plinth, each with a bold caption
 * beneath. Releasing the mouse on a tile's image sends a CREATE_OBJECT_CMD event through the
 * shared EventDriver, carrying a type string for the object to create. Resting the pointer on an
 * image tints its background, and leaving restores it, through two handlers that every tile shares
 * along with the two colour fields. The images are loaded from the configured icons directory and
 * freed when this composite is disposed.
 */
package dressing.ui.composite;

import dressing.config.WorkspaceConfiguration;
import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.scenes.SceneEvent;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class ObjectCreatorComposite extends  Composite
    {

	/**
	 * Light blue tint applied to whichever image label the pointer rests on.
	 */
	private Color highLightColor;
	/**
	 * Background captured from the first label hovered and used to restore every label afterwards,
	 * so all tiles go back to that one colour; null until the first hover.
	 */
	private Color normalColor;

	public ObjectCreatorComposite(Composite parent, int style) {
		super(parent, style);
		highLightColor = new Color(158, 221, 255);
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite = new Composite(this, SWT.NONE);
		
		// Each path is the icons directory plus a file name; the Image constructor reads the file
		// at once, so a missing file fails here rather than when the tile is shown.
		Image imgPlinth = new Image(getDisplay(), WorkspaceConfiguration.ICONS+File.separator+"plinth.jpg");
		Image imgWall = new Image(getDisplay(), WorkspaceConfiguration.ICONS+File.separator+"create-wall.jpg");
		Image imgFloor = new Image(getDisplay(), WorkspaceConfiguration.ICONS+File.separator+"sol.jpg");
		Image imgMarble = new Image(getDisplay(), WorkspaceConfiguration.ICONS+File.separator+"plan_de_travail.jpeg");
		// The images are operating-system resources that the labels showing them do not free, so
		// all four are released together when this composite is disposed.
		addDisposeListener(e -> { imgPlinth.dispose(); imgWall.dispose(); imgFloor.dispose(); imgMarble.dispose(); });
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(1, false));
		
		Label lblImgWall = new Label(composite_1, SWT.NONE);
		// SWT sends mouseHover only after the pointer has rested on the label, so the tint appears
		// after a short pause rather than on entry.
		lblImgWall.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				mouseHoverButton(e);
			}
			@Override
			public void mouseExit(MouseEvent e) {
				mouseExitButton(e);
			}
		});
		// mouseUp fires on release of any mouse button over the label, with no check of which
		// button was used.
		lblImgWall.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// The string travels as the event's payload, so it must match whatever name the
				// listeners of this event compare against.
				actionSelected("WALL");
			}
		});
		lblImgWall.setAlignment(SWT.CENTER);
		lblImgWall.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		lblImgWall.setImage(imgWall);
		
		Label lblWall = new Label(composite_1, SWT.CENTER);
		lblWall.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		lblWall.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblWall.setAlignment(SWT.CENTER);
		lblWall.setText("Murs");
		
		Composite composite_1_1 = new Composite(composite, SWT.NONE);
		composite_1_1.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		composite_1_1.setLayout(new GridLayout(1, false));
		
		Label lblImgFloor = new Label(composite_1_1, SWT.NONE);
		lblImgFloor.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				mouseHoverButton(e);
			}
			@Override
			public void mouseExit(MouseEvent e) {
				mouseExitButton(e);
			}
		});
		lblImgFloor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				actionSelected("FLOOR");
			}
		});
		lblImgFloor.setAlignment(SWT.CENTER);
		lblImgFloor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		lblImgFloor.setImage(imgFloor);
		
		Label lblFloor = new Label(composite_1_1, SWT.NONE);
		lblFloor.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		
		lblFloor.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblFloor.setAlignment(SWT.CENTER);
		lblFloor.setText("Sol");
		
		Composite composite_1_2 = new Composite(composite, SWT.NONE);
		composite_1_2.setLayout(new GridLayout(1, false));
		
		Label lblImgMarble = new Label(composite_1_2, SWT.NONE);
		lblImgMarble.setAlignment(SWT.CENTER);
		lblImgMarble.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				mouseHoverButton(e);
			}
			@Override
			public void mouseExit(MouseEvent e) {
				mouseExitButton(e);
			}
		});
		lblImgMarble.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				actionSelected("MARBLE");
			}
		});
		lblImgMarble.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		lblImgMarble.setImage(imgMarble);
		
		Label lblMarble = new Label(composite_1_2, SWT.NONE);
		lblMarble.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		lblMarble.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblMarble.setText("Plan de Travail");
		
		Composite composite_1_3 = new Composite(composite, SWT.NONE);
		composite_1_3.setLayout(new GridLayout(1, false));
		
		Label lblImgPlinth = new Label(composite_1_3, SWT.NONE);
		lblImgPlinth.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseHover(MouseEvent e) {
				mouseHoverButton(e);
			}
			@Override
			public void mouseExit(MouseEvent e) {
				mouseExitButton(e);
			}
		});
		lblImgPlinth.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				actionSelected("PLINTH");
			}
		});
		lblImgPlinth.setAlignment(SWT.CENTER);
		lblImgPlinth.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		lblImgPlinth.setImage(imgPlinth);
		
		Label lblPlinth = new Label(composite_1_3, SWT.NONE);
		lblPlinth.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		
		lblPlinth.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblPlinth.setText("Socle");

	}
	
	/**
	 * Wraps the SceneEvent constant's name and the type string in an Event and hands it to the
	 * singleton driver; every tile routes through here, differing only in objectType.
	 */
	public void actionSelected(String objectType) {
    		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.CREATE_OBJECT_CMD.name(),objectType));
	}
	
	/**
	 * The cast holds because only Label instances register the listeners that call this method.
	 */
	public void mouseHoverButton(MouseEvent e) {
	    // remember the original background the first time a label is highlighted
	    if(normalColor ==null)
		normalColor = ((Label)e.getSource()).getBackground();
	    ((Label)e.getSource()).setBackground(highLightColor);	
	}
	
	/**
	 * Restores the captured background; if an exit arrives before any hover, normalColor is null,
	 * which SWT treats as a request for the default background.
	 */
	public void mouseExitButton(MouseEvent e) {
	    ((Label)e.getSource()).setBackground(normalColor);
	}

    }
