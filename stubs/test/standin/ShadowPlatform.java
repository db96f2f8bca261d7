// Stand-in for the game's native library (libcocos2dcpp / libgame): a Robolectric shadow of
// com.gm99.pal.Platform's native methods that records each call with its arguments, so a run can
// see what reached the game.
package standin;

import android.app.Activity;

import com.gm99.pal.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Platform.class)
public class ShadowPlatform {

	/** Each native call as "name(arg, ...)", in order. */
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String name, Object... args) {
		synchronized (calls) {
			calls.add(name + Arrays.toString(args).replace('[', '(').replace(']', ')'));
		}
	}

	@Implementation
	protected static void SetActivity(Activity activity) {
		record("SetActivity", activity.getClass().getSimpleName());
	}

	@Implementation
	protected static void setObserver(boolean isObserve) {
		record("setObserver", isObserve);
	}

	@Implementation
	protected static void XJSendNeedLogin() {
		record("XJSendNeedLogin");
	}

	@Implementation
	protected static void XJSendLeGameLogin(String gameID, String sign, String timeStamp) {
		record("XJSendLeGameLogin", gameID, sign, timeStamp);
	}

	@Implementation
	protected static void XJSendBillingResult(String strOrderInfo) {
		record("XJSendBillingResult", strOrderInfo);
	}

	@Implementation
	protected static void XJSendBuyInfoRefresh() {
		record("XJSendBuyInfoRefresh");
	}

	@Implementation
	protected static void throwExp() {
		record("throwExp");
	}

	@Implementation
	protected static void XJSendCGFinish() {
		record("XJSendCGFinish");
	}

	@Implementation
	protected static void XJSetDeviceToken(String token) {
		record("XJSetDeviceToken", token);
	}
}
