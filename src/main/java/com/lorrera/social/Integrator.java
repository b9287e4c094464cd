/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrera.social;

public class Integrator {
	
}
