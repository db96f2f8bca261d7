/*
 * Holds an app-wide init flag, false until set, that xjcard reads at startup.
 */
package com.gm99.pal;

import android.app.Application;

public class MainApplication extends Application {

	private boolean m_hasInit = false;
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
	}

	
	public boolean hasInit() {
		
		return m_hasInit;
	}
	
	public void setHasInit(boolean hasInit) {
		
		m_hasInit = hasInit;
	}
	
	
}
