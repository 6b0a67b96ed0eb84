/*
 * Manages the workspace's projects. On construction it reads every project folder's proj.xml, and
 * it tracks one current project whose kitchens are loaded from elements.xml and scene.xml files.
 * Saving first zips the existing project folder into a timestamped backup. It then writes proj.xml
 * and, for each kitchen, its element definitions and scene, plus G-code and piece images on
 * request. Opening a project loads those files, marks the project loaded, builds its elements and
 * starts a five-minute auto-save timer that replaces any earlier one. The timer task reaches the
 * manager through the shared instance.
 */
package dressing.model;

import com.badlogic.gdx.Gdx;

import dressing.config.UserPreference;
import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.handlers.cam.GcodeFileManager;
import dressing.io.IOUtilities;
import dressing.model.persistence.mappers.MapperProvider;
import dressing.ui.parts.Edit2DPiece;

import melrorio.scenes.Scene;
import melrorio.scenes.SceneManager;
import melrorio.screens.room.RoomController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

import param.MechanicDesign;
import param.impl.MechanicDesignImpl;

import tech.dranevik.shapes2D.Piece2DDraw;

public class ProjectManager {

	/**
	 * Null until setCurrentProject is called; getCurrentProjectDirectory dereferences it without a
	 * null check.
	 */
	private ZaldaLixProject currentProject;

	/**
	 * Replaced in initialize by the list read from disk, so projects added before construction
	 * finishes are not kept.
	 */
	private List<ZaldaLixProject> projects= new ArrayList<ZaldaLixProject>();

	/**
	 * Shared instance: getInstance creates it under the class lock, while getManager creates it
	 * without locking.
	 */
	public static ProjectManager instance=null;

	/**
	 * Written by saveProject and its setter, but getCurrentProjectDirectory returns the current
	 * project's own directory instead of this field.
	 */
	private String currentProjectDirectory;
	
	ProjectRoot root= new ProjectRoot();

	public static ProjectManager getInstance() {

		synchronized (ProjectManager.class) {
			if (instance == null) {
				instance = new ProjectManager();
			}

			return instance;
		}
	}

	/**
	 * Called only from the constructor, so building the manager scans the whole projects folder.
	 */
	private void initialize() {
		projects = openProjects();
		if(root==null)root= new ProjectRoot();
		
	}

	public void addProject(final ZaldaLixProject project) {
		projects.add(project);

	}

	
	public List<ZaldaLixProject> getProjects() {

		return projects;
	}

	
	public ProjectRoot getRoot() {
		return root;
	}


	/** backs up the project folder, then saves the project to the workspace */
	public boolean saveProject(final ZaldaLixProject project, boolean savegcode, boolean saveVues) {
		// Projects that were never opened are not written, so auto-save cannot overwrite files
		// with an unloaded project; returns false.
		if (!project.isLoaded())
			return false;

		// The folder name is the project name, so renaming a project saves it to a new folder.
		String path= WorkspaceConfiguration.getProjectsPath()+File.separator+ project.getName();

		// The backup runs before the write, so the zip holds the previously saved state of the
		// folder.
		backupProject(path, project);
		
	
		
		// The delegated method returns false on every path, so this method never returns true.
		return	saveProject(project, path, savegcode, saveVues);

	}
	
	
	
