/*
 * Drives the connection stage of a LayerAuthenticator attempt. On connect it notifies the request
 * and asks the client to authenticate; a disconnect fails the request and detaches the listeners.
 */
package com.fenranor.mobile.core.layer.authentication;

import com.fenranor.mobile.core.layer.Layer;

class AuthenticatorConnectionListener implements Layer.LayerConnectionListener {

  final LayerAuthenticator authenticator;

  AuthenticatorConnectionListener(LayerAuthenticator authenticator) {
    this.authenticator = authenticator;
  }

  @Override
  public void onConnected() {
    authenticator.request.onConnected();
    authenticator.layer.getClient().authenticate();
  }

  @Override
  public void onDisconnected() {
    authenticator.request.onError();
    authenticator.cleanUp();
  }
}
