/*
 * Starts one authentication attempt against the shared Layer and reports its progress to a
 * Request. The constructor registers the authentication and connection listeners, then succeeds at
 * once, connects, or authenticates; the two listener classes finish the attempt and call cleanUp.
 */
package com.fenranor.mobile.core.layer.authentication;

import com.fenranor.mobile.core.layer.Layer;

public class LayerAuthenticator {

  final Request request;
  final Layer layer;

  private final Layer.LayerAuthenticationListener authListener = new AuthenticatorAuthListener(this);
  private final Layer.LayerConnectionListener connListener = new AuthenticatorConnectionListener(this);

  public static void authenticate(Request request) {
    new LayerAuthenticator(Layer.getInstance(), request);
  }

  private LayerAuthenticator(Layer layer, Request request) {
    this.request = request;
    this.layer = layer;

    layer.addAuthenticationListener(authListener);
    layer.addConnectionListener(connListener);

    // When the client is already authenticated, the listeners are removed before onAuthenticated,
    // so no later event reaches this request.
    if (layer.getClient().isAuthenticated()) {
      cleanUp();
      request.onAuthenticated();
    } else {
      // When the client is not connected, it connects first, and
      // AuthenticatorConnectionListener.onConnected then calls authenticate.
      if (!layer.getClient().isConnected()) {
        layer.connect();
      } else {
        layer.getClient().authenticate();
      }
    }
  }

  final void cleanUp() {
    layer.removeAuthenticationListener(authListener);
    layer.removeConnectionListener(connListener);
  }

  public interface Request {

    void onError();

    void onConnected();

    void onAuthenticated();
  }
}
