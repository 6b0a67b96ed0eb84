/*
 * Contract for an update step that can run, possibly throwing DesignException, and be cancelled.
 */
package dressing.model;

public interface IUpdateStructure {

	public void run() throws DesignException;
	 
	 public void cancel();
}