	  public void backupProject(String path, ZaldaLixProject project){
		  File target= new File(path);
		  
		  // A project that has never been saved has no folder and therefore no backup.
		  if(!target.exists()) return ;
		  
		  String backupfolder =WorkspaceConfiguration.getProjectsPath()+File.separator+"backup";
		  File backup= new File(backupfolder);
		  if(!backup.exists()) backup.mkdirs();
		  
		
		  
		  		  
		  System.err.println(backup.setWritable(true)+ " "+backup.setExecutable(true)+ "  "+backup.setReadable(true));
		  
		 //Create a project specific storage
		  
		  String projectBackup =backupfolder+File.separator+ project.getName();
		  File f= new File(projectBackup);
		  if(!f.exists()) {
			  f.mkdirs();
		  }else {
			//manage storage size: keep only the newest backups
			  
			     
			  File[] backups= f.listFiles();
			  // Keeps one slot free for the backup about to be written: a preference of 5 keeps 4
			  // old zips plus the new one, and a preference of 0 or 1 still keeps 1.
			  int maxBackUpsNbre= Math.max(UserPreference.getPreference().getMaxProjectBackUps()-1,1);
			  
			  if(backups.length > maxBackUpsNbre) {
				  
				  ArrayList<File> sortedByTime= new ArrayList<File>();
				  sortedByTime.addAll(Arrays.asList(backups));
				  
				  // Sorts newest first by creation time. If reading an attribute fails, the times
				  // not yet read stay 0, so those files sort last and are deleted first.
				  sortedByTime.sort(new Comparator<File>() {
					public int compare(File o1, File o2) {
						
						long f0CreationTime = 0;
						long f1CreationTime = 0;
						try {
							f0CreationTime = ((FileTime) Files.getAttribute(o1.toPath(), "creationTime")).toMillis();
							 f1CreationTime = ((FileTime) Files.getAttribute(o2.toPath(), "creationTime")).toMillis();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						
						
						return Long.compare(f1CreationTime, f0CreationTime);
					}
				  });
				  
				  // Deletes everything past the kept count: with 7 backups and a limit of 4,
				  // indexes 4 to 6 are removed.
				  for (int i=maxBackUpsNbre; i< sortedByTime.size(); i++) {
					sortedByTime.get(i).delete();
				}
			  }
		  }
		  
		  System.err.println(f.setWritable(true)+ " "+f.setExecutable(true)+ "  "+f.setReadable(true));
		 
		 // zip the project folder into a timestamped backup file
			
			String backupFile= backupfolder+File.separator+ project.getName()+File.separator+project.getName()+"_"+new Date().getTime()+".cad";
			// The name is the project name plus the epoch milliseconds and .cad, so successive
			// saves get distinct files in the per-project backup folder.
			File outputfile= new File(backupFile);
			
	  	// Try-with-resources closes both streams. A general IOException removes the partial zip,
	  	// but FileNotFoundException is caught first and deletes nothing.
	  	try (FileOutputStream fos = new FileOutputStream(backupFile);
		    ZipOutputStream zipOut = new ZipOutputStream(fos)) {
		    
		    // Entries are rooted at the project folder's name, so unzipping recreates the folder
		    // itself.
		    IOUtilities.zipFile(target, target.getName(), zipOut);
		    
	  		
	  	} catch (FileNotFoundException e1) {
	  		e1.printStackTrace();
	  	} catch (IOException e) {
	  		e.printStackTrace();
	  		outputfile.delete();
	  	}
		  
	  
		 
		
		 		
	}

	/**
	 * Records the directory on the project before writing, which is what loadProject later reads
	 * from.
	 */
	public boolean saveProject(final ZaldaLixProject project, final String projectDir,boolean savegcode, boolean saveVues) {
		UserPreference.getPreference().save();
		currentProjectDirectory = projectDir;
		project.setProjectDirectory(projectDir);

		// save designs and project infos
		File dir = new File(projectDir);
		dir.mkdirs();
		

		File file =new File(projectDir+File.separator+"proj.xml");
	
		// The file is created up front so the mapper writes to an existing file; a failure here is
		// only printed.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// A mapper failure is printed and the kitchens are still saved.
			MapperProvider.getXmlMapper().write(project, file );
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (final Kitchen kitchen : project.getKitchens()) {

			// Each kitchen gets a subfolder named after it, so two kitchens with the same name
			// write into the same folder.
			String kitchenpath=projectDir+"//"+kitchen.getName();
			saveKitchen( kitchen,kitchenpath, savegcode, saveVues);
			
		
		}
		System.out.println("saving project!");
		return false;
	}
	
	
	public void	saveKitchen(Kitchen kitchen, String path, boolean savegcode, boolean saveVues) {
		
		ResourceManagers resourcesManagers= ResourceManagers.getIntance();
		File kitchedir=new File(path);
		kitchedir.mkdirs();

		kitchedir.setExecutable(true);
		kitchedir.setWritable(true);
		kitchedir.setReadable(true);

		File file =new File(kitchedir+"//elements.xml");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}	
		}
		
