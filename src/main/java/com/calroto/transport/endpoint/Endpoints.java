package com.calroto.transport.endpoint;

import java.net.URL;

/**
 * The three server endpoints a client talks to.
 */
public interface Endpoints {
    URL getFirstUrl();

    URL getSecondUrl();

    URL getThirdUrl();
}
