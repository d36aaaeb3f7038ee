/*
 * Calls the login request and the raw query helper directly, without any screen, and checks which
 * callback method each outcome reaches. The callback stores the JSON reply or the exception in a
 * one-slot array, which TestServer.waitFor polls until it is set.
 */
package com.rentatec.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lantalor.entities.User;
import com.tellelin.framework.MAQuery;
import com.tellelin.framework.MStringCallback;
import com.tellelin.framework.utils.JsonUtils;
import com.tellelin.thm.Global;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class LoginCallTest {
    /**
     * Holds the callback's outcome, either a JSONObject or an Exception, and stays null until one
     * arrives.
     */
    private final Object[] result = new Object[1];

    private final MStringCallback callback = new MStringCallback() {
        @Override
        public void onError(Call call, Exception e) {
            result[0] = e;
        }

        @Override
        public void onResponse(JSONObject response) {
            result[0] = response;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Resets the server's seeded state so that each login starts from the same accounts.
        TestServer.reset();
    }

    @Test
    public void goodLoginParsesTheUser() throws Exception {
        Global.login(Global.getContext(), "13800000002", "abc123", callback);
        TestServer.waitFor(() -> result[0] != null);
        // The user comes back as a JSON string under data and is parsed into User.
        User user = JsonUtils.parse2Obj(((JSONObject) result[0]).getString("data"), User.class);
        assertEquals("U2", user.getUseroid());
        assertEquals("李娜", user.getMemname());
        assertNotNull(user.getGuid());
    }

    @Test
    public void wrongPasswordReachesOnErrorWithTheServersMessage() throws Exception {
        Global.login(Global.getContext(), "13800000002", "wrong1", callback);
        TestServer.waitFor(() -> result[0] != null);
        // A refused login goes to onError, with the server's message as the exception message.
        assertEquals("密码错误", ((Exception) result[0]).getMessage());
    }

    @Test
    public void closedPortReachesOnError() throws Exception {
        // Port 1 on the loopback address normally refuses connections, so the request fails in
        // transport and onError receives an IOException.
        MAQuery.ajax0(Global.getContext(), false, "http://127.0.0.1:1/appUser/login", new HashMap<String, String>(), callback);
        TestServer.waitFor(() -> result[0] != null);
        assertEquals(true, result[0] instanceof java.io.IOException);
    }
}
