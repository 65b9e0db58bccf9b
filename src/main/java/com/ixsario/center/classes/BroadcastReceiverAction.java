/*
 * Holds broadcast action names and extra keys for client initialisation and my-games updates, as
 * instance fields.
 */
package com.ixsario.center.classes;

public class BroadcastReceiverAction {

	public String ACTION_DOCLIENTINITIAL = "com.ixsario.DoclientInitial";
	public String strSubtract = "strSubtract";
	
	public String ACTION_MYGAMEDATA = "com.ixsario.updateMygames";
	public String straddMygames = "straddMygames";

}
