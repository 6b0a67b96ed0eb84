/*
 * Saves and loads accessory definitions as XML files in the accessory library folder taken from
 * WorkspaceConfiguration. write converts the definition to AccessoireDPO before serializing, while
 * read deserializes straight into Accessoirdefinition. Both methods catch every exception and
 * print its stack trace instead of passing it on.
 */
package dramelin;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import zaldalix.persistence.databinding.XmlMapper;

public class Accessoirfilrmanager {
	/**
	 * The file name is the accessory name plus ".xml". FileOutputStream truncates an existing
	 * file, so saving under the same name replaces its contents.
	 */
	public static void write(Accessoirdefinition accessoirdef) {

		String path = WorkspaceConfiguration.BIBLIOTEQUEAccessoire;
		
		
		try {
			AccessoireDPO accessoir = new AccessoireDPO();
			accessoir.from(accessoirdef);
			
			 XmlMapper mapper = new XmlMapper();
			 File file = new File(path + File.separator +
             accessoirdef.getNameAccessoire()+".xml");

			// Creates the library folder on the first save.
			file.getParentFile().mkdirs();				 
			file.createNewFile(); //if file already exists will do nothing
			
	         FileOutputStream fos = new FileOutputStream(file);
	         mapper.write(accessoir, fos);
	         fos.close();
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }

}

	
	/**
	 * The name is used exactly as given, with no ".xml" appended. On any failure the empty
	 * definition created below is returned, never null.
	 */
	public static Accessoirdefinition read(String name)
	{
		
		String path = WorkspaceConfiguration.BIBLIOTEQUEAccessoire;
		Accessoirdefinition object = new Accessoirdefinition();
		try {
		
			XmlMapper mapper = new XmlMapper();
	   
			File file = new File(path + File.separator + name);
	
			FileInputStream fis = new FileInputStream(file);
			object = mapper.fromXml(fis, Accessoirdefinition.class);
			fis.close();
			System.out.println(object);

} catch(Exception e) {
		
		e.printStackTrace();
		}
	return object;


}
}
