// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
