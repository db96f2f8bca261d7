// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
