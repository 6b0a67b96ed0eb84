package dressing.controller;

import dressing.model.DesignException;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

/** Makes a new object from what the user gave: checks it, then creates it and its sub-elements */
public interface Creator {

	void check() throws DesignException;

	void create() throws DesignException, GeometricEngineException;

	void createSubElements() throws DesignException, GeometricEngineException;
}
