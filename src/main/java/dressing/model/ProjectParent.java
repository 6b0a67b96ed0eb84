package dressing.model;

/** Root object of the project explorer (ModelProvider.RootInstance()) */
public class ProjectParent {
}
