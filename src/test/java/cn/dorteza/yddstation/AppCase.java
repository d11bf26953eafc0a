package cn.dorteza.yddstation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;
import cn.dorteza.yddstation.utils.CustomToast;
import com.umeng.update.UmengUpdateAgent;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs in-process; replies arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Static state that outlives a test: the stand-in's store (each test starts from the seed, as when
	 * run alone), the member and nearby flags of the Application, CustomToast's gate (shut for 3 s on the
	 * main looper; a looper reset between tests would leave it shut), the update agent's last listener.
	 */
	@Before
	public void resetStatics() throws Exception {
		BackendServer.reset();
		YddStationApplicaotion.memberId = null;
		YddStationApplicaotion.nearable = false;
		Field gate = CustomToast.class.getDeclaredField("canToast");
		gate.setAccessible(true);
		gate.setBoolean(null, true);
		UmengUpdateAgent.setUpdateListener(null);
	}

	/** Runs the main looper until the condition holds (HTTP replies come from background threads). */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 10 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent nextStarted(final Activity from) {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper's tasks that are due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper this long on, for delayed posts. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** The member as login leaves it in the Application and the preferences (null or "" for a guest). */
	protected static void login(String memberId) {
		YddStationApplicaotion.memberId = memberId;
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), memberId);
	}

	/** The member logged in with a token the stand-in knows (T + id), as the account login stores it. */
	protected static void loginWithToken(String memberId, String name) {
		BackendServer.store().tokens.put("T" + memberId, memberId);
		ApiLogtoken token = new ApiLogtoken();
		token.setDodoUuid("DU" + memberId);
		token.setToken("T" + memberId);
		token.setAccessToken("T" + memberId);
		YddSharePreference.putContent(RuntimeEnvironment.getApplication(), "userinfo", token);
		login(memberId);
		YddSharePreference.putUserName(RuntimeEnvironment.getApplication(), name);
	}

	protected static void waitToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void waitFinishing(final Activity a) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Waits until the view itself is VISIBLE (its parents may still hide it). */
	protected static void waitVisible(final Activity a, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Waits until the view and all its parents are visible. */
	protected static void waitShown(final Activity a, final int id) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).isShown();
			}
		});
	}

	/** Waits until the list's adapter holds exactly this many rows (headers and footers not counted). */
	protected static void waitRows(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** Waits for at least this many rows, headers and footers counted; answers how many there are. */
	protected static int waitRowsAtLeast(final ListView list, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
		return list.getAdapter().getCount();
	}

	/** How many calls the stand-in had to paths ending so. */
	protected static int calls(String pathEnd) {
		int n = 0;
		synchronized (BackendServer.store().requests) {
			for (BackendServer.Call c : BackendServer.store().requests) {
				n += c.path.endsWith(pathEnd) ? 1 : 0;
			}
		}
		return n;
	}

	/** Waits for a call to the endpoint beyond the given count and returns its parameters. */
	protected static Map<String, String> callAfter(final String pathEnd, final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return calls(pathEnd) > count;
			}
		});
		return BackendServer.store().last(pathEnd).params;
	}

	/** What the list's pull-up (up) or pull-down gesture calls. */
	protected static void pull(PullToRefreshListView view, boolean up) {
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		if (up) {
			l.onPullUpToRefresh(view);
		} else {
			l.onPullDownToRefresh(view);
		}
	}

	protected static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	/** Presses OK on the dialog shown last and returns its message. */
	protected static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		press(d, DialogInterface.BUTTON_POSITIVE);
		return message;
	}

	/** Picks row `which` of the list dialog shown last. */
	protected static void pick(int which) {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(which);
		idle();
	}
}
