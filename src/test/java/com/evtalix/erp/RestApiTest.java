/*
 * Tests the login and REST helpers, first against the test server and then against a closed port.
 * The server's login message is passed through, and with no answer the helpers give an error
 * message, an empty string or false.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtalix.erp.Login.Infrastructure.Result;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;
import com.evtalix.erp.Shared.Infrastructure.DinamicUrlAssignment;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;

public class RestApiTest extends AppTestBase {

    /**
     * Builds the loginTecnico request body with the RUT and password under datLogin.
     */
    private static String login(String rut, String password) throws Exception {
        return new JSONObject().put("op", "loginTecnico")
                .put("datLogin", new JSONObject().put("rut", rut).put("clave1", password)).toString();
    }

    @Test
    public void loginErrorsCarryTheServersMessageOrTheMissingAnswer() throws Exception {
        Result refused = AppRestApiHelpers.loginUser(login("123456785", "mala123"));
        assertEquals("R.U.T o contraseña incorrectos", ((Result.Error) refused).exception.getMessage());
        assertTrue(AppRestApiHelpers.loginUser(login("123456785", "clave123")) instanceof Result.Success);

        int closedPort;
        // Binds a free port and closes it at once, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("erp.server", "http://127.0.0.1:" + closedPort);
        try {
            // Rebuilt after the property change, so the helpers below target the closed port.
            new DinamicUrlAssignment(context);
            Result unanswered = AppRestApiHelpers.loginUser(login("123456785", "clave123"));
            assertTrue(((Result.Error) unanswered).exception.getMessage().startsWith("Sin respuesta del servidor"));
            // With no server, the open-orders call gives an empty string and the location update
            // returns false.
            assertEquals("", AppRestApiHelpers.getOtsAbiertas(RUT));
            assertFalse(AppRestApiHelpers.sendLocationUpdate(RUT, 1, -33.4, -70.6));
        } finally {
            // Restores the test server's URL and rebuilds the routes, so later tests reach it
            // again.
            System.setProperty("erp.server", server.getBaseUrl());
            new DinamicUrlAssignment(context).getApiRoutes();
        }
    }
}
