/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.rentatec.crm;

@SuppressWarnings("all")
public final class Manifest {
	
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.rentatec.crm.permission.JPUSH_MESSAGE";
		public static final java.lang.String REFRESH="com.rentatec.crm.permission.REFRESH";
	}
	
}
