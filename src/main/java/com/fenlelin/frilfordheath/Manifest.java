/*
 * Holds the full names of this package's two custom permissions as string constants.
 */
package com.fenlelin.frilfordheath;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.fenlelin.frilfordheath.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.fenlelin.frilfordheath.permission.MAPS_RECEIVE";
	}
}
