// The README's start command: runs the app in Robolectric as Android would, with the stand-in
// server up, from the LAUNCHER activity through each activity it starts.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start(RuntimeEnvironment.getApplication());
		new AppHost().launch(6000);
		System.out.println("native calls: " + ShadowPlatform.calls);
	}
}