		URI uri=URI.createFileURI(file.getAbsolutePath());
		Resource resource= resourcesManagers.loadResource(uri,true);
		// Both the resource and the kitchen's definition list are cleared and refilled from the
		// same elements, so they stay identical. Elements without a definition are dropped from
		// elements.xml.
		resource.getContents().clear();
		kitchen.getElementDefinitions().clear();

		for (DesignObject3D designObject : kitchen.getElements()) {
			if(designObject.getMechanicDesignDefinition()!=null) {
			// The cast requires every definition to be a MechanicDesignImpl.
			MechanicDesignImpl eobject = (MechanicDesignImpl) designObject.getMechanicDesignDefinition();
			resource.getContents().add(eobject);
			kitchen.getElementDefinitions().add(eobject);
			}

			
		}
		try {
			resource.save(ResourceManagers.saveOptions);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		final String kitchenPath=path;
		//save scene
		SceneManager.instance.saveScene(kitchen.getScene(), kitchenPath+"//scene.xml");
		
		// G-code and images are optional; auto-save skips both.
		if(savegcode) {
			saveGcode(kitchen, kitchenPath+File.separator+"/"+"gcodes");
		}
		if(saveVues) {
			this.saveVues(kitchen, kitchenPath+File.separator+"/"+"vues");
		}
		
		
		
	}
	public void saveVues(Kitchen kitchen, String path) {

		
		File dir= new File( path);
		 
		// The old folder is deleted first, so images of removed elements or pieces do not remain.
		IOUtilities.deleteFolder(dir);
		

		
		if(!dir.exists())dir.mkdirs();
		for (DesignObject3D element : kitchen.getElements()) {
			
			// The element's list index is appended so that elements sharing a name still get
			// separate folders.
			File output=new File(path+File.separator+ element.getName()+" n "+kitchen.getElements().indexOf(element));
			

			if(!output.exists()) output.mkdirs();
			
			for (DesignObject3D piece: element.getListPieces()) {

				if(piece instanceof Piece2D) {
					Piece2D piece2D=(Piece2D) piece;
										
					 // Each Piece2D is drawn at 640 by 640; pieces of any other type are skipped.
					 Piece2DDraw pieceDraw= new Piece2DDraw(piece2D, 640, 640);
				        Edit2DPiece.paintToFile(output.getAbsolutePath()+File.separator+piece2D.getName(), pieceDraw);
				}

			}
			
			   
		}
	}
	
	private void saveGcode(final Kitchen kitchen, final String kitchenPath) {
		// Delegates the writing to GcodeFileManager, created with the .gcode suffix.
		GcodeFileManager codeFileManager = new GcodeFileManager(".gcode");

		codeFileManager.saveGcode(kitchen, kitchenPath);		
	}

