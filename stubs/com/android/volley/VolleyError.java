// Stand-in for the Volley fork the app was built with (com.android.volley with file downloads,
// progress and request cache settings); the fork is not served by any registry (plain Volley 1.2.1
// is, but lacks these members).
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
