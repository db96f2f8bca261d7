// Stand-in for the cocos2d-x engine's Java side, which no registry serves. Plain.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	/** Set by the game when it asks the process to end. */
	public static boolean isExit = false;
}