	public ArrayList<ZaldaLixProject>  openProjects() {

		File file = new File(WorkspaceConfiguration.getProjectsPath());
		file.mkdirs();
		String[] directories = file.list(new FilenameFilter() {
			@Override
			public boolean accept(final File current, final String name) {
				return new File(current, name).isDirectory();
			}
		});
		String rootdir = "";
		ArrayList<ZaldaLixProject> projects =new ArrayList<ZaldaLixProject>() ; 
		ZaldaLixProject p=null;
		
		// Every subfolder except tmp and backup is treated as a project; folders that fail to read
		// are skipped because null is returned.
		for (String directory : directories) {
			if(directory.contentEquals("tmp")) continue;
			if(directory.contentEquals("backup")) continue;
			rootdir = WorkspaceConfiguration.getProjectsPath() + File.separator + directory;
			try {
				p= readProjectfromDisk(rootdir);
				if(p!=null) projects.add(p);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return projects;
	}

	
	/**
	 * Any failure is caught, so a missing or malformed proj.xml yields null rather than the
	 * declared exception. If initAfterRead or setProjectDirectory throws, the partly set-up
	 * project is still returned.
	 */
	public ZaldaLixProject readProjectfromDisk(String rootDir) throws FileNotFoundException {
		ZaldaLixProject project =null;
	
			File file=new File(rootDir+File.separator+"proj.xml");
			
			
			try {
				project =MapperProvider.getXmlMapper().fromXml(file, ZaldaLixProject.class); 
				project.initAfterRead();
				project.setProjectDirectory(rootDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		

	return project;	
	}
	
	
	
	public void loadProject(ZaldaLixProject project) {
		ResourceManagers resourcesManagers= ResourceManagers.getIntance();
		 String rootDir= project.getProjectDirectory();
		 
		 // The directory is set only by reading or saving, so a new, unsaved project loads nothing
		 // here.
		 if(rootDir==null) {
			 return;
		 }
			
				// For each kitchen, it relinks the project, reloads the definitions from
				// elements.xml (keeping only MechanicDesign objects), and then loads the scene
				// from the same folder layout saveKitchen writes.
				for (Kitchen kitchen : project.getKitchens()) {
					kitchen.setProject(project);
					kitchen.getElementDefinitions().clear();
					//load elements definitions
					URI uri= URI.createFileURI(rootDir+File.separator+kitchen.getName()+ File.separator+"elements.xml");
					Resource resource = resourcesManagers.loadResource(uri,true);
					
						for (Object obj : resource.getContents()) {
							if(obj instanceof MechanicDesign) {
								kitchen.getElementDefinitions().add(( MechanicDesign) obj);
							}
						}
									
					
					// wait until the scene manager is available
					do {
						// Spins on the calling thread, printing on each pass, until another thread
						// has created the scene manager.
						System.out.println("loading...");
					}while( SceneManager. instance==null);

										Scene scene= SceneManager.instance.loadScene(rootDir+File.separator+kitchen.getName()+File.separator+"scene.xml");
										
					
					kitchen.setScene(scene);
						
				}
			
			
								
	} 
	
	public void openProject(ZaldaLixProject project) {
		//stop any previous auto-save timer
		if(task!=null)task.cancel();
		if(timer!=null) { 
			timer.cancel();
			timer.purge();
		}
		
		long start= new Date().getTime();
				// Loading must precede setLoaded(true), since saving is refused until the flag is
				// set.
				loadProject(project);
				project.setLoaded(true);
				if(project.getKitchens()!=null) {
					for (Kitchen kitchen : project.getKitchens()) {
						kitchen.buildElements();
						long end= new Date().getTime()-start;
						// Converts milliseconds to whole seconds by truncation: 2500 ms prints as
						// 2s. The elapsed time is printed after each kitchen is built.
						end=(long) (end*0.001);

						System.out.println("finsihed loading in "+ String.valueOf(end)+"s");

					}	
				}
				
				timer= new Timer();
				task= new AutoSaveTask();
				// The first save runs after 300000 ms (five minutes), and then again every five
				// minutes.
				timer.schedule(task, 300000L, 300000L);

	}
	
	public void openCurrentProject() {
		openProject(currentProject);
		
	}


	public ProjectManager() {
		initialize();
	}


	public ZaldaLixProject getCurrentProject() {
		return currentProject;
	}

	public  void setCurrentProject(ZaldaLixProject currentProject, boolean open) {
		// The project is registered in the root before it becomes current.
		root.addProject(currentProject, false);
		this.currentProject = currentProject;

		if(open)openCurrentProject();
		
		  if (this.currentProject !=null && this.currentProject.getKitchens()!=null
				&& this.currentProject.getKitchens().size()>0)
			 Gdx.app.postRunnable(() -> {
				      // Always selects the first kitchen, whatever kitchen was current before.
				      this.currentProject.setCurrentKitchen(this.currentProject.getKitchens().get(0));

					  SceneManager.instance.clearStage();
					   SceneManager.instance.loadActors();
					  
					  getCurrentScene().requireRefresh=true;
					  SceneManager.instance.clean();
					  RoomController.refresh=true;
				
			} );
			
}
	
	public void setCurrentKitchen(Kitchen kitchen) {
		
		// Switches only to a different kitchen of the current project, and only when one is
		// already selected; the first selection comes from setCurrentProject.
		if(
		  currentProject!=null 
		&& currentProject.getKitchens()!=null 
		&& currentProject.getCurrentKitchen() !=null
		&& kitchen!=null
		&& !currentProject.getCurrentKitchen().equals(kitchen)
		&& currentProject.getKitchens().size()>0
		&& currentProject.getKitchens().contains(kitchen)) {
			currentProject.setCurrentKitchen(kitchen);
			SceneManager.instance.loadActors();
			getCurrentScene().requireRefresh=true;
			RoomController.refresh=true;

		}
		
		
}

	
	
	public static ProjectManager getManager() {
		// Not synchronized, unlike getInstance.
		if (instance == null) {
			instance = new ProjectManager();
		}
		return instance;
	}


	public void createNewProject(final ZaldaLixProject project) {

		setCurrentProject(project,true);
	}

	public String getCurrentProjectDirectory() {
		return currentProject.getProjectDirectory();
	}

	public void setCurrentProjectDirectory(String currentProjectDirectory) {
		this.currentProjectDirectory = currentProjectDirectory;
	}

	public Kitchen getCurrentKitchen() {
		if(currentProject==null) return null;
		return currentProject.getCurrentKitchen();
	}

	
	public Scene getCurrentScene() {
		// Falls back to the shared defaultScene when there is no project or kitchen, so callers
		// never get null from this branch.
		if( currentProject!=null && currentProject.getCurrentKitchen()!=null	)
		return currentProject.getCurrentKitchen().getOrCreateNewScene();
		else return defaultScene;
	}
	
	
	public Scene defaultScene=new Scene() ;

	private static final Properties properties = new Properties();

	public static Properties getProperties() {
		// Loaded lazily; if the settings file is missing or empty, every call tries to load it
		// again.
		if (properties.isEmpty()) {
			loadProperties();
		}
		return properties;
	}

	private static void loadProperties() {

		File f = new File(WorkspaceConfiguration.SETTING_PATH);
		FileInputStream inputstream = null;
		if (f.exists()) {
			try {
				inputstream = new FileInputStream(f);
				properties.load(inputstream);

				inputstream.close();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputstream != null) {
						inputstream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	
	
	
	/**
	 * Runs on the Timer's thread and saves the current project without G-code or images.
	 * Exceptions are caught so that a failed save does not stop the Timer.
	 */
	class AutoSaveTask extends TimerTask {
	    public AutoSaveTask() {
	    }

	    public void run() {
	        try {
	        	 System.out.println("auto saving at"+ LocalTime.now().toString());
	            ProjectManager.getManager().saveProject(ProjectManager.getManager().getCurrentProject(),false,false);
			} catch (Exception e) {
				System.out.print("\n + error saving project");
				e.printStackTrace();
			}
	    }
	}
	
	Timer timer;
	AutoSaveTask task;
	
	public void dispose() {
		 // Stops auto-saving; openProject starts a new timer.
		 if(task!=null) task.cancel();
		 if(timer!=null){timer.cancel();  timer.purge();}
	}


	

}
