/*
 * Drives PlatformHelper as the native game would, over the channel SDK helper, and checks two
 * records: the SDK calls logged under the SFOnlineHelper tag, and what NativeGame saw of login
 * reports and relogins. setUp sets an account, launches and clears the log, so each test sees only
 * its own calls.
 */
package com.quarario.hjzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.cocos2dx.lib.NativeGame;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The native game's calls through PlatformHelper over the channel SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeGame.class)
public class ChannelSdkTest {

	private static final String YYB = "D74620B09C2CD765";
	private XiaZhiGuMainActivity main;

	@Before
	public void setUp() {
		NativeGame.reset();
		SFOnlineHelper.setAccount(new SFOnlineUser("{12AB-34CD}", YYB, "alice", "token-a"));
		main = StartApp.launch().get();
		ShadowLog.clear();
	}

	/** What the channel SDK stand-in was asked, in order. */
	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SFOnlineHelper")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void openLoginReportsTheSdkAccount() {
		SFOnlineHelper.setAccount(new SFOnlineUser("{12AB-34CD}", "{54B00CBA-97D070DD}", "alice", "token-a"));
		PlatformHelper.openLogin();
		assertEquals(List.of("login Login"), sdkCalls());
		// appId and channelId lose braces and dashes, so {12AB-34CD} arrives as 12AB34CD; the
		// report alternates key and value.
		assertArrayEquals(new String[] {"appId", "12AB34CD", "channelId", "54B00CBA97D070DD", "userId", "alice",
				"token", "token-a"},
				NativeGame.logins.get(0));
		PlatformHelper.openLogin(1);
		assertEquals(2, NativeGame.logins.size());
	}

	@Test
	public void failedLoginRelogsOnceUntilTheNextLoginReport() {
		// A null account makes login fail: two failures in a row give one relogin, and after a
		// successful login the next failure relogs again.
		SFOnlineHelper.setAccount(null);
		PlatformHelper.openLogin();
		PlatformHelper.openLogin();
		assertEquals(1, NativeGame.relogins);
		assertTrue(NativeGame.logins.isEmpty());

		SFOnlineHelper.setAccount(new SFOnlineUser("p", "c", "alice", "t"));
		PlatformHelper.openLogin();
		SFOnlineHelper.setAccount(null);
		PlatformHelper.openLogin();
		assertEquals(2, NativeGame.relogins);
	}

	@Test
	public void sdkLogoutRelogsOnce() {
		PlatformHelper.openLogin();
		// A second SDK logout in a row adds no relogin.
		SFOnlineHelper.logout(main, null);
		SFOnlineHelper.logout(main, null);
		assertEquals(1, NativeGame.relogins);
	}

	@Test
	public void loginOfAnotherUserAfterEnteringServerSwitchesAccount() {
		PlatformHelper.openLogin();
		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 3, "100_200");
		SFOnlineHelper.setAccount(new SFOnlineUser("{12AB-34CD}", YYB, "bob", "token-b"));
		// Once a server was entered, a login by another user triggers one relogin.
		SFOnlineHelper.login(main, "Login");
		assertEquals(1, NativeGame.relogins);

		ShadowLog.clear();
		PlatformHelper.openLogin();
		// The next openLogin answers from the account already held, without calling the SDK, and
		// reports the new user as the userId value at index 5.
		assertTrue(sdkCalls().isEmpty());
		assertEquals("bob", NativeGame.logins.get(1)[5]);
	}

	@Test
	public void loginByTypeStoresTypeAndLogsOutOnChange() {
		// Reads the private static SDK field directly to call _QdopenLogin by type.
		YijiePlatformSdk sdk = ReflectionHelpers.getStaticField(PlatformHelper.class, "mSdk");
		sdk._QdopenLogin(1);
		sdk._QdopenLogin(2);
		assertEquals(2, main.getSharedPreferences("yyb_login_type", Context.MODE_PRIVATE).getInt("yyb_type", 0));
		sdk._QdopenLogin(3);
		// Type 1 logs in with Login; switching to 2 logs out first, then uses Loginwx; switching
		// to 3 logs out with no login call.
		assertEquals(List.of("login Login", "logout", "login Loginwx", "logout"), sdkCalls());
		assertEquals(3, main.getSharedPreferences("yyb_login_type", Context.MODE_PRIVATE).getInt("yyb_type", 0));
	}

	@Test
	public void logoutRunsSdkLogoutOnceAndLeavesTheServer() {
		PlatformHelper.openLogin();
		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 3, "100_200");
		ShadowLog.clear();
		PlatformHelper.logout("");
		PlatformHelper.logout("");
		// Two logouts make one SDK logout and no relogin.
		assertEquals(List.of("logout"), sdkCalls());
		assertEquals(0, NativeGame.relogins);

		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 3, "100_200");
		// Having left the server, the next role report enters it again, right after setRoleData.
		assertTrue(sdkCalls().get(2).startsWith("setData enterServer "));
	}

	@Test
	public void payAsksSdkForPriceTimesHundredWithProductAndCallback() {
		PlatformHelper.openLogin();
		ShadowLog.clear();
		pay(3, "http://cb/yyb");
		// priceTemp 6 becomes 600, the name is amount 60 plus moneyName, and ext1 passes as the
		// callback.
		assertEquals(List.of("pay price=600 name=60元宝 count=1 order=order-1 url=http://cb/yyb"), sdkCalls());
	}

	@Test
	public void payProductNameFollowsChargeIdAndCallbackFollowsChannel() {
		List<String> calls = new ArrayList<String>();
		String[] channels = {"BD479AE9DB1E09E7", "{54B00CBA-97D070DD}", "other"};
		for (int i = 0; i < channels.length; i++) {
			SFOnlineHelper.setAccount(new SFOnlineUser("p", channels[i], "alice", "t"));
			PlatformHelper.openLogin();
			ShadowLog.clear();
			pay(9 + i, "http://cb/ext1");
			calls.addAll(sdkCalls());
		}
		// chargeId 9 and 10 pick fixed product names and 11 none; the first channel gets a fixed
		// callback address, the second ext1, any other an empty one.
		assertEquals(List.of("pay price=600 name=豪华套餐 count=1 order=order-1 url=http://payment.example/api/charge/callback.php",
				"pay price=600 name=至尊套餐 count=1 order=order-1 url=http://cb/ext1",
				"pay price=600 name= count=1 order=order-1 url="), calls);
	}

	@Test
	public void roleReportEntersServerThenLevelsUp() {
		PlatformHelper.openLogin();
		ShadowLog.clear();
		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 1, "100_200");
		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 2, "100_300");
		List<String> calls = sdkCalls();
		// The first report, at level 1, sends setRoleData, enterServer and createrole; the second,
		// at level 2, sends only levelup.
		assertEquals("setRoleData roleId=77 roleName=role roleLevel=1 zoneId=1 zoneName=zone", calls.get(0));
		assertTrue(calls.get(1).startsWith("setData enterServer "));
		assertTrue(calls.get(1).contains("\"roleCTime\":\"100\",\"roleLevelMTime\":\"200\""));
		assertTrue(calls.get(2).startsWith("setData createrole "));
		assertTrue(calls.get(3).startsWith("setData levelup "));
		assertEquals(4, calls.size());

		SFOnlineHelper.setAccount(new SFOnlineUser("p", "other", "alice", "t"));
		PlatformHelper.logout("");
		PlatformHelper.openLogin();
		ShadowLog.clear();
		PlatformHelper.setUserInfo(1, 5, 77, "uid", "name", "zone", "role", 2, "100_300");
		// Under channel other, zoneId comes from the second argument, 5, where the first report
		// above used the first, 1.
		assertTrue(sdkCalls().get(0).contains("zoneId=5 "));
	}

	private static void pay(int chargeId, String callback) {
		PlatformHelper.openPay(chargeId, 60, 6, 0, 0, 0, "uid", "uname", "server", "元宝", 1f, "role", "order-1",
				callback, "", "");
	}
}
